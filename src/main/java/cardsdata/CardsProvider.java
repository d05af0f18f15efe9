/*
 * Turns the cached cards request into a list: each CardsResponse goes through
 * CardListUtils.filterActiveSorted together with the session, which supplies the saved order.
 */
package cardsdata;

import java.util.List;

import rx.Observable;

import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.dto.response.CardsResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;
import ru.garvefen.module.cards.CardListUtils;

/**
 * Loads the user's cards.
 */
public class CardsProvider {

    /**
     * Emits the active cards in the order saved for the session.
     */
    public static Observable<List<Card>> getCards(Session session) {
        return ServiceApi.getCardsWithCache()
                .map(response -> CardListUtils.filterActiveSorted(((CardsResponse) response).getCards(), session));
    }
}
