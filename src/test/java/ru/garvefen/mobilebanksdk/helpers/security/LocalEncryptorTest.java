/*
 * Round-trips data through both on-device encryptors under Robolectric, with the in-memory key
 * store in place. A 128-byte chunk and a UTF-8 device id must decrypt back to their input under
 * their alias. An alias that has no key must return the input unchanged.
 */
package ru.garvefen.mobilebanksdk.helpers.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Values kept encrypted on the device (device keys in 128-byte chunks, the legacy device id). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalEncryptorTest {

    @Before
    public void installKeyStore() {
        // Runs before each test. Key pairs made in earlier tests stay in the static map, so
        // aliases keep their keys across tests.
        FakeAndroidKeyStore.install();
    }

    @Test
    public void chunkComesBackAfterEncryptAndDecrypt() throws Exception {
        byte[] chunk = new byte[128];
        Arrays.fill(chunk, (byte) 7);

        byte[] encrypted = LocalEncryptor.singleton().encrypt("chunks", chunk);

        // Rules out a transform that leaves the data as it is: the ciphertext must differ from the
        // chunk before the round trip counts.
        assertFalse(Arrays.equals(chunk, encrypted));
        assertArrayEquals(chunk, LocalEncryptor.singleton().decrypt("chunks", encrypted));
    }

    @Test
    public void legacyEncryptorRoundTripsADeviceId() throws Exception {
        byte[] id = "0f8fad5b-d9cb-469f-a165-70867728950e".getBytes(StandardCharsets.UTF_8);

        byte[] encrypted = LegacyLocalEncryptor.singleton().encrypt("legacy", id);

        assertArrayEquals(id, LegacyLocalEncryptor.singleton().decrypt("legacy", encrypted));
    }

    @Test
    public void valueUnderAnAliasWithNoKeyComesBackAsItIs() {
        byte[] value = {1, 2, 3};

        assertArrayEquals(value, LocalEncryptor.singleton().decrypt("never_used", value));
    }
}
