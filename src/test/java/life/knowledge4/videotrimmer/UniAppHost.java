/*
 * Drives Byuniplugin and VideoCropModule as the uni-app runtime would, on a Robolectric Activity.
 * run takes its inputs from the system properties oaid, app_id, channel, video, start and end, and
 * prints every callback reply. clip plays the picker, the user and the host between
 * VideoCropModule and VideoClipActivity, and VideoCropModuleTest reuses it.
 */
package life.knowledge4.videotrimmer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.selderen.byuniplugin.Byuniplugin;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Plays the uni-app runtime's part on a Robolectric page; the README tells how to start it. */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    @Test
    public void run() throws IOException {
        // Sends Log output, including the AppLog stub's init line, to standard output.
        ShadowLog.stream = System.out;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(page.getContentResolver(), "oaid", System.getProperty("oaid"));
        UniJSCallback print = System.out::println;
        Byuniplugin plugin = new Byuniplugin();
        plugin.mUniSDKInstance = new UniSDKInstance(page);
        plugin.getOAID(print);
        JSONObject options = new JSONObject();
        options.put("app_id", System.getProperty("app_id"));
        options.put("channel", System.getProperty("channel"));
        plugin.iniBDConvert(options);
        VideoCropModule crop = new VideoCropModule();
        crop.mUniSDKInstance = new UniSDKInstance(page);
        crop.videoCropAsyncFunc(print);
        // start and end must be set: Integer.getInteger gives null for a missing property, and
        // unboxing that to int throws.
        clip(page, crop, new File(System.getProperty("video")), Integer.getInteger("start"), Integer.getInteger("end"));
    }

    /**
     * Starts the clip screen that the module asked for; the user picks the video (null: cancels),
     * sets the range and presses the button; the device learns the clip's duration, and the
     * module gets the screen's result.
     */
    static VideoClipActivity clip(Activity page, VideoCropModule module, File video, int start, int end) throws IOException {
        // videoCropAsyncFunc must already have asked the page to start the clip screen for a
        // result; Robolectric records that request instead of running it.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        VideoClipActivity screen = Robolectric.buildActivity(VideoClipActivity.class, asked.intent).setup().get();
        // setup ran onCreate, which asked for the picker; this takes that intent so the pick can
        // be answered.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, video == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, video == null ? null : new Intent().setData(Uri.fromFile(video)));
        // If the screen is still open, the video parsed and the views exist. They are found by the
        // order VideoClipActivity adds them: start bar, end bar, button.
        if (!screen.isFinishing()) {
            ViewGroup views = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((SeekBar) views.getChildAt(0)).setProgress(start);
            ((SeekBar) views.getChildAt(1)).setProgress(end);
            views.getChildAt(2).performClick();
        }
        Intent result = shadowOf(screen).getResultIntent();
        // Only a successful clip leaves a result Intent; the cancelled paths call setResult
        // without one.
        if (result != null) {
            String path = result.getStringExtra("respond");
            // The shadow retriever knows only metadata added this way, so the clip's real duration
            // is registered under its path before the module sees the result.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis(path)));
        }
        // As with a host, the result goes on only once the screen closes, so an end not after the
        // start sends the module nothing.
        if (screen.isFinishing()) {
            module.onActivityResult(asked.requestCode, shadowOf(screen).getResultCode(), result);
        }
        return screen;
    }

    /** The video's duration in milliseconds, as a device's decoder reports it. */
    static long millis(String path) throws IOException {
        long millis = 0;
        for (Track track : MovieCreator.build(path).getTracks()) {
            // Takes each track's length in ms, truncated, and keeps the longest: 270000 units at
            // timescale 90000 give 3000.
            millis = Math.max(millis, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
        }
        return millis;
    }
}
