/*
 * Represents a request to change whether an account is active, carrying an id, the wanted active
 * state and a string map of extra parameters.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.HashMap;
import java.util.Map;

public class AccountActivationChangeRequest {
    
    public static final String PARAM_USER_PASSWORD = "userPassword";
    public static final String PARAM_CONTRACT_NUMBER = "contractNumber";
    

    /**
     * Default id for a request that names no account; the no-argument constructor keeps it until
     * setId is called.
     */
    public final String NO_ACCOUNT_ID = "0";
    private final String PARAM_ACCOUNT_NUM = "accountNum";

    private String id = NO_ACCOUNT_ID;
    private boolean active;
    private Map<String, String> params = new HashMap<>();

    public AccountActivationChangeRequest() {
    }

    public AccountActivationChangeRequest(String id, boolean active, String accountNum) {
        this.id = id;
        this.active = active;
        // The account number goes into the same map that getParams returns, under the accountNum
        // key; a later setParams call replaces that map and drops the entry.
        getParams().put(PARAM_ACCOUNT_NUM, accountNum);
    }

    public boolean getActive() {
        return active;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
    
}
