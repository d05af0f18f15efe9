/*
 * Walks the payment and transfer flows from the home screen reached by logging in:
 * recent-operation lists, the provider catalogue, provider forms, code confirmation, templates,
 * and the setting that hides a category. The helpers chain in a fixed order: home stores the main
 * activity, openRecent goes back to it and opens a list, newPayment opens the catalogue, provider
 * opens a form, check picks the first confirmation method and pay types the code. Helpers reassign
 * the shared screen field, so openRecent resets it to main before it clicks a home shortcut.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.activity.TemplatesActivity;
import ru.garvefen.mobilebanksdk.activity.common.OperationExecuteActivity;
import ru.garvefen.mobilebanksdk.activity.common.TransferOperationCheckActivity;
import ru.garvefen.mobilebanksdk.activity.ResultActivity;
import ru.garvefen.mobilebanksdk.ui.views.MonthYearDatePicker;
import ru.garvefen.module.components.payment.activity.PaymentsActivity;
import ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * J44 repeat a transfer or payment from a template or a recent operation, J45 delete a recent
 * operation, J48 pay a provider from the catalogue, J49 search providers (counted by the analytics
 * kit, N7), J51 custom scenario, J52 the payments and transfers screen, J53 choose the shown
 * categories.
 */
public class PaymentsTest extends AppTest {

    private MainActivity main;

    /**
     * Logs in and keeps the main activity in main, the only screen openRecent returns to; the wait
     * on the first card makes sure home has loaded its data.
     */
    private void home() {
        main = logIn();
        waitFor("the cards", () -> withText("455555******0064") != null);
    }

    /** From home, a shortcut to a screen of recent operations (PaymentsActivity and friends). */
    private void openRecent(int shortcut, Class<? extends android.app.Activity> type) {
        // Earlier steps leave screen on another activity, so the shortcut is clicked on the saved
        // main activity; calling this before home leaves main null.
        screen = main;
        click(shortcut);
        follow(type);
        // A recent-operations list counts as loaded once its retryButtonId row exists, and
        // newPayment clicks that row as the new-operation row.
        waitFor("the recent operations", () -> screen.findViewById(R.id.retryButtonId) != null);
    }

    /** The list's new-operation row, then the catalogue. */
    private void newPayment() {
        click(R.id.retryButtonId);
        waitFor("the categories", () -> withText("Internet") != null);
    }

    /** Taps the provider's row in a category's provider list. */
    private void provider(String name) {
        waitFor(name, () -> withText(name) != null);
        tap(name);
        waitFor("the payment form", () -> screen.findViewById(R.id.continueButton) != null);
    }

    /**
     * The amount EditText is the first child of the amountView group, so the text is set on it
     * directly; any other first child breaks the cast.
     */
    private void typeAmount(String amount) {
        ((EditText) ((ViewGroup) view(R.id.amountView)).getChildAt(0)).setText(amount);
    }

    /** Continue on the payment form, then the SMS code among the offered methods. */
    private void check() {
        click(R.id.continueButton);
        waitFor("the confirmation methods", () -> dialog() != null);
        // The methods come as an AlertDialog list; the first row is clicked through
        // performItemClick so the dialog's item listener runs as it would on a tap.
        ListView methods = ((android.app.AlertDialog) dialog()).getListView();
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        waitFor("the code field", () -> screen.findViewById(R.id.confirm_input) != null);
    }

    private void pay(String code) {
        type(R.id.confirm_input, code);
        click(R.id.continue_button);
    }

    @Test
    public void catalogueProviderIsPaidAndListedAmongRecentOperations() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        tap("Mobile phone");
        provider("Provider2 Mobile phone");
        EditText amount = (EditText) ((ViewGroup) view(R.id.amountView)).getChildAt(0);
        // Gaining and then losing focus triggers whatever the field does on blur; the assertion
        // below expects an empty value to stay untouched.
        amount.requestFocus();
        amount.clearFocus();
        assertEquals("an amount left empty stays empty", "", amount.getText().toString());
        typeAmount("15");
        check();
        pay("012345");
        follow(ResultActivity.class);
        assertNotNull(withText("The payment was successful"));

        // Back on home, the same shortcut must now list the paid provider among recent operations,
        // and tapping it opens a dialog that offers Repeat.
        openRecent(R.id.payments_button, PaymentsActivity.class);
        assertNotNull(withText("New operation"));
        waitFor("the new payment", () -> withText("Provider2 Mobile phone") != null);
        tap("Provider2 Mobile phone");
        waitFor("the operation", () -> dialog() != null);
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "Repeat"));
    }

    @Test
    public void monthYearOpensAtItsValueAndFilledLastLetsTheFormGoOn() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        tap("Mobile phone");
        provider("Provider3 Mobile phone");
        typeAmount("15");
        // The month-year field shows 10/2010, and its picker must open at that value, month 10 and
        // year 2010.
        tap("10/2010");
        MonthYearDatePicker picker = dialog().findViewById(R.id.month_year_picker);
        assertEquals(2010, picker.getYear());
        assertEquals(10, picker.getMonth());
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        View date = null;
        // The date field is found among the touchables by its hint Select date; if several match,
        // the last one wins.
        for (View field : view(R.id.parametersLayout).getTouchables()) {
            if (field instanceof TextView && "Select date".equals(String.valueOf(((TextView) field).getHint()))) {
                date = field;
            }
        }
        date.performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After only the date dialog is accepted, Continue is still disabled; it becomes enabled
        // once the Select a date field is also set, the case the test name calls filled last.
        assertFalse(view(R.id.continueButton).isEnabled());
        tap("Select a date");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view(R.id.continueButton).isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedAndEmptyFieldStopsTheForm() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        tap("Mobile phone");
        provider("Provider with phone mask Mobile phone");
        typeAmount("15");
        // With the masked phone field still empty, Continue must open no confirmation dialog
        // within a second.
        click(R.id.continueButton);
        settle(1000);
        assertNull("an empty phone goes on", dialog());

        ((EditText) ((ViewGroup) view(R.id.parametersLayout)).findViewById(R.id.parameter_edit_text)).setText("9161112233");
        check();
        // 111111 is not the code the simulator accepts, unlike 012345 in the other tests, so a
        // dialog refuses it and no activity starts.
        pay("111111");
        waitFor("the refusal", () -> dialog() != null);
        assertEquals("Enter the confirmation code", dialogMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void providerSearchAnswersFromTheBank() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        // The search is opened through the activity's options menu item rather than through a view
        // click.
        shadowOf(screen).clickMenuItem(R.id.action_search);
        settle(300);
        type(R.id.search_input, "Provider2");
        // The simulator finds providers by category only, so a name finds none.
        waitFor("the answer", () -> withText("No providers found") != null);
        // The analytics kit counts the search (N7).
        assertEquals("Provider2", ((SearchEvent) Answers.getInstance().events.get(0)).query);
    }

    @Test
    public void customScenarioProviderIsUnavailable() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        tap("Mobile phone");
        waitFor("GIBDD", () -> withText("GIBDD Mobile phone") != null);
        // The GIBDD provider answers the tap with an unavailability dialog instead of a payment
        // form, which is why provider, which waits for continueButton, is not used here.
        tap("GIBDD Mobile phone");
        assertNotNull(withTextIn(dialog().getWindow().getDecorView(), "This payment is not available"));
    }

    /** From home, the Templates shortcut, then a row of the simulator's four templates. */
    private void useTemplate(int row, Class<? extends android.app.Activity> type) {
        // Each template is a RecyclerView child; waiting for exactly four children makes
        // getChildAt(row) valid for rows 0 to 3.
        home();
        screen = main;
        click(R.id.templates_button);
        follow(TemplatesActivity.class);
        waitFor("the templates", () -> ((RecyclerView) view(R.id.recyclerView)).getChildCount() == 4);
        ((RecyclerView) view(R.id.recyclerView)).getChildAt(row).performClick();
        follow(type);
    }

    @Test
    public void transferTemplateIsRepeated() {
        // Row 1 is a transfer between two cards that opens its check screen directly; the method
        // is picked there and the code is typed on the execute screen.
        useTemplate(1, TransferOperationCheckActivity.class);
        waitFor("the template's cards", () -> withText("555555******0068") != null);
        assertNotNull(withText("355555******0069"));
        click(R.id.continue_button);
        waitFor("the confirmation methods", () -> dialog() != null);
        ListView methods = ((android.app.AlertDialog) dialog()).getListView();
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        follow(OperationExecuteActivity.class);
        pay("012345");
        follow(ResultActivity.class);
        assertNotNull(withText("The transfer was successful"));
    }

    @Test
    public void paymentTemplateIsRepeated() {
        // Row 3 is a payment that reopens the payment form filled with its card and phone, so the
        // usual check and pay steps follow.
        useTemplate(3, PaymentsActivity.class);
        waitFor("the template's card", () -> withText("355555******0069") != null);
        assertNotNull(withText("+79150000000"));
        check();
        pay("012345");
        follow(ResultActivity.class);
        assertNotNull(withText("The payment was successful"));
    }

    @Test
    public void recentPaymentIsRepeated() {
        home();
        openRecent(R.id.payments_and_transfers_button, PaymentsAndTransfersActivity.class);
        // The list is the RecyclerView that holds the new-operation row; scrolling to its last
        // item brings the older Skylink operation into view, because rows off screen have no views
        // to find.
        RecyclerView list = (RecyclerView) view(R.id.retryButtonId).getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("Skylink", () -> withText("Skylink") != null);
        tap("Skylink");
        waitFor("the operation", () -> dialog() != null);
        View operation = dialog().getWindow().getDecorView();
        assertNotNull(withTextIn(operation, "Rejected"));
        // Repeating the rejected operation reopens its payment form with the same card, which is
        // then confirmed as a new payment.
        withTextIn(operation, "Repeat").performClick();
        follow(PaymentsActivity.class);
        waitFor("the operation's card", () -> withText("355555******0069") != null);
        check();
        pay("012345");
        follow(ResultActivity.class);
        assertNotNull(withText("The payment was successful"));
    }

    @Test
    public void deletedRecentOperationStaysGone() {
        home();
        openRecent(R.id.payments_button, PaymentsActivity.class);
        click(R.id.p3);
        View row = withText("Between own cards");
        // Climbs from the row's text to the view that is a direct child of the RecyclerView, so
        // the delete button found belongs to that row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.deleteButtonId).performClick();
        settle(100);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the removal", () -> withText("Between own cards") == null);
        // Reopening the list reloads it; the other operation being present shows the reload
        // finished, while the deleted one must stay absent.
        openRecent(R.id.payments_button, PaymentsActivity.class);
        assertNotNull(withText("Credit card repayment"));
        assertNull(withText("Between own cards"));
    }

    @Test
    public void paymentsAndTransfersOffersCategoriesAndTransfers() {
        home();
        openRecent(R.id.payments_and_transfers_button, PaymentsAndTransfersActivity.class);
        assertNotNull(withText("Between own cards"));
        click(R.id.retryButtonId);
        waitFor("the categories", () -> withText("Mobile phone") != null);
        // The category text sits two levels below the list, so its grandparent is the
        // RecyclerView; scrolling to its last item reveals the transfers listed after the
        // categories.
        RecyclerView list = (RecyclerView) withText("Mobile phone").getParent().getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the transfers", () -> withText("To another card") != null);
    }

    @Test
    public void hiddenCategoryLeavesTheCatalogue() {
        home();
        fromDrawer(SettingsActivity.class);
        follow(SettingsActivity.class);
        settle(300);
        // In settings, the Payments entry lists categories with switches; turning Mobile phone off
        // and going back must drop it from the catalogue opened afterwards.
        tap("Payments");
        waitFor("the categories", () -> withText("Mobile phone") != null);
        switchOf("Mobile phone").performClick();
        screen.onBackPressed();
        settle(300);
        openRecent(R.id.payments_button, PaymentsActivity.class);
        newPayment();
        assertNull(withText("Mobile phone"));
    }
}
