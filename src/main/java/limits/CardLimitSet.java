/*
 * Plain holder pairing one card id with that card's operation limits; both public fields start
 * null until they are set.
 */
package limits;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.OperationLimit;

/**
 * The operation limits of one card.
 */
public class CardLimitSet {
    public String id;
    public List<OperationLimit> limits;
}
