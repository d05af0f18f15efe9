/*
 * Supplies the remote half of the cached image loader by fetching an image over HTTP with the
 * shared OkHttp client. The URL is built from app settings that are read once, when the loader is
 * created.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import android.net.Uri;

import params.ImageParams;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

import ru.garvefen.mobilebanksdk.net.impl.OkHttpClientProvider;
import ru.garvefen.mobilebanksdk.net.rest.ApiEndpoint;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

/**
 * Загрузчик изображений для REST API.
 */
public class RestImageLoader extends CachedImageLoader {

    private String scheme = AppSettings.getNetworkProtocol();
    private String host = AppSettings.getNetworkHost();
    private String imagePath = ApiEndpoint.GET_IMAGE.getPath();

    private String buildUrl(String imageId) {
        return scheme + "://" + host + "/" + imagePath + "?" +
                ImageParams.IMAGE_ID.getValue() + "=" + Uri.encode(imageId);
    }

    @Override
    protected InputStream openRemoteStream(String id) {
        String url = buildUrl(id);
        try {
            Response response = OkHttpClientProvider.getInstance()
                    .getClient()
                    .newCall(
                            new Request.Builder()
                                    .url(url)
                                    .build()
                    ).execute();
            if (response != null && response.isSuccessful()) {
                // The open body stream goes to the caller, which reads it fully and then closes
                // it.
                return response.body().byteStream();
            }
            if (response != null) {
                // A failed response is closed here and reported as null, and so is a network
                // error.
                response.body().close();
            }

        } catch (IOException e) {
        }

        return null;
    }

}
