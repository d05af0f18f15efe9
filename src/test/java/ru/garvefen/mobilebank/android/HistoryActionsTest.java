package ru.garvefen.mobilebank.android;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.bpc.mobilebank.turkmenbashybank.R;

import ru.garvefen.module.cards.activity.CardDetailActivity;
import ru.garvefen.module.cards.activity.CardsActivity;

/** J47: one operation's details, from a card's history. */
public class HistoryActionsTest extends AppTest {

    @Test
    public void operationFromHistoryShowsItsDetails() {
        logIn();
        fromDrawer(CardsActivity.class);
        follow(CardsActivity.class);
        waitFor("the cards", () -> withText("555555******0068") != null);
        ListView cards = screen.findViewById(R.id.list);
        View card = withText("555555******0068");
        while (card.getParent() != cards) {
            card = (View) card.getParent();
        }
        cards.performItemClick(card, cards.getPositionForView(card), 0);
        follow(CardDetailActivity.class);
        waitFor("the history", () -> withText("-600.00 RUB") != null);
        View operation = withText("-600.00 RUB");
        while (!operation.isClickable()) {
            operation = (View) operation.getParent();
        }
        operation.performClick();
        waitFor("the details", () -> dialog() != null);
        View details = dialog().getWindow().getDecorView();
        assertNotNull(withTextIn(details, "Fee: 0.00 RUB"));
        assertNotNull(withTextIn(details, "Operator name"));
        assertNotNull(withTextIn(details, "Ivan Ivanov"));
    }
}
