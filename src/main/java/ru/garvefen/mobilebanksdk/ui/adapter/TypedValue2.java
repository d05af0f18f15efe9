/*
 * Holds a value tagged with an int type, so one list can mix objects, plain text, errors and other
 * markers. The text constructor fixes the type to TYPE_TEXT and the single-value constructor fixes
 * it to TYPE_OBJECT. The other constructors take the type as given, and any field a constructor
 * skips stays null.
 */
package ru.garvefen.mobilebanksdk.ui.adapter;

public class TypedValue2<T> {
    public static final int TYPE_OBJECT = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_UNKNOWN = 3;
    public static final int TYPE_OTHER = 4;

    private int type;
    private String text;
    private T value;

    public TypedValue2(int type) {
        this.type = type;
    }

    public TypedValue2(T value, int type) {
        this.type = type;
        this.value = value;
    }

    public TypedValue2(String text) {
        this.type = TYPE_TEXT;
        this.text = text;
    }

    public T getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * Checks only the type tag; value and text are not inspected.
     */
    public boolean isError() {
        return type == TYPE_ERROR;
    }

    public boolean isText() {
        return type == TYPE_TEXT;
    }

    public TypedValue2(T value) {
        this.type = TYPE_OBJECT;
        this.value = value;
    }
}
