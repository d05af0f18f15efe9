/*
 * Declares an empty abstract type with no members or behavior.
 */
package ru.garvefen.module.components.payment.stereotypes.gibdd;

public abstract class BaseGibddStep {
}
