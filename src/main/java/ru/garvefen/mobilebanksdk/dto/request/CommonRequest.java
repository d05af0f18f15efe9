package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Base of the requests that are sent as a JSON body.
 */
public class CommonRequest implements Serializable {
}
