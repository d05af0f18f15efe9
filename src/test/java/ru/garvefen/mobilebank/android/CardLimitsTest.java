/*
 * Tests changing a card limit's amount, turning a limit off, and changing a card's geo
 * restrictions. Each test starts on the home screen, walks into the setting screens, and comes
 * back either by following a started screen or by pressing back and resetting screen to the main
 * activity by hand, then checks the value that home or the restrictions grid shows.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebanksdk.ui.views.amount.AmountCurrencyEditText;
import ru.garvefen.module.cards.activity.CardLimitResultActivity;
import ru.garvefen.module.cards.activity.CardLimitSettingActivity;
import ru.garvefen.module.cards.activity.CardRestrictionsActivity;
import ru.garvefen.module.cards.activity.limitvalue.CardLimitValueActivity;

/** J26 change a card limit (amount; on/off), J27 change a card's geo / operation-type restrictions. */
public class CardLimitsTest extends AppTest {

    /** The row (nearest clickable view) that shows this text. */
    private View row(String text) {
        // A missing text fails with its own message before the climb starts.
        View view = withText(text);
        assertNotNull("no text " + text, view);
        // Climbs from the text to its nearest clickable ancestor, which is taken to be the whole
        // row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The value shown in the home screen's row of the limit named so. */
    private String homeLimit(String name) {
        // The value is read from tv_limit_value inside that row, so a limit with no such view
        // would raise a NullPointerException.
        ViewGroup row = (ViewGroup) row(name);
        return ((TextView) row.findViewById(R.id.tv_limit_value)).getText().toString();
    }

    @Test
    public void changedLimitShowsItsNewValueOnHome() {
        logIn();
        waitFor("the limits", () -> withText("Transaction limit") != null);
        row("Transaction limit").performClick();
        follow(CardLimitSettingActivity.class);
        click(R.id.limit_edit_button);
        follow(CardLimitValueActivity.class);
        AmountCurrencyEditText amount = screen.findViewById(R.id.amount_input);
        // An empty amount keeps continue disabled; the check runs before a valid amount is
        // entered.
        amount.setAmount("");
        assertFalse(view(R.id.continue_button).isEnabled());
        amount.setAmount("150000");
        click(R.id.continue_button);
        follow(CardLimitResultActivity.class);
        assertNotNull(withText("The limit \"Transaction limit\" has been changed"));
        click(R.id.result_button);
        follow(MainActivity.class);
        waitFor("the limits", () -> withText("Transaction limit") != null);
        // The amount entered as 150000 comes back on home formatted as "150,000 USD".
        assertEquals("150,000 USD", homeLimit("Transaction limit"));
    }

    @Test
    public void limitTurnedOffShowsInactiveOnHome() {
        MainActivity main = logIn();
        waitFor("the limits", () -> withText("Transaction limit") != null);
        row("Transaction limit").performClick();
        follow(CardLimitSettingActivity.class);
        // Turning the switch asks for confirmation first, and the test confirms with the positive
        // button.
        click(R.id.limit_active_switch);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The change is complete when the confirmation dialog has closed.
        waitFor("the change", () -> dialog() == null);
        assertTrue(view(R.id.limit_active_switch).isShown());
        // Once the limit is off, the switch stays visible but the edit button is hidden.
        assertFalse(view(R.id.limit_edit_button).isShown());
        screen.onBackPressed();
        // Pressing back does not go through follow, so screen is pointed back at the main activity
        // by hand.
        screen = main;
        main.onRefresh();
        waitFor("the inactive limit", () -> withText("Transaction limit") != null
                && homeLimit("Transaction limit").equals("Inactive"));
    }

    /** The check box of this region's row in this operation type's column (0 = first). */
    private CheckBox restriction(String region, int opType) {
        // The row is the region label's parent.
        ViewGroup row = (ViewGroup) withText(region).getParent();
        // Cells come after the row's first child, so column opType is child opType + 1 and its
        // check box is that cell's first child; restriction("Europe", 1) reads
        // row.getChildAt(2).getChildAt(0).
        return (CheckBox) ((ViewGroup) row.getChildAt(opType + 1)).getChildAt(0);
    }

    @Test
    public void liftedRestrictionStaysLiftedWhenReopened() {
        MainActivity main = logIn();
        waitFor("the card's footer", () -> withText("Geo restrictions") != null);
        click(R.id.georestriction_layout);
        follow(CardRestrictionsActivity.class);
        waitFor("the restrictions", () -> withText("Europe") != null);
        assertTrue(restriction("Europe", 1).isChecked());
        restriction("Europe", 1).performClick();
        // A full second of settling gives the change time to be sent before the screen is left.
        settle(1000);
        screen.onBackPressed();
        screen = main;
        click(R.id.georestriction_layout);
        follow(CardRestrictionsActivity.class);
        waitFor("the restrictions", () -> withText("Europe") != null);
        // Reopening reloads the grid: the cleared column stays cleared while the neighbouring one
        // is still checked.
        assertFalse(restriction("Europe", 1).isChecked());
        assertTrue(restriction("Europe", 0).isChecked());
    }
}
