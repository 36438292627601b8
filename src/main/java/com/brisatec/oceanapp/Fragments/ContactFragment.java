/*
 * Shows the contact screen: a title and about text, phone and email labels, a WhatsApp button and
 * a map marker. The values come from App fields or from SharedPrefManager. The phone, email and
 * location are found by slug name in the cached start response, a list of StartObject entries.
 * init_views must run before init_events, since the click listener is set on the view it looks up.
 * init_fragment starts the map load, and its result arrives later in onMapReady.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Bases.App;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Start_models.LocationObject;
import com.brisatec.oceanapp.Models.Start_models.StartObject;
import com.brisatec.oceanapp.R;

import java.util.List;

public class ContactFragment extends BaseFragment implements OnMapReadyCallback {


    /**
     * Filled in init_fragment from the "contact_us.whatsapp_phone" and "contact_us.email" entries
     * of the start response.
     */
    private TextView phone, email;
    private RelativeLayout whatsapp;

    /**
     * Set in onMapReady; it stays null until the map has loaded.
     */
    private GoogleMap map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        return view;
    }

    @Override
    public void init_views() {
        whatsapp = base.findViewById(R.id.whatsapp);
        email = base.findViewById(R.id.email);
        phone = base.findViewById(R.id.phone);
    }

    @Override
    public void init_events() {
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays empty when no entry has the WhatsApp slug, which leads to the error toast
                // below.
                String w = "";

                List<StartObject> startResponse = SharedPrefManager.getInstance(base).getStartResponse();
                for (StartObject startObject : startResponse) {
                    // The first matching entry is used.
                    if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")) {
                        w = startObject.getValue().toString();
                        break;
                    }

                }

                if (w == null || w.equals("")) {
                    BaseFunctions.showErrorToast(base, "لا يوجد رقم واتساب");
                } else {
                    // substring(1) drops the first character of the stored number before passing
                    // it on; for example a stored "+123" is passed as "123".
                    BaseFunctions.openWhatsapp(base, w.substring(1));
                }

            }
        });
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        // App.contact takes priority; the value stored in SharedPrefManager is used only when
        // App.contact is null or empty.
        if (App.contact != null && !App.contact.equals(""))
            ((TextView) base.findViewById(R.id.title)).setText(App.contact);
        else
            ((TextView) base.findViewById(R.id.title)).setText(SharedPrefManager.getInstance(base).getContactUs());

        // Same rule for the about text: App.about first, otherwise the stored value.
        if (App.about != null && !App.about.equals(""))
            ((TextView) base.findViewById(R.id.about_us)).setText(App.about);
        else
            ((TextView) base.findViewById(R.id.about_us)).setText(SharedPrefManager.getInstance(base).getAboutUs());
        ((MainActivity) base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity) base).search_layout.setVisibility(View.GONE);

        // The map loads asynchronously; the marker is placed later, in onMapReady.
        initMap();

        List<StartObject> startResponse = SharedPrefManager.getInstance(base).getStartResponse();
        // There is no break here, so if a slug repeats, the label shows its last value. The phone
        // label shows the full stored value, including the first character that the click handler
        // drops.
        for (StartObject startObject : startResponse) {
            if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")) {
                phone.setText("موبايل: " + startObject.getValue().toString());
            } else if (startObject.getSlug_name().equals("contact_us.email")) {
                email.setText("إيميل: " + startObject.getValue().toString());
            }
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Both stay 0 when no "app_config.gps_location" entry exists, so the marker then sits at
        // latitude 0, longitude 0.
        double lat = 0, lng = 0;
        List<StartObject> startResponse = SharedPrefManager.getInstance(base).getStartResponse();
        for (StartObject startObject : startResponse) {
            if (startObject.getSlug_name().equals("app_config.gps_location")) {
                // The entry's value is an untyped object, so it is written back to JSON and parsed
                // again to get a LocationObject.
                String json = new Gson().toJson(startObject.getValue());
                LocationObject s = new Gson().fromJson(json, LocationObject.class);
                lat = Double.valueOf(s.getLat());
                lng = Double.valueOf(s.getLng());
            }
        }

        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)).position(new LatLng(lat, lng)).title("My Location"));
        // Zoom level 15 centres the camera on the same point as the marker.
        map.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(lat, lng), 15f));


    }

    /**
     * Needs a SupportMapFragment with id map in this fragment's child fragment manager;
     * getMapAsync then calls onMapReady on this fragment.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
}
