/*
 * Keys for a dictionary query, returned by getValue: the code, the filter attribute and value, and
 * the paging limit and offset.
 */
package params;

public enum DictionaryParam {
    DICTIONARY_CODE("dictionaryCode"),
    FILTER_ATTR("filterAttr"),
    FILTER_VALUE("filterValue"),
    LIMIT("limit"),
    OFFSET("offset");

    private String value;

    DictionaryParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
