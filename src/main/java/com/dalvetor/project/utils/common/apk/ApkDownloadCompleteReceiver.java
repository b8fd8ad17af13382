/*
 * Installs a downloaded app update once the system DownloadManager reports it finished. On each
 * broadcast it compares the finished download's id with the one stored under "downloadId" in
 * SPUtil, confirms through queryDownloadStatus that the download succeeded, and then forgets the
 * stored id. The file shopfolder/shop.apk on external storage goes to ApkUtil.installApk only when
 * hasSameSignature finds that its signing certificates match those of the installed app.
 */
package com.dalvetor.project.utils.common.apk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;

import com.dalvetor.project.utils.common.SPUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ApkDownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 0 is the fallback when the broadcast carries no id.
		long completeDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
		// Long.MIN_VALUE marks that no download id is stored.
		long currentSPApkDownId = (Long)SPUtil.get(context, "downloadId", Long.MIN_VALUE);
		// Broadcasts for other downloads, or ones arriving when no id is stored, are ignored.
		if(currentSPApkDownId == completeDownId && currentSPApkDownId != Long.MIN_VALUE){
			if(queryDownloadStatus(context,currentSPApkDownId) == DownloadManager.STATUS_SUCCESSFUL){
				// The id is dropped before the signature check, so a later broadcast for the same
				// download does nothing even if the file is rejected.
				SPUtil.remove(context, "downloadId");
				String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator)
				.append("shopfolder")
				.append(File.separator)
				.append("shop.apk").toString();
				if(hasSameSignature(context, apkFilePath)){
					ApkUtil.installApk(context, apkFilePath);
				}
			}
			
		}
		
	}
	
	private static boolean hasSameSignature(Context context, String apkFilePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES);
		// An unreadable archive, or one without signatures, is rejected.
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		PackageInfo ownInfo;
		try {
			ownInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		if (ownInfo == null || ownInfo.signatures == null || ownInfo.signatures.length == 0) {
			return false;
		}
		// Comparing as sets ignores order and duplicates: {A, B} matches {B, A} but not {A}.
		return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
				.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
	}
	
	private static int queryDownloadStatus(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = dm.query(query);
            // Only the first row is read; filtering by one id yields at most one row.
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }           
        } finally {
            // Closed in finally, so the cursor is released on the early return too.
            if (c != null) {
                c.close();
            }
        }
        // -1 is no DownloadManager status, so a missing row never counts as successful.
        return -1;
    }

}
