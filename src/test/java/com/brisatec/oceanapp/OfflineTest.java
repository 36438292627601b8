/*
 * Checks every bottom tab with no reachable server. After all five tabs are visited online, each
 * one still lists rows and shows the NOT_CONNECTED text once offline() is called. If offline()
 * comes before the first start, each tab shows no_data_layout instead. The last test serves a
 * copied folder with the tab files renamed away. Each tab must show error_layout, and tapping it
 * must load rows once its file is restored. After the server stops, refresh_btn must bring up
 * no_internet_layout everywhere.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatec.oceanapp.Activities.MainActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/** Stored rows offline, the no-internet state on a failed request, the error state on an error reply. */
public class OfflineTest extends AppTest {
    static final int[] TABS = {R.id.bottom_after_layout, R.id.bottom_offers_layout, R.id.bottom_gold_layout,
            R.id.bottom_currencies_layout, R.id.bottom_before_layout};
    static final String NOT_CONNECTED = "أنت غير متصل بالانترنت";

    @Test
    public void offlineEachTabShowsItsStoredRowsAndTheNotConnectedMessage() {
        MainActivity activity = startApp();
        // Visiting each tab while online is what gives the offline visits below stored rows to
        // show.
        for (int tab : TABS) click(activity, tab);
        offline();
        for (int tab : TABS) {
            click(activity, tab);
            assertFalse(rows(activity).isEmpty());
            assertTrue(texts(activity.getWindow().getDecorView()).contains(NOT_CONNECTED));
        }
    }

    @Test
    public void offlineWithNothingStoredEachTabShowsNoData() {
        offline();
        MainActivity activity = startApp();
        for (int tab : TABS) {
            click(activity, tab);
            // Nothing was ever stored, so the empty state appears instead of rows.
            assertTrue(showing(activity, R.id.no_data_layout));
            assertTrue(texts(activity.getWindow().getDecorView()).contains(NOT_CONNECTED));
        }
    }

    @Test
    public void errorRepliesShowTheErrorStateWhoseTapRetriesAndFailedRequestsNoInternet() throws Exception {
        Path data = copyOfData();
        // Paired with TABS by index: the loop restores files[i] right after opening TABS[i], so
        // the order must match.
        String[] files = {"transfers.json", "posts.json", "gold.json", "currencies.json", "damascus.json"};
        for (String file : files) Files.move(data.resolve(file), data.resolve(file + ".off"));
        serve(data);
        MainActivity activity = startApp();
        for (int i = 0; i < TABS.length; i++) {
            click(activity, TABS[i]);
            assertTrue(showing(activity, R.id.error_layout));
            Files.move(data.resolve(files[i] + ".off"), data.resolve(files[i]));
            click(activity, R.id.error_layout);
            assertFalse(showing(activity, R.id.error_layout));
            assertFalse(rows(activity).isEmpty());
        }
        // With the server gone, requests fail instead of returning an error reply, which gives the
        // no-internet state.
        server.stop();
        for (int tab : TABS) {
            click(activity, tab);
            click(activity, R.id.refresh_btn);
            waitFor(() -> showing(activity, R.id.no_internet_layout));
            assertTrue(showing(activity, R.id.no_internet_layout));
        }
    }
}
