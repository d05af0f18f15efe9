/*
 * Pairs with CodeReceiver: the host holds one receiver and routes codes to it.
 */
package callbacks;

/**
 * Screen that hands incoming confirmation codes to the receiver set last.
 */
public interface ConfirmationHost {
    void setCodeReceiver(CodeReceiver receiver);
}
