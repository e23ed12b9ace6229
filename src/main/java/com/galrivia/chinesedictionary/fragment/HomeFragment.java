/*
 * Home screen with a tappable search field that opens SearchActivity and a list of dictionary
 * entries read from a local SQLite file. The list comes from the history table or, when that table
 * is empty, from dict rows whose pinyin is "hao". onResume opens the database on first use and
 * requeries it through initData. onItemClick moves the shared cursor to the tapped row, copies its
 * columns into an Intent for WordActivity and records the row through insertHistoryData. db and
 * mHistoryCursor are shared by these methods and released in onDestroy.
 */
package com.galrivia.chinesedictionary.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.activity.SearchActivity;
import com.galrivia.chinesedictionary.activity.WordActivity;
import com.galrivia.chinesedictionary.adapter.SearchResultCursorAdapter;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;

public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mActivity;
    private TextView mSearchView;
    /**
     * Cursor behind the list adapter, also read directly by onItemClick, so a list position is the
     * same as a row position in this cursor; it is replaced on every resume.
     */
    private Cursor mHistoryCursor;
    private SearchResultCursorAdapter cursorAdapter;
    private ListView mSearchList;
    /**
     * Opened lazily in initData and kept open across resumes until onDestroy.
     */
    private SQLiteDatabase db;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findView(view);
        setListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void findView(View view) {
        mSearchView = view.findViewById(R.id.input);
        mSearchList = view.findViewById(R.id.list_words);
        mSearchList.setOnItemClickListener(this);
        mAdView = view.findViewById(R.id.adView);
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Only initialises the ad SDK; the ad request and its visibility are decided in initData,
        // so a change to the "removeid" flag takes effect on the next resume.
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
    }

    private void setListener() {
        mSearchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search field acts as a button: tapping it opens SearchActivity instead of taking
            // text here.
            case R.id.input:
                goToSearchActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the database on the first resume and replaces the cursor on every resume.
     */
    private void initData() {
        if (db == null) db = openDB();
        // The previous cursor is closed before a new one replaces it, so each resume leaves only
        // one cursor open.
        if (mHistoryCursor != null) mHistoryCursor.close();
        mHistoryCursor = db.rawQuery("select * from  history ", null);
        // With an empty history table the list falls back to dict rows with pinyin "hao", and that
        // fallback cursor is also the one onItemClick reads from.
        if (mHistoryCursor != null && mHistoryCursor.getCount() == 0) {
            mHistoryCursor.close();
            mHistoryCursor = db.rawQuery("select * from  dict where pinyin = ? ", new String[]{"hao"});
            cursorAdapter = new SearchResultCursorAdapter(mActivity, mHistoryCursor);
        } else {
            cursorAdapter = new SearchResultCursorAdapter(mActivity, mHistoryCursor);
        }
        mSearchList.setAdapter(cursorAdapter);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (!sharedPreferencesHelper.getBoolean("removeid", false)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHistoryCursor != null) mHistoryCursor.close();
        // The cursor is closed before the database that produced it.
        if (db != null) db.close();
    }

    private void goToSearchActivity() {
        Intent intent = new Intent(mActivity, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, WordActivity.class);
        // Read the row that was clicked, not the one the adapter last bound
        mHistoryCursor.moveToPosition(position);
        intent.putExtra("word", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("word")));
        intent.putExtra("yinbiao", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("yinbiao")));
        intent.putExtra("bushou", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("bushou")));
        // bihua is sent as an int extra, while every other field is a String extra.
        intent.putExtra("bihua", mHistoryCursor.getInt(mHistoryCursor.getColumnIndex("bihua")));
        intent.putExtra("zhushi", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("zhushi")));
        intent.putExtra("detail", mHistoryCursor.getString(mHistoryCursor.getColumnIndex("detail")));
        // Called while the cursor is still on the tapped row, because insertHistoryData reads its
        // columns from the current position.
        insertHistoryData(mHistoryCursor);
        startActivity(intent);
    }

    /**
     * Opens dictoray.db3 in the app's internal files directory, creating it if absent; the history
     * and dict tables queried elsewhere are read from this file.
     */
    private SQLiteDatabase openDB() {
        return SQLiteDatabase.openOrCreateDatabase(
                mActivity.getApplicationContext().getFilesDir().getAbsolutePath()
                        + "/dictoray.db3",
                null);
    }
    /**
     * Copies the current row's eight columns into history, including pinyin and wubi, which the
     * Intent does not carry. The insert is skipped when a history row with the same word already
     * exists, so a word opened twice keeps one entry. If the fallback dict cursor is in use, the
     * tapped dict row goes into history, so the next resume lists history instead.
     */
    private void insertHistoryData(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("word", cursor.getString(cursor.getColumnIndex("word")));
        values.put("yinbiao", cursor.getString(cursor.getColumnIndex("yinbiao")));
        values.put("bushou", cursor.getString(cursor.getColumnIndex("bushou")));
        values.put("bihua", cursor.getInt(cursor.getColumnIndex("bihua")));
        values.put("zhushi", cursor.getString(cursor.getColumnIndex("zhushi")));
        values.put("detail", cursor.getString(cursor.getColumnIndex("detail")));
        values.put("pinyin", cursor.getString(cursor.getColumnIndex("pinyin")));
        values.put("wubi", cursor.getString(cursor.getColumnIndex("wubi")));
        Cursor cursor_tmp = db.rawQuery("select * from  history where word = ?",
                new String[]{cursor.getString(cursor.getColumnIndex("word"))});
        if (cursor_tmp != null && cursor_tmp.getCount() > 0) {
            Log.e("gucdxj", "value exist");
        } else {
            db.insert("history", null, values);
        }
        cursor_tmp.close();
    }
}
