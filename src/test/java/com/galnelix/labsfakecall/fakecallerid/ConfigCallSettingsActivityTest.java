/*
 * Tests the settings screen's three pickers under Robolectric: custom ringtone, audio call file
 * and custom photo. Each click passes through a Dexter permission screen and then starts a picker
 * for a result. The test answers that request and checks the stored preference and the summary
 * shown. It also checks that documents whose file path can't be read leave both settings unset,
 * and that a denied permission shows a toast and starts no pick intent. The media() and path()
 * helpers insert rows into the test media store and read back the DATA column that the activity is
 * expected to store.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertNull;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigCallSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks a picker preference, lets Dexter answer, and returns the picker's request. */
    private ShadowActivity.IntentForResult pick(ConfigCallSettingsActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        // Calls the click listener directly instead of clicking through a preference list view.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // Dexter's screen is built by hand from the intent the preference started; after idling,
        // the picker's request is the next activity started for a result.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ConfigCallSettingsActivity activity, ShadowActivity.IntentForResult request, Intent data) {
        // Passing the request's own intent lets Robolectric deliver RESULT_OK with the request
        // code the activity used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private String path(Uri media) {
        try (Cursor cursor = app.getContentResolver().query(media, null, null, null, null)) {
            cursor.moveToFirst();
            // The expected stored value is exactly this DATA path, as the resolver reports it for
            // the inserted row.
            return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
    }

    /** Adds a file to the media store, as a picker would find it. */
    private Uri media(Uri collection, String name) {
        ContentValues values = new ContentValues();
        // Only the display name is given; path() later reads whatever DATA path the resolver
        // reports for the new row.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        return app.getContentResolver().insert(collection, values);
    }

    @Test
    public void pickersStoreTheirChoiceAndShowItAsSummary() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConfigCallSettingsActivity activity =
                Robolectric.buildActivity(ConfigCallSettingsActivity.class).setup().get();
        // With nothing picked yet, the ringtone summary reads Silent.
        assertEquals("Silent", activity.findPreference("pref_key_set_custom_ringtone").getSummary());

        ShadowActivity.IntentForResult ringtonePicker = pick(activity, "pref_key_set_custom_ringtone");
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ringtonePicker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers media info for the tone (1000 ms long, with no preparation delay), because
        // Robolectric's MediaPlayer needs it for any data source it is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        answer(activity, ringtonePicker, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_key_set_custom_ringtone", null));
        // The stored value is the full URI string, while the expected summary is 7, the URI's last
        // path segment.
        assertEquals("7",
                activity.findPreference("pref_key_set_custom_ringtone").getSummary());

        Uri audio = media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "hello.mp3");
        answer(activity, pick(activity, "pref_key_set_audio_call"), new Intent().setData(audio));
        // The stored audio setting is the DATA path, and the summary shows only that path's file
        // name.
        String audioPath = path(audio);
        assertEquals(audioPath, PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_key_set_audio_call", null));
        String audioName = new File(audioPath).getName();
        assertEquals(audioName, activity.findPreference("pref_key_set_audio_call").getSummary());

        Uri photo = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "bob.jpg");
        answer(activity, pick(activity, "pref_key_set_custom_photo"), new Intent().setData(photo));
        String photoPath = path(photo);
        assertEquals(photoPath, PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_key_set_custom_photo", null));

        // A fresh activity must rebuild both summaries from the saved paths.
        ConfigCallSettingsActivity reopened =
                Robolectric.buildActivity(ConfigCallSettingsActivity.class).setup().get();
        assertEquals(new File(photoPath).getName(), reopened.findPreference("pref_key_set_custom_photo").getSummary());
        assertEquals(audioName, reopened.findPreference("pref_key_set_audio_call").getSummary());
    }

    /** A document provider: document 1 has no path column, 2 has no row, 3 has a null path. */
    public static class DocumentsWithoutPath extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored; any URI that doesn't end in /1 or /2 behaves
         * like document 3, giving one row with a null DATA value.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // This one flag picks both the column name and the row value, so document 1 gets only
            // a DISPLAY_NAME column holding ring.mp3.
            boolean first = uri.getPath().endsWith("/1");
            MatrixCursor cursor = new MatrixCursor(new String[]{first ? MediaStore.MediaColumns.DISPLAY_NAME : MediaStore.MediaColumns.DATA});
            if (!uri.getPath().endsWith("/2")) cursor.addRow(new Object[]{first ? "ring.mp3" : null});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedFileWithoutPathOrRowKeepsThePreviousChoice() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(DocumentsWithoutPath.class).create("docs");
        ConfigCallSettingsActivity activity =
                Robolectric.buildActivity(ConfigCallSettingsActivity.class).setup().get();
        // Summary before any pick; none of the failed picks below may change it.
        CharSequence audioSummary = activity.findPreference("pref_key_set_audio_call").getSummary();
        // Each document is offered to both the audio picker and the photo picker, and none of them
        // may lead to a stored value.
        for (String document : new String[]{"content://docs/document/1", "content://docs/document/2", "content://docs/document/3"}) {
            answer(activity, pick(activity, "pref_key_set_audio_call"), new Intent().setData(Uri.parse(document)));
            answer(activity, pick(activity, "pref_key_set_custom_photo"), new Intent().setData(Uri.parse(document)));
        }
        // Both keys stay unset, so a failed path lookup must not write anything, nor replace an
        // earlier choice.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_set_audio_call", null));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_set_custom_photo", null));
        assertEquals(audioSummary, activity.findPreference("pref_key_set_audio_call").getSummary());
    }

    @Test
    public void deniedStoragePermissionOpensNoPickerAndToasts() {
        // No permission is granted here, so Dexter has to ask, and the test can deny it.
        ConfigCallSettingsActivity activity =
                Robolectric.buildActivity(ConfigCallSettingsActivity.class).setup().get();
        Preference preference = activity.findPreference("pref_key_set_audio_call");
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        DexterActivity permissionScreen = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        // Denies the request with -1 (PackageManager.PERMISSION_DENIED), for the request code the
        // permission screen last used.
        permissionScreen.onRequestPermissionsResult(
                shadowOf(permissionScreen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        shadowOf(getMainLooper()).idle();
        assertEquals(app.getString(R.string.need_external_storage_permission), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult started;
        // Drains every activity started for a result and checks that none is a pick intent.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertNotEquals(Intent.ACTION_PICK, started.intent.getAction());
        }
    }
}
