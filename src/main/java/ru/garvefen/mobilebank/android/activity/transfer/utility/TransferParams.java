/*
 * Subclasses call add in their constructors to build an ordered list of TransferDetail entries,
 * resolving each title from resources at once. Screens read the list through getDetails and find
 * single fields by key with getParam. getOptionIndex and formatValue map a spinner value to its
 * option.
 */
package ru.garvefen.mobilebank.android.activity.transfer.utility;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields of a transfer by details. The id and type are sent with the field values; a spinner
 * sends the first two characters of its option, which is the option's code.
 */
public abstract class TransferParams {
    /**
     * The TYPE constants are stored in TransferDetail.type and the FILTER constants in filter;
     * subclasses pass 0 as the filter for unfiltered text.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SPINNER = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_CHECK_EMPTY = 3;
    public static final int FILTER_DIGITS = 1;
    public static final int FILTER_DATE = 2;

    private final Resources resources;
    private final List<TransferDetail> details = new ArrayList<>();

    protected TransferParams(Resources resources) {
        this.resources = resources;
    }

    public abstract String getId();

    public abstract String getType();

    /**
     * The order of the add calls is the display order. Nothing checks for a duplicate key, and
     * getParam returns the first one added.
     */
    protected void add(String key, int titleRes, int type, int filter, int minLength, int maxLength, boolean required) {
        details.add(new TransferDetail(key, resources.getString(titleRes), type, filter, minLength, maxLength, required));
    }

    public List<TransferDetail> getDetails() {
        // Returns the live list, so changes a caller makes show up in this object.
        return details;
    }

    public TransferDetail getParam(String id) {
        for (TransferDetail detail : details) {
            if (detail.getKey().equals(id)) {
                return detail;
            }
        }
        return null;
    }

    /**
     * The position of the option whose code is value, or 0 when none has it.
     */
    public int getOptionIndex(String value, String id) {
        // getParam returns null for an unknown id, so id must name a field that was added, or this
        // call throws NullPointerException.
        List<String> options = getParam(id).getOptions();
        for (int i = 0; i < options.size(); i++) {
            // Prefix match: with options "01 Tax" and "02 Fee", value "02" gives 1. A null value
            // matches nothing and gives 0, the same index as the first option.
            if (value != null && options.get(i).startsWith(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The option whose code is value, or value itself when no option has it.
     */
    public static String formatValue(String value, List<String> options) {
        for (String option : options) {
            // Prefix test, so value "0" already matches "01 Tax", the first option that starts
            // with it.
            if (option.startsWith(value)) {
                return option;
            }
        }
        return value;
    }

    /**
     * Immutable description of one field: its key, resolved title, type, filter and allowed length
     * range.
     */
    public static class TransferDetail {
        private final String key;
        private final String title;
        private final int type;
        private final int filter;
        private final int minLength;
        private final int maxLength;
        private final boolean required;

        TransferDetail(String key, String title, int type, int filter, int minLength, int maxLength, boolean required) {
            this.key = key;
            this.title = title;
            this.type = type;
            this.filter = filter;
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.required = required;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getFilter() {
            return filter;
        }

        public int getMinLength() {
            return minLength;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public boolean isRequired() {
            return required;
        }

        /**
         * None of the current fields is a spinner, so there are no options.
         */
        public List<String> getOptions() {
            // Returns the shared empty list, which cannot be modified; with it, getOptionIndex
            // returns 0 and formatValue returns value unchanged.
            return Collections.emptyList();
        }

        /**
         * Does nothing, so the options stay empty.
         */
        public void loadOptions() {
        }
    }
}
