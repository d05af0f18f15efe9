/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package ru.garvefen.module.components.payment.adapter;

abstract public class BaseCardHolder {
}
