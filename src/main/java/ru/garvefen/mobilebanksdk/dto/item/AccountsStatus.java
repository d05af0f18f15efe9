/*
 * Carries the activation state of two product groups, deposits and credits, read from and written
 * to JSON through Jackson. Each state is an ActivationState whose wire text comes from toString
 * and is mapped back by fromString; text matching no constant becomes null, which the getters then
 * report as NOT_ACTIVATED_NO_ACCOUNTS.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class AccountsStatus implements Serializable {

    public enum ActivationState {
        NOT_ACTIVATED_NO_ACCOUNTS("NOT_ACTIVATED_NO_ACCOUNTS"),
        NOT_ACTIVATED("NOT_ACTIVATED"),
        ACTIVATED_NO_ACCOUNTS("ACTIVATED_NO_ACCOUNTS"),
        ACTIVATED("ACTIVATED");

        private String value;

        ActivationState(String value) {
            this.value = value;
        }

        @JsonCreator
        public static ActivationState fromString(String value) {
            // linear match against each constant's wire text; a null input matches nothing and
            // also yields null.
            for (ActivationState state : ActivationState.values()) {
                if (state.toString().equals(value)) {
                    return state;
                }
            }
            return null;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    private AccountsStatus.ActivationState deposits;
    private AccountsStatus.ActivationState credits;

    public AccountsStatus.ActivationState getCredits() {
        // an unset or unrecognised credits state reads as NOT_ACTIVATED_NO_ACCOUNTS, while the
        // field itself keeps null.
        return credits == null ? ActivationState.NOT_ACTIVATED_NO_ACCOUNTS : credits;
    }

    public AccountsStatus.ActivationState getDeposits() {
        return deposits == null ? ActivationState.NOT_ACTIVATED_NO_ACCOUNTS : deposits;
    }

    public void setCredits(AccountsStatus.ActivationState credits) {
        this.credits = credits;
    }

    public void setDeposits(AccountsStatus.ActivationState deposits) {
        this.deposits = deposits;
    }
}
