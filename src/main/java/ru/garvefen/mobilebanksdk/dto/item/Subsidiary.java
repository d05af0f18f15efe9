/*
 * A bank branch read from JSON with unknown fields ignored; SubsidiaryComparator sorts branches by
 * their order value.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A branch of the bank; order is its place in lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Subsidiary implements Serializable {

    public static class SubsidiaryComparator implements Comparator<Subsidiary> {
        @Override
        public int compare(Subsidiary s1, Subsidiary s2) {
            // Ascending by order: orders 2 and 5 give -3, so the branch with order 2 comes first.
            return s1.order - s2.order;
        }
    }

    private String code;
    private String name;
    private int order;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
