/*
 * Settings screen with five tappable rows (share, rate, contact, about and remove ads) plus a
 * banner ad. onCreateView wires every row to this fragment's onClick. Based on the "removeid"
 * preference, it either loads the ad and shows the remove-ads row or hides both. onClick
 * dispatches by view id: sharing, store, email and privacy-policy actions go to ToolsHelper, and
 * the purchase goes to the billing helper held by MainActivity. Visibility is decided only when
 * the view is created, so a changed flag shows the next time the view is built.
 */
package com.galrivia.chinesedictionary.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.galrivia.chinesedictionary.MainActivity;
import com.galrivia.chinesedictionary.R;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;
import com.galrivia.chinesedictionary.tools.ToolsHelper;

public class SettingsFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach and used as the Context for preferences, ads and every ToolsHelper call.
     */
    private Activity mActivity;
    private AdView mAdView;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public static SettingsFragment newInstance(String param1) {
        SettingsFragment fragment = new SettingsFragment();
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
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Preferences are read from the file named "data", the same name the other fragments use
        // for the "removeid" flag.
        sharedPreferencesHelper = new SharedPreferencesHelper(mActivity, "data");
        RelativeLayout mShareLayout = view.findViewById(R.id.share_layout);
        RelativeLayout mRateLayout = view.findViewById(R.id.rate_layout);
        RelativeLayout mContactUsLayout = view.findViewById(R.id.contact_layout);
        RelativeLayout mAboutLayout = view.findViewById(R.id.about_layout);
        RelativeLayout mRemoveAdLayout = view.findViewById(R.id.remove_ad_layout);
        mAdView = view.findViewById(R.id.adView);

        mShareLayout.setOnClickListener(this);
        mRateLayout.setOnClickListener(this);
        mContactUsLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mRemoveAdLayout.setOnClickListener(this);

        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad and the remove-ads row follow the same flag: with the default false both are
        // visible, and with true both are gone, so the purchase row cannot be tapped again.
        if (!sharedPreferencesHelper.getBoolean("removeid", false)) {
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
            mRemoveAdLayout.setVisibility(View.VISIBLE);
            Log.e("gucdxj", "no paid");
        } else {
            mRemoveAdLayout.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);

            Log.e("gucdxj", "paid");
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
                // The shared text is the app name followed by a store listing address built from
                // this app's package name.
                ToolsHelper.shareText(mActivity, mActivity.getResources().getString(R.string.app_name),mActivity.getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + mActivity.getPackageName());
                break;
            case R.id.rate_layout:
                // Passes the application context and package name to ToolsHelper to open this
                // app's store page.
                ToolsHelper.goToAppStore(mActivity.getApplicationContext(), mActivity.getPackageName());
                break;
            case R.id.contact_layout:
                ToolsHelper.setEmailToUs(mActivity, mActivity.getResources().getString(R.string.app_name));
                break;
            case R.id.about_layout:
                ToolsHelper.goToPrivacyPolicy(mActivity);
                break;
            case R.id.remove_ad_layout:
                // Starts a purchase of the product id "hanzi_id_removeid" through the billing
                // helper kept by MainActivity; this fragment does not itself change the flag or
                // hide the row afterwards.
                MainActivity.getGoogleBillingUtil().purchaseInApp(mActivity, "hanzi_id_removeid");
                break;

            default:
                break;
        }
    }

}
