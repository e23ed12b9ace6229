/*
 * Shows each row of a dictionary or history cursor as one search_result_item view, filling three
 * text views from the word, yinbiao and zhushi columns. CursorAdapter calls newView only when it
 * has no view to reuse, and calls bindView for every row it shows, so a recycled view always gets
 * fresh texts.
 */
package com.galrivia.chinesedictionary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galrivia.chinesedictionary.R;

/**
 * Lists dict or history rows: the word, its pinyin (yinbiao) and its basic meaning (zhushi). A
 * null cursor lists nothing.
 */
public class SearchResultCursorAdapter extends CursorAdapter {

    public SearchResultCursorAdapter(Context context, Cursor cursor) {
        // Flag 0 sets neither auto-requery nor a content observer, so the adapter never reloads by
        // itself; the owner must swap or change the cursor when the data changes.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the view itself; the parent only supplies
        // the layout params.
        return LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
    }

    /**
     * The cursor must carry word, yinbiao and zhushi columns, since getColumnIndex gives -1 for a
     * column it lacks.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.item_word)).setText(cursor.getString(cursor.getColumnIndex("word")));
        ((TextView) view.findViewById(R.id.item_yinbiao)).setText(cursor.getString(cursor.getColumnIndex("yinbiao")));
        ((TextView) view.findViewById(R.id.item_zhushi)).setText(cursor.getString(cursor.getColumnIndex("zhushi")));
    }
}
