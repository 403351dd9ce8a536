package ru.garvefen.mobilebanksdk.dto.request;

import java.io.Serializable;

/**
 * Base of the requests sent as a JSON body. SignMappingJackson2HttpMessageConverter fills stamp
 * just before the body is written.
 */
public class CommonRequest implements Serializable {
    public String stamp;
}
