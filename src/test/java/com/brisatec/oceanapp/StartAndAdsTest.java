/*
 * Checks the start sequence and both ad kinds. After startApp, the start flag must be set, four
 * start entries saved, the home tab on screen and an AdView in the ad frame. Changing allow_ads to
 * 0 in start.json must leave that frame gone and empty. The interstitial test puts a Mockito mock
 * that reports loaded into MainActivity's private mInterstitialAd. It then shows that a tab switch
 * or a refresh is held until the captured AdListener reports the ad closed or failed.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.View;
import android.widget.FrameLayout;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Fragments.AfterTransmissionFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmitionFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/** The start and the banner; the interstitial gate. */
public class StartAndAdsTest extends AppTest {

    @Test
    public void splashStoresTheStartSettingsAndOpensTheHomeTabWithTheBanner() {
        MainActivity activity = startApp();
        // Read back to see what the splash saved from the start reply.
        SharedPrefManager prefs = SharedPrefManager.getInstance(activity);
        assertTrue(prefs.getStartCalled());
        assertEquals(4, prefs.getStartResponse().size());
        assertEquals(BeforeTransmitionFragment.class, shown(activity).getClass());
        FrameLayout ad = activity.findViewById(R.id.ad);
        assertTrue(ad.isShown());
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void withAdsOffTheBannerIsHidden() throws Exception {
        Path data = copyOfData();
        // Only the allow_ads value is flipped; the rest of the start reply is served unchanged.
        Files.writeString(data.resolve("start.json"), Files.readString(data.resolve("start.json"))
                .replace("\"app_config.allow_ads\", \"value\": \"1\"", "\"app_config.allow_ads\", \"value\": \"0\""));
        serve(data);
        MainActivity activity = startApp();
        FrameLayout ad = activity.findViewById(R.id.ad);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void withAnInterstitialLoadedTabsAndRefreshWaitForTheAdToCloseOrFail() throws Exception {
        Path data = copyOfData();
        serve(data);
        MainActivity activity = startApp();
        InterstitialAd interstitial = mock(InterstitialAd.class);
        when(interstitial.isLoaded()).thenReturn(true);
        // Reflection swaps the field after startApp, so every tap below meets the mock instead of
        // a real ad.
        Field field = MainActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        field.set(activity, interstitial);
        ArgumentCaptor<AdListener> listener = ArgumentCaptor.forClass(AdListener.class);

        click(activity, R.id.bottom_after_layout);
        // Still the home tab: the switch waits for the listener, and onAdClosed lets it run.
        assertEquals(BeforeTransmitionFragment.class, shown(activity).getClass());
        verify(interstitial).show();
        verify(interstitial).setAdListener(listener.capture());
        listener.getValue().onAdClosed();
        settle();
        assertEquals(AfterTransmissionFragment.class, shown(activity).getClass());

        // This tap waits too; here a failed load, not a close, must let the switch go through.
        click(activity, R.id.before_trans_layout);
        assertEquals(AfterTransmissionFragment.class, shown(activity).getClass());
        // atLeastOnce because setAdListener was already called for the first tap; the captor's
        // latest value belongs to this tap.
        verify(interstitial, atLeastOnce()).setAdListener(listener.capture());
        listener.getValue().onAdFailedToLoad(3);
        settle();
        assertEquals(BeforeTransmitionFragment.class, shown(activity).getClass());

        // The served price changes before refresh, but the new value may only appear after the ad
        // closes, which the two row checks bracket.
        Files.writeString(data.resolve("damascus.json"), Files.readString(data.resolve("damascus.json")).replace("2550.00", "2600"));
        click(activity, R.id.refresh_btn);
        assertFalse(rows(activity).contains("2600"));
        verify(interstitial, atLeastOnce()).setAdListener(listener.capture());
        listener.getValue().onAdClosed();
        settle();
        assertTrue(rows(activity).contains("2600"));
    }
}
