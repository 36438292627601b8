/*
 * Shows a list of offers fetched from a remote JSON endpoint, with a cached copy used offline and
 * painted first while a request is running. init_fragment builds the list and adapter in
 * init_recycler before callAPI or doOfflineWork runs, because both of those clear and refill them.
 * callAPI paints the cache through doOfflineWork, then enqueues a Retrofit call. A successful,
 * non-empty reply replaces the rows and is written back as the new cache. Four overlay layouts
 * (loading, no data, error, no internet) report the outcome, and tapping the error layout retries.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.APIs.OffersAPIs;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.OffersAdapter;
import com.brisatec.oceanapp.Bases.App;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Offers_models.OfferObject;
import com.brisatec.oceanapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OffersFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter: every reload builds a new adapter over this same list object, so
     * rows change by editing the list and then notifying the adapter.
     */
    private List<OfferObject> list;
    private OffersAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout loading_layout,no_data_layout,error_layout,no_internet_layout;
    private NestedScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers,container,false);
    }

    @Override
    public void init_views() {

        recyclerView = base.findViewById(R.id.recycler);

        loading_layout = base.findViewById(R.id.loading_layout);
        no_data_layout = base.findViewById(R.id.no_data_layout);
        error_layout = base.findViewById(R.id.error_layout);
        no_internet_layout = base.findViewById(R.id.no_internet_layout);

        scrollView = base.findViewById(R.id.scrollView);
    }

    @Override
    public void init_events() {
        // Online, a tap retries the request; offline, it shows an error snackbar and falls back to
        // the cached offers.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BaseFunctions.isOnline(base))
                    callAPI();
                else {
                    BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
                    doOfflineWork();
                }
            }
        });
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        // The title comes from App.offers when it holds a non-empty string, otherwise from the
        // value stored in SharedPrefManager.
        if(App.offers!=null && !App.offers.equals(""))
            ((TextView)base.findViewById(R.id.title)).setText(App.offers);
        else
            ((TextView)base.findViewById(R.id.title)).setText(SharedPrefManager.getInstance(base).getOffers());
        ((MainActivity)base).refresh_btn.setVisibility(View.VISIBLE);
        ((MainActivity)base).search_layout.setVisibility(View.GONE);

        // Must run before callAPI or doOfflineWork, since both use list and replace adapter.
        init_recycler();
        if(BaseFunctions.isOnline(base))
            callAPI();
        else{BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
        doOfflineWork();
        }
    }
    private void init_recycler(){
        list = new ArrayList<>();
        adapter = new OffersAdapter(base,list);
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Online, it empties the rows before refetching, and callAPI then repaints the cache while the
     * request runs; offline, it shows an error snackbar and shows the cache.
     */
    public void refresh() {
        if(BaseFunctions.isOnline(base)) {
            list.clear();
            adapter = new OffersAdapter(base,list);
            recyclerView.setAdapter(adapter);
            callAPI();
        }
        else {
            BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    /**
     * Hides every state layout, then rebuilds the rows from the list saved by the last good reply,
     * which is written with setNews and read back with getNews.
     */
    private void doOfflineWork() {
        loading_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        list.clear();
        adapter = new OffersAdapter(base,list);
        recyclerView.setAdapter(adapter);


        List<OfferObject> offers_custom_objects = SharedPrefManager.getInstance(base).getNews();
        // Example: three cached offers give three rows and no overlay; zero cached offers leave
        // the list empty and show no_data_layout.
        if(offers_custom_objects.size()>0) {
            for (OfferObject item : offers_custom_objects) {
                list.add(item);
                adapter.notifyDataSetChanged();
            }
        }else
            no_data_layout.setVisibility(View.VISIBLE);

    }
    private void callAPI(){
        // Cached offers are painted first so the screen is not blank during the request; the hides
        // that follow undo the no-data layout shown for an empty cache.
        doOfflineWork();
        no_data_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);

        // A new client is built on every call, with a 60-second connect timeout and 25-second read
        // and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();


        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseRetrofit.BASE_PRESS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        OffersAPIs apis = retrofit.create(OffersAPIs.class);
        Call<List<OfferObject>> call = apis.get_offers();
        // The request runs asynchronously, and Retrofit on Android delivers this callback on the
        // main thread, so the views are touched here directly.
        call.enqueue(new Callback<List<OfferObject>>() {
            @Override
            public void onResponse(Call<List<OfferObject>> call, Response<List<OfferObject>> response) {
                loading_layout.setVisibility(View.GONE);
                List<OfferObject> custom_objects = new ArrayList<>();
                // Only a successful, non-null, non-empty reply replaces the rows. A null body or
                // an HTTP error shows the error layout, and an empty list shows the no-data
                // layout; in each case the cached rows stay.
                if(response.isSuccessful()){
                    if(response.body()!=null){
                        if(response.body().size()>0) {
                            list.clear();
                            adapter = new OffersAdapter(base, list);
                            recyclerView.setAdapter(adapter);

                            for (OfferObject item : response.body()) {
                                list.add(item);
                                custom_objects.add(item);
                                adapter.notifyDataSetChanged();
                            }

                            // The fresh list becomes the cache that doOfflineWork shows next time.
                            SharedPrefManager.getInstance(base).setNews(custom_objects);
                        }else
                            no_data_layout.setVisibility(View.VISIBLE);
                    }else
                        error_layout.setVisibility(View.VISIBLE);
                }else
                    error_layout.setVisibility(View.VISIBLE);

            }

            // A transport failure, such as a timeout or no connection, shows the no-internet
            // layout over whatever cached rows are listed.
            @Override
            public void onFailure(Call<List<OfferObject>> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });
    }

}
