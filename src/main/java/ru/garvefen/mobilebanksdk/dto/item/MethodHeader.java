/*
 * Immutable header for a module call holding module id, version and method, all final.
 * createAdditionalMethodHeader returns a new header with the same module and a different method,
 * leaving the original unchanged; the shorter constructors set the missing parts to null.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

public class MethodHeader implements Serializable {

    public final String moduleID;
    public final String moduleVer;
    public final String method;

    public MethodHeader() {
        this(null, null, null);
    }

    public MethodHeader createAdditionalMethodHeader(String method) {
        return new MethodHeader(moduleID, moduleVer, method);
    }

    public MethodHeader(String moduleID, String moduleVer) {
        this(moduleID, moduleVer, null);
    }

    public MethodHeader(String moduleID, String moduleVer, String method) {
        this.moduleID = moduleID;
        this.moduleVer = moduleVer;
        this.method = method;
    }
}
