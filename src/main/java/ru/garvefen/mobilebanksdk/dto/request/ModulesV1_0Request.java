/*
 * Generic request with a method name, a typed head and a body, all fixed at construction. The
 * two-argument constructor leaves method null.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import ru.garvefen.mobilebanksdk.dto.item.ModulesV1_0Head;

public class ModulesV1_0Request<Head extends ModulesV1_0Head, Body> extends CommonRequest {
    public final String method;

    public final Head head;

    public final Body body;

    public ModulesV1_0Request(String method, Head head, Body body) {
        this.method = method;
        this.head = head;
        this.body = body;
    }

    public ModulesV1_0Request(Head head, Body body) {
        this(null, head, body);
    }
}
