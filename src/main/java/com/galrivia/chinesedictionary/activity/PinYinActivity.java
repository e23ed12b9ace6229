/*
 * Lists the rows of the local SQLite dictionary whose pinyin or bushou column exactly equals the
 * text passed in the launching Intent, and shows that text as the title. The query runs again on
 * every resume. Tapping a row copies its columns into extras for WordActivity and first adds the
 * row to the history table, unless a row with the same word is already there. The database is
 * opened once, on the first resume, and is shared by the query and the history insert. The
 * database and the current cursor are closed in onDestroy.
 */
package com.galrivia.chinesedictionary.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.adapter.SearchResultCursorAdapter;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;

public class PinYinActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView mListView;
    private TextView mTitle;
    private ImageView mBackButton;
    private SearchResultCursorAdapter cursorAdapter;
    private Cursor mCursor,mHistoryCursor;
    private String mSearchStr;
    private boolean isPinyin;
    private SQLiteDatabase db;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin);

        initView();
        sharedPreferencesHelper = new SharedPreferencesHelper(this,"data");
        // The ads SDK is initialized on every create, before the banner decides whether to load.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The "removeid" flag defaults to false, so the banner loads and shows unless the flag has
        // been stored as true; when it is true, no ad request is sent.
        if(!(sharedPreferencesHelper.getBoolean("removeid",false))) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj","no paid");
        }else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj","paid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs here rather than in onCreate, so the list is rebuilt each time the user
        // returns from WordActivity.
        initData();
    }

    private void initView(){
        mTitle = findViewById(R.id.input);
        mListView = findViewById(R.id.list_words);
        mBackButton = findViewById(R.id.btn_back);
        mAdView = findViewById(R.id.adView);
        mBackButton.setOnClickListener(this);
    }

    private void initData(){
        Intent intent = getIntent();
        // A missing "pinyin" extra counts as true, so the search uses the pinyin column unless the
        // caller passes false.
        isPinyin = intent.getBooleanExtra("pinyin",true);
        mSearchStr = intent.getStringExtra("text");
        mTitle.setText(mSearchStr);
        // The database is opened lazily and kept across resumes, so later resumes reuse the same
        // handle.
        if(db == null) db = openDB();
        // The previous resume's cursor is closed before it is replaced, so each resume leaves only
        // one query result open.
        if(mCursor != null) mCursor.close();

        if(isPinyin) {
            // The match is exact and uses a bound argument; for example "ma" matches a pinyin
            // value of "ma" but not "mao".
            mCursor = db.rawQuery("select * from  dict where pinyin = ?", new String[] {mSearchStr});
        }else{
            // With the flag false, the same text is compared against the bushou column instead.
            mCursor = db.rawQuery("select * from  dict where bushou = ?", new String[] {mSearchStr});
        }
        cursorAdapter = new SearchResultCursorAdapter(this,mCursor);
        mListView.setAdapter(cursorAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCursor != null) mCursor.close();
        if(db != null) db.close();
    }

    private SQLiteDatabase openDB(){
        // Opens dictoray.db3 in the app's files directory, creating the file if it does not exist.
        return SQLiteDatabase.openOrCreateDatabase(getApplicationContext().getFilesDir().
                getAbsolutePath()+ "/dictoray.db3",null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,WordActivity.class);
        // The adapter may have left the cursor on another row while binding views
        mCursor.moveToPosition(position);
        intent.putExtra("word",mCursor.getString(mCursor.getColumnIndex("word")));
        intent.putExtra("yinbiao",mCursor.getString(mCursor.getColumnIndex("yinbiao")));
        intent.putExtra("bushou",mCursor.getString(mCursor.getColumnIndex("bushou")));
        // bihua is read as an int, while the other fields are read as strings.
        intent.putExtra("bihua",mCursor.getInt(mCursor.getColumnIndex("bihua")));
        intent.putExtra("zhushi",mCursor.getString(mCursor.getColumnIndex("zhushi")));
        intent.putExtra("detail",mCursor.getString(mCursor.getColumnIndex("detail")));
        // History is written before the next screen starts, and it reads from the same cursor row
        // positioned above.
        insertHistoryData(mCursor);
        startActivity(intent);
    }

    /**
     * Expects the cursor to be on a valid row. Copies eight columns, including pinyin and wubi,
     * which are not passed to WordActivity.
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
        // Deduplicates by word only. If "好" is already in history, tapping it again only logs and
        // inserts nothing, so the first saved copy stays.
        if(ncursor != null && ncursor.getCount() > 0) {
            Log.e("gucdxj", "value exist" );
        }else {
            db.insert("history", null, values);
        }
        ncursor.close();
    }
}
