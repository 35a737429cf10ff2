/*
 * Application start-up that runs InCallApp's setup first, then turns on Crashlytics crash
 * reporting through Fabric. On Android O and later it registers two silent notification channels
 * for calls, one default and one high importance. Last, it initialises Mobile Ads with the app id
 * from resources.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.galnelix.labsfakecall.answeringscreenkitkat.InCallApp;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends InCallApp {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashlyticsCore.Builder builder = new CrashlyticsCore.Builder();
		// disabled(false) keeps crash reporting on in every build.
		builder.disabled(false);
		CrashlyticsCore core = builder.build();

		Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder();
		crashlyticsBuilder.core(core);
		Fabric.with(this, crashlyticsBuilder.build());

		// Notification channels exist only from API 26, so older versions skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = new NotificationChannel(
					"com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION",
					"Call Notifications",
					NotificationManager.IMPORTANCE_DEFAULT);

			// A null sound keeps this channel silent.
			notificationChannel.setSound(null, null);
			manager.createNotificationChannel(notificationChannel);


			// Second channel at high importance, which lets its notifications appear on screen;
			// its sound is also turned off below.
			notificationChannel = new NotificationChannel(
					"com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION_ON_SCREEN",
					"Call Notifications (On-Screen)",
					NotificationManager.IMPORTANCE_HIGH);

			notificationChannel.setSound(null, null);
			manager.createNotificationChannel(notificationChannel);
		}

		// Ads are initialised once here, before any activity builds an ad request.
		MobileAds.initialize(this, getString(R.string.admob_app_id));

	}

}
