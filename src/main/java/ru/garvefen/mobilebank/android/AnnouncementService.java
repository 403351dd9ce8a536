/*
 * Fetches banner announcements on each start command, picks one at random, opens it in an activity
 * and then stops the service. The Rx subscription is kept in a field so onDestroy can cancel a
 * request still in flight. Both the success and error callbacks call stopSelf, so the service ends
 * after every fetch.
 */
package ru.garvefen.mobilebank.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Random;

import ru.garvefen.mobilebank.android.activity.AnnouncementActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.Announcement;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.net.WebService;

import rx.Subscription;
import rx.functions.Action1;

public class AnnouncementService extends Service {

    private Subscription subscription;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AnnouncementService", "started");
        showAnnouncement();
        // Not sticky: if the process is killed, the system does not restart the service, so an
        // unfinished fetch is simply dropped.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("AnnouncementService", "DESTROYED");
        if (subscription != null) subscription.unsubscribe();
    }

    private void showAnnouncement() {
        subscription = WebService.getBannerAnnouncementsRequest()
                .subscribe(new Action1<AnnouncementsResponse>() {
                    @Override
                    public void call(AnnouncementsResponse response) {
                        if (response.isSuccess()) {
                            List<Announcement> banners = response.getBannerAnnouncements();
                            // Random.nextInt throws on a bound of zero, hence the size check; with
                            // three banners the index is 0, 1 or 2.
                            if (banners.size() > 0) {
                                Announcement banner = banners.get(new Random().nextInt(banners.size()));
                                if (banner != null) startAnnouncementActivity(banner);
                            }
                        }
                        // Runs whether or not a banner was shown, so the service never outlives a
                        // response.
                        stopSelf();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopSelf();
                    }
                });
    }

    private void startAnnouncementActivity(Announcement banner) {
        Intent intent = new Intent(BaseBankApplication.getContext(), AnnouncementActivity.class);
        // Starting an activity from a non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // putExtra only accepts the banner if Announcement is Serializable or Parcelable.
        intent.putExtra("announcement", banner);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound, only started.
        return null;
    }

}
