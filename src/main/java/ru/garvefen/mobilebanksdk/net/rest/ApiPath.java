/*
 * One API endpoint, as its HTTP method paired with its request path.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import org.springframework.http.HttpMethod;

public interface ApiPath {
    HttpMethod getHttpMethod();
    String getPath();
}
