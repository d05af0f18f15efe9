/*
 * Extends Spring's form converter so that each form request is signed just before it is written.
 */
package ru.garvefen.mobilebanksdk.net;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.helpers.RequestSigner;

/**
 * Writes form requests with the "stamp" signature parameter added over all their parameters.
 */
public class FormRequestConverter extends FormHttpMessageConverter {

    /**
     * Passed on to RequestSigner for every request this converter writes.
     */
    private final CryptoProvider cryptoProvider;

    public FormRequestConverter(CryptoProvider cryptoProvider) {
        this.cryptoProvider = cryptoProvider;
    }

    @Override
    public void write(MultiValueMap<String, ?> map, MediaType contentType, HttpOutputMessage outputMessage) throws IOException {
        // Signs the map in place before the parent writes it, so the added stamp parameter goes
        // into the body; the cast assumes every value is a String.
        RequestSigner.sign((MultiValueMap<String, String>) map, contentType, cryptoProvider);
        super.write(map, contentType, outputMessage);
    }
}
