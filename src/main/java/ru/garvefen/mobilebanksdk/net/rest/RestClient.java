/*
 * Sends REST requests through one shared RestTemplate and returns the decoded response body,
 * coordinating certificate failures with the user through static state. Each instance holds its
 * own query parameters and an optional JSON body. execute loops over executeRequest, which builds
 * the shared template on first use and then posts a form or JSON body, or issues a GET whose
 * signed query string comes from buildUrlWithParams. When a handshake fails on an untrusted
 * certificate, handleSslFailure sets retryBlocked and records the trust policy and host.
 * SslErrorDialog's buttons then pin or accept the certificate and clear the flag, and the waiting
 * execute loops retry.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.CryptoProvider;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.AlertActivity;
import ru.garvefen.mobilebanksdk.dto.DtoMapper;
import ru.garvefen.mobilebanksdk.dto.request.CommonRequest;
import ru.garvefen.mobilebanksdk.helpers.RequestSigner;
import ru.garvefen.mobilebanksdk.net.CertificateTrustPolicy;
import ru.garvefen.mobilebanksdk.net.FormRequestConverter;
import ru.garvefen.mobilebanksdk.net.JsonStampConverter;
import ru.garvefen.mobilebanksdk.net.impl.OkHttpRequestFactory;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

public class RestClient<RequestClass extends CommonRequest> {

    private static String logTag = "e";
    private static RestTemplate restTemplate;
    /**
     * Shared by every instance, and while it is true every execute loop spins without sending.
     * handleSslFailure and openLoginActivity set it; of the code here, only the SslErrorDialog
     * buttons clear it.
     */
    private static AtomicBoolean retryBlocked = new AtomicBoolean(false);
    /**
     * Stays null until the first add or put call. Insertion order is kept because GET placeholders
     * are filled by position from flattenValues.
     */
    private Map<String, List<String>> queryParams;
    private RequestClass requestBody;
    private CryptoProvider context;
    /**
     * Holds the pending certificate decision, which handleSslFailure writes and SslErrorDialog
     * reads through the static getters. A second failure before the user answers overwrites the
     * first.
     */
    private static CertificateTrustPolicy pendingSslHandler;
    private static String pendingSslHost;

    public RestClient(CryptoProvider context) {
        this.context = context;
    }

    static String getLogTag() {
        return logTag;
    }

    static AtomicBoolean getRetryBlocked() {
        return retryBlocked;
    }

    static String getPendingHost() {
        return pendingSslHost;
    }

    static CertificateTrustPolicy getPendingSslHandler() {
        return pendingSslHandler;
    }

    public static String buildUrl(Map<String, List<String>> queryParams, String baseUrl) {
        return buildUrlWithParams(queryParams, baseUrl, null);
    }

    public static String buildUrlWithParams(Map<String, List<String>> queryParams,
                                            String                    baseUrl,
                                            CryptoProvider            context) {
        MultiValueMap<String, String> signedParams = (queryParams != null)
                ? new LinkedMultiValueMap<>(queryParams)
                : new LinkedMultiValueMap<String, String>();
        if (context != null) {
            try {
                RequestSigner.sign(signedParams, null, context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        StringBuilder urlBuilder = new StringBuilder();
        // With no params the base URL comes back unchanged, with no trailing question mark.
        if (!signedParams.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : signedParams.entrySet()) {
                for (String value : entry.getValue()) {
                    if (urlBuilder.length() > 0) {
                        urlBuilder.append('&');
                    } else {
                        urlBuilder.append('?');
                    }
                    if (entry.getKey().equals("stamp") && entry.getValue().get(0) != null) {
                        urlBuilder.append("stamp");
                        urlBuilder.append("=");
                        urlBuilder.append(entry.getValue().get(0));
                    } else {
                        urlBuilder.append(entry.getKey());
                        urlBuilder.append('=');
                        urlBuilder.append('{');
                        urlBuilder.append(entry.getKey());
                        urlBuilder.append('}');
                    }
                }
            }
        }
        // The base is prepended only after the loop, so that urlBuilder.length() > 0 counts query
        // text alone and the first separator is a question mark.
        urlBuilder.insert(0, baseUrl);
        return urlBuilder.toString();
    }

    /**
     * Builds the shared template once, under the class lock. The first caller's CryptoProvider
     * goes into both converters, and later callers' providers are ignored here. Default converters
     * are removed, leaving only the form converter and the Jackson stamp converter with the
     * DtoMapper object mapper. RestTemplate uses the first converter that can handle a type, so
     * their order matters.
     */
    private static synchronized void configureConverters(CryptoProvider context) {
        if (restTemplate == null) {
            restTemplate = createRestTemplate();
            restTemplate.getMessageConverters().clear();
            restTemplate.getMessageConverters().add(new FormRequestConverter(context));
            MappingJackson2HttpMessageConverter stampConverter = new JsonStampConverter(context);
            stampConverter.setObjectMapper(DtoMapper.create());
            restTemplate.getMessageConverters().add(stampConverter);
        }
    }

    /**
     * In test mode the factory is wrapped in BufferingClientHttpRequestFactory. The interceptor
     * can then read the response body for logging, and the message converters can still read it
     * afterwards.
     */
    private static RestTemplate createRestTemplate() {
        try {
            System.nanoTime();
            ClientHttpRequestFactory requestFactory;
            if (BaseBankApplication.getInstance().isTestMode()) {
                requestFactory = new BufferingClientHttpRequestFactory(new OkHttpRequestFactory());
            } else {
                requestFactory = new OkHttpRequestFactory();
            }
            RestTemplate r = new RestTemplate(requestFactory);
            // Every request gets Spec-Revision and Platform headers. In test mode the interceptor
            // logs the method, URL, headers, cookies and body before sending, and the status,
            // headers and body after.
            r.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(
                    new ClientHttpRequestInterceptor() {
                        @Override
                        public ClientHttpResponse intercept(
                                HttpRequest request,
                                byte[] body,
                                ClientHttpRequestExecution execution)
                                throws IOException {
                            HttpHeaders headers = request.getHeaders();
                            String specRevision = AppSettings.getDisplayName();
                            headers.add("Spec-Revision", specRevision);
                            headers.add("Platform", "android");
                            if (BaseBankApplication.getInstance().isTestMode()) {
                                String jsonBody;
                                Log.v(getLogTag(), "Spec-Revision: " + specRevision);
                                Log.v(getLogTag(), "Request METHOD " + request.getMethod().toString());
                                Log.v(getLogTag(), "Request URL " + request.getURI().toASCIIString());
                                Log.v(getLogTag(), "Request HEADERS " + request.getHeaders().toString());
                                List<HttpCookie> cookies = network.NetworkSettings.getInstance()
                                        .getCookieManager()
                                        .getCookieStore()
                                        .getCookies();
                                for (HttpCookie cookie : cookies) {
                                    Log.v(getLogTag(), "Request COOKIE " + cookie.toString());
                                }
                                // A JSON body is pretty-printed with a two-space indent. If
                                // parsing fails, only the stack trace is printed and the body
                                // itself is not logged.
                                if ("application/json".equals(request.getHeaders().getFirst("Content-Type"))) {
                                    try {
                                        jsonBody = (new JSONObject(new String(body))).toString(2);
                                        Log.v(getLogTag(), "Request BODY " + jsonBody);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.v(getLogTag(), "Request BODY " + new String(body));
                                }
                            }
                            ClientHttpResponse response = execution.execute(request, body);
                            if (BaseBankApplication.getInstance().isTestMode()) {
                                // Reads the whole response body into a string. Only the buffering
                                // factory used in test mode lets the converters read the body
                                // again after this.
                                String responseBody = org.apache.commons.io.IOUtils.toString(
                                        response.getBody(),
                                        "UTF-8");
                                String s = responseBody;
                                Log.v(getLogTag(), "Response BODY original " + s);
                                try {
                                    s = (new JSONObject(s)).toString(2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.v(getLogTag(), "Response URL " + request.getURI().toASCIIString());
                                Log.v(getLogTag(), "Response STATUS " + response.getStatusCode().value() + " " + response.getStatusCode().getReasonPhrase());
                                Log.v(getLogTag(), "Response HEADERS " + response.getHeaders().toString());
                                Log.v(getLogTag(), "Response BODY " + s);
                            }
                            return response;
                        }
                    }));
            return r;
        } catch (Exception e) {
            throw new RuntimeException("Failed to initialize SSL handling.", e);
        }
    }

    /**
     * Concatenates all values of all keys in map iteration order, and a null map gives an empty
     * array. This order has to match the placeholder order that buildUrlWithParams writes.
     */
    public static String[] flattenValues(Map<String, List<String>> params) {
        List<String> result = new ArrayList<String>();
        if (params != null) {
            for (Map.Entry<String, List<String>> e1 : params.entrySet()) {
                for (String v : e1.getValue()) {
                    result.add(v);
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    public static String formatUrl(String protocol, String host, String url) {
        return MessageFormat.format("{0}://{1}/{2}", protocol, host, url);
    }

    /**
     * Unwraps the chain ResourceAccessException, then SSLHandshakeException, then its cause. A
     * rejected certificate (ssl.SslCertException) goes to handleSslFailure for a user decision.
     * Any other handshake failure asks Play Services to update the security provider and resets
     * the HTTP client, so the next loop pass builds a fresh one. A repairable Play Services error
     * opens the login activity, which also blocks retries. An unavailable one is ignored, and
     * execute simply retries.
     */
    private void handleSslError(Exception e) {
        if (e.getCause() instanceof SSLHandshakeException) {
            Throwable recover = e.getCause();
            if (recover.getCause() instanceof ssl.SslCertException) {
                ssl.SslCertException sslCertException = (ssl.SslCertException) recover.getCause();
                handleSslFailure(sslCertException.getTrustPolicy(), sslCertException.getHost());
            } else {
                try {
                    com.google.android.gms.security.ProviderInstaller.installIfNeeded(BaseBankApplication.getAppContext());
                    ru.garvefen.mobilebanksdk.net.impl.OkHttpClientProvider.reset();
                } catch (GooglePlayServicesRepairableException notAvailable) {
                    openLoginActivity();
                } catch (GooglePlayServicesNotAvailableException ignored) {

                }
            }
        }
    }

    /**
     * Runs before each session-free call when needsPreflight holds. The cast requires the
     * provider's trust manager to be a CompositeTrustManager; any other type throws
     * ClassCastException.
     */
    private void resetSession() {
        ((ru.garvefen.mobilebanksdk.net.impl.CompositeTrustManager) network.CertificateTrustProvider.getInstance().getTrustManager()).reset();
        ru.garvefen.mobilebanksdk.net.impl.OkHttpClientProvider.reset();
    }

    /**
     * POST sends queryParams as a form if any were added, otherwise the body as JSON, otherwise an
     * empty form. A call with both params and a body therefore sends only the params. Every other
     * method goes through getForEntity with signed placeholders. Only the body is returned, so an
     * empty response gives null.
     */
    private <T> T executeRequest(String     protocol,
                                 String     host,
                                 String     url,
                                 HttpMethod method,
                                 Class<T>   responseType)
            throws IOException {
        HttpEntity<T> response;
        // This must run before restTemplate is used, because the static template is created lazily
        // here.
        configureConverters(context);
        String absoluteUrl = formatUrl(protocol, host, url);
        if (method == HttpMethod.POST) {
            if (queryParams != null) {
                response =
                        restTemplate.postForEntity(
                                absoluteUrl,
                                new LinkedMultiValueMap<String, String>(queryParams),
                                responseType);
            } else if (requestBody != null) {
                HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_JSON);
                HttpEntity<RequestClass> entity = new HttpEntity<>(requestBody, headers);
                response =
                        restTemplate.postForEntity(
                                absoluteUrl,
                                entity,
                                responseType);
            } else {
                response =
                        restTemplate.postForEntity(
                                absoluteUrl,
                                new LinkedMultiValueMap<String, String>(),
                                responseType);
            }
        } else {
            // Only this branch passes context, so only GET queries are signed. The expansion
            // values come from queryParams rather than from the signed copy, and the literal stamp
            // consumes none of them.
            String urlWithParams = buildUrlWithParams(queryParams, absoluteUrl, context);
            response =
                    restTemplate.getForEntity(
                            urlWithParams,
                            responseType, flattenValues(queryParams));
        }
        return response.getBody();
    }

    private void openLoginActivity() {
        // Sets the flag before leaving the flow, and nothing in this method clears it.
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context rather than from an activity.
        retryBlocked.set(true);
        Intent intent = new Intent(BaseBankApplication.getAppContext(),
                BaseBankApplication.getInstance().getConfig().getLoginActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseBankApplication.getAppContext().startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Positive calls
     * pinCertificate and negative calls acceptCertificate for the pending host. Both clear
     * retryBlocked, which releases the waiting execute loops, and then call the dismiss listener
     * if one was set.
     */
    public static class SslErrorDialog extends DialogFragment {

        private DialogInterface.OnDismissListener dismissListener;

        public void setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle(R.string.ssl_dialog_title);
            builder.setMessage(R.string.ssl_dialog_message);
            builder.setPositiveButton(R.string.ssl_dialog_positive_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    // The handler and host are read from the static fields, so the button acts on
                    // whichever failure was recorded last.
                    getPendingSslHandler().pinCertificate(getPendingHost());
                    getRetryBlocked().set(false);
                    if (getDismissListener(SslErrorDialog.this) != null) {
                        getDismissListener(SslErrorDialog.this).onDismiss(dialog);
                    }
                }
            });
            builder.setNegativeButton(R.string.ssl_dialog_negative_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    getPendingSslHandler().acceptCertificate(getPendingHost());
                    getRetryBlocked().set(false);
                    if (getDismissListener(SslErrorDialog.this) != null) {
                        getDismissListener(SslErrorDialog.this).onDismiss(dialog);
                    }
                }
            });
            return builder.create();
        }

        static DialogInterface.OnDismissListener getDismissListener(SslErrorDialog sslErrorDialog) {
            return sslErrorDialog.dismissListener;
        }
    }

    /**
     * Appends to any existing values for the key, building a multi-valued parameter. Example:
     * addParam(tag, a) then addParam(tag, b) stores tag=[a, b], and the GET URL gets tag={tag}
     * twice.
     */
    public RestClient addParam(String key, String value) {
        if (queryParams == null) {
            queryParams = new LinkedHashMap<>();
        }
        List<String> values = queryParams.get(key);
        if (values == null) {
            values = new ArrayList<>();
        }
        values.add(value);
        queryParams.put(key, values);
        return this;
    }

    /**
     * Replaces any existing values for the key with the given list object, whereas addParam
     * appends.
     */
    public RestClient putParamValues(String key, List<String> list) {
        if (queryParams == null) {
            queryParams = new LinkedHashMap<>();
        }
        queryParams.put(key, list);
        return this;
    }

    public RestClient putAllParams(Map<String, List<String>> other) {
        if (queryParams == null) {
            queryParams = new LinkedHashMap<>();
        }
        queryParams.putAll(other);
        return this;
    }

    /**
     * Returns null if no parameter was ever added.
     */
    public Map<String, List<String>> getParams() {
        return queryParams;
    }

    public String getFirstParam(String key) {
        if (queryParams == null) {
            return null;
        }
        List<String> values = queryParams.get(key);
        return (values != null && !values.isEmpty()) ? values.get(0) : null;
    }

    public List<String> getParamValues(String key) {
        if (queryParams == null) {
            return null;
        }
        return queryParams.get(key);
    }

    /**
     * Loops until a request returns or throws. On a non-preflight endpoint, a
     * ResourceAccessException caused by an SSLHandshakeException is handled and the request is
     * retried. Every other failure, including any handshake failure on a session-free endpoint, is
     * rethrown.
     */
    public <T> T execute(String protocol, String host, RestEndpoint endpoint, Class<T> responseType)
            throws IOException, ResourceAccessException {
        while (true) {
            // waits while a certificate decision is pending
            if (!getRetryBlocked().get()) {
                try {
                    if (ApiEndpoint.needsPreflight(endpoint)) {
                        resetSession();
                    }
                    return executeRequest(
                            protocol,
                            host,
                            endpoint.getPath(),
                            endpoint.getMethod(),
                            responseType);
                } catch (ResourceAccessException e) {
                    if (e.getCause() instanceof SSLHandshakeException
                            && !ApiEndpoint.needsPreflight(endpoint)) {
                        handleSslError(e);
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    public void setRequestBody(RequestClass requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Sets retryBlocked first, so no execute loop sends while the decision is pending. It then
     * stores the policy and host for SslErrorDialog and starts AlertActivity from the application
     * context.
     */
    public void handleSslFailure(CertificateTrustPolicy handler, String host) {
        retryBlocked.set(true);
        pendingSslHandler = handler;
        pendingSslHost = host;
        AlertActivity.start(BaseBankApplication.getAppContext());
    }
}
