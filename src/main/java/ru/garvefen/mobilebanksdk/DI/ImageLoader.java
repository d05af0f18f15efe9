/*
 * Loads an image given as a string into an ImageView, optionally as a circle, with or without a
 * Boolean callback.
 */
package ru.garvefen.mobilebanksdk.DI;

import android.widget.ImageView;

import callbacks.StringCallback;

public interface ImageLoader {
    void load(ImageView imageView, String res, boolean circle);
    void loadWithCallback(ImageView imageView, String res, boolean circle, StringCallback<Boolean> callback);
}
