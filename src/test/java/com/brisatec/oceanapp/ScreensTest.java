/*
 * Opens the services, contact and units screens by passing a fragment to
 * MainActivity.open_fragment with "forward", then reads titles, labels and list rows. The units
 * fragment takes its query and price type from a Bundle, and the prices it lists change with the
 * type. Its calculator button must open CalculatorFragment seeded with that row's price. The last
 * test serves a copied folder with reshaped services and units replies and expects error_layout on
 * both screens. Tapping that layout after the units file is rewritten must list the units again.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Fragments.CalculatorFragment;
import com.brisatec.oceanapp.Fragments.ContactFragment;
import com.brisatec.oceanapp.Fragments.SearchResultFragment;
import com.brisatec.oceanapp.Fragments.ServicesFragment;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The services, contact and units screens, opened through MainActivity.open_fragment. */
public class ScreensTest extends AppTest {

    /**
     * Each call starts a fresh app; settle() lets the fragment transaction run before the caller
     * reads any views.
     */
    static MainActivity open(androidx.fragment.app.Fragment fragment) {
        MainActivity activity = startApp();
        activity.open_fragment(fragment, "forward");
        settle();
        return activity;
    }

    /**
     * The query goes under "text" and the price type under "type"; the tests pass "after" or
     * "before".
     */
    static SearchResultFragment units(String text, String type) {
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("type", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void servicesScreenListsTheServicesWithTheNewBadge() {
        MainActivity activity = open(new ServicesFragment());
        assertEquals("الخدمات", text(activity, R.id.title));
        assertEquals(List.of("الحوالات الداخلية", "جديد", "تحويل الأموال بين دمشق وحلب وإدلب خلال ساعة", "اطلب عبر واتساب",
                "الصرافة", "بيع وشراء العملات بأسعار اليوم", "اطلب عبر واتساب"), rows(activity));
    }

    @Test
    public void contactScreenShowsTheLabelsAndTheStartSettingsWithTheMap() {
        MainActivity activity = open(new ContactFragment());
        assertEquals("اتصل بنا", text(activity, R.id.title));
        assertTrue(text(activity, R.id.about_us).startsWith("شركة الأفق"));
        assertEquals("موبايل: +963911000000", text(activity, R.id.phone));
        assertEquals("إيميل: info@rates-portal.example", text(activity, R.id.email));
        // The map is nested in the contact fragment, so it is looked up through that fragment's
        // child manager, not the activity's.
        assertTrue(shown(activity).getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void unitsScreenListsTheMatchingUnitsPricedForTheTypeAndOpensTheCalculator() {
        // Two unit names match this short query; with type "after" the first row's price is 2480,
        // which the calculator below shows as 2480.0.
        MainActivity activity = open(units("ال", "after"));
        assertEquals(List.of("الدولار الأمريكي", "2480", "1.5%", "احسب", "الليرة التركية", "285", "احسب"), rows(activity));
        TabsTest.row(activity, 0).findViewById(R.id.go_to_cal).performClick();
        settle();
        assertEquals(CalculatorFragment.class, shown(activity).getClass());
        assertEquals("2480.0", text(activity, R.id.to_value));

        // Type "before" with one full name lists a single unit, and its price keeps its written
        // form "2950.50".
        activity.open_fragment(units("اليورو", "before"), "forward");
        settle();
        assertEquals(List.of("اليورو", "2950.50", "-0.5%", "احسب"), rows(activity));
    }

    @Test
    public void servicesAndUnitsScreensShowTheErrorStateForRepliesTheyCannotRead() throws Exception {
        Path data = copyOfData();
        // Both files stay valid JSON but are shaped unlike the originals, so the screens reach
        // their error state rather than a network failure.
        Files.writeString(data.resolve("services.json"), "{\"title\": \"الحوالات\"}");
        // The original units text is kept so the retry below can serve it again with one price
        // changed.
        String units = Files.readString(data.resolve("units.json"));
        Files.writeString(data.resolve("units.json"), "{\"units\": {\"unit1_name\": \"اليورو\"}}");
        serve(data);
        MainActivity activity = open(new ServicesFragment());
        assertTrue(showing(activity, R.id.error_layout));

        activity.open_fragment(units("ال", "after"), "forward");
        settle();
        assertTrue(showing(activity, R.id.error_layout));
        // The retry lists the units again; a price with a long fraction is shown as it is.
        Files.writeString(data.resolve("units.json"), units.replace("\"2480\"", "\"2480.12345678901\""));
        click(activity, R.id.error_layout);
        assertEquals(List.of("الدولار الأمريكي", "2480.12345678901", "1.5%", "احسب", "الليرة التركية", "285", "احسب"), rows(activity));
    }
}
