package com.galnelix.labsfakecall.fakecallerid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.crashlytics.android.c.Z;
import com.google.android.gms.ads.MobileAds;
import com.galnelix.labsfakecall.answeringscreenkitkat.InCallApp;

/**
 * Application start-up, which also creates the notification channels the call notifications use.
 */
public class MyApplication extends InCallApp {

	@Override
	public void onCreate() {
		super.onCreate();
		Z.a_2 builder = new Z.a_2();
		builder.a(false);
		Z core = builder.a();

		c.a.a.a.m[] kits = new c.a.a.a.m[1];
		com.crashlytics.android.a_2.a_3 crashlyticsBuilder = new com.crashlytics.android.a_2.a_3();
		crashlyticsBuilder.a(core);
		kits[0] = crashlyticsBuilder.a();
		c.a.a.a.f.a(this, kits);

		// Notification channels exist only from Android O; older versions need none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = new NotificationChannel(
					"com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION",
					"Call Notifications",
					NotificationManager.IMPORTANCE_DEFAULT);

			// The sound is cleared so notifications posted on this channel make no channel sound.
			notificationChannel.setSound(null, null);
			manager.createNotificationChannel(notificationChannel);


			// High importance lets notifications on this second, equally silent channel appear on
			// screen.
			notificationChannel = new NotificationChannel(
					"com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION_ON_SCREEN",
					"Call Notifications (On-Screen)",
					NotificationManager.IMPORTANCE_HIGH);

			notificationChannel.setSound(null, null);
			manager.createNotificationChannel(notificationChannel);
		}

		MobileAds.a(this, getString(R.string.admob_app_id));

	}

}
