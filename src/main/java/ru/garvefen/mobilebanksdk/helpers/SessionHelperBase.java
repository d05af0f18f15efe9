package ru.garvefen.mobilebanksdk.helpers;

/**
 * Abstract base that declares no members of its own.
 */
public abstract class SessionHelperBase {}
