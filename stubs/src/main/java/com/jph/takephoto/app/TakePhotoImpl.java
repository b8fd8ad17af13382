// Stand-in for TakePhoto (com.jph.takephoto), not served by any registry. Picks go through the
// system's own screens by Intent: gallery = ACTION_GET_CONTENT for image/* (several allowed for
// onPickMultiple, the first `limit` kept), camera = MediaStore.ACTION_IMAGE_CAPTURE writing to a
// file, crop = the "com.android.camera.action.CROP" screen writing to the output Uri. Results come
// back through onActivityResult (request codes 0x7A01..0x7A04): every image is made a local file
// (picked content is copied to the cache folder "takephoto"), compressed to the CompressConfig
// limits as a JPEG in the same folder when compression is on, and reported by takeSuccess;
// a cancelled screen reports takeCancel; a missing picker/camera/crop app or an unreadable image
// reports takeFail. Files handed to the camera or crop app go as content Uris of the app's
// FileProvider "<package>.fileprovider"; without one covering the file, takeFail is reported
// (Android refuses file:// Uris to other apps).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    private static final String TAG = "TakePhoto";
    private static final int RC_PICK = 0x7A01;
    private static final int RC_PICK_MULTIPLE = 0x7A02;
    private static final int RC_CAPTURE = 0x7A03;
    private static final int RC_CROP = 0x7A04;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions options;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private File captureFile;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        pick(RC_PICK, false);
    }

    @Override
    public void onPickMultiple(int limit) {
        cropOptions = null;
        this.limit = Math.max(1, limit);
        pick(RC_PICK_MULTIPLE, this.limit > 1);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        pick(RC_PICK, false);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        capture(Uri.fromFile(new File(cacheDir(), "capture_" + System.currentTimeMillis() + ".jpg")));
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here, whereas TakePhoto shows a progress dialog during
        // compression when it is true.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
        String capture = savedInstanceState.getString("takephoto.captureFile");
        captureFile = capture == null ? null : new File(capture);
        limit = savedInstanceState.getInt("takephoto.limit", 1);
        if (savedInstanceState.getBoolean("takephoto.crop")) {
            // Only the crop size is restored here, so withOwnCrop comes back false, whereas
            // TakePhoto saves and restores the whole CropOptions object.
            cropOptions = new CropOptions.Builder().setOutputX(savedInstanceState.getInt("takephoto.cropX"))
                    .setOutputY(savedInstanceState.getInt("takephoto.cropY")).create();
        }
        if (savedInstanceState.getBoolean("takephoto.compress")) {
            compressConfig = new CompressConfig.Builder().setMaxSize(savedInstanceState.getInt("takephoto.maxSize"))
                    .setMaxPixel(savedInstanceState.getInt("takephoto.maxPixel"))
                    .enableReserveRaw(savedInstanceState.getBoolean("takephoto.reserveRaw")).create();
        }
        options = new TakePhotoOptions.Builder()
                .setCorrectImage(savedInstanceState.getBoolean("takephoto.correctImage")).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putString("takephoto.captureFile", captureFile == null ? null : captureFile.getPath());
        outState.putInt("takephoto.limit", limit);
        outState.putBoolean("takephoto.crop", cropOptions != null);
        if (cropOptions != null) {
            outState.putInt("takephoto.cropX", cropOptions.getOutputX());
            outState.putInt("takephoto.cropY", cropOptions.getOutputY());
        }
        outState.putBoolean("takephoto.compress", compressConfig != null);
        if (compressConfig != null) {
            outState.putInt("takephoto.maxSize", compressConfig.getMaxSize());
            outState.putInt("takephoto.maxPixel", compressConfig.getMaxPixel());
            outState.putBoolean("takephoto.reserveRaw", compressConfig.isEnableReserveRaw());
        }
        outState.putBoolean("takephoto.correctImage", options != null && options.isCorrectImage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_PICK || requestCode > RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        switch (requestCode) {
            case RC_PICK:
                if (data == null || data.getData() == null) {
                    fail("no image was picked");
                } else if (cropOptions != null) {
                    crop(data.getData());
                } else {
                    uris.add(data.getData());
                    deliver(uris, false);
                }
                break;
            case RC_PICK_MULTIPLE:
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                if (uris.isEmpty()) {
                    fail("no image was picked");
                } else {
                    deliver(uris, false);
                }
                break;
            case RC_CAPTURE:
                if (captureFile == null || !captureFile.exists() || captureFile.length() == 0) {
                    fail("the camera saved no photo");
                } else if (cropOptions != null) {
                    crop(Uri.fromFile(captureFile));
                } else {
                    uris.add(Uri.fromFile(captureFile));
                    deliver(uris, true);
                }
                break;
            default:
                uris.add(outPutUri);
                deliver(uris, false);
                break;
        }
    }

    private void pick(int requestCode, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, requestCode, "no gallery app to pick from");
    }

    private void capture(Uri fileUri) {
        if (fileUri == null || fileUri.getPath() == null) {
            fail("no file to save the photo to");
            return;
        }
        captureFile = new File(fileUri.getPath());
        File dir = captureFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Uri output = shareable(captureFile);
        if (output == null) {
            fail("no FileProvider " + context().getPackageName() + ".fileprovider for " + captureFile);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CAPTURE, "no camera app");
    }

    private void crop(Uri source) {
        if (outPutUri == null || outPutUri.getPath() == null) {
            fail("no file to save the crop to");
            return;
        }
        File out = new File(outPutUri.getPath());
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Uri input = "file".equals(source.getScheme()) ? shareable(new File(source.getPath())) : source;
        Uri output = shareable(out);
        if (input == null || output == null) {
            fail("no FileProvider " + context().getPackageName() + ".fileprovider for the crop files");
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("aspectX", cropOptions.getOutputX());
            intent.putExtra("aspectY", cropOptions.getOutputY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CROP, "no app to crop the image");
    }

    private void start(Intent intent, int requestCode, String failure) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            fail(failure);
        }
    }

    private void deliver(List<Uri> uris, boolean captured) {
        ArrayList<TImage> images = new ArrayList<>();
        for (Uri uri : uris) {
            boolean copied = !"file".equals(uri.getScheme());
            File original = copied ? copyToCache(uri) : new File(uri.getPath());
            if (original == null || !original.exists()) {
                fail("could not read the image " + uri);
                return;
            }
            // Compression runs synchronously here, on the thread that delivered the activity
            // result (the main thread), before takeSuccess fires, whereas TakePhoto compresses on
            // a background thread.
            String compressed = compressConfig == null ? null : compress(original);
            if (compressed != null && !compressConfig.isEnableReserveRaw() && (captured || copied)) {
                original.delete();
            }
            images.add(new TImage(original.getPath(), compressed));
        }
        listener.takeSuccess(new TResult(images));
    }

    private void fail(String msg) {
        Log.w(TAG, msg);
        listener.takeFail(new TResult(null), msg);
    }

    private File copyToCache(Uri uri) {
        Context context = context();
        String type = context.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File out = new File(cacheDir(), "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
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

    /** A JPEG within the limits, in the cache folder; null when the image cannot be decoded. */
    private String compress(File source) {
        int maxPixel = compressConfig.getMaxPixel();
        int maxSize = compressConfig.getMaxSize();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (maxPixel > 0 && longer / (opts.inSampleSize * 2) >= maxPixel) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && side > maxPixel) {
            float scale = maxPixel / (float) side;
            matrix.postScale(scale, scale);
        }
        if (options != null && options.isCorrectImage()) {
            matrix.postRotate(exifRotation(source));
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = new File(cacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
            return out.getPath();
        } catch (IOException e) {
            Log.w(TAG, "compress failed: " + source, e);
            return null;
        }
    }

    private static int exifRotation(File file) {
        try {
            int o = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException e) {
            Log.w(TAG, "no exif: " + file, e);
        }
        return 0;
    }

    /** A content Uri for the file from the app's FileProvider, or null when none covers it. */
    private Uri shareable(File file) {
        Context context = context();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            Log.w(TAG, "no FileProvider for " + file, e);
            return null;
        }
    }

    private File cacheDir() {
        File dir = new File(context().getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }
}
