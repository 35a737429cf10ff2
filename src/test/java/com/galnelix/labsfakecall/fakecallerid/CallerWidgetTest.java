/*
 * Drives the home-screen caller widget under Robolectric. It creates one widget, taps its icon to
 * schedule a call and then cancel it, and after each tap checks the alarm list, the stored
 * scheduled flag, and the icon and label. Last, it schedules a call with the main screen's button
 * and checks that the widget switches to the scheduled state as well.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallerWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertShows(ShadowAppWidgetManager widgets, int id, int icon, int label) {
        // Runs queued main-looper work first, so any pending widget update is applied before the
        // views are read.
        shadowOf(getMainLooper()).idle();
        ImageView view = widgets.getViewFor(id).findViewById(R.id.widget_icon);
        // Robolectric records the resource id that a drawable was created from, so comparing that
        // id shows which icon was set.
        assertEquals(icon, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(label),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_label)).getText().toString());
    }

    private void tap(ShadowAppWidgetManager widgets, int id) {
        widgets.getViewFor(id).findViewById(R.id.widget_icon).performClick();
        // Idles after the click so that work posted to the main looper runs before the caller
        // checks alarms or views.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tapsScheduleAndCancelAndTheMainScreenRefreshesTheIcon() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CallerWidget.class, R.layout.widget_caller);
        assertShows(widgets, id, R.drawable.widget_call_idle, R.string.menu_schedule_call);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        tap(widgets, id);
        // The first tap must leave exactly one alarm and set the scheduled flag in the default
        // shared preferences.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("pref_key_set_caller_scheduled", false));
        assertShows(widgets, id, R.drawable.widget_call_scheduled, R.string.menu_cancel_call);

        // A second tap toggles back: no alarms remain, and the idle icon and schedule label
        // return.
        tap(widgets, id);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertShows(widgets, id, R.drawable.widget_call_idle, R.string.menu_schedule_call);

        // The activity's schedule button is pressed with whatever values the screen starts with,
        // and the widget must still show the scheduled icon and the cancel label.
        ConfigCallActivity activity = Robolectric.buildActivity(ConfigCallActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.button_ScheduleCall).performClick();
        assertShows(widgets, id, R.drawable.widget_call_scheduled, R.string.menu_cancel_call);
    }
}
