package ru.garvefen.mobilebanksdk.errors;

/**
 * Определяет базовый контракт для всех объектов несущих информацию об ошибках.
 */
public abstract class ErrorBase {
}
