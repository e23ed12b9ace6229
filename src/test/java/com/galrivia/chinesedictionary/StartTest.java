/*
 * Shared helpers for the other Robolectric tests, along with tests of app start. start builds
 * MainActivity and settles the main looper; historyCount counts history rows from the database
 * file on disk; database and tap reach through a list's adapter. The tests check that the database
 * file is copied, that the home tab is shown and highlighted, that its database is closed at the
 * end, and that only the chosen tab is highlighted.
 */
package com.galrivia.chinesedictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.chinesedictionary.fragment.HomeFragment;
import com.galrivia.chinesedictionary.fragment.PinYinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static MainActivity start() {
        // setup runs create through resume; idling then runs the tasks posted to the main looper,
        // such as fragment transactions, so the home list exists for the callers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static int historyCount(Context context) {
        // Opens its own read-only handle on files/dictoray.db3, so the count reflects what is on
        // disk, whatever handle the app holds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                new File(context.getFilesDir(), "dictoray.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select count(*) from history", null)) {
            // count(*) always yields exactly one row, so moving to the first row is enough.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    /** The database handle that the cursor behind a list was queried from. */
    static SQLiteDatabase database(ListView list) {
        // The list's adapter must be a CursorAdapter over an SQLiteCursor; any other kind fails
        // the casts.
        return ((SQLiteCursor) ((CursorAdapter) list.getAdapter()).getCursor()).getDatabase();
    }

    /** Taps a row of a list as a person would, on the view that the adapter shows for it. */
    static void tap(AdapterView<?> list, int position) {
        // getView with a null convertView builds a fresh row view; the id passed is always 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static int textColor(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void startCopiesTheDatabaseAndShowsHome() {
        MainActivity activity = start();
        // Starting the app must have created the database file in the files directory.
        assertTrue(new File(activity.getFilesDir(), "dictoray.db3").isFile());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tb) instanceof HomeFragment);
        ListView list = activity.findViewById(R.id.list_words);
        // The home list shows six rows, and the home tab's text is white.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(activity.getColor(R.color.white), textColor(activity, R.id.id_tab_home_text));
    }

    @Test
    public void homeClosesItsDatabaseWhenTheAppCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase first = database((ListView) controller.get().findViewById(R.id.list_words));
        // Resuming again before the end checks that the handle from setup is still the one closed
        // by destroy.
        controller.pause().resume().pause().stop().destroy();
        assertFalse(first.isOpen());
    }

    @Test
    public void aTabHighlightsItselfAlone() {
        MainActivity activity = start();
        activity.findViewById(R.id.pinyin_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tb) instanceof PinYinFragment);
        assertEquals(activity.getColor(R.color.white), textColor(activity, R.id.id_tab_pinyin_text));
        // The home tab's text falls back to text_dark, so only the chosen tab is white.
        assertEquals(activity.getColor(R.color.text_dark), textColor(activity, R.id.id_tab_home_text));
    }
}
