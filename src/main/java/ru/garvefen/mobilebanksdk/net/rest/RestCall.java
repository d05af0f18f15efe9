/*
 * Wraps one RestClient for a single typed request. Callers add query parameters or a request body,
 * set the endpoint, then call execute, which delegates to RestClient.execute with the response
 * class. Parameters live only in the client, so every getter reflects what has been added so far.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.DI.CryptoProviderFactory;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

public class RestCall<Response, Request extends CommonRequest> {

    private RestEndpoint endpoint;
    private Class<Response> responseClass;
    private RestClient<Request> client;
    /**
     * Each instance gets a fresh CryptoProvider from the factory and hands it to its RestClient.
     * The client uses it to sign GET queries, and to build the shared converters if it is the
     * first client to send.
     */
    private CryptoProvider injector = CryptoProviderFactory.create();

    public RestCall(Class<Response> responseClass) {
        this.responseClass = responseClass;
        responseClass.getName();
        initClient();
    }

    private void initClient() {
        client = new RestClient<>(injector);
    }

    public void addIntParam(String key, int i) {
        addParam(key, String.valueOf(i));
    }

    public void addParam(String key, String value) {
        client.addParam(key, value);
    }

    public void putParamValues(String key, List<String> list) {
        client.putParamValues(key, list);
    }

    /**
     * A null value is skipped, so the key is not created at all. Calling addParam directly would
     * instead store a null entry in the key's list.
     */
    public void addParamIfPresent(String key, String value) {
        if(value != null) {
            client.addParam(key, value);
        }
    }

    public Map<String, List<String>> getParams() {
        return client.getParams();
    }

    public RestEndpoint getEndpoint() {
        return endpoint;
    }

    public Class<Response> getResponseClass() {
        return responseClass;
    }

    public String getParam(String key) {
        return client.getFirstParam(key);
    }

    public List<String> getParamValues(String key) {
        return client.getParamValues(key);
    }

    /**
     * setEndpoint must be called first, because a null endpoint fails with a NullPointerException
     * inside RestClient.execute. Protocol and host are read from AppSettings on every call, so a
     * settings change applies to the next execute.
     */
    public Response execute() throws Exception {
        String protocol = AppSettings.getNetworkProtocol();
        String host = AppSettings.getNetworkHost();
        return client.execute(protocol, host, endpoint, responseClass);
    }

    public void setRequestBody(Request requestBody) {
        client.setRequestBody(requestBody);
    }

    public void setEndpoint(RestEndpoint endpoint) {
        this.endpoint = endpoint;
    }

}
