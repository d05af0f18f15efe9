package ru.garvefen.mobilebanksdk.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;

import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

import ru.garvefen.mobilebanksdk.DI.CryptoProvider;

/**
 * Adds a "stamp" parameter holding a signature over all request parameters.
 */
public class RequestSigner {

	public static final String zeroStamp = "00000000000000000000";
	public static final String stampKey = "stamp";

	private static final Charset defaultCharset = Charset.forName("UTF-8");

	/**
	 * The stamp is computed with the placeholder in place and then replaces it, so signed and sent
	 * parameters differ only in the stamp value. Static synchronized serializes all signing on
	 * this class.
	 */
	public static synchronized void sign(MultiValueMap<String, String> params, MediaType contentType,
                                         CryptoProvider cryptoProvider) throws UnsupportedEncodingException {
		params.put(stampKey, Collections.singletonList(computeStamp(params, contentType, cryptoProvider)));
	}

	/**
	 * Builds query string from {@code params}. It returns something like that kind string:
	 * key1=val1&key2=val2&key3=val3. All keys and values will be encoded with {@code charset}.
	 *
	 * @param params map, which keys and values will be used to create query.
	 * @return query string
	 * @throws UnsupportedEncodingException cannot encode any key or value which placed in MultiValueMap.
	 */
	private static String buildQuery(MultiValueMap<String, String> params, Charset charset)
			throws UnsupportedEncodingException {
		// The signed bytes follow the map's key order and each list's value order, so reordering
		// either changes the stamp.
		StringBuilder builder = new StringBuilder();
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			for (Iterator<String> iterator = params.get(key).iterator(); iterator.hasNext(); ) {
				String value = iterator.next();
				builder.append(URLEncoder.encode(key, charset.name()));
				if (value != null) {
					builder.append('=').append(URLEncoder.encode(value, charset.name()));
					if (iterator.hasNext())
						builder.append('&');
				}
			}
			if (it.hasNext())
				builder.append('&');
		}
		return builder.toString();
	}

	public static synchronized String computeStamp(MultiValueMap<String, String> params, MediaType contentType,
                                                   CryptoProvider cryptoProvider) throws UnsupportedEncodingException {
		// The content type's charset is used, else UTF-8; the same charset turns the query into
		// bytes.
		Charset charset = contentType != null && contentType.getCharSet() != null ? contentType.getCharSet() :
                defaultCharset;
		// Mutates the caller's map: any earlier stamp is overwritten with the zero placeholder
		// before signing.
		params.put(stampKey, Collections.singletonList(zeroStamp));
		String sign = cryptoProvider.sign(buildQuery(params, charset).getBytes(charset.name()));
		return sign;
	}
}
