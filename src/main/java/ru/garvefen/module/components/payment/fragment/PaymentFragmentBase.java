/*
 * Declares an empty abstract class with no members for subclasses to inherit.
 */
package ru.garvefen.module.components.payment.fragment;

public abstract class PaymentFragmentBase {}
