/*
 * Hosts a full-screen dialog for the single BannerAnnouncement passed in the starting intent. The
 * dialog shows the title and text right away, and the image loads asynchronously behind a progress
 * view. Cancel and the Back key both dismiss the dialog and finish the activity, so the activity
 * lives only as long as its dialog.
 */
package ru.garvefen.mobilebank.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bpc.mobilebank.turkmenbashybank.R;

import callbacks.StringCallback;
import ru.garvefen.mobilebanksdk.DI.ImageLoader;
import ru.garvefen.mobilebanksdk.DI.ImageLoaderFactory;
import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.mobilebanksdk.dto.item.BannerAnnouncement;

public class AnnouncementActivity extends NavigationDrawerActivity {

    public static final String EXTRA_ANNOUNCEMENT = "announcement";

    /**
     * A single image loader is created per activity instance and reused for the dialog's image.
     */
    private ImageLoader injector = ImageLoaderFactory.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        setDrawerEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            BannerAnnouncement announcement =
                    (BannerAnnouncement) intent.getSerializableExtra(EXTRA_ANNOUNCEMENT);
            showAnnouncementDialog(this, announcement);
        }
    }

    /**
     * The given activity, not necessarily this one, is finished when the dialog closes; onCreate
     * passes this. A null activity means no dialog is shown.
     */
    public void showAnnouncementDialog(final Activity activity, BannerAnnouncement announcement) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_announcement);

            // Stretching the window, clearing the dim and using the semi-transparent dark system
            // background lets the activity stay faintly visible behind the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_dark_transparent);

            final TextView titleView = (TextView) dialog.findViewById(R.id.title);
            final TextView textView = (TextView) dialog.findViewById(R.id.text);
            final ImageView imageView = (ImageView) dialog.findViewById(R.id.image);
            final View progressView = dialog.findViewById(R.id.image_progress);

            titleView.setText(announcement.getTitle());
            textView.setText(announcement.getText());

            // With an empty image URL the progress view is hidden from the start; otherwise it
            // stays visible until the loader callback runs.
            progressView.setVisibility(announcement.getImage().isEmpty() ? View.GONE : View.VISIBLE);
            // The image stays hidden until the loader reports success, so a failed load shows no
            // empty or broken image view.
            imageView.setVisibility(View.GONE);

            injector.loadWithCallback(imageView, announcement.getImage(), false, new StringCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // The Boolean is unboxed here. Whatever the result, the progress view is
                    // hidden afterwards.
                    if (result) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    progressView.setVisibility(View.GONE);
                }
            });

            TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // It reacts only on key release and skips canceled events, so one press closes
                    // once. Returning true consumes the key; otherwise the default Back handling
                    // would only cancel the dialog and leave the activity open.
                    if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                        dialog.dismiss();
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of using the inherited Back handling.
        finish();
    }
}
