/*
 * Adapts Spring's RestTemplate request and response types to OkHttp. RestTemplate gets an
 * OkHttpRequest from createRequest, writes the body into its in-memory buffer through getBody, and
 * then calls execute. Only at that point is an OkHttp request built and sent synchronously on the
 * shared client. The returned OkHttpResponse exposes the OkHttp status, headers and body stream,
 * and closing it closes the body.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.AbstractClientHttpRequest;
import org.springframework.http.client.AbstractClientHttpResponse;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Sends RestTemplate requests through the shared OkHttp client of OkHttpClientProvider.
 */
public class OkHttpRequestFactory implements ClientHttpRequestFactory {

    @Override
    public ClientHttpRequest createRequest(URI uri, HttpMethod httpMethod) {
        // Each call makes a new request object, and nothing is sent until execute.
        return new OkHttpRequest(uri, httpMethod);
    }

    private static class OkHttpRequest extends AbstractClientHttpRequest {
        private final URI uri;
        private final HttpMethod method;
        /**
         * The whole body stays in memory until executeInternal copies it, so a large upload costs
         * its full size in heap.
         */
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        OkHttpRequest(URI uri, HttpMethod method) {
            this.uri = uri;
            this.method = method;
        }

        @Override
        public HttpMethod getMethod() {
            return method;
        }

        @Override
        public URI getURI() {
            return uri;
        }

        @Override
        protected OutputStream getBodyInternal(HttpHeaders headers) {
            return body;
        }

        @Override
        protected ClientHttpResponse executeInternal(HttpHeaders headers) throws IOException {
            // toURL fails for a relative URI, so the URI must be absolute.
            Request.Builder builder = new Request.Builder().url(uri.toURL());
            // Each value of a multi-valued header becomes its own header line, in list order.
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
            // GET and HEAD carry no body; the other methods always send one, possibly empty.
            RequestBody requestBody = null;
            if (method != HttpMethod.GET && method != HttpMethod.HEAD) {
                // With no Content-Type header, the body goes out with no media type.
                MediaType contentType = headers.getContentType() == null ? null
                        : MediaType.parse(headers.getContentType().toString());
                requestBody = RequestBody.create(contentType, body.toByteArray());
            }
            builder.method(method.name(), requestBody);
            // execute blocks the calling thread until the response arrives; network failures
            // surface as IOException, while error statuses still return a response.
            return new OkHttpResponse(OkHttpClientProvider.getInstance().getClient()
                    .newCall(builder.build()).execute());
        }
    }

    private static class OkHttpResponse extends AbstractClientHttpResponse {
        private final Response response;
        private HttpHeaders headers;

        OkHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public int getRawStatusCode() {
            return response.code();
        }

        @Override
        public String getStatusText() {
            return response.message();
        }

        @Override
        public HttpHeaders getHeaders() {
            // The Spring headers are built on the first call and cached, copying every value of
            // each name.
            if (headers == null) {
                headers = new HttpHeaders();
                Headers okHeaders = response.headers();
                for (String name : okHeaders.names()) {
                    headers.put(name, okHeaders.values(name));
                }
            }
            return headers;
        }

        @Override
        protected InputStream getBodyInternal() throws IOException {
            // The stream reads the network body directly and can be consumed only once.
            return response.body().byteStream();
        }

        @Override
        protected void closeInternal() {
            try {
                response.body().close();
            } catch (IOException ignored) {
                // the connection is released either way
            }
        }
    }
}
