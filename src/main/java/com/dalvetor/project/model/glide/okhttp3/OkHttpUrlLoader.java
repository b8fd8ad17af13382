/*
 * Serves Glide's http(s) image requests by opening one HttpURLConnection per load and wrapping the
 * response body in a counting stream. Callers register a listener for a url with expect and remove
 * it with forget. The stream looks the listener up by url on every read, so a listener can be
 * registered or removed while a download runs. Progress is posted to the UI thread through
 * Dispatcher, throttled by the listener's granularity, with one final call at the end of the body.
 * The listener map is static, guarded by its own lock and shared by all loads.
 */
package com.dalvetor.project.model.glide.okhttp3;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dalvetor.project.model.thread.Dispatcher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Glide's loader for http(s) images, registered by the application in place of Glide's own. It
 * downloads like Glide does (HttpURLConnection) and reports the progress of the urls a listener
 * waits for (expect) on the UI thread, until forget.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds as HttpURLConnection
     * expects.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Keyed by the exact string from toStringUrl, so expect must receive that same string form or
     * no listener is found. Each url holds one listener, and a second expect for the same url
     * replaces the first.
     */
    private static final Map<String, UIProgressListener> LISTENERS = new HashMap<>();

    public interface UIProgressListener {
        /**
         * @param expectedLength Long.MAX_VALUE while the length is not known yet
         */
        void onProgress(long bytesRead, long expectedLength);

        /**
         * Smallest change in percent worth a call of onProgress.
         */
        float getGranularityPercentage();
    }

    public static void expect(String url, UIProgressListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, listener);
        }
    }

    public static void forget(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
        }
    }

    private static UIProgressListener listenerOf(String url) {
        synchronized (LISTENERS) {
            return LISTENERS.get(url);
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key, and each call creates a new fetcher, so no
        // fetcher state is shared between loads.
        return new LoadData<>(model, new ProgressFetcher(model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl; this loader never declines a url.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Builds a new loader each time; the loader holds no instance state, since listeners
            // live in the static map.
            return new OkHttpUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }

    static class ProgressFetcher implements DataFetcher<InputStream> {
        private final GlideUrl mUrl;
        private HttpURLConnection mConnection;
        private InputStream mStream;
        /**
         * volatile because cancel may run on a different thread than loadData.
         */
        private volatile boolean mCancelled;

        ProgressFetcher(GlideUrl url) {
            mUrl = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                // The connection is kept in a field so that cleanup can disconnect it even when
                // loadData ends early.
                mConnection = (HttpURLConnection) new URL(mUrl.toStringUrl()).openConnection();
                for (Map.Entry<String, String> header : mUrl.getHeaders().entrySet()) {
                    mConnection.addRequestProperty(header.getKey(), header.getValue());
                }
                mConnection.setConnectTimeout(TIMEOUT);
                mConnection.setReadTimeout(TIMEOUT);
                mConnection.setUseCaches(false);
                mConnection.setInstanceFollowRedirects(true);
                // Blocks until the status line arrives. The cancel flag is checked only after
                // this, so a cancelled load still waits for the server up to TIMEOUT and then
                // hands Glide null data rather than an error.
                int code = mConnection.getResponseCode();
                if (mCancelled) {
                    callback.onDataReady(null);
                    return;
                }
                // Any non-2xx code fails the load: 200 and 204 divide to 2 and pass, while 304
                // gives 3 and 404 gives 4, and both fail.
                if (code / 100 != 2) {
                    callback.onLoadFailed(new HttpException(mConnection.getResponseMessage(), code));
                    return;
                }
                // -1 means the length is unknown. It stays -1 when the header is absent or is not
                // a number, and ProgressStream then reports only at the end of the body.
                long length = -1;
                String header = mConnection.getHeaderField("Content-Length");
                if (header != null) {
                    try {
                        length = Long.parseLong(header.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                mStream = new ProgressStream(mConnection.getInputStream(), mUrl.toStringUrl(), length);
                callback.onDataReady(mStream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (mStream != null) {
                    // Closing may fail on a broken connection; the error is dropped because the
                    // connection is disconnected next in any case.
                    mStream.close();
                }
            } catch (IOException ignored) {
            }
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    /**
     * Counts the bytes read and tells the url's listener whenever the share read grew by its
     * granularity, and at the end.
     */
    static class ProgressStream extends FilterInputStream {
        private final String mUrl;
        private final long mLength;
        private long mRead;
        /**
         * -1 marks that nothing has been reported yet, so the first read with a known length
         * reports without a granularity check.
         */
        private float mLastPercent = -1;
        /**
         * Set after the final report, so later reads, including a further -1 at end of stream,
         * send nothing more.
         */
        private boolean mDone;

        ProgressStream(InputStream in, String url, long length) {
            super(in);
            mUrl = url;
            mLength = length;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // Maps the single-byte result to a count: a byte read adds 1, and end of stream passes
            // -1.
            count(b < 0 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            // n is -1 at end of stream and may be 0; count adds only positive values to the total.
            count(n);
            return n;
        }

        private void count(int n) {
            if (mDone) {
                return;
            }
            if (n > 0) {
                // Bytes are counted before the listener check, so a listener added mid-download
                // still sees the full total read so far.
                mRead += n;
            }
            final UIProgressListener listener = listenerOf(mUrl);
            if (listener == null) {
                return;
            }
            // A load ends either at end of stream or once the declared length is reached; a zero
            // or unknown length ends only at end of stream.
            boolean end = n < 0 || (mLength > 0 && mRead >= mLength);
            final long read = mRead;
            // At the end the expected length is reported as the bytes actually read, so the final
            // call always reads as complete: a declared 1000 reached gives (1000, 1000), and an
            // unknown length with 4096 bytes read gives (4096, 4096).
            final long expected = end ? mRead : (mLength > 0 ? mLength : Long.MAX_VALUE);
            if (!end) {
                // With no known length, nothing is reported until the end.
                if (expected == Long.MAX_VALUE) {
                    return;
                }
                // With length 1000 and granularity 10, reading 100 bytes gives 10 percent and
                // reports. At 150 bytes it is 15 percent, only 5 more, so it is skipped. At 200
                // bytes it is 20 percent and reports again.
                float percent = 100f * read / expected;
                if (mLastPercent >= 0 && percent - mLastPercent < listener.getGranularityPercentage()) {
                    return;
                }
                mLastPercent = percent;
            }
            mDone = end;
            // listener, read and expected are final copies, so the posted call shows this moment's
            // values even if more bytes arrive or forget runs before it executes.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(read, expected);
                }
            });
        }
    }
}
