/*
 * Hosts a dictionary screen with four bottom tabs (home, pinyin, radical and settings) and swaps
 * the matching fragment into the container R.id.tb when a tab is tapped. On creation it copies a
 * bundled database into app storage, binds the tab views and shows the home fragment. On each
 * resume it rebuilds the shared billing helper and queries in-app purchases, storing a "removeid"
 * preference flag when any purchase is returned. The back key either exits or, until the user
 * agrees to rate, shows a rating dialog whose choice is kept in the same preferences.
 */
package com.galrivia.chinesedictionary;

import android.app.FragmentTransaction;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.galrivia.chinesedictionary.fragment.BushouFragment;
import com.galrivia.chinesedictionary.fragment.HomeFragment;
import com.galrivia.chinesedictionary.fragment.PinYinFragment;
import com.galrivia.chinesedictionary.fragment.SettingsFragment;
import com.galrivia.chinesedictionary.tools.GoogleBillingUtil;
import com.galrivia.chinesedictionary.tools.OnGoogleBillingListener;
import com.galrivia.chinesedictionary.tools.SharedPreferencesHelper;
import com.galrivia.chinesedictionary.tools.ToolsHelper;
import com.galrivia.chinesedictionary.view.RateDialog;
import com.galrivia.chinesedictionary.view.SelfDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves all four tab layouts, dispatching on the clicked view's id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = MainActivity.class.getSimpleName();

    private LinearLayout mHome;
    private LinearLayout mPinYin;
    private LinearLayout mBushou;
    private LinearLayout mSettings;
    private ImageView mHomeImage;
    private ImageView mPinYinImage;
    private ImageView mBushouImage;
    private ImageView mSettingsImage;
    private TextView mHomeText;
    private TextView mPinYinText;
    private TextView mBushouText;
    private TextView mSettingsText;
    private HomeFragment mHomeFragment;
    private PinYinFragment mPinYinFragment;
    private BushouFragment mBushouFragment;
    private SettingsFragment mSettingsFragment;

    /**
     * Static so other classes can reach it through getGoogleBillingUtil; it stays null until the
     * first onResume and is rebuilt on every resume.
     */
    private static GoogleBillingUtil googleBillingUtil;
    private RateDialog mExitDialog;
    private SelfDialog selfDialog;
    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Replaced by each purchase query in onResume, so it may end up null.
     */
    List<Purchase> mPurchaseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the database is copied before any UI exists, and setDefaultFragment needs
        // the tab views bound by initView. The preferences helper is created here, before onResume
        // and onKeyDown read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        copyData();
        initView();
        initEvents();
        sharedPreferencesHelper = new SharedPreferencesHelper(MainActivity.this, "data");
        setDefaultFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> skuList = new ArrayList<>();
        skuList.add("hanzi_id_removeid");   // 去除广告的ID

        // SKUs must be registered before getInstance().build() so the helper knows which products
        // to query; the empty array passes no subscription SKUs.
        GoogleBillingUtil.setSkus(skuList.toArray(new String[skuList.size()]), new String[0]);
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(MainActivity.this, new OnGoogleBillingListener())
                .build(MainActivity.this);

        mPurchaseList = googleBillingUtil.queryPurchasesInApp(MainActivity.this);

        // Every returned purchase sets "removeid" to true, whatever its SKU, so one purchase is
        // enough; nothing here ever sets it back to false.
        if (mPurchaseList != null) {
            for (int i = 0; i < mPurchaseList.size(); i++) {
                Log.e("gucdxj", "hhhh=" + mPurchaseList.get(i).getSku());
                sharedPreferencesHelper.put("removeid", true);
            }
            Log.e("gucdxj", "size===" + mPurchaseList.size());
        }
        search();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener registered for this activity in onResume.
        googleBillingUtil.onDestroy(MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听back按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // "rate" is 0 until the user accepts the rating dialog, which stores 1; from then on
            // back exits directly.
            if (sharedPreferencesHelper.getInt("rate", 0) == 0) {
                createdialog();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Maps each tab layout to its index in selectTab: home 0, pinyin 1, radical 2, settings 3.
        switch (v.getId()) {
            case R.id.pinyin_page:
                selectTab(1);
                break;
            case R.id.bushou_page:
                selectTab(2);
                break;
            case R.id.home_page:
                selectTab(0);
                break;
            case R.id.settings_page:
                selectTab(3);
                break;
            default:
                break;

        }
    }

    /**
     * Builds the rating dialog shown on back; both buttons dismiss it and finish the activity.
     */
    private void createdialog() {
        mExitDialog = new RateDialog(this, sharedPreferencesHelper);
        mExitDialog.setYesOnclickListener(this.getResources().getString(R.string.rate_rate_yes), new RateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mExitDialog.dismiss();

                // Storing 1 before leaving stops the dialog from appearing on later back presses.
                sharedPreferencesHelper.putInt("rate", 1);
                finish();
                // Opens this package's store page; the context is taken from the application
                // because the activity is already finishing.
                ToolsHelper.goToAppStore(MainActivity.this.getApplicationContext(), MainActivity.this.getPackageName());
            }
        });
        mExitDialog.setNoOnclickListener(this.getResources().getString(R.string.dlg_cancel), new RateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // "rate" stays 0 here, so the dialog shows again on the next back press.
                mExitDialog.dismiss();
                finish();
            }
        });
        mExitDialog.show();
    }

    /**
     * Uses replace rather than add for the first screen, and keeps the instance in mHomeFragment
     * so a later selectTab(0) shows it instead of adding a second copy.
     */
    private void setDefaultFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_main));
        transaction.replace(R.id.tb, mHomeFragment);
        transaction.commit();
        // Highlights the home tab by hand because resetImgs is not run on this path.
        mHomeImage.setImageResource(R.drawable.ic_event);
        mHomeText.setTextColor(getResources().getColor(R.color.white));
    }

    private void initView() {
        mHome = findViewById(R.id.home_page);
        mPinYin = findViewById(R.id.pinyin_page);
        mBushou = findViewById(R.id.bushou_page);
        mSettings = findViewById(R.id.settings_page);

        mHomeText = findViewById(R.id.id_tab_home_text);
        mPinYinText = findViewById(R.id.id_tab_pinyin_text);
        mBushouText = findViewById(R.id.id_tab_bushou_text);
        mSettingsText = findViewById(R.id.id_tab_settings_text);

        mHomeImage = findViewById(R.id.id_tab_home_img);
        mPinYinImage = findViewById(R.id.id_tab_pinyin_img);
        mBushouImage = findViewById(R.id.id_tab_bushou_img);
        mSettingsImage = findViewById(R.id.id_tab_settings_img);

    }

    private void initEvents() {
        mHome.setOnClickListener(this);
        mPinYin.setOnClickListener(this);
        mBushou.setOnClickListener(this);
        mSettings.setOnClickListener(this);

    }

    /**
     * Greys every tab, hides every fragment held in a field, then shows or adds the chosen one and
     * highlights its tab, all in a single committed transaction.
     */
    private void selectTab(int i) {
        resetImgs();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (i) {
            case 0:
                // Home and settings are built once and later only shown again.
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment.newInstance(getString(R.string.menu_main));
                    transaction.add(R.id.tb, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                mHomeImage.setImageResource(R.drawable.ic_event);
                mHomeText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                // Pinyin and radical build a new fragment and add it on every selection; the field
                // then points at the newest instance.
                mPinYinFragment = PinYinFragment.newInstance(getString(R.string.menu_pinyin));
                transaction.add(R.id.tb, mPinYinFragment);
                mPinYinImage.setImageResource(R.drawable.ic_forum);
                mPinYinText.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                mBushouFragment = BushouFragment.newInstance(getString(R.string.menu_bushou));
                transaction.add(R.id.tb, mBushouFragment);
                mBushouImage.setImageResource(R.drawable.ic_forum);
                mBushouText.setTextColor(getResources().getColor(R.color.white));
                break;

            case 3:
                if (mSettingsFragment == null) {
                    mSettingsFragment = SettingsFragment.newInstance(getString(R.string.menu_settings));
                    transaction.add(R.id.tb, mSettingsFragment);
                } else {
                    transaction.show(mSettingsFragment);
                }

                mSettingsImage.setImageResource(R.drawable.ic_headset);
                mSettingsText.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        transaction.commit();
    }

    /**
     * Hides only fragments still referenced by the four fields; null fields are skipped, so this
     * works before any tab has been opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mPinYinFragment != null) {
            transaction.hide(mPinYinFragment);
        }
        if (mBushouFragment != null) {
            transaction.hide(mBushouFragment);
        }
        if (mSettingsFragment != null) {
            transaction.hide(mSettingsFragment);
        }
    }

    /**
     * Puts every tab in its unselected state (icons ending in 1, dark text) so selectTab has to
     * highlight just one.
     */
    private void resetImgs() {
        mHomeImage.setImageResource(R.drawable.ic_event1);
        mPinYinImage.setImageResource(R.drawable.ic_forum1);
        mBushouImage.setImageResource(R.drawable.ic_forum1);
        mSettingsImage.setImageResource(R.drawable.ic_headset1);
        mHomeText.setTextColor(getResources().getColor(R.color.text_dark));
        mPinYinText.setTextColor(getResources().getColor(R.color.text_dark));
        mBushouText.setTextColor(getResources().getColor(R.color.text_dark));
        mSettingsText.setTextColor(getResources().getColor(R.color.text_dark));

    }

    /**
     * Copies the bundled asset "dictoray.db" to "dictoray.db3" in the app files dir, only when
     * that file does not exist yet. An existing copy is never overwritten, so a newer asset
     * reaches only installs without the file. Failures are logged and swallowed, and a partial
     * copy is deleted so that the next start copies again.
     */
    private void copyData() {
        // Same path that openDB opens, so the copy and the reader must keep this name in step.
        String filesPath = getApplicationContext().getFilesDir().getAbsolutePath()+"/dictoray.db3";
        Log.e("gucdxj","path="+filesPath);

        File file = new File(filesPath);
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getAssets().open("dictoray.db");
                fos = new FileOutputStream(file);
                // Copies in 1024-byte chunks and writes only the count read, since the last read
                // can be shorter: a 2500-byte asset is written as 1024, 1024 and then 452 bytes.
                byte[] buffer = new byte[1024];
                int temp = -1;
                while ((temp = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, temp);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("gucdxj","82path="+e.toString());
                file.delete();
            } finally {

                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output be closed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("gucdxj","892path="+e.toString());
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("gucdxj","102path="+e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Log.e("gucdxj","exist");
        }
    }
    private void search() {
    }

    /**
     * Opens the copied database file; openOrCreateDatabase creates an empty database there if the
     * file is absent.
     */
    private SQLiteDatabase openDB() {
        String filesPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/dictoray.db3";
        return SQLiteDatabase.openOrCreateDatabase(filesPath, null);
    }

    /**
     * Static access to the billing helper built in onResume; callers get null before the first
     * resume.
     */
    public static GoogleBillingUtil getGoogleBillingUtil() {
        return googleBillingUtil;
    }
}
