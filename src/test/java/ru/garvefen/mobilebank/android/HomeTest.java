/*
 * Checks the home screen's card carousel: each selected card's detail and limits load on a swipe,
 * external cards hide limits and card actions, balances can be hidden from settings, and the 3-D
 * Secure switch follows each card. secure3d reads the switch, and its checked state is the signal
 * that a card's detail has arrived. The waits expect the first card to start with the flag on and
 * the second with it off. A 3-D Secure change is confirmed against the product stored by
 * FakeWebService.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.activity.SettingsActivity;
import ru.garvefen.mobilebank.android.adapter.CardBalancePagerAdapter;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;

/**
 * J13 home carousel with balances, limits and shortcuts; J14 hiding balances; J17 the 3-D Secure
 * switch.
 */
public class HomeTest extends AppTest {

    private CompoundButton secure3d() {
        return (CompoundButton) view(R.id.secure3d_switch);
    }

    /** Waits until the selected card's limits have arrived (its detail is asked for with them). */
    private void waitForLimits() {
        RecyclerView limits = (RecyclerView) view(R.id.recycler);
        // The progress view must be hidden and the list non-empty; either check alone could pass a
        // moment before the limits arrive.
        waitFor("limits", () -> !view(R.id.progress_limits).isShown() && limits.getAdapter().getItemCount() > 0);
        // Extra time for the views bound to the limits to settle.
        settle(500);
    }

    @Test
    public void swipingToAnotherCardLoadsItsDetailAndLimits() {
        logIn();
        // The first card's switch turning on marks that its detail has loaded.
        waitFor("first card's 3-D Secure state", () -> secure3d().isChecked());
        assertNotNull(withText("206,206,400.00 RUB"));
        assertNotNull(withText("Payments"));
        assertNotNull(withText("Transfers"));
        // With balances visible, the tap-to-show cap is not shown.
        assertFalse(view(R.id.widget_card_balance_value_cap).isShown());

        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        // The switch going back to off shows that the second card's own detail has replaced the
        // first one's.
        waitFor("second card's detail", () -> !secure3d().isChecked());
        waitForLimits();
        assertNotNull(withText("Transaction limit"));
    }

    @Test
    public void externalCardShowsNoLimitsAndNoCardActions() {
        logIn();
        ViewPager pager = (ViewPager) view(R.id.pager);
        CardBalancePagerAdapter cards = (CardBalancePagerAdapter) pager.getAdapter();
        waitFor("cards", () -> cards.getCount() > 1);
        int external = 0;
        // Index of the first card whose category is EXTERNAL, counting from 0.
        while (cards.getCard(external).getCategory() != Card.CardCategory.EXTERNAL) {
            external++;
        }
        pager.setCurrentItem(external);
        // There is no single view to wait for, so a fixed delay lets the selected page's content
        // load.
        settle(1500);
        assertTrue(view(R.id.text_external_card_no_limits).isShown());
        assertFalse(view(R.id.main_layout_footer).isShown());
    }

    @Test
    public void balancesHiddenInSecuritySettingsShowOnTap() {
        logIn();
        fromDrawer(SettingsActivity.class);
        follow(SettingsActivity.class);
        tap("Security");
        // Flips the balance-visibility switch on the Security page; the main screen is then
        // reopened through the drawer before its balances are checked.
        click(R.id.switch_balance_visibility);
        fromDrawer(MainActivity.class);
        follow(MainActivity.class);
        waitFor("cards", () -> withText("800.00 USD") != null);

        View first = withText("206,206,400.00 RUB");
        View second = withText("800.00 USD");
        // Hidden balances stay in the layout at zero alpha, which is why withText still finds
        // them.
        assertEquals(0, first.getAlpha(), 0);
        assertEquals(0, second.getAlpha(), 0);
        ((View) first.getParent()).findViewById(R.id.widget_card_balance_value_cap).performClick();
        settle(100);
        assertEquals(1, first.getAlpha(), 0);
        assertEquals(1, second.getAlpha(), 0);
    }

    @Test
    public void secure3dSwitchedOnForTheSecondCardStaysOnAfterReload() {
        logIn();
        waitFor("3-D Secure state", () -> secure3d().isChecked());
        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        waitFor("second card's detail", () -> !secure3d().isChecked());
        waitForLimits();
        // The second card's id, read from the adapter, so the stored flag can be checked below.
        String second = ((CardBalancePagerAdapter) ((ViewPager) view(R.id.pager)).getAdapter()).getCard(1).getId();
        secure3d().performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Waits until the fake service's product for that card has 3-D Secure on, so the reload
        // below reads the stored value.
        waitFor("the change", () -> FakeWebService.getInstance().getProduct(second).is3dsFlag());

        fromDrawer(MainActivity.class);
        follow(MainActivity.class);
        waitForLimits();
        ((ViewPager) view(R.id.pager)).setCurrentItem(1);
        // After the reload, the second card is selected again and given time for its detail before
        // the limits wait.
        settle(1000);
        waitForLimits();
        // Enabled and checked: the switch can be used and shows the saved flag.
        assertTrue(secure3d().isEnabled());
        assertTrue(secure3d().isChecked());
    }

    @Test
    public void cancelled3dSecureChangeRestoresTheSwitch() {
        logIn();
        waitFor("3-D Secure state", () -> secure3d().isChecked());
        secure3d().performClick();
        // Cancelling the confirmation must put the switch back on and enabled, undoing the toggle
        // from the click.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(secure3d().isChecked());
        assertTrue(secure3d().isEnabled());
    }
}
