/*
 * A form input field whose date-time pattern is never null: it starts empty, and the setter
 * rejects null through Kotlin's parameter check.
 */
package app.form.model;

import kotlin.jvm.internal.Intrinsics;

public final class DateTimeField extends InputField {
    private String pattern = "";

    public final String getPattern() {
        return this.pattern;
    }

    public final void setPattern(String set) {
        Intrinsics.checkNotNullParameter(set, "<set-?>");
        this.pattern = set;
    }
}
