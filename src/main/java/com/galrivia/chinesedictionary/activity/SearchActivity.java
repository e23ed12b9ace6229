/*
 * Searches the local dictionary while the user types. Each text change queries the dict table for
 * an exact pinyin match, falls back to an exact word match, and shows the winning cursor in the
 * search list. When the field is empty, the history layout is shown with every row of the history
 * table instead. Tapping a search result records it in history and opens WordActivity; tapping a
 * history row opens WordActivity without recording it again. The database and the two cursors,
 * mCursor and mHistoryCursor, are shared fields replaced by each callback. A confirmation dialog
 * guards deleting all history.
 */
package com.galrivia.chinesedictionary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.adapter.SearchResultCursorAdapter;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;
import com.galrivia.chinesedictionary.view.SelfDialog;

public class SearchActivity extends AppCompatActivity implements TextWatcher,AdapterView.OnItemClickListener,View.OnClickListener {

    private EditText mSearchWord;
    private ListView mSearchList,mHistoryList;
    private ImageView mDeleteButton,mBackButton;
    private LinearLayout mHistoryLayout;
    private SelfDialog selfDialog;
    private SQLiteDatabase db;
    private AdView mAdView;
    private Cursor mCursor,mHistoryCursor;
    private SearchResultCursorAdapter cursorAdapter;
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Listeners and the ad banner are set up here, but the database is not opened until
        // onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView(){
        mSearchWord = findViewById(R.id.input);
        mSearchList = findViewById(R.id.list_words);
        mHistoryList = findViewById(R.id.list_history);
        mHistoryLayout = findViewById(R.id.history_layout);
        mDeleteButton = findViewById(R.id.btn_delete_history);
        mBackButton = findViewById(R.id.btn_back);
        mSearchWord.addTextChangedListener(this);
        mSearchList.setOnItemClickListener(this);
        mHistoryList.setOnItemClickListener(this);
        mDeleteButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mAdView = findViewById(R.id.adView);
        sharedPreferencesHelper = new SharedPreferencesHelper(this,"data");
        // Ads are shown unless the "removeid" preference is true; it defaults to false.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        if(!(sharedPreferencesHelper.getBoolean("removeid",false))) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj","no paid");
        }else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj","paid");
        }
    }

    private void initData(){
        // The database opens on the first resume and is reused afterward; onTextChanged does
        // nothing until this has happened.
        if(db == null) db = openDB();
        if(mHistoryCursor != null) mHistoryCursor.close();
        // The history query runs again on every resume, so words added while WordActivity was open
        // appear.
        mHistoryCursor = db.rawQuery("select * from  history ", null);
        // History is shown only when it has rows and the field is empty. Otherwise the last search
        // cursor is used, and mCursor stays null until text has changed at least once.
        if(mHistoryCursor != null && mHistoryCursor.getCount() > 0
                && mSearchWord.getText().toString().length() == 0) {
            cursorAdapter = new SearchResultCursorAdapter(this,mHistoryCursor);
        }else{
            cursorAdapter = new SearchResultCursorAdapter(this,mCursor);
        }
        mSearchList.setAdapter(cursorAdapter);
        // Both lists receive the same adapter; when the field is empty, updateView then gives the
        // history list a fresh one.
        mHistoryList.setAdapter(cursorAdapter);
        updateView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text restored into the field before onResume has opened the database is ignored here.
        if(db == null) return;
        if(s == null) return;
        // Both exact-match queries run on every keystroke with bound arguments, and the one not
        // kept is closed below.
        Cursor pinyinCursor = db.rawQuery("select * from  dict where pinyin = ?", new String[] {s.toString()});
        Cursor wordCursor = db.rawQuery("select * from  dict where word = ?", new String[] {s.toString()});

        // The old result is closed before mCursor is reassigned, so only one search cursor stays
        // open.
        if(mCursor != null) mCursor.close();
        // A pinyin match wins. For example, typing "ma" uses the pinyin rows even if a word equal
        // to "ma" also exists, and input matching neither keeps the empty pinyin cursor, so the
        // list is blank.
        if(pinyinCursor != null && pinyinCursor.getCount() > 0){
            mCursor = pinyinCursor;
            wordCursor.close();
        }else if(wordCursor != null && wordCursor.getCount() > 0){
            mCursor = wordCursor;
            pinyinCursor.close();
        }else{
            mCursor = pinyinCursor;
            wordCursor.close();
        }

        // The cursor swap above still happens for empty input, and then the history view replaces
        // the search list.
        if(s.toString().length() == 0){
            displayHistoryList();
            return;
        }
        if(mCursor != null) {
            // A new adapter is built for each keystroke because mCursor is a new cursor each time.
            cursorAdapter = new SearchResultCursorAdapter(this,mCursor);
            mSearchList.setAdapter(cursorAdapter);
            updateView();
            mCursor.requery();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateView(){
        // Visibility follows the current text, so this is also correct after the history is
        // deleted or the screen resumes.
        if(mSearchWord.getText().toString().length() == 0){
            mSearchList.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
            // Closes and re-runs the history query so rows inserted or deleted since the last
            // query are shown.
            mHistoryCursor.close();
            mHistoryCursor = db.rawQuery("select * from  history ", null);
            cursorAdapter = new SearchResultCursorAdapter(this,mHistoryCursor);
            mHistoryList.setAdapter(cursorAdapter);
        }else{
            mSearchList.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void displayHistoryList(){
        // This does the same refresh as updateView's empty branch, without checking the field,
        // because onTextChanged calls it only for empty text.
        mHistoryCursor.close();
        mHistoryCursor = db.rawQuery("select * from  history ", null);
        cursorAdapter = new SearchResultCursorAdapter(this,mHistoryCursor);
        mHistoryList.setAdapter(cursorAdapter);
        mSearchList.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCursor != null) mCursor.close();
        if(mHistoryCursor != null) mHistoryCursor.close();
        if(db != null) db.close();
    }

    private SQLiteDatabase openDB(){
        return SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().
                getAbsolutePath()+ "/dictoray.db3",null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,WordActivity.class);
        // The tapped list is told apart by its id; any list other than list_words is treated as
        // history.
        if(parent.getId() == R.id.list_words){
            // The adapter may have left the cursor on another row while binding views
            mCursor.moveToPosition(position);
            intent.putExtra("word",mCursor.getString(mCursor.getColumnIndex("word")));
            intent.putExtra("yinbiao",mCursor.getString(mCursor.getColumnIndex("yinbiao")));
            intent.putExtra("bushou",mCursor.getString(mCursor.getColumnIndex("bushou")));
            intent.putExtra("bihua",mCursor.getInt(mCursor.getColumnIndex("bihua")));
            intent.putExtra("zhushi",mCursor.getString(mCursor.getColumnIndex("zhushi")));
            intent.putExtra("detail",mCursor.getString(mCursor.getColumnIndex("detail")));
            // Only search results are recorded; history taps skip this, so they cannot create
            // duplicates.
            insertHistoryData(mCursor);
        }else{
            // The history cursor is moved to the tapped row because the adapter may have left it
            // elsewhere while binding views.
            mHistoryCursor.moveToPosition(position);
            intent.putExtra("word",mHistoryCursor.getString(mHistoryCursor.getColumnIndex("word")));
            intent.putExtra("yinbiao",mHistoryCursor.getString(mHistoryCursor.getColumnIndex("yinbiao")));
            intent.putExtra("bushou",mHistoryCursor.getString(mHistoryCursor.getColumnIndex("bushou")));
            intent.putExtra("bihua",mHistoryCursor.getInt(mHistoryCursor.getColumnIndex("bihua")));
            intent.putExtra("zhushi",mHistoryCursor.getString(mHistoryCursor.getColumnIndex("zhushi")));
            intent.putExtra("detail",mHistoryCursor.getString(mHistoryCursor.getColumnIndex("detail")));
        }
        startActivity(intent);
    }

    /**
     * Expects the cursor to be on a valid row. Copies eight columns and inserts them only if
     * history has no row with the same word, so a repeated word keeps its first entry and only
     * logs.
     */
    private void insertHistoryData(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("word",cursor.getString(cursor.getColumnIndex("word")));
        values.put("yinbiao",cursor.getString(cursor.getColumnIndex("yinbiao")));
        values.put("bushou",cursor.getString(cursor.getColumnIndex("bushou")));
        values.put("bihua",cursor.getInt(cursor.getColumnIndex("bihua")));
        values.put("zhushi",cursor.getString(cursor.getColumnIndex("zhushi")));
        values.put("detail",cursor.getString(cursor.getColumnIndex("detail")));
        values.put("pinyin",cursor.getString(cursor.getColumnIndex("pinyin")));
        values.put("wubi",cursor.getString(cursor.getColumnIndex("wubi")));
        Cursor ncursor = db.rawQuery("select * from  history where word = ?",
                new String[] {cursor.getString(cursor.getColumnIndex("word"))});
        if(ncursor != null && ncursor.getCount() > 0) {
            Log.e("gucdxj", "value exist" );
        }else {
            db.insert("history", null, values);
        }
        ncursor.close();
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and each button matches only its own id.
        if(v.getId() == R.id.btn_delete_history){
            createdialog();
        }
        if(v.getId() == R.id.btn_back){
            this.finish();
        }
    }

    private void createdialog(){
        selfDialog = new SelfDialog(this);
        selfDialog.setTitle(getResources().getString(R.string.delete_title));
        selfDialog.setMessage(getResources().getString(R.string.delete_content));
        selfDialog.setYesOnclickListener(getResources().getString(R.string.delete_yes_button), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed first. Then every history row is deleted, and updateView
                // re-queries so an empty field shows the now-empty list.
                selfDialog.dismiss();
                deleteHistory();
                updateView();
            }
        });
        selfDialog.setNoOnclickListener(getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    private void deleteHistory(){
        // A null where clause deletes every row of the history table.
        db.delete("history",null,null);
    }
}
