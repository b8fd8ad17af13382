/*
 * Turns a Uri from the album or a document picker into a file system path. File Uris give their
 * path directly, media documents are mapped to a MediaStore content Uri by the type and id in
 * their document id, and other content Uris are queried for the DATA column. Anything else,
 * documents of other providers included, gives null.
 */
package com.dalvetor.project.model.utils.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind an album or document Uri, for the Android versions with and without the
 * documents provider.
 */
public class VersionAlbumUtil {

    /**
     * Null when the Uri has no readable file path.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id has the form "image:42": the part before the colon picks the
            // collection, the part after is the row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                // Any type other than video or audio, image included, falls to the images
                // collection.
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // For "image:42" this queries the images content Uri with /42 appended.
                return getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // Only the first row is read; an empty or null cursor, a missing DATA column or a
            // provider that throws all end in null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            LogUtil.e("VersionAlbumUtil", "query " + uri + " failed: " + e);
        }
        return null;
    }
}
