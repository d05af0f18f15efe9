package ru.garvefen.mobilebanksdk.modulity.module;

import ru.garvefen.mobilebanksdk.modulity.facilities.CodedFragmentRoute;

/**
 * Module that provides handler for particular data.
 */
public interface ModuleWithHandler {

    /**
     * @return number that shows module's priority.
     */
    int getPriorityValue();

    /**
     * Route that handles this module's data; the priority comes from getPriorityValue.
     */
    CodedFragmentRoute getHandler();
}
