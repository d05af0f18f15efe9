/*
 * Tests the side menu's cards list, including a lounge card, and the full requisites of one card.
 * cardsList logs in and opens the list, and a local tap picks a row by the card object in its
 * adapter instead of by shown text. The requisites test changes product "64" in the simulator
 * before logging in, so that both the card screen and the requisites screen show the changed
 * status.
 */
package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import org.junit.Test;

import java.util.function.Predicate;

import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebService;
import ru.garvefen.mobilebanksdk.ui.adapter.TypedValue2;
import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardFullDetailActivity;
import ru.garvefen.module.cards.activity.CardsActivity;
import ru.garvefen.module.cards.activity.NonFinancialCardDetailActivity;

/** J18 all cards incl. non-financial (lounge) cards; J20 all fields of a card. */
public class CardsListTest extends AppTest {

    /** Opens the cards list from the side menu once it has loaded. */
    private ListView cardsList() {
        // Logs in first, so callers that change simulator data must do it before calling this.
        logIn();
        fromDrawer(CardsActivity.class);
        follow(CardsActivity.class);
        ListView list = (ListView) view(R.id.list);
        // The list is usable only once its adapter has been set.
        waitFor("cards list", () -> list.getAdapter() != null);
        return list;
    }

    /** Taps the first row whose card matches. */
    private void tap(ListView list, Predicate<Object> which) {
        // Overloads AppTest.tap, but checks each row's value instead of its shown text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TypedValue2<?> row = (TypedValue2<?>) list.getAdapter().getItem(i);
            // Null rows are skipped; the first row whose value matches is clicked and later ones
            // are ignored.
            if (row != null && which.test(row.getValue())) {
                // Clicks a freshly built row view and adds no settle; the follow that comes next
                // waits for the started screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no such row");
    }

    @Test
    public void loungeCardFromTheCardsListOpensItsDetail() {
        ListView list = cardsList();
        assertNotNull(withText("555555******0068"));
        // Lounge cards are matched by their class, since they are not ordinary cards.
        tap(list, card -> card instanceof LoungeCard);
        follow(NonFinancialCardDetailActivity.class);
        assertNotNull(withText("111122******4444"));
        assertNotNull(withText("Priority Pass"));
    }

    @Test
    public void cardRequisitesShowEveryFieldOfTheCard() {
        // The simulator must be changed before cardsList logs in, so the changed card is what gets
        // loaded.
        FakeWebService.getInstance().updateProduct("64", null, 20, null, null);
        // The card is picked by its id "64", not by its masked number.
        tap(cardsList(), card -> card instanceof Card && "64".equals(((Card) card).getId()));
        follow(CardDetailActivity.class);
        waitFor("card detail", () -> withText("206,206,400.00 RUB") != null);
        assertNotNull(withText("Restricted"));
        click(R.id.ib_header_menu);
        // Looks up the action rows inside the header menu's dialog; each child is cast to TextView
        // to read its label.
        ViewGroup actions = dialog().findViewById(R.id.actions_container_layout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if ("Card requisites".contentEquals(((TextView) actions.getChildAt(i)).getText())) {
                // Every row labelled "Card requisites" is clicked; the loop does not stop after
                // the first one.
                actions.getChildAt(i).performClick();
            }
        }
        follow(CardFullDetailActivity.class);
        assertNotNull(withText("455555******0064"));
        assertNotNull(withText("206,206,400.00 RUB"));
        assertNotNull(withText("Hold amount"));
        assertNotNull(withText("1,000.00 RUB"));
        // The same status text must appear on both screens.
        assertNotNull("the status reads as on the card's screen", withText("Restricted"));
    }
}
