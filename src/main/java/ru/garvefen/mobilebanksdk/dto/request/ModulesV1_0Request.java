/*
 * Wraps a typed head and body, with an optional method name, into one request built on
 * CommonRequest; the two-argument constructor leaves method null.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import ru.garvefen.mobilebanksdk.dto.item.MethodHeader;

public class ModulesV1_0Request<Head extends MethodHeader, Body> extends CommonRequest {

    public final String method;
    public final Head head;
    public final Body body;

    public ModulesV1_0Request(Head head, Body body) {
        this(null, head, body);
    }

    public ModulesV1_0Request(String method, Head head, Body body) {
        this.method = method;
        this.head = head;
        this.body = body;
    }
}
