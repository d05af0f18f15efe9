package app.form.model;

import app.support.k_2;

public final class DateTimeField extends InputField {
    /**
     * Defaults to an empty string, not null.
     */
    private String pattern = "";

    public final String getPattern() {
        return this.pattern;
    }

    public final void setPattern(String set) {
        k_2.e(set, "<set-?>");
        this.pattern = set;
    }
}
