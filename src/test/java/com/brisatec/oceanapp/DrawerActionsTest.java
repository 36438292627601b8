/*
 * Checks what the drawer and tab buttons launch by reading the intents Robolectric records instead
 * of opening other apps. With the stub data, the WhatsApp buttons open the stored number and the
 * page buttons open their links. With an empty stub server, the WhatsApp buttons show a toast
 * instead.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brisatec.oceanapp.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/** Share, rate, contact, report, the social pages and the tabs' WhatsApp buttons. */
public class DrawerActionsTest extends AppTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each click is checked against its
     * own launch; a click that starts nothing gives null.
     */
    static Intent opened(MainActivity activity, int id) {
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerActionsOpenTheStoreTheStoredWhatsappAndThePages() {
        MainActivity activity = startApp();

        Intent share = opened(activity, R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share text sits inside the intent that the chooser wraps.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.brisatec.oceanapp"));
        assertEquals("market://details?id=com.brisatec.oceanapp", opened(activity, R.id.rate_layout).getDataString());

        for (int id : new int[]{R.id.contact_layout, R.id.report_layout, R.id.whatsapp}) {
            assertEquals("https://api.whatsapp.com/send?phone=+ 963911000000", opened(activity, id).getDataString());
        }
        assertEquals("https://www.facebook.com/examplepage", opened(activity, R.id.facebook).getDataString());
        assertEquals("https://www.facebook.com/examplepage", opened(activity, R.id.twitter).getDataString());
        assertEquals("https://site.example/", opened(activity, R.id.web).getDataString());
    }

    @Test
    public void withoutStoredSettingsWhatsappActionsSayThereIsNoNumber() throws Exception {
        // An empty data directory gives the start call no settings, so there is no WhatsApp number
        // to open.
        serve(Files.createTempDirectory("empty"));
        MainActivity activity = startApp();
        for (int id : new int[]{R.id.contact_layout, R.id.report_layout, R.id.whatsapp}) {
            // Reset so each assertion reads the toast of this click, not an earlier one.
            ShadowToast.reset();
            click(activity, id);
            assertEquals("لا يوجد رقم واتساب", ShadowToast.getTextOfLatestToast());
        }
    }
}
