/*
 * Fetches the list of services from the server and shows it in a RecyclerView. It switches between
 * loading, empty, error and no-internet layouts to show how the request went. init_views must run
 * before init_fragment, since init_fragment and callAPI use the views it finds. Each reply is
 * turned back into JSON with Gson and read as an array of ServiceObject. Those items go into a
 * list that the adapter shares, so adding to the list and notifying the adapter updates the
 * screen.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brisatec.oceanapp.APIsClasses.ServicesAPIsClass;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.ServicesAdapter;
import com.brisatec.oceanapp.Bases.App;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.Services_models.ServiceObject;
import com.brisatec.oceanapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ServicesAdapter adapter;
    /**
     * The same instance is given to the adapter, so items added here become rows once the adapter
     * is notified.
     */
    private List<ServiceObject> list;

    /**
     * Only one of these is meant to show at a time. callAPI hides all of them except loading
     * before each request.
     */
    private LinearLayout loading_layout, no_data_layout, error_layout, no_internet_layout;

    public ServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_services, container, false);
    }

    @Override
    public void init_views() {
        // Views are looked up through base, the host, and not through the view returned by
        // onCreateView.
        recyclerView = base.findViewById(R.id.recycler);
        loading_layout = base.findViewById(R.id.loading_layout);
        no_data_layout = base.findViewById(R.id.no_data_layout);
        error_layout = base.findViewById(R.id.error_layout);
        no_internet_layout = base.findViewById(R.id.no_internet_layout);
    }

    @Override
    public void init_events() {

        // Tapping the error layout repeats the request. That layout only appears after a reply
        // with no payload or one that cannot be read as a list of services.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPI();
            }
        });

    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {

        // The title uses App.services when it is neither null nor empty, and the stored value from
        // SharedPrefManager otherwise; for example, "" falls back to the stored value.
        if (App.services != null && !App.services.equals("")) {
            ((TextView) base.findViewById(R.id.title)).setText(App.services);
        } else {
            ((TextView) base.findViewById(R.id.title)).setText(SharedPrefManager.getInstance(base).getServices());
        }


        ((MainActivity) base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity) base).search_layout.setVisibility(View.GONE);

        // Must come before callAPI, because the reply callback adds to list and notifies adapter,
        // and both are null until this runs.
        init_recycler();

        callAPI();

    }

    private void init_recycler() {
        list = new ArrayList<>();
        // The adapter gets the list itself, so later additions to list reach it.
        adapter = new ServicesAdapter(base, list);
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void callAPI() {

        // Each call, including a retry from the error layout, resets the state layouts to loading
        // only.
        loading_layout.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);


        ServicesAPIsClass.get_services(base,
                new IResponse() {
                    @Override
                    public void onResponse() {
                        // The no-argument form means a reply with no usable payload, so the
                        // tappable error layout is shown.
                        loading_layout.setVisibility(View.GONE);
                        error_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Object response) {
                        loading_layout.setVisibility(View.GONE);
                        // The response arrives as a plain Object. Serialising it back to JSON lets
                        // Gson read it again as typed ServiceObject items.
                        String json = new Gson().toJson(response);
                        try {
                            // A null response becomes "null", which Gson parses to a null array;
                            // reading its length then throws, and the catch shows the error
                            // layout.
                            ServiceObject[] serviceObjects = new Gson().fromJson(json, ServiceObject[].class);

                            // An empty array such as "[]" has length 0 and shows the no-data
                            // layout instead of an empty list.
                            if (serviceObjects.length > 0) {
                                for (ServiceObject obj : serviceObjects) {
                                    list.add(obj);
                                    // The adapter is notified once per item, so a reply of three
                                    // services triggers three full refreshes.
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                ,
                new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failed request shows the no-internet layout, which has no click
                        // listener here, so only the error layout offers a retry.
                        loading_layout.setVisibility(View.GONE);
                        no_internet_layout.setVisibility(View.VISIBLE);
                    }
                });


    }


}
