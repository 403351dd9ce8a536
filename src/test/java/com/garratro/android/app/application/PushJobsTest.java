/*
 * Checks pushes and the post-login announcement by driving the app's own services under
 * Robolectric. openPushWhileLoggedOut clears any session, hands a push Bundle to
 * PushMessagingService, checks that exactly one notification with the push's body was posted,
 * sends its content intent, and logs in. Each push test then waits for the screen its type leads
 * to. The announcement test first rewrites the app's resource package so module.properties turns
 * announcements on, swaps the application's assets for it, logs in, and runs the started
 * AnnouncementService by hand.
 */
package com.garratro.android.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import ru.garvefen.mobilebank.android.AnnouncementService;
import ru.garvefen.mobilebank.android.service.PushMessagingService;
import ru.garvefen.mobilebanksdk.DI.SessionHolder;
import ru.garvefen.mobilebanksdk.dto.item.Announcement;
import ru.garvefen.mobilebanksdk.helpers.SharedPreferencesHelper;
import ru.garvefen.mobilebanksdk.helpers.security.FakeAndroidKeyStore;
import ru.garvefen.mobilebanksdk.simulator.fakeservices.FakeWebServiceStorage;

/**
 * The bank's announcement after login, and pushes. This host has no Firebase: a push's data is handed to the
 * app's PushMessagingService as Firebase hands it (a RemoteMessage of a Bundle). The notification
 * it posts is opened while logged out: the splash and the login come first, then the push's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Activity class names the tests wait for, compared with the running activity's class name.
     */
    private static final String ALP_MESSAGES = "ru.garvefen.module.bank.alp.activity.AlpMessagesActivity";
    private static final String NEWS = "ru.garvefen.mobilebank.android.activity.info.NewsActivity";
    private static final String OFFERS = "ru.garvefen.mobilebank.android.activity.info.OffersActivity";
    private static final String PAYMENTS_AND_TRANSFERS = "ru.garvefen.module.components.payment.activity.PaymentsAndTransfersActivity";
    private static final String RECENT_TRANSACTION = "ru.garvefen.module.components.payment.activity.SimpleRecentTransactionActivity";
    private static final String ANNOUNCEMENT = "ru.garvefen.mobilebank.android.activity.AnnouncementActivity";

    private final AppDriver driver = new AppDriver();

    @After
    public void closeApp() {
        driver.closeAll();
    }

    @Test
    public void messagePushOpensTheMessagesAfterLogin() {
        // A null uid leaves the uid key out of the push, so the message type opens its list screen
        // rather than one item.
        openPushWhileLoggedOut("message", null, "Your statement is ready");
        driver.runUntilShown(ALP_MESSAGES, null, 60);
    }

    @Test
    public void newsPushOpensTheNewsAfterLogin() {
        openPushWhileLoggedOut("news", null, "New branch opened");
        driver.runUntilShown(NEWS, null, 60);
    }

    @Test
    public void offerPushOpensTheOffersAfterLogin() {
        openPushWhileLoggedOut("offer", null, "A new deposit for you");
        driver.runUntilShown(OFFERS, null, 60);
    }

    @Test
    public void transactionPushWithoutAnOperationOpensPaymentsAndTransfersAfterLogin() {
        openPushWhileLoggedOut("transaction", null, "Payment done");
        driver.runUntilShown(PAYMENTS_AND_TRANSFERS, null, 60);
    }

    @Test
    public void transactionPushWithAnOperationOpensThatOperationAfterLogin() {
        openPushedOperation();
    }

    @Test
    public void pushedOperationTurnedWithTheDeviceKeepsOneDetailsDialogThatClosesItsScreen() {
        openPushedOperation();
        driver.turn();
        driver.run(2);

        // After the turn, current() is the recreated activity, and exactly one fragment tagged
        // "details" shows the dialog was restored once, not added again.
        FragmentActivity turned = (FragmentActivity) driver.current();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> "details".equals(fragment.getTag())).count());
        // Dismissing the details dialog also finishes its screen, so the wait ends on the next
        // activity.
        driver.backOnDialog();
        driver.runUntil(activity -> activity != turned, 30, "the details' screen closed");
    }

    private void openPushedOperation() {
        // "3" is the simulator's Verizon payment, not the first of its recent operations
        openPushWhileLoggedOut("transaction", "3", "Payment done");
        // The wait needs both the operation's screen and the pushed operation's text, so a details
        // screen for another recent operation does not end it.
        driver.runUntil(activity -> activity.getClass().getName().equals(RECENT_TRANSACTION)
                && driver.screenTexts(activity).contains("Verizon"), 60, "the pushed operation's details");
    }

    @Test
    public void pushWithoutATypeIsPostedAsABankMessage() {
        // Without a type key, the service posts the push as a bank message.
        Bundle data = new Bundle();
        data.putString("body", "Your card is ready");
        Robolectric.buildService(PushMessagingService.class).get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // the messages' own notification id and channel
        Notification message = shadowOf(manager).getNotification(19);
        // The id 19 and the channel name are the values this test expects for bank messages.
        assertEquals("mb_messages", message.getChannelId());
        // A count of one shows that no second notification was posted alongside it.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void announcementAfterLoginShowsOneOfTheSimulatorsBanners() throws Exception {
        turnAnnouncementsOn();
        AppStart.toMain(driver);
        // Android runs the service the login started
        Intent started;
        // Robolectric records started services without running them, so the queue is drained until
        // AnnouncementService's intent is found or the queue is empty (null).
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(AnnouncementService.class.getName()));
        assertNotNull("the announcement service started", started);
        // The service is built with the intent that was actually started, and started by hand with
        // flags 0 and start id 1.
        Robolectric.buildService(AnnouncementService.class, started).create().startCommand(0, 1);

        driver.runUntil(activity -> activity.getClass().getName().equals(ANNOUNCEMENT)
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30,
                "the announcement");
        String title = ((TextView) ShadowDialog.getLatestDialog().findViewById(ru.garvefen.mobilebank.android.R.id.title))
                .getText().toString();
        List<String> titles = new ArrayList<>();
        // The shown banner may be any of the simulator's announcements, so its title is checked
        // against all of their titles.
        for (Announcement banner : FakeWebServiceStorage.getInstance().getAnnouncements()) {
            titles.add(banner.getTitle());
        }
        assertTrue(title + " in " + titles, titles.contains(title));
    }

    /**
     * The code reads announcements.enable from the app's module.properties asset, which ships
     * without it (off): the app is given its own resources with that one line added.
     */
    private static void turnAnnouncementsOn() throws Exception {
        // The properties file on the test classpath names the resource package the tests run with,
        // under android_resource_apk.
        Properties config = new Properties();
        try (InputStream in = PushJobsTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = File.createTempFile("announcements", ".ap_");
        apk.deleteOnExit();
        // Every entry is copied unchanged except module.properties, which gets the enable line
        // appended.
        try (ZipFile shipped = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            for (ZipEntry entry : Collections.list(shipped.entries())) {
                byte[] bytes;
                try (InputStream in = shipped.getInputStream(entry)) {
                    bytes = in.readAllBytes();
                }
                if (entry.getName().equals("assets/module.properties")) {
                    bytes = (new String(bytes, StandardCharsets.UTF_8) + "\nannouncements.enable=true\n")
                            .getBytes(StandardCharsets.UTF_8);
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                // A STORED entry needs its size, compressed size and CRC before putNextEntry, so
                // those are copied over; module.properties is written with the default method
                // because its bytes, size and CRC have changed.
                if (entry.getMethod() == ZipEntry.STORED && !entry.getName().equals("assets/module.properties")) {
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(entry.getSize());
                    copy.setCompressedSize(entry.getSize());
                    copy.setCrc(entry.getCrc());
                }
                out.putNextEntry(copy);
                out.write(bytes);
                out.closeEntry();
            }
        }
        // ApkAssets and AssetManager.Builder are hidden platform APIs that Robolectric makes
        // callable; the new AssetManager reads only the rewritten package.
        AssetManager assets = new AssetManager.Builder()
                .addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Application app = RuntimeEnvironment.getApplication();
        // The application's base context is replaced by reflection with a wrapper that overrides
        // only getAssets. Every other call still reaches the original base, and this must run
        // before the app starts so it reads the changed file.
        Field base = ContextWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        Context shippedBase = (Context) base.get(app);
        base.set(app, new ContextWrapper(shippedBase) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    /**
     * Hands the push to the app's Firebase service with the app not running, checks the posted
     * notification, opens it, and logs in on the login screen the splash leads to.
     */
    private void openPushWhileLoggedOut(String type, String uid, String body) {
        // With the root check off, the login screen offers the password field instead of the
        // rooted-device warning.
        SharedPreferencesHelper.setRootCheck(false);
        FakeAndroidKeyStore.install();
        // a new process has no session: end the one an earlier test in this JVM left
        SessionHolder.getInstance().endSession();
        // The keys are those PushMessagingService reads from a push's data; Firebase would deliver
        // them the same way.
        Bundle data = new Bundle();
        data.putString("from", "bank");
        data.putString("type", type);
        data.putString("body", body);
        if (uid != null) {
            data.putString("uid", uid);
        }
        Robolectric.buildService(PushMessagingService.class).get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted, and its content text must be the push's body.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(body, shadowOf(notification).getContentText().toString());

        try {
            // Sending the content intent is what tapping the notification does; a cancelled intent
            // is turned into a test failure.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // logged out: the push waits while the splash leads to the login
        driver.run(2);
        // Dismisses the dialog the splash shows on a host without Play services, so the splash can
        // go on to the login screen.
        driver.backOnDialog();
        // The wait allows up to 300 seconds because this path passes through the splash first;
        // after login the pushed screen follows, and callers wait for it.
        Activity login = driver.runUntilShown(AppStart.LOGIN, "password", 300);
        driver.type(login, "saved_login", "demo");
        driver.type(login, "password", "secret");
        driver.click(login, "button");
    }
}
