package ru.garvefen.module.cards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.garvefen.mobilebanksdk.DI.Session;
import ru.garvefen.mobilebanksdk.dto.item.Card;
import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;

/**
 * Операции со списком {@link Card}.
 */
public class CardListUtils {

    /**
     * Найти карту по идентификатору.
     *
     * @param safeId   Идентификатор карты.
     * @param cardList Карты.
     * @return Найденная карта.
     */
    public static Card findById(String safeId, List<Card> cardList) {
        // Returns the first card whose id equals safeId. Returns null for a null or empty list, a
        // null id, or no match.
        if (cardList == null || cardList.isEmpty() || safeId == null) {
            return null;
        }
        Card card = null;
        for (Card single : cardList) {
            if (safeId.equals(single.getId())) {
                card = single;
                break;
            }
        }
        return card;
    }

    /**
     * Оставить только активные и сотрировать по возрастанию приоритета.
     * Пустой объект {@code card} не попадает в список.
     *
     * @param cardList Карты.
     * @param session  Текущая сессия.
     * @return Активные и сотрированные карты.
     */
    public static List<Card> filterActiveSorted(List<Card> cardList, Session session) {
        // Always a new list, which is empty when cardList is null.
        List<Card> activeCardList = new ArrayList<>();
        if (cardList == null) {
            return activeCardList;
        }

        // Оставить активные.
        for (Card card : cardList) {
            // Only cards that are not empty and have active code 1 pass.
            if (isActive(card)) {
                activeCardList.add(card);
            }
        }

        // Сортировать по возрастанию приоритета.
        List<Card> sortedCardList = sortByOrder(activeCardList, session);

        return sortedCardList;
    }

    /**
     * Загрузить сохраненные идентификаторы порядка карт, отсортированные по возрастанию.
     * Каждый идентификатор содержит двухсимвольный префикс перед идентификатором карты.
     *
     * @param session Текущая сессия.
     * @return Упорядоченный список идентификаторов.
     */
    private static List<String> loadOrderIds(Session session) {
        // Sorting is by string, so the two-character prefix sets the order: {"02ab", "01cd"} gives
        // "01cd" and then "02ab".
        Set<String> orderIds = ConfigHelper.getOrderSet(session.getOwner());
        if (orderIds == null) {
            return Collections.emptyList();
        }
        List<String> orderList = new ArrayList<>(orderIds);
        Collections.sort(orderList);
        return orderList;
    }

    /**
     * Сортировать данные элементы по возрастанию сохраненого порядка приоритетов.
     * Карты, не найденные в сохраненном порядке, идут в конце.
     *
     * @param cardList Карты.
     * @param session  Текущая сессия.
     * @return Сортированные карты.
     */
    public static List<Card> sortByOrder(List<Card> cardList, Session session) {
        // An empty input gives an immutable empty list. A single card returns the same list
        // instance rather than a copy.
        if (cardList == null || cardList.isEmpty()) {
            return Collections.emptyList();
        }
        if (cardList.size() == 1) {
            return cardList;
        }

        List<Card> sortedList = new ArrayList<>();
        List<Card> restList = new ArrayList<>(cardList);
        List<String> orderList = loadOrderIds(session);

        if (!orderList.isEmpty()) {
            for (String orderId : orderList) {
                // Strips the prefix, so each stored id must have at least two characters.
                orderId = orderId.substring(2);
                for (Card current : restList) {
                    // Inactive cards are never placed by the saved order and end up with the rest.
                    if (!isActive(current)) {
                        continue;
                    }
                    if (current.getId().equals(orderId)) {
                        sortedList.add(current);
                        // Leaving the loop right after remove keeps the iteration over restList
                        // valid. A removed card cannot match a repeated id later.
                        restList.remove(current);
                        break;
                    }
                }
            }
        }

        // Cards without a saved position follow in their input order.
        sortedList.addAll(restList);

        return sortedList;
    }

    /**
     * Найти индекс по идентификатору.
     *
     * @param id       Идентификатор.
     * @param cardList Список карт.
     * @return Индекс найденного элемента, {@code -1} если он не найден.
     */
    public static int indexOfId(String id, List<Card> cardList) {
        int targetIndex = -1;
        // cardList must not be null, and the first match is returned.
        for (int index = 0; index < cardList.size(); ++index) {
            if (cardList.get(index).getId().equals(id)) {
                targetIndex = index;
                break;
            }
        }
        return targetIndex;
    }

    /**
     * "Активность" объекта.
     * Пустой объект автоматически получается неактивным.
     *
     * @param card Объект.
     * @return Результат проверки.
     */
    private static boolean isActive(Card card) {
        boolean active = false;

        // An empty card is inactive whatever its code.
        if (!card.isEmpty()) {
            int code = card.getActive();
            if (code == 1) {
                active = true;
            }
        }

        return active;
    }
}
