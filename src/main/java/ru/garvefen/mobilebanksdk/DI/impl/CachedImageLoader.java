/*
 * Loads images into an ImageView by id, reading bytes on a background AsyncTask from a file cache
 * under the app cache directory and falling back to the subclass's openRemoteStream. The bytes
 * read are written to the cache file and then passed back on the main thread. There they are
 * decoded, optionally at half size, and faded into the view. When bytes were obtained, the
 * optional Boolean callback reports whether decoding produced a bitmap. Subclasses only supply the
 * remote stream.
 */
package ru.garvefen.mobilebanksdk.DI.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import callbacks.StringCallback;
import org.apache.commons.io.IOUtils;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;

/**
 * Абстрактный загрузчик изображений.
 */
public abstract class CachedImageLoader implements ImageLoader {

    private final static String CACHE_DIR = "cached_images/";

    private final String tag = "ImageManager";

    /**
     * Попытка декодирования изображения из массива байтов и отображения на экране.
     * Выполняется в основном потоке.
     *
     * @param downsample downscale flag
     * @param imageView destination
     * @param callback callback
     * @param bytes image bytes, may be {@code null}
     */
    private void onImageBytesDecoded(boolean downsample,
                                     ImageView imageView,
                                     StringCallback<Boolean> callback,
                                     byte[] bytes) {
        // Stays null if decoding fails or runs out of memory, which makes the callback report
        // false.
        Bitmap bitmap = null;

        if (bytes != null) {
            try {
                if (downsample) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes every second pixel in each dimension, so an
                    // 800x600 image becomes 400x300 and uses a quarter of the memory.
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                } else {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (OutOfMemoryError e) {
                // Ignore
            }

            // Runs even with a null bitmap, so the view is made visible again.
            showBitmap(imageView, bitmap);
        }

        if (callback != null) {
            callback.onResult(bitmap != null);
        }
    }

    /**
     * Записать массив байтов в кэш (файл).
     */
    private void writeFile(byte[] bytes, String id) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(getCacheFile(id));
            // The whole byte array is written, replacing any earlier file for this id; write
            // failures are dropped, which leaves the image uncached.
            IOUtils.write(bytes, output);
        } catch (Exception e) {
            // Ignore
        } finally {
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * Найти файл в кэше.
     */
    private InputStream openCacheStream(String id) {
        File cachedFile = getCacheFile(id);

        try {
            return new FileInputStream(cachedFile);
        } catch (Exception e) {
            // A missing or unreadable file yields null, which the download task treats as a cache
            // miss.
            return null;
        }
    }

    /**
     * Вернуть ссылку на файл. При необходимости, создать директорию.
     */
    private File getCacheFile(String id) {
        File cacheDir = new File(BaseBankApplication.getAppContext().getCacheDir(), CACHE_DIR);

        if (!cacheDir.exists()) {
            // Created on demand at every lookup, so a cleared cache directory is rebuilt.
            cacheDir.mkdir();
        }

        // Encoded so that the id cannot leave the cache directory
        return new File(cacheDir, Uri.encode(id));
    }

    /**
     * Отобразить изображение на экране.
     */
    private void showBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            // Undoes the zero alpha set by loadWithCallback, so the view shows its cleared content
            // instead of staying invisible.
            imageView.setAlpha(1f);
        } else {
            imageView.setAlpha(0f);
            imageView.setImageBitmap(bitmap);

            // Fades the new bitmap in from transparent to opaque over 300 ms.
            imageView.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        }
    }

    @Override
    public void load(ImageView imageView, String imageId, boolean downscaled) {
        loadWithCallback(imageView, imageId, downscaled, null);
    }

    @Override
    public void loadWithCallback(final ImageView imageView,
                                 String imageId,
                                 final boolean downsample,
                                 final StringCallback<Boolean> callback) {
        if (imageView == null || imageId == null) {
            return;
        }

        // Clearing and hiding the view first keeps a previous image from showing while this one
        // loads.
        imageView.setImageDrawable(null);
        imageView.setAlpha(0f);

        DownloadTask downloadTask = new DownloadTask(
            new StringCallback<byte[]>() {

                @Override
                public void onResult(final byte[] bytes) {
                    // Delivered by onPostExecute on the main thread, where the view updates must
                    // run.
                    CachedImageLoader.this.onImageBytesDecoded(downsample, imageView, callback, bytes);
                }

            }
        );

        downloadTask.execute(imageId);
    }

    /**
     * Поиск изображения на удалённом ресурсе.
     */
    protected abstract InputStream openRemoteStream(String id);


    /**
     * Загрузка изображения из кэша или с удалённого ресурса.
     * Выполняется в фоновом потоке.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute; stays null when neither source gave a
         * stream or reading failed.
         */
        private byte[] downloadedBytes;
        private StringCallback<byte[]> callback;

        DownloadTask(StringCallback<byte[]> callback) {
            this.callback = callback;
        }


        @Override
        protected Void doInBackground(String... params) {
            String imageId = params[0];
            if (imageId != null) {
                InputStream input = openCacheStream(imageId);
                if (input == null) {
                    input = openRemoteStream(imageId);
                }

                if (input != null) {
                    try {
                        downloadedBytes = IOUtils.toByteArray(input);
                        // Bytes are written back to the cache even when they came from it, which
                        // rewrites the same file.
                        writeFile(downloadedBytes, imageId);
                    } catch (IOException e) {
                        // Ignore
                    } finally {
                        IOUtils.closeQuietly(input);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void _void) {
            if (callback != null && downloadedBytes != null) {
                callback.onResult(downloadedBytes);
            }
            // In case of any error, callback won't be called
        }
    }

}
