/*
 * Adds the recipient's full name and an int flags field to the inherited check fields, through
 * plain getters and setters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

/**
 * A transfer check: the operation check plus the recipient's full name and the transfer flags.
 */
public class TransferCheckRequest extends OperationCheckRequest {

    private String fullName;
    /**
     * A primitive int, so it is 0 until setFlags is called.
     */
    private int flags;

    public String getFullName() {
        return fullName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
