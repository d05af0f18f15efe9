/*
 * Both methods turn every checked failure into a RuntimeException, so callers deal only with
 * unchecked exceptions. Streams are closed in finally blocks, and any errors while closing are
 * ignored.
 */
package ru.garvefen.mobilebank.android.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Turns a Serializable into text with Java serialization plus Hex.encodeHex; deserialize
 * reverses this and needs the same classes present.
 */
public class ObjectSerializer {
    /**
     * A string of odd length or with non-hex characters makes decodeHex throw a DecoderException,
     * which is rethrown unchecked. A null string fails at toCharArray.
     */
    public static Object deserialize(String str)  {
        ByteArrayInputStream bais;
        try {
            bais = new ByteArrayInputStream(Hex.decodeHex(str.toCharArray()));
        } catch (DecoderException e) {
            throw new RuntimeException(e);
        }

        // This stays null if the ObjectInputStream constructor fails while reading the stream
        // header, which is why the finally block checks it before closing.
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bais);
            return in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String serialize(Serializable obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            // Each byte becomes two hex characters, for example 3 bytes give a 6-character string.
            // The return value is computed before the finally block closes the streams.
            return String.valueOf(Hex.encodeHex(baos.toByteArray()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
    }
}
