/*
 * Pairs a path string with the Spring HttpMethod used to call it.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import org.springframework.http.HttpMethod;

public interface RestEndpoint {

    String getPath();

    HttpMethod getMethod();

}
