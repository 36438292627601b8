/*
 * Drives MainActivity through the drawer, the bottom bar, the calculator and the back button.
 * After each step it checks which fragment fills the container, which bottom icon shows its hover
 * image and which drawer row is grey. Searches reuse SearchAndCalculatorTest.search. The last test
 * leaves each data screen before its request answers, then runs the looper for a second and
 * expects nothing logged under highlight_loop, so a screen that keeps a repeating highlight going
 * after it is gone shows up there.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Fragments.AfterTransmissionFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmissionSearchResultsFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmitionFragment;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;
import com.brisatec.oceanapp.Fragments.GoldFragment;
import com.brisatec.oceanapp.Fragments.OffersFragment;
import com.brisatec.oceanapp.Fragments.OtherCurrenciesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/** The drawer, the tabs from the drawer and the bottom bar, and back. */
public class NavigationTest extends AppTest {

    /** Robolectric draws no frames; the drawer slides as the window draws. */
    static void clickAndDraw(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Thirty frames of 20 ms give the slide about 600 ms of looper time to finish in either
        // direction.
        for (int frame = 0; frame < 30; frame++) {
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The tab is on screen with its own rows, its bottom icon and its drawer row highlighted. */
    static void assertTab(MainActivity activity, Class<?> tab, int bottomImage, int hover, int drawerRow) {
        Fragment fragment = shown(activity);
        assertEquals(tab, fragment.getClass());
        RecyclerView rows = fragment.getView().findViewById(R.id.recycler);
        // The message names the tab, so a failure says which screen got no rows from the stub
        // server.
        assertTrue(tab.getSimpleName(), rows.getAdapter().getItemCount() > 0);
        ImageView image = activity.findViewById(bottomImage);
        // Robolectric records which resource the drawable came from, so this tells the hover image
        // from the plain one.
        assertEquals(hover, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The cast to ColorDrawable means the row's background must be a plain colour; anything
        // else fails with a ClassCastException.
        assertEquals(activity.getResources().getColor(R.color.light_grey),
                ((ColorDrawable) activity.findViewById(drawerRow).getBackground()).getColor());
    }

    @Test
    public void drawerAndBottomBarOpenTheTabsAndBackGoesHomeThenLeaves() {
        MainActivity activity = startApp();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        clickAndDraw(activity, R.id.btn_drawer);
        assertTrue(drawerLayout.isDrawerOpen(activity.findViewById(R.id.rightDrawerMenu)));
        clickAndDraw(activity, R.id.btn_drawer);
        assertFalse(drawerLayout.isDrawerOpen(activity.findViewById(R.id.rightDrawerMenu)));

        // Each row lists the drawer row, the bottom-bar button, the expected fragment, the bottom
        // image, its hover drawable and the drawer row that should turn grey.
        Object[][] tabs = {
                {R.id.after_trans_layout, R.id.bottom_after_layout, AfterTransmissionFragment.class, R.id.bottom_after_img, R.drawable.bottom_after_hover, R.id.after_trans_layout},
                {R.id.offers_layout, R.id.bottom_offers_layout, OffersFragment.class, R.id.bottom_offers_img, R.drawable.bottom_offer_hover, R.id.offers_layout},
                {R.id.gold_layout, R.id.bottom_gold_layout, GoldFragment.class, R.id.bottom_gold_img, R.drawable.bottom_gold_hover, R.id.gold_layout},
                {R.id.currencies_layout, R.id.bottom_currencies_layout, OtherCurrenciesFragment.class, R.id.bottom_currencies_img, R.drawable.bottom_currency_hover, R.id.currencies_layout},
                {R.id.before_trans_layout, R.id.bottom_before_layout, BeforeTransmitionFragment.class, R.id.bottom_before_img, R.drawable.bottom_home_hover, R.id.before_trans_layout},
        };
        // Pass 0 clicks the drawer row (column 0) and pass 1 the bottom-bar button (column 1), so
        // every tab is reached both ways and each pass ends on home.
        for (int way = 0; way < 2; way++) {
            for (Object[] tab : tabs) {
                click(activity, (int) tab[way]);
                assertTab(activity, (Class<?>) tab[2], (int) tab[3], (int) tab[4], (int) tab[5]);
            }
        }

        // From a tab other than home, back goes to the home tab rather than leaving.
        click(activity, R.id.bottom_gold_layout);
        activity.onBackPressed();
        settle();
        assertEquals(BeforeTransmitionFragment.class, shown(activity).getClass());

        // On home, the first back only shows back_message and keeps the activity; the second back
        // finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndBottomHomeLeaveTheHomeSearchResultsForTheHomeTab() {
        MainActivity activity = startApp();
        SearchAndCalculatorTest.search(activity, "الدولار");
        assertEquals(BeforeTransmissionSearchResultsFragment.class, shown(activity).getClass());
        // Back from the results must bring back the full home tab, with its rows and highlights.
        activity.onBackPressed();
        settle();
        assertTab(activity, BeforeTransmitionFragment.class, R.id.bottom_before_img, R.drawable.bottom_home_hover, R.id.before_trans_layout);

        SearchAndCalculatorTest.search(activity, "الدولار");
        // The bottom home button must also replace the results with the home tab.
        click(activity, R.id.bottom_before_layout);
        assertTab(activity, BeforeTransmitionFragment.class, R.id.bottom_before_img, R.drawable.bottom_home_hover, R.id.before_trans_layout);
    }

    @Test
    public void backOnTheCalculatorReturnsToTheTabUnderIt() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_after_layout);
        RecyclerView rows = shown(activity).getView().findViewById(R.id.recycler);
        // Row 0 must already be laid out, or findViewHolderForAdapterPosition gives null; its
        // back_layout opens the calculator.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.back_layout).performClick();
        settle();
        assertEquals(CalculatorFragment.class, shown(activity).getClass());
        // Back pops the calculator and shows the tab it was opened from.
        activity.onBackPressed();
        settle();
        assertEquals(AfterTransmissionFragment.class, shown(activity).getClass());
    }

    /** Runs the step that sends a screen's request, then goes to the offers tab before the reply. */
    static void leaveBeforeTheReply(MainActivity activity, Runnable step) {
        step.run();
        // Runs the step's transaction now, so the screen exists and sends its request before the
        // offers click replaces it.
        activity.fragmentManager.executePendingTransactions();
        activity.findViewById(R.id.bottom_offers_layout).performClick();
        activity.fragmentManager.executePendingTransactions();
        settle();
        // Clearing here keeps only what is logged after the screen has gone.
        ShadowLog.clear();
        // This gives one second of looper time, so a highlight repeating faster than that would
        // log at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(), ShadowLog.getLogsForTag("highlight_loop"));
    }

    @Test
    public void aScreenLeftBeforeItsFirstReplyLeavesNoHighlightLoopRunning() throws Exception {
        // The stub server gets a copy of the data without damascus.json, so the Damascus path has
        // nothing to serve.
        Path data = copyOfData();
        Files.delete(data.resolve("damascus.json"));
        serve(data);
        MainActivity activity = startApp();
        // Aleppo on the home tab, and then each data tab, is left before its reply arrives.
        leaveBeforeTheReply(activity, () -> activity.findViewById(R.id.aleppo).performClick());
        for (int tab : new int[]{R.id.bottom_after_layout, R.id.bottom_gold_layout, R.id.bottom_currencies_layout}) {
            leaveBeforeTheReply(activity, () -> activity.findViewById(tab).performClick());
        }

        click(activity, R.id.bottom_before_layout);
        // Next come the Aleppo switch on the search results and a search on the after-transmission
        // tab.
        SearchAndCalculatorTest.search(activity, "الدولار");
        leaveBeforeTheReply(activity, () -> activity.findViewById(R.id.aleppo).performClick());
        click(activity, R.id.bottom_after_layout);
        leaveBeforeTheReply(activity, () -> {
            ((EditText) activity.findViewById(R.id.search_edt)).setText("الريال");
            activity.findViewById(R.id.search_btn).performClick();
        });
    }
}
