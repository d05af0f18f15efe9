/*
 * Describes one input field of a payment provider, read-only. type chooses the input, while
 * regexp, sample, min, max and the option objects carry the limits on the value and what the input
 * offers. Unknown JSON fields are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A parameter of a payment provider; type picks the input view.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemParam implements Serializable {

    public enum ParameterType {
        /**
         * MONTH_YEAR is read and written as "MONTHYEAR" because of JsonProperty; the other
         * constants use their own names.
         */
        DATE, DIGITS, EMAIL, MONEY, @JsonProperty("MONTHYEAR") MONTH_YEAR, PHONE, SELECT, STORAGE, STRING
    }

    private String id;
    private String name;
    private ParameterType type;
    private String value;
    private String description;
    private String pattern;
    private String regexp;
    private String sample;
    private int min;
    private int max;
    private CurrencySettings moneyOpts;
    private MoneyStorageFilter storageOpts;
    /**
     * The list is returned as received, with no copy, and is null when JSON omits it.
     */
    private List<KeyValueItem> selectionList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ParameterType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The date pattern of DATE and MONTH_YEAR values, or the input mask of a phone.
     */
    public String getPattern() {
        return pattern;
    }

    public String getRegexp() {
        return regexp;
    }

    /**
     * A value that matches regexp, shown in the format error.
     */
    public String getSample() {
        return sample;
    }

    /**
     * Length limits of the text; 0 means none.
     */
    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public CurrencySettings getMoneyOpts() {
        return moneyOpts;
    }

    public MoneyStorageFilter getStorageOpts() {
        return storageOpts;
    }

    /**
     * The choices of a SELECT parameter.
     */
    public List<KeyValueItem> getSelectionList() {
        return selectionList;
    }
}
