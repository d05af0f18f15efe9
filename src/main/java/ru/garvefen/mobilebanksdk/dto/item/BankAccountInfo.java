/*
 * Bank account details kept as three public mutable fields: account, bic and name.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import java.io.Serializable;

/**
 * Реквизиты банковского счета
 */
public class BankAccountInfo implements Serializable {
    public String account;
    public String bic;
    public String name;
}
