/*
 * Lets a uni-app script open VideoClipActivity and receive the trimmed clip's path, duration and
 * size. videoCropAsyncFunc stores the JS callback and launches the activity. onActivityResult then
 * reads the returned path, measures the file and hands the result to that stored callback.
 */
package life.knowledge4.videotrimmer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.IOException;

public class VideoCropModule extends UniModule {
    /**
     * Only the latest caller's callback is kept; a second call before a result replaces the first.
     */
    private UniJSCallback callback;

    @UniJSMethod(uiThread = true)
    public void videoCropAsyncFunc(UniJSCallback uniJSCallback) {
        // Without an Activity to launch from, the method returns without ever invoking the
        // callback.
        if (this.mUniSDKInstance == null || !(this.mUniSDKInstance.getContext() instanceof Activity)) {
            return;
        }
        Log.d("videoCropAsyncFunc", "videoCropAsyncFunc");
        this.callback = uniJSCallback;
        ((Activity) this.mUniSDKInstance.getContext()).startActivityForResult(new Intent(this.mUniSDKInstance.getContext(), VideoClipActivity.class), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        JSONObject response = new JSONObject();
        // Neither requestCode nor resultCode is compared, so any result intent carrying a respond
        // extra is answered. Without that extra, nothing is sent.
        if (intent != null && intent.hasExtra("respond")) {
            String outPath = intent.getStringExtra("respond");
            Log.d("裁剪后结果22", outPath);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(outPath);
                // Duration in milliseconds
                String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration makes parseLong throw. Duration and size are then left out,
                // but outPath is still returned.
                long duration = Long.parseLong(durationText);
                // Milliseconds become whole seconds as a string, e.g. 12345 gives "12". Size is
                // the file length in bytes, also as a string.
                response.put("duration", duration / 1000 + "");
                response.put("size", new File(outPath).length() + "");
            } catch (Exception e) {
                Log.e("TAG", "MediaMetadataRetriever exception " + e);
            } finally {
                try {
                    // Runs even after a failed read. release is declared to throw IOException,
                    // which is caught here.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    Log.e("TAG", "MediaMetadataRetriever release exception " + e);
                }
            }
            response.put("outPath", outPath);
            if (this.callback != null) {
                this.callback.invoke(response);
            }
        }
    }
}
