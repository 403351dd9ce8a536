/*
 * Converts a Serializable object to a hex string through Java serialization, and converts the
 * string back. Any encoding, decoding or class-lookup error is rethrown as an unchecked
 * RuntimeException, so callers handle no checked exceptions.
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

public class ObjectSerializer {
    public static String serialize(Serializable obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(obj);
            // Each byte becomes two hex characters, so the string is twice the serialized length.
            return String.valueOf(Hex.encodeHex(baos.toByteArray()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Close failures are ignored so they cannot replace the returned value or an exception
            // already thrown.
            try { if (out != null) out.close(); } catch (IOException ex) { }
            try { baos.close(); } catch (IOException ex) { }
        }
    }

    public static Object deserialize(String obj) {

        byte[] decoded = null;
        try {
            // Input of odd length or with non-hex characters raises DecoderException, which is
            // wrapped here.
            decoded = Hex.decodeHex(obj.toCharArray());
        } catch (DecoderException e) {
            throw new RuntimeException(e);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bais);
            // The result comes back as Object, so the caller must cast it to the type that was
            // passed to serialize.
            return in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            try { bais.close(); } catch (IOException ex) { }
            try { if (in != null) in.close(); } catch (IOException ex) { }
        }
    }
}
