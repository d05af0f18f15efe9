/*
 * Immutable holder of a bank's name, code, URL and version, set once in the constructor and read
 * back through getters with no checks.
 */
package ru.garvefen.mobilebanksdk;

public class BankInfo {

    private final String name;
    private final String code;
    private final String url;
    private final int version;

    public BankInfo(String name, String code, String url, int version) {
        this.name = name;
        this.code = code;
        this.url = url;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
