/*
 * Transfer operation with target id and target type, full name, memo, integer flags and a list of
 * KeyValueItem2 parameters, and it always reports the type "transfer". The parameters can also be
 * read and replaced as a string map; both views go through the one params field, so setting either
 * one replaces what the other returns. Unknown JSON properties are ignored.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.helpers.FundingSourceType;

/**
 * Описание перевода с карты/счета или валюты на карту/счет или валюту
 */
@JsonIgnoreProperties( ignoreUnknown = true )
public class TransferItem extends ParameterizedOperation<KeyValueItem2> {

    private int flags;
    private String fullName;
    private String memo;
    private String targetId;
    private FundingSourceType targetType;
    /**
     * Starts as an empty list, so getParams on a fresh object returns an empty list; setParams or
     * a null map can still make it null.
     */
    private List<KeyValueItem2> params = new ArrayList<>();

    @JsonIgnore
    public Map<String, String> getParamsAsMap() {
        if ( params == null )
            return null;
        Map<String, String> map = new HashMap<>(params.size());
        for ( KeyValueItem2 keyValueItem : params )
            map.put(keyValueItem.getId(), keyValueItem.getValue());
        return map;
    }

    public void setParamsAsMap(Map<String, String> map) {
        // Cleared first so a null map leaves params null instead of keeping the old list;
        // otherwise the list is rebuilt in the map's own iteration order, which for a HashMap need
        // not match insertion order.
        params = null;

        if ( map == null )
            return;

        params = new ArrayList<>(map.size());
        for ( String key : map.keySet() )
            params.add(new KeyValueItem2(key, map.get(key)));
    }

    public int getFlags() {
        return flags;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public List<KeyValueItem2> getParams() {
        return params;
    }

    public String getTargetId() {
        return targetId;
    }

    public FundingSourceType getTargetType() {
        return targetType;
    }

    @Override
    public String getType() {
        // Constant for every instance, regardless of any field value.
        return "transfer";
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setParams(List<KeyValueItem2> params) {
        this.params = params;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(FundingSourceType targetType) {
        this.targetType = targetType;
    }
}
