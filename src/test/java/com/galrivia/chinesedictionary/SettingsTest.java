/*
 * Tests the settings tab and the exit flow of MainActivity. Each settings row must start its own
 * intent; the ad banner and the remove-ads row depend on the "removeid" flag, which a purchase
 * reported by the PaidBillingClient shadow sets; and the back key shows a rate dialog until the
 * "rate" flag is 1. The flags are read straight from the "data" preferences file.
 */
package com.galrivia.chinesedictionary;

import static com.galrivia.chinesedictionary.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.android.billingclient.api.PaidBillingClient;
import com.galrivia.chinesedictionary.view.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The link that ToolsHelper.goToAppStore builds for this app's package.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.galrivia.chinesedictionary";

    /**
     * The same file that the app opens through SharedPreferencesHelper with the name "data".
     */
    private static SharedPreferences data(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Idling runs the fragment transaction of the tab switch, so that the settings rows exist.
     */
    private static MainActivity openSettings() {
        MainActivity main = start();
        main.findViewById(R.id.settings_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Each call takes the next queued started intent, so the calls must follow the order in which
     * rows are clicked; the result is null if the click started nothing.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsRowsStartTheirIntents() {
        MainActivity main = openSettings();
        Intent share = click(main, R.id.share_layout);
        // Sharing goes through a chooser; the real send intent sits in EXTRA_INTENT, and its text
        // is the app name, a space and the store link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("汉语字典 " + STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(STORE_PAGE, click(main, R.id.rate_layout).getDataString());
        Intent mail = click(main, R.id.contact_layout);
        assertEquals("mailto:" + main.getString(R.string.contact_email), mail.getDataString());
        assertEquals("汉语字典", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.privacy_policy_url), click(main, R.id.about_layout).getDataString());
        // With no purchase reported, tapping remove-ads changes neither the flag nor the row's
        // visibility.
        main.findViewById(R.id.remove_ad_layout).performClick();
        assertFalse(data(main).getBoolean("removeid", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.remove_ad_layout).getVisibility());
    }

    @Test
    public void unpaidScreensShowTheirBanners() {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    @Config(shadows = PaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void aPurchaseRemovesTheAds() {
        MainActivity main = openSettings();
        assertTrue(data(main).getBoolean("removeid", false));
        assertEquals(View.GONE, main.findViewById(R.id.remove_ad_layout).getVisibility());
        // Back on the home tab, the banner is hidden as well.
        main.findViewById(R.id.home_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    private static RateDialog back(MainActivity main) {
        // Sends the back key straight to onKeyDown and casts the newest dialog, expecting it to be
        // a RateDialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void exitAsksToRateUntilRated() {
        MainActivity main = start();
        // No ends the app and leaves rate at 0, so the dialog will show again next time.
        back(main).findViewById(R.id.no).performClick();
        assertTrue(main.isFinishing());
        assertEquals(0, data(main).getInt("rate", 0));

        main = start();
        // The rate row sets rate to 1, ends the app and opens the store page.
        back(main).findViewById(R.id.rate_layout).performClick();
        assertTrue(main.isFinishing());
        assertEquals(1, data(main).getInt("rate", 0));
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());

        main = start();
        // Preferences persist across the starts within one test, so rate is now 1; resetting the
        // shadow's dialog record makes the null below prove that back showed no new dialog.
        ShadowDialog.reset();
        back(main);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }

    @Test
    public void dontShowAgainThenCancelStopsAsking() {
        MainActivity main = start();
        RateDialog dialog = back(main);
        // Don't-show-again followed by No also stores rate as 1.
        dialog.findViewById(R.id.noshowagain).performClick();
        dialog.findViewById(R.id.no).performClick();
        assertEquals(1, data(main).getInt("rate", 0));
    }
}
