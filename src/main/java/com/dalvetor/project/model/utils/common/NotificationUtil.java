/*
 * Posts and removes status-bar notifications for push messages and for the kick-off notice. Every
 * posting path builds its notification through build, which on Android 8.0 and later first
 * registers the app's channel, then sets the tap action, auto-cancel and the default sound. Push
 * messages open the caller's Intent; kick-off messages open the app's launch Intent, or an empty
 * Intent when the package has none. The PushInfo variant posts under the fixed KICKOFF_ID, so a
 * newer kick-off replaces an older one and cancelNotification can remove it by that id.
 */
package com.dalvetor.project.model.utils.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.PushInfo;

public class NotificationUtil {

	/** The one id of the kick-off notification, so a later dialog can cancel it. */
	public static final int KICKOFF_ID = 1;
	/**
	 * Channel id shared by every notification posted here; users see the channel under the app's
	 * name.
	 */
	private static final String CHANNEL_ID = "dalvetor_push";
	
	public static void createNotificationMessage(Context context,String title,String content,Intent intent){
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
         // The cast of this value to int serves as both the PendingIntent request code and the
         // posting id.
         long notificationId = (long)(System.currentTimeMillis()*Integer.MAX_VALUE);
         //创建一个PendingIntent  
         PendingIntent contentIntent = PendingIntent.getActivity(context, (int)notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         //使用PendingIntent为Notification添加单击后的动作  
         Notification notification = build(context, title, content, contentIntent);
         // The notification is dismissed when the user taps it.
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         // Adds the default sound to whatever defaults the builder set.
         notification.defaults |= Notification.DEFAULT_SOUND;
         notificationManager.notify((int)notificationId, notification);  
	}
	
	public static void createKickOffMessage(Context context,String title,String content){
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
        //创建一个Intent  
         Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
         // getLaunchIntentForPackage returns null when the package has no launcher activity; an
         // empty Intent keeps PendingIntent.getActivity from receiving null.
         if (intent == null) {
             intent = new Intent();
         }
         //创建一个PendingIntent  
         PendingIntent contentIntent = PendingIntent.getActivity(context, KICKOFF_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         //使用PendingIntent为Notification添加单击后的动作  
         Notification notification = build(context, title, content, contentIntent);
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         notification.defaults |= Notification.DEFAULT_SOUND;
         long notificationId = (long)(System.currentTimeMillis()*Integer.MAX_VALUE);
         notificationManager.notify((int)notificationId, notification);  
	}

	/**
	 * Shown under KICKOFF_ID; a tap brings the app to the front, where the kick-off notice shows.
	 */
	public static void createKickOffMessage(Context context, PushInfo pushInfo) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			intent = new Intent();
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, KICKOFF_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = build(context, pushInfo.getTitle(), pushInfo.getContent(), contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Reusing KICKOFF_ID replaces any kick-off notification still shown instead of stacking a
		// second one.
		notificationManager.notify(KICKOFF_ID, notification);
	}

	/**
	 * Removes the notification posted under id, for example KICKOFF_ID once the kick-off notice
	 * has been handled.
	 */
	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public static void clearAllNotification(Context context) {
		// A null context is ignored instead of throwing.
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}

	private static Notification build(Context context, String title, String content, PendingIntent contentIntent) {
		// Channels exist only from Android 8.0 (API 26); creating the channel again with the same
		// id on each call does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// NotificationCompat takes the channel id on every version and ignores it before 8.0.
		return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(content).setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis()).build();
	}
}
