/*
 * Shows one dictionary entry built entirely from the extras that PinYinActivity or SearchActivity
 * put in the launching Intent. The word fills both the large display and the title, and pinyin,
 * radical and stroke count appear behind localized labels. The voice button reads the displayed
 * word aloud with TextToSpeech in Simplified Chinese, or shows a toast if that language is not
 * available. The speech engine is replaced on each tap and shut down in onDestroy. The ad banner
 * follows the same "removeid" preference as the other screens.
 */
package com.galrivia.chinesedictionary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;

import java.util.Locale;

public class WordActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBackButton,mVoice;

    private TextView mWord;
    private TextView mWordTitle,mPinyin,mBushou,mBihua,mZhushi,mDetail;
    private TextToSpeech textToSpeech;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);
        findView();
        setListener();
        initData(savedInstanceState);
    }

    /**
     *
     * @method 初始化组件 引用对象
     */
    private void findView(){
        mBackButton = findViewById(R.id.btn_back);

        mWord = findViewById(R.id.tv_words);
        mWordTitle = findViewById(R.id.word_title);
        mPinyin = findViewById(R.id.pinyin);
        mBushou = findViewById(R.id.bushou);
        mBihua = findViewById(R.id.bihua);
        mVoice = findViewById(R.id.voice);
        mZhushi = findViewById(R.id.tv_word_base);
        mDetail = findViewById(R.id.tv_word_detail);
        mAdView = findViewById(R.id.adView);
        sharedPreferencesHelper = new SharedPreferencesHelper(this,"data");
        // The banner loads only while "removeid" is false, which is its default.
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

    /**
     * 设置监听
     * @method
     */
    private void setListener(){
        mBackButton.setOnClickListener(this);
        mVoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                backActivity();
                break;
            case R.id.voice:
                // Speaks the text currently shown in mWord, which is the "word" extra set in
                // initData.
                translate(mWord.getText().toString());
                break;
            default:break;
        }
    }

    /**
     *
     * @method 关闭当前界面
     */
    private void backActivity(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            // Releases the engine from the most recent tap; engines from earlier taps were already
            // shut down in translate.
            textToSpeech.shutdown();
        }
    }

    private void initData(Bundle savedInstanceState){
        Intent intent = getIntent();
        mWord.setText(intent.getStringExtra("word"));
        // The pinyin line shows the "yinbiao" extra. A missing string extra is joined as the text
        // "null" after the label.
        mPinyin.setText(getResources().getString(R.string.menu_pinyin)+": "+intent.getStringExtra("yinbiao"));
        mBushou.setText(getResources().getString(R.string.menu_bushou)+": "+intent.getStringExtra("bushou"));
        // A missing "bihua" extra displays as 5.
        mBihua.setText(getResources().getString(R.string.bihua)+": "+intent.getIntExtra("bihua",5));
        mZhushi.setText(intent.getStringExtra("zhushi"));
        mDetail.setText(intent.getStringExtra("detail"));
        mWordTitle.setText(intent.getStringExtra("word"));
    }

    /**
     * @method 文字转语音, 创建TTS。
     */
    private void translate(final String voiceStr) {
        // Each tap shuts down the previous engine and creates a new one. Speech can start only in
        // onInit, after the engine finishes starting asynchronously, which is why voiceStr is final
        // and captured.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // A failed engine start does nothing, with no toast.
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);

                    // Only these two results lead to speech; any other, including
                    // LANG_COUNTRY_VAR_AVAILABLE, shows the not-supported toast.
                    if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE||result == TextToSpeech.LANG_AVAILABLE) {
                        // A rate of 0.2 is one fifth of the normal rate of 1.0.
                        textToSpeech.setSpeechRate(0.2f);

                        // The queue mode is QUEUE_ADD, but each tap uses a new engine, so the
                        // queue holds only this word.
                        textToSpeech.speak(voiceStr, TextToSpeech.QUEUE_ADD, null);
                    }else{
                        Toast.makeText(WordActivity.this,getResources().getString(R.string.tts_not_support),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
