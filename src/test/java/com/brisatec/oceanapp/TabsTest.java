/*
 * Checks each of the five bottom tabs against the served data. It looks at the rows in order, each
 * row's arrow icon, the last-update label, what SharedPrefManager saved, and whether the city
 * buttons and refresh_btn change the list. row() and arrow() read the RecyclerView of the fragment
 * on screen and are also called from other test classes.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.SharedPrefManager;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The five tabs filled from the stand-in, and the refresh button. */
public class TabsTest extends AppTest {

    /**
     * findViewHolderForAdapterPosition returns null for a position not laid out, so callers only
     * ask for early rows.
     */
    static View row(MainActivity activity, int position) {
        RecyclerView recycler = shown(activity).getView().findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource the average icon was made from, or 0 when it is hidden, so up, down and
     * no arrow can be told apart.
     */
    static int arrow(MainActivity activity, int position) {
        ImageView average = row(activity, position).findViewById(R.id.average);
        return average.isShown() ? shadowOf(average.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void homeTabListsThePricedCurrenciesOfTheCityWithTheDateAndStoresThem() {
        MainActivity activity = startApp();
        // The list fills after the reply arrives, so the test waits for the date label before
        // reading rows.
        waitFor(() -> text(activity, R.id.last_update).length() > 0);
        // SAR (bid "0") and AED (ask "") are left out; "2500.00" shows as 2500, "2950.50" as it is.
        assertEquals(List.of("الدولار الأمريكي", "2500", "2550", "احسب", "اليورو", "2950.50", "3010.75", "احسب",
                "الليرة التركية", "290", "300", "احسب"), rows(activity));
        // Row 0 has the up arrow, row 1 the down arrow, and row 2 none, which arrow() reports as
        // 0.
        assertEquals(R.drawable.ic_arrow_up, arrow(activity, 0));
        assertEquals(R.drawable.ic_arrow_down, arrow(activity, 1));
        assertEquals(0, arrow(activity, 2));
        assertEquals("اخر تحديث : 2026-12-17 10:30", text(activity, R.id.last_update));
        assertEquals("ابدأ بالتحويل", text(activity, R.id.request));
        SharedPrefManager prefs = SharedPrefManager.getInstance(activity);
        // The saved list holds the three shown rows, so rows left out of the list are not stored
        // either.
        assertEquals(3, prefs.getDamascusCurrencies().size());
        assertEquals("2026-12-17 10:30", prefs.getCurrenciesDate());
        // Exactly one token was sent during this start.
        assertEquals(1, server.tokens.size());

        click(activity, R.id.aleppo);
        // The aleppo list replaces the damascus one later, so the wait keys on one of its prices.
        waitFor(() -> rows(activity).contains("2510"));
        assertEquals(List.of("الدولار الأمريكي", "2510", "2560", "احسب", "اليورو", "2960", "3020", "احسب",
                "الليرة التركية", "291.50", "301.50", "احسب"), rows(activity));
        assertEquals(3, prefs.getAleppoCurrencies().size());
    }

    @Test
    public void transfersTabListsThePricesOfTheChosenCity() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_after_layout);
        waitFor(() -> text(activity, R.id.last_update).length() > 0);
        // Transfer rows hold two items each, a name and one price.
        assertEquals(List.of("الدولار الأمريكي", "2480", "اليورو", "2930", "الريال السعودي", "660"), rows(activity));
        assertEquals("اخر تحديث : 2026-12-17 10:30", text(activity, R.id.last_update));
        assertEquals(3, SharedPrefManager.getInstance(activity).getAfterTrans().size());
        click(activity, R.id.idleb);
        assertEquals(List.of("الدولار الأمريكي", "2470", "اليورو", "2920", "الريال السعودي", "658"), rows(activity));
    }

    @Test
    public void offersTabListsThePostsAndATapOpensThePost() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_offers_layout);
        // Long post titles are cut with "..."; each title's second item is its formatted time.
        assertEquals(List.of("عرض خاص على الحوالات إلى دمشق وحلب وإدلب طوال ش...", "15 ديسمبر | 09:30 ص",
                "افتتاح فرع جديد", "03 نوفمبر | 18:05 م"), rows(activity));
        row(activity, 1).performClick();
        // Tapping a post starts an activity whose data is that post's link.
        assertEquals("https://rates-portal.example/?p=11", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void goldTabListsTheRowsOfTheChosenCityAndTakesTheDateEntryAsLabel() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_gold_layout);
        // This label's time differs from the currencies tab's, so it comes from the gold reply's
        // own date entry.
        assertEquals("اخر تحديث : 2026-12-17 09:45", text(activity, R.id.last_update));
        assertEquals(List.of("أونصة الذهب", "6500000", "6550000", "ليرة الذهب", "1650000", "1670000",
                "غرام عيار 21", "215000", "218000", "غرام عيار 18", "184000", "187000"), rows(activity));
        assertEquals(R.drawable.ic_arrow_up, arrow(activity, 0));
        assertEquals(R.drawable.ic_arrow_down, arrow(activity, 1));
        click(activity, R.id.aleppo);
        // Items 1 and 2 are the first row's buy and sell prices for aleppo.
        assertEquals(List.of("6510000", "6560000"), rows(activity).subList(1, 3));
    }

    @Test
    public void otherCurrenciesTabListsThePairs() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_currencies_layout);
        // Three items per row, a name, a rate and another name, so three pairs give nine items.
        assertEquals(List.of("اليورو", "1.08", "الدولار الأمريكي", "الدولار الأمريكي", "34.20", "الليرة التركية",
                "الدولار الأمريكي", "3.75", "الريال السعودي"), rows(activity));
    }

    @Test
    public void refreshReloadsTheTabOnScreenFromTheServer() throws Exception {
        Path data = copyOfData();
        serve(data);
        MainActivity activity = startApp();
        click(activity, R.id.bottom_gold_layout);
        // The file changes after the tab loaded, so the list keeps the old price until refresh_btn
        // fetches again.
        Files.writeString(data.resolve("gold.json"), Files.readString(data.resolve("gold.json")).replace("6550000", "6600000"));
        assertFalse(rows(activity).contains("6600000"));
        click(activity, R.id.refresh_btn);
        // Index 2 is the first row's sell price.
        assertEquals("6600000", rows(activity).get(2));
    }
}
