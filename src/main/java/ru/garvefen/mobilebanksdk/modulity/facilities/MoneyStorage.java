/*
 * Serializable record of a funding source: an id, a FundingSourceType and an optional parent
 * MoneyStorage, so sources can form a chain that ends at a root whose parent is null.
 */
package ru.garvefen.mobilebanksdk.modulity.facilities;

import java.io.Serializable;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

public class MoneyStorage implements Serializable {
    private String id;
    private FundingSourceType type;
    private MoneyStorage parent;

    public MoneyStorage(String id, FundingSourceType type, MoneyStorage parent) {
        this.id = id;
        this.type = type;
        this.parent = parent;
    }

    /**
     * Creates such a root, with a null parent.
     */
    public MoneyStorage(String id, FundingSourceType type) {
        this(id, type, null);
    }

    public String getId() {
        return id;
    }

    public MoneyStorage getParent() {
        return parent;
    }

    public FundingSourceType getType() {
        return type;
    }
}
