/*
 * Checks that the app starts under Robolectric as MyApplication and has created both call
 * notification channels. The plain channel must have default importance, the on-screen channel
 * high importance, and neither may carry a sound.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startCreatesTheTwoSilentCallChannels() {
        // Robolectric builds the application class that the manifest names, so this fails if the
        // manifest stops naming MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        NotificationChannel plain = manager.getNotificationChannel("com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION");
        NotificationChannel onScreen = manager.getNotificationChannel(
                "com.galnelix.labsfakecall.fakecallerid.CALL_NOTIFICATION_ON_SCREEN");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, plain.getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, onScreen.getImportance());
        assertNull(plain.getSound());
        assertNull(onScreen.getSound());
    }
}
