/*
 * Covers the search box and the calculator opened from list rows. On the home tab, an empty query
 * must raise a toast and leave BeforeTransmitionFragment on screen. A matching query opens
 * BeforeTransmissionSearchResultsFragment, and on the transfers tab it opens
 * AfterTransmissionSearchResultsFragment. The calculator tests open CalculatorFragment from a home
 * row's go_to_cal or a transfer row's back_layout. They check that to_value follows what is typed
 * into from_value.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Fragments.AfterTransmissionSearchResultsFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmissionSearchResultsFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmitionFragment;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search from the home and transfers tabs, and the calculator. */
public class SearchAndCalculatorTest extends AppTest {

    /**
     * The tab on screen decides which results fragment opens, so callers switch tabs before
     * searching.
     */
    static void search(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_edt)).setText(text);
        click(activity, R.id.search_btn);
    }

    @Test
    public void homeSearchListsTheCurrenciesWhoseNameMatchesTheText() {
        MainActivity activity = startApp();
        // An empty query is rejected with the search_no_text toast and no screen change.
        search(activity, "");
        assertEquals(activity.getString(R.string.search_no_text), ShadowToast.getTextOfLatestToast());
        assertEquals(BeforeTransmitionFragment.class, shown(activity).getClass());

        search(activity, "الدولار");
        assertEquals(BeforeTransmissionSearchResultsFragment.class, shown(activity).getClass());
        assertEquals(List.of("الدولار الأمريكي", "2500", "2550", "احسب"), rows(activity));
        // A city picked before the previous city's reply has come lists only its own rows, once.
        activity.findViewById(R.id.aleppo).performClick();
        click(activity, R.id.damascus);
        // The same four items as before the city switch: no duplicated row and none left over from
        // aleppo.
        assertEquals(List.of("الدولار الأمريكي", "2500", "2550", "احسب"), rows(activity));

        // A text that holds a whole name matches it too.
        click(activity, R.id.bottom_after_layout);
        click(activity, R.id.bottom_before_layout);
        search(activity, "سعر اليورو اليوم");
        // Only the euro row matches, with its buy and sell prices for the home tab.
        assertEquals(List.of("اليورو", "2950.50", "3010.75", "احسب"), rows(activity));
    }

    @Test
    public void transfersSearchListsTheRowsWhoseTitleMatches() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_after_layout);
        search(activity, "الريال");
        assertEquals(AfterTransmissionSearchResultsFragment.class, shown(activity).getClass());
        // Only the row whose title matches is listed, with its single transfer price.
        assertEquals(List.of("الريال السعودي", "660"), rows(activity));
        activity.findViewById(R.id.aleppo).performClick();
        click(activity, R.id.damascus);
        assertEquals(List.of("الريال السعودي", "660"), rows(activity));
    }

    @Test
    public void aHomeRowsCalculatorLinkOpensTheCalculatorWithItsNameAndBuyPrice() {
        MainActivity activity = startApp();
        // Row 1 of the home list is the euro with buy price 2950.50; an amount of 2 gives 2 ×
        // 2950.5 = 5901.0.
        TabsTest.row(activity, 1).findViewById(R.id.go_to_cal).performClick();
        settle();
        assertEquals(CalculatorFragment.class, shown(activity).getClass());
        assertEquals("اليورو", text(activity, R.id.from_currency));
        assertEquals("الليرة السورية", text(activity, R.id.to_currency));
        EditText amount = shown(activity).getView().findViewById(R.id.from_value);
        amount.setText("2");
        assertEquals("5901.0", text(activity, R.id.to_value));
    }

    @Test
    public void aTransferRowOpensTheCalculatorThatMultipliesTheAmountByThePrice() {
        MainActivity activity = startApp();
        click(activity, R.id.bottom_after_layout);
        // With aleppo chosen, row 1 is the euro at 2945, so an amount of 2 gives 2 × 2945 =
        // 5890.0.
        click(activity, R.id.aleppo);
        TabsTest.row(activity, 1).findViewById(R.id.back_layout).performClick();
        settle();
        assertEquals(CalculatorFragment.class, shown(activity).getClass());
        assertEquals("اليورو", text(activity, R.id.from_currency));
        assertEquals("الليرة السورية", text(activity, R.id.to_currency));
        EditText amount = shown(activity).getView().findViewById(R.id.from_value);
        amount.setText("2");
        assertEquals("5890.0", text(activity, R.id.to_value));
        amount.setText("");
        // An empty amount brings back the row's price as plain text, without the ".0" a computed
        // result carries.
        assertEquals("2945", text(activity, R.id.to_value));
        // An amount that is not a number yet leaves the result as it is.
        amount.setText(".");
        assertEquals("2945", text(activity, R.id.to_value));
    }
}
