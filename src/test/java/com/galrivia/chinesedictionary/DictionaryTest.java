/*
 * Robolectric tests that drive the home list, SearchActivity and WordActivity through taps and
 * typed text. They check the extras of started intents, the row counts of lists, the number of
 * history rows on disk, that replaced cursors and databases get closed, and how the word screen
 * speaks through TextToSpeech. The shared helpers from StartTest start MainActivity, tap rows and
 * count history.
 */
package com.galrivia.chinesedictionary;

import static com.galrivia.chinesedictionary.StartTest.database;
import static com.galrivia.chinesedictionary.StartTest.historyCount;
import static com.galrivia.chinesedictionary.StartTest.start;
import static com.galrivia.chinesedictionary.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.chinesedictionary.activity.SearchActivity;
import com.galrivia.chinesedictionary.activity.WordActivity;
import com.galrivia.chinesedictionary.view.SelfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Reaches SearchActivity the way a user does: it clicks the input on the main screen and
     * builds SearchActivity from the very intent that was started, so any extras the main screen
     * adds arrive too. It returns the controller so that a test can drive the later lifecycle
     * steps.
     */
    private static ActivityController<SearchActivity> searchController() {
        MainActivity main = start();
        main.findViewById(R.id.input).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    private static SearchActivity openSearch() {
        return searchController().get();
    }

    @Test
    public void homeTapOpensTheWordAndAddsItToHistoryOnce() {
        MainActivity main = start();
        ListView list = main.findViewById(R.id.list_words);
        // Row 1 of the home list must carry the word 号 with 5 strokes in its extras.
        tap(list, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("号", intent.getStringExtra("word"));
        assertEquals(5, intent.getIntExtra("bihua", 0));
        // The same row is tapped a second time, yet the history keeps one row, so a repeated word
        // is not stored twice.
        tap(list, 1);
        assertEquals(1, historyCount(main));
    }

    @Test
    public void searchListsPinyinThenWordAndHistoryWhenEmpty() {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.input);
        ListView results = search.findViewById(R.id.list_words);
        // Pinyin input lists six rows, while a single character such as 好 lists just its own row.
        input.setText("ma");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(6, results.getAdapter().getCount());
        Cursor ma = ((CursorAdapter) results.getAdapter()).getCursor();
        input.setText("好");
        assertEquals(1, results.getAdapter().getCount());
        // Replacing the result list must close the cursor that the previous query left behind.
        assertTrue(ma.isClosed());
        // Opening 好 here puts it into history, which is why the history list holds exactly one row
        // once the input is cleared.
        tap(results, 0);
        assertEquals("好", shadowOf(search).getNextStartedActivity().getStringExtra("word"));
        // Empty input hides the result list and shows the history block in its place.
        input.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(1, ((ListView) search.findViewById(R.id.list_history)).getAdapter().getCount());
    }

    @Test
    public void searchClosesItsDatabaseWhenItCloses() {
        ActivityController<SearchActivity> controller = searchController();
        SQLiteDatabase first = database((ListView) controller.get().findViewById(R.id.list_history));
        // An extra resume before the end checks that the handle obtained at setup is still the one
        // closed by destroy.
        controller.pause().resume().pause().stop().destroy();
        assertFalse(first.isOpen());
    }

    @Test
    public void clearHistoryAsksFirst() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.input)).setText("hao");
        // One word is opened first so that there is a history row to clear.
        tap((ListView) search.findViewById(R.id.list_words), 0);
        search.findViewById(R.id.btn_delete_history).performClick();
        SelfDialog dialog = (SelfDialog) ShadowDialog.getLatestDialog();
        // No only closes the dialog; the history row stays.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, historyCount(search));
        search.findViewById(R.id.btn_delete_history).performClick();
        // Only Yes empties the history table.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, historyCount(search));
    }

    @Test
    public void wordScreenShowsTheWordAndSpeaksItInChinese() {
        MainActivity main = start();
        // Row 0 of the home list is 好, shown with 6 strokes.
        tap((ListView) main.findViewById(R.id.list_words), 0);
        ActivityController<WordActivity> controller = Robolectric.buildActivity(WordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        WordActivity word = controller.get();
        assertEquals("好", ((TextView) word.findViewById(R.id.tv_words)).getText().toString());
        assertEquals("笔画: 6", ((TextView) word.findViewById(R.id.bihua)).getText().toString());

        // No language has been made available yet, so after a successful init nothing is spoken
        // and the tts_not_support toast is shown.
        word.findViewById(R.id.voice).performClick();
        initTextToSpeech();
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(word.getString(R.string.tts_not_support), ShadowToast.getTextOfLatestToast());

        // The engine knows Chinese as a language; for an exact zh_CN it would answer
        // LANG_COUNTRY_VAR_AVAILABLE, which WordActivity does not speak with.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        // A second click must shut down the first engine and create a new one, which speaks the
        // word once its init succeeds.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        word.findViewById(R.id.voice).performClick();
        assertTrue(shadowOf(first).isShutdown());
        initTextToSpeech();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("好", shadowOf(second).getLastSpokenText());
        // Destroying the screen shuts down the engine that is still in use.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(second).isShutdown());
    }

    /**
     * Calls the OnInitListener that the newest engine holds with SUCCESS, playing the engine
     * reporting that it has started.
     */
    private static void initTextToSpeech() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }
}
