package com.dalvetor.project.utils.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalvetor.project.R;

public class NotificationUtil {
	
	public static void createNotificationMessage(Context context,String title,String content,Intent intent){
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
         //创建一个PendingIntent  
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
         //使用PendingIntent为Notification添加单击后的动作  
         Notification notification = new Notification(R.drawable.ic_launcher, content,System.currentTimeMillis()); 
         notification.setLatestEventInfo(context.getApplicationContext(), title,content, contentIntent);
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         notification.defaults |= Notification.DEFAULT_SOUND;
         long notificationId = (long)(System.currentTimeMillis()*Integer.MAX_VALUE);
         notificationManager.notify((int)notificationId, notification);  
	}
	
	public static void createKickOffMessage(Context context,String title,String content){
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
        //创建一个Intent  
         Intent intent = new Intent();
         //创建一个PendingIntent  
         PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
         //使用PendingIntent为Notification添加单击后的动作  
         Notification notification = new Notification(R.drawable.ic_launcher, content,System.currentTimeMillis()); 
         notification.setLatestEventInfo(context.getApplicationContext(), title,content, contentIntent);
         notification.flags = Notification.FLAG_AUTO_CANCEL;
         notification.defaults |= Notification.DEFAULT_SOUND;
         long notificationId = (long)(System.currentTimeMillis()*Integer.MAX_VALUE);
         notificationManager.notify((int)notificationId, notification);  
	}
}
