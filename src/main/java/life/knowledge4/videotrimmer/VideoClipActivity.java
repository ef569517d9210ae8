/*
 * Lets the user trim a picked video with mp4parser. onCreate asks for read permission and at once
 * launches a content picker. onActivityResult copies the pick into the cache, parses it into movie
 * and, on success, shows a start bar, an end bar and a Clip button. The button calls clip, which
 * relies on movie being set. clip cuts every track between one shared start time and the chosen
 * end, writes the result to its own temporary file and finishes the screen.
 */
package life.knowledge4.videotrimmer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The clip screen: the user picks a video, chooses its start and end in whole seconds, and the
 * trimmed clip's path comes back in the extra "respond". A cancelled pick finishes with no data.
 */
public class VideoClipActivity extends Activity {
    private Movie movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android 13 and later ask for READ_MEDIA_VIDEO, and 6.0 to 12 ask for
        // READ_EXTERNAL_STORAGE; the picker starts without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result without a URI, or content that can't be copied or parsed all
        // leave movie null.
        movie = resultCode == RESULT_OK && data != null && data.getData() != null ? open(data) : null;
        if (movie == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The bars count whole seconds up to the longest track, rounded up: 4000 units at
        // timescale 1000 give 4, and 4100 give 5.
        int length = 0;
        for (Track track : movie.getTracks()) {
            length = Math.max(length, (int) Math.ceil((double) track.getDuration() / track.getTrackMetaData().getTimescale()));
        }
        SeekBar startBar = new SeekBar(this);
        startBar.setMax(length);
        SeekBar endBar = new SeekBar(this);
        endBar.setMax(length);
        endBar.setProgress(length);
        Button clip = new Button(this);
        clip.setText("Clip");
        clip.setOnClickListener(v -> clip(startBar.getProgress(), endBar.getProgress()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(startBar);
        layout.addView(endBar);
        layout.addView(clip);
        setContentView(layout);
    }

    private void clip(int start, int end) {
        if (end <= start) {
            Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every track is cut at the same times; the start moves back to the key frame at or before it.
        double from = start;
        for (Track track : movie.getTracks()) {
            double[] times = times(track);
            long[] keys = track.getSyncSamples();
            if (keys != null) {
                double key = 0;
                for (long sample : keys) {
                    // Sync sample numbers count from 1 and times from 0, hence the -1; times[i] is
                    // when sample i begins.
                    if (times[(int) sample - 1] <= start) {
                        key = times[(int) sample - 1];
                    }
                }
                from = Math.min(from, key);
            }
        }
        Movie clip = new Movie();
        for (Track track : movie.getTracks()) {
            double[] times = times(track);
            int first = 0;
            // first is the first sample beginning at or after from, and last the first beginning
            // at or after end, both capped at the sample count; ClippedTrack keeps samples first
            // up to but not including last. At 5 frames a second, from 0 and end 3 give 0 and 15:
            // 15 samples, 3 s.
            while (first < times.length - 1 && times[first] < from) {
                first++;
            }
            int last = first;
            while (last < times.length - 1 && times[last] < end) {
                last++;
            }
            clip.addTrack(new ClippedTrack(track, first, last));
        }
        try {
            // Each clip gets a fresh unique name in the cache, unlike picked.mp4, which each pick
            // overwrites.
            File out = File.createTempFile("clip", ".mp4", getCacheDir());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                new DefaultMp4Builder().build(clip).writeContainer(stream.getChannel());
            }
            setResult(RESULT_OK, new Intent().putExtra("respond", out.getPath()));
        } catch (IOException e) {
            // A failed write also finishes the screen, cancelled and with no path.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** mp4parser reads files, so the picked content is copied to the cache first; null if it can't be read. */
    private Movie open(Intent data) {
        File picked = new File(getCacheDir(), "picked.mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return MovieCreator.build(picked.getPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The second at which each sample of the track starts, and last the second at which it ends. */
    private static double[] times(Track track) {
        // Sums in timescale units and divides each running total, so rounding doesn't pile up:
        // durations 200, 200 at timescale 1000 give 0, 0.2, 0.4.
        long[] durations = track.getSampleDurations();
        double[] times = new double[durations.length + 1];
        long sum = 0;
        for (int i = 0; i < durations.length; i++) {
            sum += durations[i];
            times[i + 1] = (double) sum / track.getTrackMetaData().getTimescale();
        }
        return times;
    }
}
