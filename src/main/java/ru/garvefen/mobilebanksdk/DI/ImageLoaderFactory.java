/*
 * Picks the image loader by network host on each call: the host "fake" gives FakeImageLoader, and
 * any other value, null included, gives RestImageLoader.
 */
package ru.garvefen.mobilebanksdk.DI;

import ru.garvefen.mobilebanksdk.DI.impl.FakeImageLoader;
import ru.garvefen.mobilebanksdk.DI.impl.RestImageLoader;
import ru.garvefen.mobilebanksdk.settings.AppSettings;

public class ImageLoaderFactory {
    public static ImageLoader create() {
        if("fake".equals(AppSettings.getNetworkHost())) {
            return new FakeImageLoader();
        }
        else {
            return new RestImageLoader();
        }
    }
}
