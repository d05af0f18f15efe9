/*
 * Runs user journeys on card screens against the simulator. Each test logs in, then reaches a
 * card's detail screen through the side menu or the home screen's week footer, and checks texts
 * that the simulator's answers put on screen. AppTest's waitFor and settle supply the waits,
 * because answers reach the main thread only while its looper is run. The amounts, dates and names
 * checked are those the simulator returns for the card numbered 555555******0068.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebanksdk.dto.item.TransactionInfo;
import ru.garvefen.mobilebanksdk.fragments.dialogs.OperationActionsDialog;
import ru.garvefen.mobilebanksdk.fragments.dialogs.presenter.CancelOperationPresenter;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardLimitsActivity;
import ru.garvefen.module.cards.activity.CardsActivity;

/**
 * J19 card details and history with its period filter, J47 one operation's details from the
 * history, J21 mini statement from the home screen, J22 rename a card, J25 see a card's limits
 * (from the card's actions).
 */
public class CardDetailTest extends AppTest {

    /** From the home screen: side menu "Cards", then the card with this number. */
    private void openCard(String number) {
        fromDrawer(CardsActivity.class);
        follow(CardsActivity.class);
        // The card list fills in only after its answer arrives, hence the wait before tapping the
        // number.
        waitFor("the cards", () -> withText(number) != null);
        tap(number);
        follow(CardDetailActivity.class);
    }

    @Test
    public void cardDetailsShowTheCardAndItsHistory() {
        logIn();
        openCard("555555******0068");
        waitFor("the card", () -> withText("800.00 USD") != null);
        assertNotNull(withText("No restrictions"));
        assertNotNull(withText("09/18"));
        waitFor("the history", () -> withText("-600.00 RUB") != null);
        RadioGroup periods = (RadioGroup) view(R.id.segmented_group);
        RadioButton picked = (RadioButton) periods.findViewById(periods.getCheckedRadioButtonId());
        // The checked period button uses SegmentedGroup's active text colour. That colour defaults
        // to white and setTintColor leaves it alone, so white holds unless the active colours are
        // set.
        assertEquals("the picked period's text colour", Color.WHITE, picked.getCurrentTextColor());
    }

    /** Pulling the card's screen down reloads the history, and the spinner stops. */
    @Test
    public void pullToRefreshReloadsTheHistory() {
        logIn();
        openCard("555555******0068");
        waitFor("the history", () -> withText("-600.00 RUB") != null);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(R.id.e8);
        // onRefresh is called directly instead of through a swipe, so the spinner is turned on by
        // hand first; the wait passes only once the screen turns it off.
        refresh.setRefreshing(true);
        ((CardDetailActivity) screen).onRefresh();
        waitFor("the reloaded history", () -> !refresh.isRefreshing());
        assertNotNull(withText("-600.00 RUB"));
    }

    @Test
    public void operationFromHistoryShowsItsDetails() {
        logIn();
        openCard("555555******0068");
        waitFor("the history", () -> withText("-600.00 RUB") != null);
        tap("-600.00 RUB");
        waitFor("the details", () -> dialog() != null);
        // The details open in a dialog with its own window, which withText on the screen does not
        // search, so the dialog's decor view is searched instead.
        View details = dialog().getWindow().getDecorView();
        assertNotNull(withTextIn(details, "Fee: 0.00 RUB"));
        assertNotNull(withTextIn(details, "Operator name"));
        assertNotNull(withTextIn(details, "Ivan Ivanov"));
    }

    /** The history's operation actions (the SGB flavor's): the button that says "Cancel operation" does. */
    @Test
    public void processingOperationIsCancelledByTheButtonThatSaysSo() {
        logIn();
        openCard("555555******0068");
        // Takes the third operation (index 2) of the simulator's statement for card 68 straight
        // from FakeWebService and opens its actions dialog directly, skipping a tap in the
        // history.
        TransactionInfo processing = FakeWebService.getInstance().getStatementOperations("68", 0, null, null, null).get(2);
        OperationActionsDialog.newInstance(new CancelOperationPresenter.Factory(processing))
                .show(((FragmentActivity) screen).getSupportFragmentManager(), "details");
        // Lets the fragment transaction run so that dialog() finds the shown dialog.
        settle(300);
        View actions = dialog().getWindow().getDecorView();
        assertNotNull(withTextIn(actions, "Check status"));
        withTextIn(actions, "Cancel operation").performClick();
        // The dialog stays open, so the same decor view is searched until it shows Cancelled.
        waitFor("the cancellation", () -> withTextIn(actions, "Cancelled") != null);
    }

    @Test
    public void weekMiniStatementFromHomeListsTheCardsOperations() {
        logIn();
        waitFor("the card's footer", () -> withText("Operations for a week") != null);
        // The week footer on the home screen opens the detail screen as a mini statement, with D3
        // checked.
        click(R.id.trans_week_layout);
        follow(CardDetailActivity.class);
        assertEquals("Mini statement", screen.getTitle().toString());
        assertTrue(((RadioButton) view(R.id.D3)).isChecked());
        waitFor("the operations", () -> withText("+1,800.00 RUB") != null);
        assertNotNull(withText("-600.00 RUB"));
    }

    @Test
    public void pickedEndDateNarrowsTheHistory() {
        logIn();
        waitFor("the card's footer", () -> withText("Operations for a week") != null);
        click(R.id.trans_week_layout);
        follow(CardDetailActivity.class);
        waitFor("the operations", () -> withText("-600.00 RUB") != null);
        click(R.id.date_from);
        ((DatePickerDialog) dialog()).updateDate(2015, 8, 26);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the operations of 26 September", () -> withText("+1,800.00 RUB") != null
                && withText("-600.00 RUB") == null);
    }

    @Test
    public void renamedCardShowsItsNewName() {
        logIn();
        openCard("555555******0068");
        waitFor("the card", () -> withText("800.00 USD") != null);
        click(R.id.ib_header_rename);
        // The rename dialog is found by its fragment tag, and its fields are looked up in its
        // dialog rather than on the screen.
        DialogFragment rename = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("RenameCardDialog");
        ((EditText) rename.getDialog().findViewById(R.id.name_input)).setText("Travel");
        rename.getDialog().findViewById(R.id.confirm_button).performClick();
        waitFor("the new name", () -> withText("Travel") != null);
        // The masked number ending is still shown beside the new name.
        assertNotNull(withText("*0068"));
    }

    @Test
    public void cardLimitsAreListedFromTheCardsActions() {
        logIn();
        openCard("555555******0068");
        waitFor("the card", () -> withText("800.00 USD") != null);
        click(R.id.ib_header_menu);
        // The card's actions open in a dialog, so the row is found by its text inside that dialog
        // and tapped.
        withTextIn(dialog().getWindow().getDecorView(), "Card limits").performClick();
        follow(CardLimitsActivity.class);
        String permanent = "The daily limit of the amount of transfers between cards (permanent)";
        waitFor("the limits", () -> withText(permanent) != null);
        // The value is read from the same row as the limit's name, so it belongs to that limit and
        // not to a neighbouring row.
        View row = (View) withText(permanent).getParent();
        assertEquals("60,000 RUB", ((TextView) row.findViewById(R.id.tv_limit_value)).getText().toString());
    }
}
