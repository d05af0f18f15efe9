/*
 * Base reply type holding the numeric result code, where 0 means success.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class CommonResponse implements Serializable {
    private int result;

    public void setResult(Integer integer) {
        result = integer;
    }

    public int getResult() {
        return result;
    }

    /**
     * Kept out of JSON so serializing a reply writes no extra success property. A result of 0
     * gives true, and any other code, such as 1, gives false.
     */
    @JsonIgnore
    public boolean isSuccess() {
        return result == 0;
    }
}
