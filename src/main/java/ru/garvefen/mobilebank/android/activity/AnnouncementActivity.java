/*
 * Shows an announcement passed in the launching intent as a full-screen dialog over an activity
 * with the navigation drawer turned off. onCreate sets up the window and hands the deserialized
 * announcement to showAnnouncementBanner, which fills in the dialog's title, text and optional
 * image. Closing the dialog with its cancel view or the back key also finishes the activity, so
 * the activity stays open only as long as the dialog.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ru.garvefen.mobilebank.android.R;
import ru.garvefen.mobilebanksdk.DI.ImageType;
import ru.garvefen.mobilebanksdk.DI.image.ImageWebService;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.Announcement;

public class AnnouncementActivity extends NavigationDrawerActivity {

    public static final String EXTRA_ANNOUNCEMENT = "announcement";
    /**
     * One loader per activity instance; showAnnouncementBanner observes its loadImage result to
     * swap the progress view for the image.
     */
    private ImageWebService imageWebService = new ImageWebService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26 (O), where the requested orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }
        setContentView(R.layout.activity_announcement);
        // These layout flags let content draw behind the status bar; with colour 0 (fully
        // transparent) on the next line, the content shows through that area.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(0);
        setDrawerEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must hold a serialized Announcement under EXTRA_ANNOUNCEMENT, because
            // showAnnouncementBanner reads its fields directly.
            Announcement announcement=(Announcement) intent.getSerializableExtra(EXTRA_ANNOUNCEMENT);
            showAnnouncementBanner(this, announcement);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    public void showAnnouncementBanner(Activity act,Announcement announcement) {
        if (act == null) return;
        final Activity activity = act;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_announcement);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_dark_transparent);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        View imageProgress = dialog.findViewById(R.id.image_progress);
        title.setText(announcement.getTitle());
        text.setText(announcement.getText());
        // Progress shows only when there is an image URL to load; a text-only announcement with a
        // null or empty URL shows neither progress nor image.
        imageProgress.setVisibility(announcement.getImage() == null || announcement.getImage().isEmpty() ? View.GONE : View.VISIBLE);
        image.setVisibility(View.GONE);
        String url=announcement.getImage();
        if (url!=null && !url.isEmpty())
            imageWebService.loadImage(
                    image,
                    url,
                    ImageType.Image)
                    .subscribe(b -> {
                        // b tells whether the image loaded; the image appears only on true, while
                        // the progress view is hidden whatever the outcome.
                        if (b)
                            image.setVisibility(View.VISIBLE);
                        imageProgress.setVisibility(View.GONE);
                    });
        TextView btnCancel = (TextView) dialog.findViewById(R.id.cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing the host activity after dismissing keeps the empty activity from
                // staying on screen.
                activity.finish();
            }
        });
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Acts once per press, when a back key is released without being cancelled; key
                // down and other keys return false so the dialog's default handling still gets
                // them.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        dialog.dismiss();
                        activity.finish();
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();
    }
}
