/*
 * A text input field with a mask, maximum length, placeholder and private flag. mask and
 * placeholder start null, maxLength starts at 0 and the flag at false, and no setter checks its
 * input.
 */
package app.form.model;

public final class TextField extends InputField {
    private String mask;
    private int maxLength;
    private String placeholder;
    private boolean isPrivate;

    public final String getMask() {
        return this.mask;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final String getPlaceholder() {
        return this.placeholder;
    }

    /**
     * The flag is exposed through getPrivate and setPrivate rather than an is-prefixed accessor.
     */
    public final boolean getPrivate() {
        return this.isPrivate;
    }


    public final void setMask(String mask) {
        this.mask = mask;
    }

    public final void setMaxLength(int i) {
        this.maxLength = i;
    }

    public final void setPlaceholder(String str) {
        this.placeholder = str;
    }

    public final void setPrivate(boolean z) {
        this.isPrivate = z;
    }

}
