/*
 * Maps each cardless call to its relative endpoint path and HTTP method; the list and inputs reads
 * use GET, generating and deleting use POST, and the network service picks one constant per call.
 */
package ru.garvefen.module.cardless.net;

import org.springframework.http.HttpMethod;

import ru.garvefen.mobilebanksdk.net.rest.ApiPath;

enum CardlessApiPath implements ApiPath {

    CARDLESS_GET_OPERATIONS_LIST("operations/cardless/list", HttpMethod.GET),
    CARDLESS_GENERATE_OPERATION("operations/cardless/generate", HttpMethod.POST),
    CARDLESS_GET_INPUTS("operations/cardless/inputs", HttpMethod.GET),
    CARDLESS_DELETE_OPERATION("operations/cardless/delete", HttpMethod.POST);

    private String path;

    private HttpMethod httpMethod;

    CardlessApiPath(String path, HttpMethod httpMethod) {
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
