/*
 * Plain public fields set by the caller; limit and offset page through the dictionary, and BIC is
 * the only dictionary code defined.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a server dictionary, filtered by filterValue on the attributes in filterAttr.
 */
public class DictionaryContentRequest implements Serializable {

    public enum Dictionary {BIC}

    public Dictionary dictionaryCode;
    public List<String> filterAttr;
    public String filterValue;
    public int limit;
    public int offset;
}
