/*
 * Lazily created singleton that caches Typeface objects loaded from assets by filename, so each
 * file is loaded once and later calls return the same instance.
 */
package ru.garvefen.mobilebanksdk.helpers;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    public static TypefaceCache instance;
    private Hashtable<String, Typeface> cache = null;

    private TypefaceCache() {
        cache = new Hashtable<>();
    }

    public static TypefaceCache getInstance() {
        if (instance==null) {
            instance = new TypefaceCache();
        }
        return instance;
    }

    public Typeface loadTypeface(AssetManager assets, String filename) {
       // Keyed only by filename; a different AssetManager passed later is ignored once the name is
       // cached.
       if (cache.containsKey(filename)==false) {
           Typeface font = Typeface.createFromAsset(assets, filename);
           cache.put(filename,font);
       }
       return cache.get(filename);
    }
}
