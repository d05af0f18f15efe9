/*
 * Holds one batch of bank account dictionary entries in public fields, plus the total count
 * reported by the server.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.BankAccountInfo;

public class DictionaryContentResponse extends MainResponse {

    public List<BankAccountInfo> items;
    public int totalCount;
}
