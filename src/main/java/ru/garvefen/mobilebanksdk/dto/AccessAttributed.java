/*
 * Lets a DTO expose its list of access attribute strings.
 */
package ru.garvefen.mobilebanksdk.dto;

import java.util.List;

public interface AccessAttributed {
    public List<String> getAccessAttributes();
}
