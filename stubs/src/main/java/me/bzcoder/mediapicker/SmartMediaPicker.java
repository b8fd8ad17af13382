// Stand-in for SmartMediaPicker (me.bzcoder.mediapicker), not served by any registry. show()
// opens the system picker (ACTION_GET_CONTENT, several items allowed) for images, videos or both,
// as the selectable counts allow (a count of 0 leaves that kind out), with request code 0x534D.
// getResultData() turns that picker's answer into local file paths: each picked item is copied to
// the cache folder "mediapicker"; items over the size limits (MB) or the video length limit (ms),
// and items beyond each kind's count, are left out. The image engine, camera options (mirror,
// max width/height) and the counter display belong to the library's own screens, which do not
// exist here; they are kept but unused.
package me.bzcoder.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmartMediaPicker {

    private static final String TAG = "SmartMediaPicker";
    private static final int REQUEST_CODE = 0x534D;
    private static final long MB = 1024L * 1024L;

    /** The limits of the picker shown last, applied to its result. */
    private static Builder lastShown;

    private final Builder builder;

    private SmartMediaPicker(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }

    public void show() {
        Builder b = builder.copy();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (b.maxImageSelectable > 0 && b.maxVideoSelectable > 0) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType(b.maxVideoSelectable > 0 ? "video/*" : "image/*");
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, b.maxImageSelectable + b.maxVideoSelectable > 1);
        lastShown = b;
        b.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static List<String> getResultData(Activity activity, int requestCode, int resultCode, Intent data) {
        List<String> paths = new ArrayList<>();
        Builder b = lastShown;
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || b == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int images = 0;
        int videos = 0;
        for (Uri uri : uris) {
            File file = copyToCache(activity, uri);
            String type = file == null ? null : getFileType(file.getPath());
            if (type == null) {
                continue;
            }
            boolean keep;
            if (type.startsWith("image")) {
                keep = images < b.maxImageSelectable && file.length() <= b.maxImageSize * MB;
                images += keep ? 1 : 0;
            } else if (type.startsWith("video")) {
                keep = videos < b.maxVideoSelectable && file.length() <= b.maxVideoSize * MB
                        && videoLength(file) <= b.maxVideoLength;
                videos += keep ? 1 : 0;
            } else {
                keep = false;
            }
            if (keep) {
                paths.add(file.getPath());
            } else {
                file.delete();
            }
        }
        return paths;
    }

    /** The MIME type for a file path from its extension, e.g. "image/jpeg"; null when unknown. */
    public static String getFileType(String path) {
        if (path == null) {
            return null;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
            }
        }
        return type;
    }

    private static File copyToCache(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String type = "file".equals(uri.getScheme()) ? getFileType(uri.getPath()) : resolver.getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null && type != null) {
            ext = type.startsWith("video") ? "mp4" : type.startsWith("image") ? "jpg" : null;
        }
        if (ext == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "mediapicker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "media_" + System.nanoTime() + "." + ext);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "copy failed: " + uri, e);
            out.delete();
            return null;
        }
    }

    /** The video's length in ms, 0 when it cannot be read. */
    private static long videoLength(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed", e);
            }
        }
    }

    public static class Builder {
        private final FragmentActivity activity;
        private boolean countable;
        private int maxVideoLength = Integer.MAX_VALUE;
        private int maxVideoSize = Integer.MAX_VALUE / 1024;
        private int maxImageSize = Integer.MAX_VALUE / 1024;
        private int maxHeight;
        private int maxWidth;
        private boolean mirror;
        private ImageEngine imageEngine;
        private int maxImageSelectable = 9;
        private int maxVideoSelectable = 1;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder withCountable(boolean countable) {
            this.countable = countable;
            return this;
        }

        /** Longest video in ms. */
        public Builder withMaxVideoLength(int maxVideoLength) {
            this.maxVideoLength = maxVideoLength;
            return this;
        }

        /** Largest video in MB. */
        public Builder withMaxVideoSize(int maxVideoSize) {
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        public Builder withMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder withMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** Largest image in MB. */
        public Builder withMaxImageSize(int maxImageSize) {
            this.maxImageSize = maxImageSize;
            return this;
        }

        public Builder withIsMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder withImageEngine(ImageEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        public Builder withMaxImageSelectable(int max) {
            this.maxImageSelectable = Math.max(0, max);
            return this;
        }

        public Builder withMaxVideoSelectable(int max) {
            this.maxVideoSelectable = Math.max(0, max);
            return this;
        }

        public SmartMediaPicker build() {
            return new SmartMediaPicker(this);
        }

        private Builder copy() {
            Builder b = new Builder(activity);
            b.countable = countable;
            b.maxVideoLength = maxVideoLength;
            b.maxVideoSize = maxVideoSize;
            b.maxImageSize = maxImageSize;
            b.maxHeight = maxHeight;
            b.maxWidth = maxWidth;
            b.mirror = mirror;
            b.imageEngine = imageEngine;
            b.maxImageSelectable = maxImageSelectable;
            b.maxVideoSelectable = maxVideoSelectable;
            return b;
        }
    }
}
