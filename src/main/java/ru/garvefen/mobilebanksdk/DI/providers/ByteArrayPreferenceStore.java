package ru.garvefen.mobilebanksdk.DI.providers;

import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;

/**
 * Представляет PreferenceStore для хранения байтовых массивов в текстовом формате.
 */
public class ByteArrayPreferenceStore extends PreferenceStore {

    @Override
    protected byte[] decodeValue(String str) {
        // d6.a_2 from decoding is rethrown as an unchecked exception.
        try {
            return e6.a_2.b(ConfigHelper.getString(str).toCharArray());
        } catch (d6.a_2 e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void encodeValue(String key, byte[] value) {
        // A null value is still written, storing null under the key instead of skipping the write.
        String encodedValue = null;
        if (value != null) {
            encodedValue = String.valueOf(e6.a_2.d(value));
        }
        ConfigHelper.putString(key, encodedValue);
    }

}
