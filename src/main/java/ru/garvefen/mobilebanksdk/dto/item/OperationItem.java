package ru.garvefen.mobilebanksdk.dto.item;

/**
 * An item that operation menus and confirmation buttons act on.
 */
public interface OperationItem {
}
