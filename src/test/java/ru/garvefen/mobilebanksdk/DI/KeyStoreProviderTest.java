package ru.garvefen.mobilebanksdk.DI;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The two shipped trust stores (raw BKS, password in KeyStoreProvider) that the trust manager is built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyStoreProviderTest {

    @Test
    public void bothTrustStoresLoad() throws Exception {
        assertEquals("BKS", KeyStoreProvider.getReleaseKeystore(RuntimeEnvironment.getApplication()).getType());
        assertEquals(0, KeyStoreProvider.getTestKeystore(RuntimeEnvironment.getApplication()).size());
    }
}
