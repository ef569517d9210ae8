/*
 * Robolectric tests of VideoCropModule together with VideoClipActivity, run through
 * UniAppHost.clip on a small test video; every reply the module sends is collected in replies.
 */
package life.knowledge4.videotrimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCropModuleTest {
    // 4 s at 5 frames a second, key frames at 0 s and 2 s.
    private final File video = new File("src/test/resources/video.mp4");
    private final List<Object> replies = new ArrayList<>();
    private Activity page;
    private VideoCropModule module;

    @Before
    public void startModule() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new VideoCropModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        // Asks for the clip screen before each test, so UniAppHost.clip finds the request on the
        // page.
        module.videoCropAsyncFunc(replies::add);
    }

    @Test
    public void repliesWithTheClipFromTheKeyFrameAtOrBeforeTheStart() throws Exception {
        // Start 1 falls back to the key frame at 0 s, so the clip runs from 0 to 3 s and lasts 3
        // s, not 2.
        UniAppHost.clip(page, module, video, 1, 3);
        JSONObject reply = (JSONObject) replies.get(0);
        File clip = new File(reply.getString("outPath"));
        assertEquals(String.valueOf(clip.length()), reply.getString("size"));
        assertEquals("3", reply.getString("duration"));
        assertEquals(3000, UniAppHost.millis(clip.getPath()));
    }

    @Test
    public void cancelledPickRepliesNothing() throws Exception {
        // A null video stands for a cancelled pick; the screen must finish without any reply.
        assertTrue(UniAppHost.clip(page, module, null, 0, 0).isFinishing());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void endNotAfterStartKeepsTheScreen() throws Exception {
        // A start of 3 and an end of 3 are refused: the toast shows and the screen stays open.
        assertFalse(UniAppHost.clip(page, module, video, 3, 3).isFinishing());
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        assertTrue(replies.isEmpty());
    }
}
