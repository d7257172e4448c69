/*
 * Lets Glide turn a prefixed video location string into a still image. handles accepts only
 * strings that start with videoPrefix, and buildLoadData keys the load on the whole string and
 * hands it to a FrameFetcher. The fetcher's loadData starts a fresh single-thread executor running
 * FrameSaveTask. That task strips the prefix, pulls one frame with MediaMetadataRetriever,
 * re-encodes it as JPEG and passes the bytes to Glide's callback as an InputStream.
 */
package com.galbevio.kbdao.video.loadfirst;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import app.common.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FirstFrameLoadModel implements ModelLoader<String, InputStream> {

    public static class FrameLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new FirstFrameLoadModel();
        }

        @Override
        public void teardown() {

        }
    }

    /**
     * A model string must start with this marker to be handled here; it is removed again before
     * the retriever sees the location.
     */
    public static String videoPrefix = "video_prifix:";

    /**
     * Width, height and options are not used; the source key is the full string, prefix included.
     */
    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull String s, int width, int height, @NonNull Options options) {
        //需要实现自己的LoadData
        return new ModelLoader.LoadData<InputStream>(new ObjectKey(s), new FrameFetcher(this, s));
    }

    @Override
    public boolean handles(@NonNull String s) {
        if (s.startsWith(videoPrefix)) {
            return true;//自定义的ModelLoader能处理该URL
        }
        return false;
    }

    public static class FrameFetcher implements DataFetcher<InputStream> {

        private final String videoUrl;

        public FrameFetcher(FirstFrameLoadModel firstFrameLoadModel, String s) {
            videoUrl = s;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        /**
         * The time is in microseconds, so 7000 means 7 ms into the video; OPTION_CLOSEST picks the
         * frame nearest that time rather than the nearest sync frame. An unusable location makes
         * setDataSource throw IllegalArgumentException, which run catches as a RuntimeException.
         */
        public Bitmap extractFrame(String url) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(url);
            return mediaMetadataRetriever.getFrameAtTime(7000L, MediaMetadataRetriever.OPTION_CLOSEST);
        }

        public static class FrameSaveTask implements Runnable {

            private final FrameFetcher fetcher;
            private final DataCallback callback;
            private final ScheduledExecutorService executorService;

            public FrameSaveTask(FrameFetcher fetcher, final DataCallback callback, ScheduledExecutorService single) {
                this.fetcher = fetcher;
                this.callback = callback;
                this.executorService = single;
            }

            @Override
            public void run() {
                try {
                    // replace removes every occurrence, not just the leading one, so
                    // "video_prifix:/a.mp4" becomes "/a.mp4".
                    Bitmap bitmap = fetcher.extractFrame(fetcher.videoUrl.replace(videoPrefix, ""));
                    // A missing frame is reported as a failure instead of passing null to
                    // onDataReady.
                    if (bitmap == null) {
                        callback.onLoadFailed(new IllegalStateException("No frame could be retrieved from the video"));
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 100 keeps the JPEG as close to the frame as the format allows; the
                    // whole encoded image is held in memory before Glide decodes it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    InputStream is = new ByteArrayInputStream(out.toByteArray());
                    callback.onDataReady(is);
                } catch (RuntimeException e) {
                    callback.onLoadFailed(e);
                } finally {
                    // Each load gets its own single-thread executor. Shutting it down once the task
                    // ends lets that thread end.
                    executorService.shutdown();
                }
            }
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback callback) {
            LogUtil.print(videoUrl);
            // Each load gets its own thread, so frames for several images are extracted in
            // parallel.
            ScheduledExecutorService single = Executors.newSingleThreadScheduledExecutor();
            single.execute(new FrameSaveTask(this, callback, single));
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
