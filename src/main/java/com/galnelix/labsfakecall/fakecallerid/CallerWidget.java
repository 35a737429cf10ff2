/*
 * Draws every instance of the widget from the scheduled-call preference. A tap sends a toggle
 * broadcast back to this provider, which hands it to ConfigCallActivity.toggleCall and redraws.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * Home-screen widget: shows whether a call is scheduled, and a tap schedules or cancels it with
 * the saved settings.
 */
public class CallerWidget extends AppWidgetProvider {

    static final String ACTION_TOGGLE_CALL = "ACTION_WIDGET_TOGGLE_CALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super keeps AppWidgetProvider's handling of the standard widget broadcasts,
        // including the call to onUpdate.
        super.onReceive(context, intent);
        if (ACTION_TOGGLE_CALL.equals(intent.getAction())) {
            ConfigCallActivity.toggleCall(context, true);
            // Redraws from the preference as it stands once toggleCall returns.
            updateIcons(context);
        } else if ("ACTION_WIDGET_UPDATE_ICON".equals(intent.getAction())) {
            updateIcons(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ignores the given IDs, because updateIcons looks up every ID of this provider itself.
        updateIcons(context);
    }

    private static void updateIcons(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every widget ID gets the same views, since the state is a single shared preference.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, CallerWidget.class));
        boolean scheduled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_set_caller_scheduled", false);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_caller);
        views.setImageViewResource(R.id.widget_icon,
                scheduled ? R.drawable.widget_call_scheduled : R.drawable.widget_call_idle);
        views.setTextViewText(R.id.widget_label,
                context.getString(scheduled ? R.string.menu_cancel_call : R.string.menu_schedule_call));
        // An explicit intent to this provider, so the tap comes back to onReceive as
        // ACTION_TOGGLE_CALL.
        Intent toggle = new Intent(context, CallerWidget.class).setAction(ACTION_TOGGLE_CALL);
        views.setOnClickPendingIntent(R.id.widget_icon, PendingIntent.getBroadcast(context, 0, toggle, 0));
        manager.updateAppWidget(ids, views);
    }
}
