package ru.garvefen.module.cards;

import ru.garvefen.mobilebanksdk.dto.item.LoungeCard;

/**
 * Ресурсы для карт по программе и статусу.
 */
public class CardResources {

////##############################  Карты ##############################////

    /**
     * Получить иконку по типу карты.
     *
     * @param cardType Тип карты.
     * @return Ресурс иконки.
     */
    public static int getTypeIconRes(LoungeCard.CardProgram cardType) {
        // Null, and any program other than PRIORITY_PASS and IAPA, falls back to the generic
        // lounge icon.
        if (cardType == null) {
            return R.drawable.ic_lounge_card;
        }
        switch (cardType) {
            case PRIORITY_PASS:
                return R.drawable.ic_priority_pass;

            case IAPA:
                return R.drawable.ic_iapa;

            default:
                return R.drawable.ic_lounge_card;
        }
    }

    /**
     * Получить название по типу карты.
     *
     * @param cardType Тип карты.
     * @return Ресурс названия.
     */
    public static int getTypeTitleRes(LoungeCard.CardProgram cardType) {
        // Null and unlisted programs map to not_specified.
        if (cardType == null) {
            return R.string.not_specified;
        }

        switch (cardType) {
            case PRIORITY_PASS:
                return R.string.priority_pass;
            case IAPA:
                return R.string.iapa;

            default:
                return R.string.not_specified;
        }
    }

    /**
     * Получить название по статусу карты.
     *
     * @param status Статус карты.
     * @return Ресурс названия.
     */
    public static int getStatusTitleRes(LoungeCard.CardStatus status) {
        // Only VALID and EXPIRED have their own titles. Null and any other status map to
        // not_specified.
        if (status == null) {
            return R.string.not_specified;
        }
        switch (status) {
            case VALID:
                return R.string.status_valid;
            case EXPIRED:
                return R.string.status_expired;
            default:
                return R.string.not_specified;
        }
    }
}
