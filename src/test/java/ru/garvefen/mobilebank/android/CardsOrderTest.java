/*
 * Drives the card settings screen reached from the home carousel's last page and checks how its
 * changes show back on the carousel. openCardsOrder logs in, waits for more than one card, pages
 * to the last item and follows into CardsOrderActivity. row then finds a card's list row by its
 * masked number, and carouselIds goes back to the main screen and reads the card ids in order.
 * Each test hides, reorders or activates a card through a row's activation icon and its dialog, so
 * openCardsOrder must run before row.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import ru.garvefen.mobilebank.android.activity.CardsOrderActivity;
import ru.garvefen.mobilebank.android.activity.MainActivity;
import ru.garvefen.mobilebank.android.adapter.CardActivationAdapter;
import ru.garvefen.mobilebank.android.adapter.CardBalancePagerAdapter;

/** J15 hiding cards and reordering the carousel; J16 activating a card with its CVV. */
public class CardsOrderTest extends AppTest {

    /** From the carousel's last page, the card settings entry. */
    private void openCardsOrder() {
        logIn();
        ViewPager pager = (ViewPager) view(R.id.pager);
        // The carousel must hold more than one page, so that the last item is the settings entry
        // and not the only card.
        waitFor("cards", () -> pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change finish, so that the "Add a card" text is on a laid-out page before
        // it is clicked.
        settle(300);
        withText("Add a card").performClick();
        follow(CardsOrderActivity.class);
        waitFor("card list", () -> withText("455555******0064") != null);
    }

    /** The list row that shows this card number, scrolled into view. */
    private View row(String number) {
        RecyclerView list = (RecyclerView) view(R.id.recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView only binds rows near the visible window, so each position is scrolled
            // to and given time to bind before the text search; without this a row off screen
            // would not be found.
            list.scrollToPosition(i);
            settle(100);
            View text = withText(number);
            if (text != null) {
                // Two levels up from the number's text view is taken as the row, which holds the
                // image_activation icon the tests click.
                return (View) text.getParent().getParent();
            }
        }
        // fail throws, so the return after it is only there to satisfy the compiler.
        fail("no row for " + number);
        return null;
    }

    /** Back to the home screen; returns the carousel's card ids in order. */
    private String carouselIds() {
        screen.onBackPressed();
        follow(MainActivity.class);
        CardBalancePagerAdapter cards = (CardBalancePagerAdapter) ((ViewPager) view(R.id.pager)).getAdapter();
        waitFor("cards", () -> cards.getCount() > 1);
        StringBuilder ids = new StringBuilder();
        // Stops at the first empty card, so entries after the real cards are not read; each id is
        // followed by a space, for example "69 68 ".
        for (int i = 0; i < cards.getCount() && !cards.getCard(i).isEmpty(); i++) {
            ids.append(cards.getCard(i).getId()).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void hiddenCardLeavesTheCarouselAndTheDraggedOrderIsKept() {
        openCardsOrder();
        row("455555******0064").findViewById(R.id.image_activation).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("card hidden", () -> withText("206,206,400.00 RUB") == null);

        RecyclerView list = (RecyclerView) view(R.id.recycler);
        // The adapter position of the second card's row; moving it one place up imitates a drag
        // without touch events.
        int second = list.getChildAdapterPosition(row("355555******0069"));
        ((CardActivationAdapter) list.getAdapter()).onItemMove(second, second - 1);

        String ids = carouselIds();
        // Only the first six characters are compared: id "69", then "68", each with its trailing
        // space.
        assertEquals("69 68 ", ids.substring(0, 6));
        // The leading space lets " 64 " match even when that id comes first, so -1 shows the card
        // is gone from the carousel and not just moved.
        assertEquals(-1, (" " + ids).indexOf(" 64 "));
    }

    @Test
    public void cardActivatedWithItsCvvJoinsTheCarousel() {
        openCardsOrder();
        row("555555******0066").findViewById(R.id.image_activation).performClick();
        settle(300);
        ((EditText) dialog().findViewById(R.id.cvv)).setText("123");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The activated card's balance appearing in the list is the sign that activation went
        // through.
        waitFor("card active", () -> withText("206,206,211,719,168.00 EUR") != null);

        assertTrue((" " + carouselIds()).contains(" 66 "));
    }

    @Test
    public void shortCvvIsRefusedInTheDialogAndHelpIsOffered() {
        openCardsOrder();
        row("555555******0066").findViewById(R.id.image_activation).performClick();
        settle(300);
        Dialog activation = dialog();
        ((EditText) activation.findViewById(R.id.cvv)).setText("12");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Invalid CVV code", ((TextView) activation.findViewById(R.id.text_error)).getText().toString());
        // No activation call: it would show a progress dialog over this one.
        assertSame(activation, dialog());

        // The help link on the CVV dialog opens a dialog that holds the phones view.
        activation.findViewById(R.id.unknownCode).performClick();
        settle(300);
        assertNotNull(dialog().findViewById(R.id.phones));
    }
}
