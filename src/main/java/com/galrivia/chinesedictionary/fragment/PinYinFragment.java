/*
 * Shows the pinyin list from the arr_pinyin string array in a ListView, with a banner ad
 * controlled by the "removeid" preference. findView runs once per created view, wires up the list
 * and decides whether to load the ad. onResume calls initData, which builds a PinyinAdapter over
 * stringVector, refills that vector through copyArray and then attaches the adapter. The layout is
 * the same fragment_pinyin used for the radical list, but no title is set here.
 */
package com.galrivia.chinesedictionary.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;
import com.galrivia.chinesedictionary.view.PinyinAdapter;

import java.util.Vector;

public class PinYinFragment extends Fragment {
    private Activity mActivity;
    private ListView mListView;
    private String[] mPinyinArray;
    private PinyinAdapter mPinyinAdapter;
    /**
     * Shared backing list; each new adapter is handed this same instance, which copyArray clears
     * and refills in place.
     */
    private Vector<String> stringVector= new Vector<String>();
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public static PinYinFragment newInstance(String param1) {
        PinYinFragment fragment = new PinYinFragment();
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
        View view = inflater.inflate(R.layout.fragment_pinyin, container, false);
        findView(view);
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
        mListView = view.findViewById(R.id.pinyin_listview);
        mAdView = view.findViewById(R.id.adView);
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        // Ad visibility is decided once per created view, not on each resume; the flag defaults to
        // false, so the ad shows when nothing was stored.
        if (!sharedPreferencesHelper.getBoolean("removeid", false)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mAdView.setVisibility(View.GONE);
            Log.e("gucdxj", "paid");
        }
    }

    private void copyArray() {
        mPinyinArray = getResources().getStringArray(R.array.arr_pinyin);
        // Refilled on every resume, so drop the previous entries first
        stringVector.clear();
        for(int i = 0 ; i< mPinyinArray.length;i++){
            stringVector.add(mPinyinArray[i]);
        }
    }

    private void initData() {
        mPinyinArray = getResources().getStringArray(R.array.arr_pinyin);
        // true is the mode flag passed to PinyinAdapter; BushouFragment passes false.
        mPinyinAdapter = new PinyinAdapter(mActivity,mActivity.getLayoutInflater(),stringVector,true);
        // The refill happens after the adapter is built but before setAdapter, so the list is
        // attached with the array's full contents.
        copyArray();
        mListView.setAdapter(mPinyinAdapter);
    }


}
