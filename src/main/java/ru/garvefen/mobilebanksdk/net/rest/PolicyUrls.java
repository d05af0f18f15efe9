/*
 * Builds the absolute policy endpoint URL from the configured protocol and host, adding the
 * current REST client language as the lang parameter and expanding the result as a Spring URI
 * template.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.web.util.UriTemplate;

import ru.garvefen.mobilebanksdk.settings.AppSettings;

public class PolicyUrls {

  public static String getPolicyUrl() {
    // Holds one lang entry with a single value.
    Map<String, List<String>> params = Collections.singletonMap("lang", Collections.singletonList(RestApiClient.getLanguage()));
    return buildEndpointUrl(ApiEndpoint.POLICY, params);
  }

  private static String buildEndpointUrl(ApiEndpoint endpoint, Map<String, List<String>> params) {
    String protocol = AppSettings.getNetworkProtocol();
    String host = AppSettings.getNetworkHost();
    String[] values = RestClient.flattenValues(params);
    String unexpandedUrl = RestClient.buildUrl(params, RestClient.formatUrl(protocol, host, endpoint.getPath()));
    UriTemplate uriTemplate = new UriTemplate(unexpandedUrl);
    // The array expand fills template variables by position, so values must follow the order the
    // variables take in unexpandedUrl; the cast spreads the array as varargs instead of passing it
    // as one argument.
    return uriTemplate.expand((Object[]) values).toString();
  }


}
