/*
 * Runs as a started, unbound service that fetches banner announcements with
 * ServiceApi.getAnnouncements() and opens AnnouncementActivity for one of them. The chosen
 * BannerAnnouncement travels as an intent extra under AnnouncementActivity.EXTRA_ANNOUNCEMENT. The
 * request's Subscription is kept in a field so that onDestroy can cancel a request still in
 * flight.
 */
package ru.garvefen.mobilebank.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Random;

import ru.garvefen.mobilebank.android.activity.AnnouncementActivity;
import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.dto.item.BannerAnnouncement;
import ru.garvefen.mobilebanksdk.dto.response.AnnouncementsResponse;
import ru.garvefen.mobilebanksdk.net.ServiceApi;

import rx.Subscription;

import callbacks.ResponseCallback;

public class AnnouncementService extends Service {

    /**
     * Each onStartCommand overwrites this with the newest request, so onDestroy unsubscribes only
     * the most recent one.
     */
    private Subscription subscription;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadAnnouncement();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // an interrupted fetch is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            // Unsubscribing stops callbacks from being delivered, so a response that arrives after
            // destruction does not open the activity.
            subscription.unsubscribe();
        }
    }

    // Shows one randomly chosen banner announcement and stops the service in any case
    private void loadAnnouncement() {
        subscription = ServiceApi.getAnnouncements()
                .subscribe(new ResponseCallback<AnnouncementsResponse>() {
                    @Override
                    public void onResult(AnnouncementsResponse response) {
                        if (response.isSuccess()) {
                            List<BannerAnnouncement> announcements = response.getBannerAnnouncements();
                            BannerAnnouncement bannerAnnouncement;
                            // The size check matters because nextInt(0) throws; an empty list
                            // leaves bannerAnnouncement null and nothing is shown.
                            if (announcements.size() > 0) {
                                Random random = new Random();
                                // nextInt(size) returns 0..size-1 with equal odds; with 3
                                // announcements the index is 0, 1 or 2.
                                int index = random.nextInt(announcements.size());
                                bannerAnnouncement = announcements.get(index);
                            } else {
                                bannerAnnouncement = null;
                            }
                            if (bannerAnnouncement != null) {
                                openBannerAnnouncement(AnnouncementService.this, bannerAnnouncement);
                            }
                        }
                        stopSelf();
                    }
                }, new ResponseCallback<Throwable>() {
                    @Override
                    public void onResult(Throwable throwable) {
                        // A failed request just ends the service, with no retry and no message.
                        AnnouncementService.this.stopSelf();
                    }
                });
    }

    static void openBannerAnnouncement(
            AnnouncementService service,
            BannerAnnouncement bannerAnnouncement) {
        // This static helper forwards to the private instance method of the given service.
        service.showAnnouncement(bannerAnnouncement);
    }

    private void showAnnouncement(BannerAnnouncement announcement) {
        Context context = BaseBankApplication.getAppContext();
        Intent intent = new Intent(context, AnnouncementActivity.class);
        // NEW_TASK is required because the activity is started from a Service, which has no
        // activity task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // AnnouncementActivity reads this back with getSerializableExtra under the same key.
        intent.putExtra(AnnouncementActivity.EXTRA_ANNOUNCEMENT, announcement);
        startActivity(intent);
    }
}
