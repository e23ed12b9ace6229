/*
 * Shows the radical list from the arr_bushou string array in a ListView under the menu_bushou
 * title, with a banner ad unless the "removeid" preference is true. findView runs once per created
 * view and sets up the list, the title and the ad, while onResume calls initData every time the
 * fragment returns to the foreground. initData hands stringVector to a new PinyinAdapter, refills
 * that same vector through copyArray, and attaches the adapter only after the refill.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;
import com.galrivia.chinesedictionary.view.PinyinAdapter;

import java.util.Vector;

public class BushouFragment extends Fragment {
    /**
     * Set in onAttach and used as the Context for preferences, ads, the adapter and resources, so
     * findView and initData must run after attachment.
     */
    private Activity mActivity;
    private ListView mListView;
    private TextView mTitle;
    private String[] mPinyinArray;
    private PinyinAdapter mPinyinAdapter;
    /**
     * Backing list for PinyinAdapter; the same instance lives as long as the fragment and is
     * cleared and refilled rather than replaced.
     */
    private Vector<String> stringVector= new Vector<>();
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Builds the fragment with param1 stored under the argument key "agrs1", spelled exactly so.
     */
    public static BushouFragment newInstance(String param1) {
        BushouFragment fragment = new BushouFragment();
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
        mTitle = view.findViewById(R.id.pinyin_title);
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        mAdView = view.findViewById(R.id.adView);

        // The ad SDK is initialised before the request is built; the ad loads only when the stored
        // "removeid" flag is false, which is also the default when the key was never written.
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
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

    private void initData() {
        mPinyinArray = getResources().getStringArray(R.array.arr_pinyin);
        // The last argument false selects this list's mode in PinyinAdapter; PinYinFragment passes
        // true to the same adapter.
        mPinyinAdapter = new PinyinAdapter(mActivity,mActivity.getLayoutInflater(),stringVector,false);
        copyArray();
        mListView.setAdapter(mPinyinAdapter);
        // The title is set on each resume because this fragment shares the fragment_pinyin layout
        // with the pinyin list.
        mTitle.setText(mActivity.getResources().getString(R.string.menu_bushou));
    }

    /**
     * Loads the radical array. This replaces whatever initData loaded into mPinyinArray.
     */
    private void copyArray() {
        mPinyinArray = getResources().getStringArray(R.array.arr_bushou);
        // Refilled on every resume, so drop the previous entries first
        stringVector.clear();
        for(int i = 0 ; i< mPinyinArray.length;i++){
            stringVector.add(mPinyinArray[i]);
        }
    }


}
