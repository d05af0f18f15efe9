/*
 * Ignores the image address and the circle flag, and shows the same platform gallery icon in every
 * view.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import android.widget.ImageView;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;

/**
 * Image loader of the simulator: there is no server to load from, so every image is a local
 * placeholder.
 */
public class FakeImageLoader implements ImageLoader {

    @Override
    public void load(ImageView imageView, String res, boolean circle) {
        imageView.setImageResource(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public void loadWithCallback(ImageView imageView, String res, boolean circle, StringCallback<Boolean> callback) {
        load(imageView, res, circle);
        // The callback is optional; when given, it reports success synchronously, after the
        // placeholder is already set.
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
