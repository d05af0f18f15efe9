/*
 * Replaces Jackson's writeInternal so that the body is serialized once and those exact bytes are
 * both signed and sent.
 */
package ru.garvefen.mobilebanksdk.net;

import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

import java.io.IOException;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.helpers.RequestSigner;

/**
 * Writes JSON bodies with their signature in the "stamp" header.
 */
public class JsonStampConverter extends MappingJackson2HttpMessageConverter {

    private final CryptoProvider cryptoProvider;

    public JsonStampConverter(CryptoProvider cryptoProvider) {
        this.cryptoProvider = cryptoProvider;
    }

    @Override
    protected void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException {
        // Serializing to bytes first matters: the signature must cover exactly what is written,
        // which streaming straight into the body would not allow.
        byte[] body = getObjectMapper().writeValueAsBytes(object);
        outputMessage.getHeaders().set(RequestSigner.stampKey, cryptoProvider.sign(body));
        outputMessage.getBody().write(body);
    }
}
