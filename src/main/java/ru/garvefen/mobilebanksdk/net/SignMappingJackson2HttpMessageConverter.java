/*
 * Serializes request objects to JSON, and first stamps any CommonRequest body with a value
 * generated from its own serialized form. Other objects pass straight to the Jackson converter.
 */
package ru.garvefen.mobilebanksdk.net;

import java.io.IOException;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;

public class SignMappingJackson2HttpMessageConverter extends MappingJackson2HttpMessageConverter {
    private final SecurityProvider securityProvider;

    public SignMappingJackson2HttpMessageConverter(SecurityProvider securityProvider) {
        this.securityProvider = securityProvider;
    }

    @Override
    protected void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        if (object instanceof CommonRequest) {
            CommonRequest commonRequest = (CommonRequest) object;
            // A fixed placeholder goes in first so the stamp is computed over JSON whose stamp
            // field has a known, constant content.
            commonRequest.stamp = "00000000000000000000";
            String unsigned = getObjectMapper().writeValueAsString(object);
            // The body is therefore serialized twice: once here to feed generateStamp, and again
            // by super with the real stamp in place.
            commonRequest.stamp = securityProvider.generateStamp(unsigned.getBytes());
        }
        super.writeInternal(object, outputMessage);
    }
}
