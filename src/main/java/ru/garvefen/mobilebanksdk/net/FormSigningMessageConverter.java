package ru.garvefen.mobilebanksdk.net;

import java.io.IOException;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.MultiValueMap;

import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.helpers.SignatureHelper;

public class FormSigningMessageConverter extends FormHttpMessageConverter {
    private final SecurityProvider securityProvider;

    public FormSigningMessageConverter(SecurityProvider securityProvider) {
        this.securityProvider = securityProvider;
    }

    @Override
    public void write(MultiValueMap<String, ?> parts, MediaType contentType, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        // Signing has to come before super.write, because once the form is written the body can
        // take no new parts. The cast assumes the map holds String values.
        SignatureHelper.addSignatureForPost((MultiValueMap<String, String>) parts,securityProvider,contentType);
        super.write(parts, contentType, outputMessage);
    }
}
