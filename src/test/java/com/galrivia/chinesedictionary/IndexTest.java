/*
 * Tests the pinyin and radical index tabs of MainActivity. A helper opens a tab, checks the title
 * of one row of the index, finds a cell by its text in that row's grid, taps it and returns the
 * intent this starts. The tests then build PinYinActivity from that intent and check its extras,
 * the list it shows, and that opening a word adds to history.
 */
package com.galrivia.chinesedictionary;

import static com.galrivia.chinesedictionary.StartTest.historyCount;
import static com.galrivia.chinesedictionary.StartTest.start;
import static com.galrivia.chinesedictionary.StartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrivia.chinesedictionary.activity.PinYinActivity;
import com.galrivia.chinesedictionary.activity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /** Opens a tab of MainActivity and taps the cell holding text in the given row of its index. */
    private static Intent tapIndex(int tab, int row, String text, String title) {
        // Switching tabs commits a fragment transaction on the main looper; idling runs it, so
        // that pinyin_listview exists before it is looked up.
        MainActivity main = start();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView index = main.findViewById(R.id.pinyin_listview);
        View rowView = index.getAdapter().getView(row, null, index);
        // The title is asserted first, so a wrong row index fails with a clear message instead of
        // a missing cell.
        assertEquals(title, ((TextView) rowView.findViewById(R.id.pinyin_title)).getText().toString());
        GridView grid = rowView.findViewById(R.id.list_grid);
        // Scans the grid cells in order and taps the first one whose text matches, passing the
        // cell's position as its id as well.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text.equals(((TextView) cell).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reached only when no cell in the row has the text.
        throw new AssertionError(text + " is not in row " + title);
    }

    @Test
    public void pinyinIndexListsTheRowsOfASyllable() {
        // Row 12, titled M, holds the syllable ma.
        Intent intent = tapIndex(R.id.pinyin_page, 12, "ma", "M");
        // The pinyin extra is true for a syllable and false for a radical, as the next test
        // checks.
        assertTrue(intent.getBooleanExtra("pinyin", false));
        PinYinActivity list = Robolectric.buildActivity(PinYinActivity.class, intent).setup().get();
        ListView words = list.findViewById(R.id.list_words);
        // Syllable ma lists six rows, the same count the search screen gives for "ma".
        assertEquals(6, words.getAdapter().getCount());
        tap(words, 0);
        Intent word = shadowOf(list).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("妈", word.getStringExtra("word"));
        // Opening a word from this list also writes one history row.
        assertEquals(1, historyCount(list));
    }

    @Test
    public void radicalIndexListsTheRowsOfARadical() {
        // Row 2, titled 3笔, holds the radical 女; the list then shows the radical in its input and
        // four rows.
        Intent intent = tapIndex(R.id.bushou_page, 2, "女", "3笔");
        assertFalse(intent.getBooleanExtra("pinyin", true));
        PinYinActivity list = Robolectric.buildActivity(PinYinActivity.class, intent).setup().get();
        assertEquals("女", ((TextView) list.findViewById(R.id.input)).getText().toString());
        assertEquals(4, ((ListView) list.findViewById(R.id.list_words)).getAdapter().getCount());
    }
}
