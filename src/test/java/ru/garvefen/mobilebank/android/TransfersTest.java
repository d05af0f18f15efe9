/*
 * Drives each transfer type end to end through the app's screens in Robolectric. Each test logs
 * in, opens the transfers screen, picks a type from the list, fills the form, chooses a
 * confirmation method, enters a code and lands on the result screen. startTransfer and
 * openTransfers hold the shared navigation. pick and pickAccount go through the money source
 * picker and hand its result back to the form with backWithResult. check and checkByDetails assert
 * the four offered confirmation methods and choose the SMS code, then confirm enters it. A test
 * that swaps the transfer list with replaceModule must pass that list's row count to
 * startTransfer, which asserts the count before searching.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.transfer.RusToBudgetActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferAnotherAccountActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferAnotherCardActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferArbitraryCreditAccountActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferEntityActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferEntityConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferGovermentConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferGovernmentActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferPersonActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransferPersonConfirmActivity;
import ru.garvefen.mobilebank.android.activity.transfer.TransfersActivity;
import ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector.StorageSelectorActivity;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.AversTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.BasicTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.CardpayTransfersList;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationExecuteActivity;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardsActivity;

/**
 * Transfers from the transfers screen (module list "transferList"): J28 choose a money source,
 * J29 between own cards, J30 to own account (J47 its details), J31 to another card, J32 to another account,
 * J34 credit repayment, J36 by details, J40 confirm with a code, J42 after the operation.
 */
public class TransfersTest extends AppTest {

    /**
     * Code 012345 is accepted and 111111 refused throughout these tests. The history is checked on
     * the target card, where 10 USD shows as +10.00 USD.
     */
    @Test
    public void ownCardTransferWithTheRightCodeIsInTheCardHistory() {
        startTransfer("Between own cards", TransferOperationCheckActivity.class);
        // The source is picked explicitly here; the other own-card tests keep the form's default
        // source and pick only the target.
        pick(R.id.source_view, "555555******0068");
        pick(R.id.target_view, "355555******0069");
        typeAmount("10");
        check();
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));

        // The result screen's main button returns to the main screen, from which the drawer leads
        // to the card list.
        click(R.id.result_action_button);
        follow(MainActivity.class);
        fromDrawer(CardsActivity.class);
        follow(CardsActivity.class);
        clickRow("355555******0069");
        follow(CardDetailActivity.class);
        // The card history loads asynchronously, so it is polled rather than asserted once.
        waitFor("today's transfer in the history", () -> withText("+10.00 USD") != null);
    }

    @Test
    public void wrongCodeIsRefusedAfterTheCodeIsResent() {
        startTransfer("Between own cards", TransferOperationCheckActivity.class);
        pick(R.id.target_view, "355555******0069");
        typeAmount("10");
        check();
        // Resending first proves the link brings up the code prompt; the wrong code typed
        // afterwards must then be refused.
        click(R.id.confirm_send_link);
        waitFor("the code prompt", () -> withText("Enter the code from the SMS") != null);

        type(R.id.confirm_input, "111111");
        click(R.id.continue_button);
        waitFor("the refusal", () -> dialog() != null);
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "Enter the confirmation code"));
        // No started activity means the app stayed on code entry instead of moving to the result
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void transferIsSavedAsTemplateAndItsReceiptSentByEmail() {
        startTransfer("Between own cards", TransferOperationCheckActivity.class);
        pick(R.id.target_view, "355555******0069");
        typeAmount("10");
        check();
        confirm("012345");

        // The repeat container opens the template dialog; the name Rent is set before its positive
        // button is pressed.
        click(R.id.result_repeat_container);
        ((EditText) dialog().findViewById(R.id.template_name_input)).setText("Rent");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the saved template", () -> withText("The template has been saved") != null);

        click(R.id.result_details_container);
        EditText email = dialog().findViewById(R.id.email_input);
        email.setText("me@example");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // A domain without a dot is refused with a field error. The same field is then corrected
        // and submitted again.
        assertEquals("Invalid email address", String.valueOf(email.getError()));
        email.setText("me@example.com");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the sent receipt", () -> withText("The receipt has been sent by email") != null);

        click(R.id.result_action_button);
        follow(MainActivity.class);
        openTransfers();
        // The templates list is the RecyclerView that holds the retry button, reached through that
        // button's parent.
        RecyclerView templates = (RecyclerView) ((View) view(R.id.retryButtonId).getParent());
        int ownCardTemplates = 0;
        // Rows are created and bound through the adapter for every position, so templates outside
        // the visible area are counted too.
        for (int i = 0; i < templates.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = templates.getAdapter().createViewHolder(templates, templates.getAdapter().getItemViewType(i));
            templates.getAdapter().bindViewHolder(row, i);
            ownCardTemplates += shows(row.itemView, "Between own cards") ? 1 : 0;
        }
        // Two matches: the one from the seeded data plus the Rent template saved above.
        assertEquals("the seeded own-card template and the saved one", 2, ownCardTemplates);
    }

    @Test
    public void ownAccountTransferIsInTheSourceAccountsCurrency() {
        // The amount follows the source account's currency, so the EUR source turns 10 into 10.00
        // EUR.
        startTransfer("Between own accounts", TransferOperationCheckActivity.class);
        pickAccount(R.id.source_view, "40817810900001120761");
        pickAccount(R.id.target_view, "40817810900001120760");
        assertNotNull("the EUR account's currency", withText("EUR"));
        typeAmount("10");
        check();
        assertNotNull(withText("10.00 EUR"));

        // A wrong code is entered first and its dialog dismissed, showing that the same screen
        // still accepts the right code afterwards.
        type(R.id.confirm_input, "111111");
        click(R.id.continue_button);
        waitFor("the refusal", () -> dialog() != null);
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "Enter the confirmation code"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
    }

    /** J47 from the transfers screen: the recent transfer's details name it as its row does, in its account's currency. */
    @Test
    public void recentTransferFromARubleAccountShowsItsTitleAndCurrency() {
        // The accounts are reversed from the previous test, with the RUB account as source, so
        // 2500 shows as 2,500.00 RUB.
        startTransfer("Between own accounts", TransferOperationCheckActivity.class);
        pickAccount(R.id.source_view, "40817810900001120760");
        pickAccount(R.id.target_view, "40817810900001120761");
        typeAmount("2500");
        check();
        assertNotNull(withText("2,500.00 RUB"));
        confirm("012345");

        click(R.id.result_action_button);
        follow(MainActivity.class);
        openTransfers();
        // The recent transfer row is tapped by its title. Its details open in a dialog, which is
        // searched through its decor view.
        tap("Between own accounts");
        waitFor("the details", () -> dialog() != null);
        View details = dialog().getWindow().getDecorView();
        assertNotNull(withTextIn(details, "Between own accounts"));
        assertNotNull(withTextIn(details, "2,500.00 RUB"));
    }

    @Test
    public void anotherCardTransferNeedsThirteenDigits() {
        startTransfer("To another card", TransferAnotherCardActivity.class);
        List<EditText> fields = fields(R.id.parameters_layout);
        // With this list the form has a single parameter field, the card number.
        assertEquals("the recipient's name is asked by SGB and AVERS only", 1, fields.size());
        // Twelve grouped digits; continuing with them opens no confirmation dialog.
        fields.get(0).setText("4111 1111 1111");
        typeAmount("5");
        click(R.id.continue_button);
        assertNull("a 12-digit card number goes on", dialog());
        // The cursor at 5 sits just after the first space of 4111 1111 1111. A delete key there
        // removes one digit, and the groups reflow to 4111 1111 111.
        fields.get(0).setSelection(5);
        fields.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("backspace after a space takes one digit", "4111 1111 111", fields.get(0).getText().toString());

        // Sixteen digits pass, and the full number shows on the confirmation screen.
        fields.get(0).setText("4111 1111 1111 1111");
        check();
        assertNotNull(withText("4111 1111 1111 1111"));
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void anotherAccountTransferNeedsTwelveCharacters() {
        startTransfer("To another account", TransferAnotherAccountActivity.class);
        typeAmount("5");
        // Eleven characters open no dialog, while the twelve of 408178100991 let check go on.
        fields(R.id.parameters_layout).get(0).setText("40817810099");
        click(R.id.continue_button);
        assertNull("an 11-character account goes on", dialog());

        fields(R.id.parameters_layout).get(0).setText("408178100991");
        check();
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void creditCardIsRepaid() {
        // The target card sets the currency, so 7 shows as 7.00 RUB.
        startTransfer("Credit card repayment", TransferOperationCheckActivity.class);
        pick(R.id.target_view, "355555******0069");
        typeAmount("7");
        check();
        assertNotNull("the amount in the card's currency", withText("7.00 RUB"));
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void loanRepaymentShowsTheChosenBranchByName() {
        startTransfer("Loan repayment", TransferArbitraryCreditAccountActivity.class);
        // The branch spinner is loaded after the form opens, so the test waits for it before using
        // it.
        waitFor("the branches", () -> screen.findViewById(R.id.spinner) != null);
        fields(R.id.parameters_layout).get(0).setText("408178100991");
        Spinner branches = screen.findViewById(R.id.spinner);
        // Index 1 is chosen and its label read back, so the confirmation is checked for that same
        // name whatever the branch list holds.
        branches.setSelection(1);
        String branch = branches.getSelectedItem().toString();
        assertTrue("branches are listed by name: " + branch, branch.startsWith("Branch "));
        typeAmount("3");
        check();
        assertNotNull(withText(branch));
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void personTransferByDetails() {
        startTransfer("To an individual", TransferPersonActivity.class);
        // By-details forms use fields found by tag through param, with the amount in
        // amount_currency. Their own confirmation screen uses confirm_button instead of
        // continue_button.
        param("ReceiverName", "Ivan Petrov");
        param("ReceiverAccount", "40817810099910004312");
        param("Ground", "Gift");
        typeCommonAmount("4");
        checkByDetails(TransferPersonConfirmActivity.class);
        assertNotNull(withText("Ivan Petrov"));
        type(R.id.confirm_input, "012345");
        click(R.id.confirm_button);
        follow(ResultActivity.class);
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void entityTransferShowsItsDetailsForConfirmation() {
        startTransfer("To a legal entity", TransferEntityActivity.class);
        param("ReceiverINN", "7707083893");
        param("ReceiverAccount", "40702810099910004312");
        param("Ground", "Invoice 12");
        typeCommonAmount("4");
        checkByDetails(TransferEntityConfirmActivity.class);
        assertNotNull(withText("Recipient tax number"));
        assertNotNull(withText("7707083893"));
    }

    @Test
    public void governmentTransferRefusesAMonthOverTwelve() {
        startTransfer("Other transfer", TransferGovernmentActivity.class);
        param("CBC", "18210102010011000110");
        param("OKTMO", "45382000");
        // Month 13 in the period field must give a field error and no dialog; 12 then lets the
        // form go on.
        param("TaxPeriodParam2", "13");
        param("Ground", "Tax");
        typeCommonAmount("4");
        click(R.id.continue_button);
        assertNull("month 13 goes on", dialog());
        assertEquals("Invalid month", String.valueOf(field("TaxPeriodParam2").getError()));

        param("TaxPeriodParam2", "12");
        checkByDetails(TransferGovermentConfirmActivity.class);
        assertNotNull(withText("Budget classification code"));
    }

    /** J37 (lists transferList_avers, transferList_sgb): the budget payment order opens its form. */
    @Test
    public void budgetPaymentOrderOpensItsForm() throws ReflectiveOperationException {
        // Swaps the configured transfer list for one with 14 rows, the count passed to
        // startTransfer below.
        replaceModule(BasicTransfersList.class, new AversTransfersList());
        // A phone calls a spinner's listener only when its selection changes; Robolectric calls
        // it on every setSelection unless told to select as a phone does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally so it cannot leak into later tests in the same JVM.
        try {
            startTransfer(14, "Other transfer", RusToBudgetActivity.class);
            assertNotNull(withText("Budget classification code"));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** J33 (list transferList_cardpay): from a card of another bank, typed in, whose card can then be linked. */
    @Test
    public void externalCardNeedsThirteenDigitsAndCanBeLinked() throws ReflectiveOperationException {
        // This list has 15 rows, passed to startTransfer below.
        replaceModule(BasicTransfersList.class, new CardpayTransfersList());
        startTransfer(15, "From another card", TransferOperationCheckActivity.class);
        Activity form = screen;
        click(R.id.source_view);
        follow(StorageSelectorActivity.class);
        // Adding a card returns to the form with typed card fields in place of a chosen card.
        clickRow("Add a card");
        backWithResult(form);
        pick(R.id.target_view, "355555******0069");
        typeAmount("5");
        // The source view then holds the number, expiry and CVC fields, in that order.
        List<EditText> card = fields(R.id.source_view);
        card.get(0).setText("1234 5678 901");
        card.get(1).setText("12/28");
        card.get(2).setText("123");
        // The button's state follows the typed text only after a short settle.
        settle(100);
        // With eleven digits the continue button stays disabled.
        assertFalse("eleven digits go on", view(R.id.continue_button).isEnabled());

        card.get(0).setText("4111 1111 1111 1111");
        settle(100);
        check();
        confirm("012345");
        assertNotNull(withText("The transfer was successful"));
        // After a transfer from a typed card, the result screen offers to link it.
        assertNotNull(withText("Link the card"));
    }

    private void openTransfers() {
        // The shortcut may show before it can be used, so the test polls for a click listener. It
        // then waits for the retry button inside the templates list.
        waitFor("transfers shortcut", () -> view(R.id.transfers_button).hasOnClickListeners());
        click(R.id.transfers_button);
        follow(TransfersActivity.class);
        waitFor("templates", () -> screen.findViewById(R.id.retryButtonId) != null);
    }

    /** From the configured list: nine transfer types under four headings. */
    private void startTransfer(String type, Class<? extends Activity> form) {
        // Thirteen rows is the default list's count, nine types plus four headings.
        startTransfer(13, type, form);
    }

    /** Logs in, opens a new transfer of this type from the list of this many rows, and follows its form. */
    private void startTransfer(int rows, String type, Class<? extends Activity> form) {
        // Each transfer starts from a fresh login. Clicking the retry button leads to the list of
        // transfer types.
        logIn();
        openTransfers();
        click(R.id.retryButtonId);
        ListView list = screen.findViewById(R.id.list);
        // The count is asserted first, so a changed list fails on its size rather than on a
        // missing type.
        assertEquals("the transfer types under their headings", rows, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter without a convert view, so rows off screen are reachable
            // too. Rows with no i_name view are skipped by the null check.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.i_name);
            if (name != null && type.contentEquals(name.getText())) {
                row.performClick();
                follow(form);
                // Lets the form's asynchronous loads finish before the test fills it.
                settle(1000);
                return;
            }
        }
        fail("no transfer type " + type);
    }

    /** Opens the money source picker of this view and picks the card. */
    private void pick(int sourceView, String card) {
        // The form is kept because the picker becomes the current screen; backWithResult delivers
        // the picked card to this form.
        Activity form = screen;
        click(sourceView);
        follow(StorageSelectorActivity.class);
        clickRow(card);
        backWithResult(form);
    }

    /** Opens the money source picker of this view, on its accounts tab when it has tabs, and picks the account. */
    private void pickAccount(int sourceView, String account) {
        Activity form = screen;
        click(sourceView);
        follow(StorageSelectorActivity.class);
        // The Accounts tab is tapped only when the picker shows one.
        if (withText("Accounts") != null) {
            tap("Accounts");
        }
        waitFor("the accounts", () -> withText(account) != null);
        tap(account);
        backWithResult(form);
    }

    /** Continues the form, picks the SMS code among the offered methods and follows to the code entry. */
    private void check() {
        checkByDetails(OperationExecuteActivity.class);
    }

    private void checkByDetails(Class<? extends Activity> confirmScreen) {
        click(R.id.continue_button);
        waitFor("confirmation methods", () -> dialog() != null);
        // The methods dialog is a platform AlertDialog list. Its items are collected in order and
        // compared as one string.
        ListView methods = ((android.app.AlertDialog) dialog()).getListView();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < methods.getCount(); i++) {
            names.add(methods.getItemAtPosition(i));
        }
        assertEquals("[SMS code, Code by email, Password, Scratch card code]", names.toString());
        // Position 0 is the SMS code.
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        follow(confirmScreen);
    }

    private void confirm(String code) {
        type(R.id.confirm_input, code);
        click(R.id.continue_button);
        follow(ResultActivity.class);
    }

    private void typeAmount(String amount) {
        ((EditText) ((ViewGroup) view(R.id.amount_edit)).getChildAt(0)).setText(amount);
    }

    private void typeCommonAmount(String amount) {
        ((EditText) ((ViewGroup) view(R.id.amount_currency)).getChildAt(0)).setText(amount);
    }

    private EditText field(String key) {
        // By-details fields are found by their tag, which is the parameter key, such as
        // ReceiverName.
        return screen.getWindow().getDecorView().findViewWithTag(key);
    }

    private void param(String key, String value) {
        field(key).setText(value);
    }

    /** Clicks the row of the screen's list that shows this text, scrolled into view or not. */
    private void clickRow(String text) {
        // The list fills asynchronously, so the test waits until it has rows.
        waitFor("the list", () -> screen.findViewById(R.id.list) != null && ((ListView) screen.findViewById(R.id.list)).getCount() > 0);
        ListView list = screen.findViewById(R.id.list);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (shows(row, text)) {
                // Runs the list's item listener with a freshly built row, as a tap at that
                // position would.
                list.performItemClick(row, i, adapter.getItemId(i));
                settle(300);
                return;
            }
        }
        fail("no row " + text);
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. contentEquals
     * also works when the view holds spanned text.
     */
    private static boolean shows(View view, String text) {
        View[] found = new View[1];
        visit(view, text, found);
        return found[0] != null;
    }

    private static void visit(View view, String text, View[] found) {
        // A match ends the descent into that branch, but its siblings are still visited, so found
        // ends up holding the last match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found[0] = view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visit(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
