/*
 * Lists conversion entries whose unit names match a search text; the text and a type flag come
 * from the fragment's arguments. init_recycler hands type to the adapter, and callAPI fetches
 * every unit through TransmissionsAPIsClass.get_units and filters them here into list. Loading,
 * no-data, error and no-internet layouts report the outcome, and tapping the error layout calls
 * callAPI again.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brisatec.oceanapp.APIsClasses.TransmissionsAPIsClass;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.TransmissionsAdapter;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.Transmissions_models.TransObject;
import com.brisatec.oceanapp.Models.Transmissions_models.TransResponse;
import com.brisatec.oceanapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<TransObject> list;
    private TransmissionsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout loading_layout,no_data_layout,error_layout,no_internet_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result,container,false);
    }

    @Override
    public void init_views() {

        recyclerView = base.findViewById(R.id.recycler);

        loading_layout = base.findViewById(R.id.loading_layout);
        no_data_layout = base.findViewById(R.id.no_data_layout);
        error_layout = base.findViewById(R.id.error_layout);
        no_internet_layout = base.findViewById(R.id.no_internet_layout);
    }

    @Override
    public void init_events() {
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAPI();
            }
        });
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        ((MainActivity)base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity)base).search_layout.setVisibility(View.GONE);

        init_recycler();
        callAPI();
    }
    private void init_recycler(){
        list = new ArrayList<>();
        // The arguments must hold a "type" string before init; the adapter gets the same value
        // that callAPI uses to choose which amount to filter on.
        adapter = new TransmissionsAdapter(base,list,getArguments().getString("type"));
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    private void callAPI(){
        loading_layout.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);

        TransmissionsAPIsClass.get_units(base, new IResponse() {
            // The no-argument callback counts as an unusable reply and shows the error layout.
            @Override
            public void onResponse() {
                loading_layout.setVisibility(View.GONE);
                error_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Object response) {
                loading_layout.setVisibility(View.GONE);

                // The reply arrives as a plain Object, so it is serialised back to JSON and parsed
                // as TransResponse to reach its units with their types.
                String responseString = new Gson().toJson(response);
                try {
                    TransResponse transResponse = new Gson().fromJson(responseString, TransResponse.class);
                    if(transResponse.getUnits()!=null)
                    {
                        if(transResponse.getUnits().size()>0){
                            for (TransObject item : transResponse.getUnits()) {
                                // Matching works both ways. With text "dollar", a unit named "US
                                // dollar" matches because it contains the text; with text "US
                                // dollar", a unit named "dollar" matches because the text contains
                                // it. Either unit name is enough.
                                if(item.getUnit1_name().contains(getArguments().getString("text")) || getArguments().getString("text").contains(item.getUnit1_name())
                                        || item.getUnit2_name().contains(getArguments().getString("text")) || getArguments().getString("text").contains(item.getUnit2_name())){
                                    // Type "after" keeps only entries with a converted amount, and
                                    // any other type keeps only those with an original amount. The
                                    // test compares strings, so "0" is dropped but "0.00" is kept.
                                    if(getArguments().getString("type").equals("after")){
                                        if(item.getAmount_after_convert() != null && !item.getAmount_after_convert().equals("") && !item.getAmount_after_convert().equals("0")) {
                                            list.add(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{
                                        if(item.getOriginal_amount() != null && !item.getOriginal_amount().equals("") && !item.getOriginal_amount().equals("0")) {
                                            list.add(item);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            // Every unit can fail the filter even when the reply has units; that
                            // case also shows the no-data layout.
                            if(list.size()==0)
                                no_data_layout.setVisibility(View.VISIBLE);
                        }else
                            no_data_layout.setVisibility(View.VISIBLE);
                    }
                    else
                        no_data_layout.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    // A reply that cannot be parsed or filtered shows the error layout, whose tap
                    // retries.
                    error_layout.setVisibility(View.VISIBLE);
                }

            }
        }, new IFailure() {
            // A failed call shows the no-internet layout in place of the loading one.
            @Override
            public void onFailure() {
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });
    }

}
