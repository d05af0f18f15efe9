package ru.garvefen.mobilebanksdk.DI.providers;

import ru.garvefen.mobilebanksdk.helpers.ConfigHelper;

/**
 * Представляет PreferenceStore для хранения байтовых массивов в текстовом формате.
 */
public class ByteArrayPreferenceStore extends PreferenceStore {

    @Override
    protected byte[] decodeValue(String str) {
        // DecoderException from decoding is rethrown as an unchecked exception.
        try {
            return org.apache.commons.codec.binary.Hex.decodeHex(ConfigHelper.getString(str).toCharArray());
        } catch (org.apache.commons.codec.DecoderException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void encodeValue(String key, byte[] value) {
        // A null value is still written, storing null under the key instead of skipping the write.
        String encodedValue = null;
        if (value != null) {
            encodedValue = String.valueOf(org.apache.commons.codec.binary.Hex.encodeHex(value));
        }
        ConfigHelper.putString(key, encodedValue);
    }

}
