/*
 * Describes one limit, either on a money amount or on a count of operations, as chosen by type.
 * Jackson builds instances through the annotated constructor, which takes active, type, amount and
 * opCount and settles the active flag once; the remaining fields are filled by setters afterwards.
 * The int constants name the 0/1 codes stored in type, permanent, changeable and active.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationLimit implements Serializable {
    private static final long serialVersionUID = -7682249754419438480L;

    public static final int TYPE_AMOUNT = 0;
    public static final int TYPE_COUNT = 1;

    public static final int LIMIT_NOT_CHANGEABLE = 0;
    public static final int LIMIT_CHANGEABLE = 1;

    public static final int LIMIT_PERMANENT = 1;
    public static final int LIMIT_NOT_PERMANENT = 0;

    public static final int LIMIT_DISABLED = 0;
    public static final int LIMIT_ENABLED = 1;

    private String currency;

    private int type; //0 - аммаунт, 1 - каунт
    private BigDecimal amount;
    private Integer opCount;

    private int usedOpCount;
    private BigDecimal usedAmount;

    private int perTransaction;
    private int permanent;
    private int changeable;
    private String description;
    private String uid;
    private String endTime;
    private String name;

    @JsonProperty("active")
    int active = 1; // 1 - active, 0 - disabled

    @JsonCreator
    public OperationLimit(@JsonProperty("active") int active, @JsonProperty("type") int type, @JsonProperty("amount") BigDecimal amount, @JsonProperty("opCount") Integer opCount) {
        this.type = type;
        this.amount = amount;
        this.opCount = opCount;
        // a limit with an out-of-range value is treated as disabled
        this.active = (active != 1 || (type == 0 && amount.doubleValue() > 9999999998d) || (type == 1 && opCount > 999999998)) ? 0 : 1;
    }

    @JsonIgnore
    public boolean isValueUnlimited() {
        // amount limits count as unlimited from 9999999998 up, count limits from 99999 up; so
        // amount 9999999998 is unlimited here yet keeps active at 1 in the constructor, whose cut
        // is strictly above that value.
        return (getType() == 0 ? getAmount().doubleValue() >= 9.999999998E9 : getOpCount() >= 99999);
    }

    /**
     * takes a primitive, so a count set here is never null.
     */
    public void setOpCount(int opCount) {
        this.opCount = opCount;
    }

    @JsonProperty
    public int getActive() {
        return active;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getChangeable() {
        return changeable;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public Integer getOpCount() {
        return opCount;
    }

    public int getPerTransaction() {
        return perTransaction;
    }

    public int getPermanent() {
        return permanent;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public BigDecimal getUsedAmount() {
        return usedAmount;
    }

    public int getUsedOpCount() {
        return usedOpCount;
    }

    @JsonIgnore
    public boolean isActive() {
        return active == 1;
    }

    /**
     * true only when perTransaction equals 1; any other value, including the default 0, gives
     * false.
     */
    public boolean isForOneOperation() {
        return perTransaction == 1;
    }

    /**
     * skips the cap checks done in the constructor, so the value set here is stored as given.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setChangeable(int changeable) {
        this.changeable = changeable;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerTransaction(int perTransaction) {
        this.perTransaction = perTransaction;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsedAmount(BigDecimal usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setUsedOpCount(int usedOpCount) {
        this.usedOpCount = usedOpCount;
    }
}
