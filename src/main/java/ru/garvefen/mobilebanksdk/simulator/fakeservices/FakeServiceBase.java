/*
 * Empty abstract class with no members, so it adds no behaviour to subclasses.
 */
package ru.garvefen.mobilebanksdk.simulator.fakeservices;

public abstract class FakeServiceBase {
}
