/*
 * Names the two terms-and-conditions endpoints as ApiPath values, each pairing a relative path
 * with its HTTP method. Both use GET, including accept, and TermsConditionsWebApiService passes
 * them to WebRequest.setPath.
 */
package ru.garvefen.mobilebanksdk.toc.net;

import org.springframework.http.HttpMethod;

import ru.garvefen.mobilebanksdk.net.rest.ApiPath;

/**
 * Service api path
 */
enum TermsConditionsApiPath implements ApiPath {

    TERMS_CONDITIONS_CONTENT("termsAndConditions/get", HttpMethod.GET),
    TERMS_CONDITIONS_ACCEPT("termsAndConditions/accept", HttpMethod.GET);
    private String path;
    private HttpMethod httpMethod;

    TermsConditionsApiPath(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
