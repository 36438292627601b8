/*
 * Shows a list of other currency prices from a remote endpoint, cached locally for offline use,
 * and animates a highlight that sweeps down the rows. doOfflineWork paints the cache; callAPI then
 * enqueues a Retrofit request whose non-empty reply replaces both the rows and the cache. Once
 * rows exist, the first load starts a loop on a Handler that reposts itself every 200 ms and flips
 * each row's light flag. handler_started keeps later loads from starting a second chain.
 * setUpHandler must run before the loop is started or stopped, and onPause, onDestroy and onResume
 * stop and restart it.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.APIs.TransmissionsAPIs;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.OtherCurrenciesAdapter;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Other_Currencies_models.OtherCurrencyObject;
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

public class OtherCurrenciesFragment extends BaseFragment {
    /**
     * The highlight tick; it reposts itself through handler, so one call to run begins a chain
     * that lasts until removeCallbacks.
     */
    Runnable mStatusChecker;
    /**
     * Static, so it is shared by every instance of this fragment; setUpHandler replaces it on each
     * init.
     */
    private static  Handler handler;

    private RecyclerView recyclerView;
    private List<OtherCurrencyObject> list;
    private OtherCurrenciesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout loading_layout,no_data_layout,error_layout,no_internet_layout;
    /**
     * Set by startRepeatingTask and left true by onPause and onDestroy; only onResume clears it,
     * just before restarting. It stops a second load from adding a second callback chain, which
     * would double the tick rate.
     */
    private boolean handler_started = false;
    /**
     * Next row to light during a sweep; record counts ticks since the last reset.
     */
    private int item_index = 0;
    private int record = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_currencies,container,false);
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
        ((MainActivity)base).refresh_btn.setVisibility(View.VISIBLE);
        ((MainActivity)base).search_layout.setVisibility(View.GONE);


        // Creates the handler and runnable before doOfflineWork or callAPI can start the loop, and
        // before onPause can stop it.
        setUpHandler();
        init_recycler();

        if(BaseFunctions.isOnline(base))
            callAPI();
        else{BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }
    private void init_recycler(){
        list = new ArrayList<>();
        adapter = new OtherCurrenciesAdapter(base,list);
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hides all state layouts and rebuilds the rows from the cached currencies. Cached rows start
     * the loop if it has not yet been started; an empty cache shows the no-data layout.
     */
    private void doOfflineWork() {
        loading_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);

        list.clear();
        adapter = new OtherCurrenciesAdapter(base,list);
        recyclerView.setAdapter(adapter);


        List<OtherCurrencyObject> price_custom_objects = SharedPrefManager.getInstance(base).getOtherCurrencies();
        if(price_custom_objects.size()>0) {
            for (OtherCurrencyObject item : price_custom_objects) {
                list.add(item);
                adapter.notifyDataSetChanged();
            }

            if(!handler_started)
                startRepeatingTask();
        }else
            no_data_layout.setVisibility(View.VISIBLE);
    }
    private void callAPI(){
        // Cached rows appear, and may start the loop, before the request goes out; the hides then
        // clear the no-data layout that an empty cache leaves.
        doOfflineWork();
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();


        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseRetrofit.BASE_TRANS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TransmissionsAPIs apis = retrofit.create(TransmissionsAPIs.class);
        Call<List<OtherCurrencyObject>> call = apis.getOtherCurrencies();
        call.enqueue(new Callback<List<OtherCurrencyObject>>() {
            @Override
            public void onResponse(Call<List<OtherCurrencyObject>> call, Response<List<OtherCurrencyObject>> response) {
                loading_layout.setVisibility(View.GONE);
                List<OtherCurrencyObject> price_custom_objects = new ArrayList<>();
                // Any exception raised while reading the reply or filling the rows shows the error
                // layout rather than leaving the callback.
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().size() > 0) {

                                // A non-empty reply replaces the rows and the cache, starts the
                                // loop if it has not yet been started, and confirms with a success
                                // snackbar.
                                list.clear();
                                adapter = new OtherCurrenciesAdapter(base, list);
                                recyclerView.setAdapter(adapter);

                                for (OtherCurrencyObject item : response.body()) {
                                    list.add(item);
                                    price_custom_objects.add(item);
                                    adapter.notifyDataSetChanged();
                                }

                                SharedPrefManager.getInstance(base).setOtherCurrencies(price_custom_objects);

                                if(!handler_started)
                                    startRepeatingTask();

                                BaseFunctions.showSuccessSnack(base,"تم تحديث الأسعار");
                            } else
                                no_data_layout.setVisibility(View.VISIBLE);
                        } else
                            error_layout.setVisibility(View.VISIBLE);
                    } else
                        error_layout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            // A transport failure shows the no-internet layout and leaves the cached rows in
            // place.
            @Override
            public void onFailure(Call<List<OtherCurrencyObject>> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        // Dropping the pending tick halts the loop while the fragment is not in front;
        // handler_started stays true, so onResume restarts it.
        stopRepeatingTask();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        stopRepeatingTask();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a loop that was once started is restarted. Pending ticks are dropped, every row is
        // unlit, and a single new chain begins. record and item_index are kept, so lighting
        // continues from the paused row.
        if(handler_started) {
            handler_started = false;
            stopRepeatingTask();

            for (int i = 0; i < list.size(); i++) {
                OtherCurrencyObject obj = list.get(i);
                obj.setLight(false);
                adapter.notifyItemChanged(i);
            }

            startRepeatingTask();
        }
    }

    /**
     * Online, it empties the rows before refetching; offline, it shows an error snackbar and
     * reloads the cache, which may start the loop.
     */
    public void refresh() {
        if (BaseFunctions.isOnline(base)) {
            list.clear();
            adapter = new OtherCurrenciesAdapter(base, list);
            recyclerView.setAdapter(adapter);
            callAPI();
        } else {
            BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    // Ticks every 200 ms; after 40 ticks, lights the rows one by one, then clears them and starts over.
    void setUpHandler(){
        // A Handler made with no arguments posts to the looper of the thread that calls
        // setUpHandler.
        handler = new Handler();
         mStatusChecker = new Runnable() {
            @Override public void run() {
                try{
                    record++;
                    Log.i("highlight_loop", "run: handler fired");
                    // Example with 5 rows: ticks 1 to 39 do nothing, and ticks 40 to 44 light rows
                    // 0 to 4. On tick 45, item_index 5 is past the last row, so both counters
                    // reset and all rows are unlit. A cycle is 45 ticks, or 9 seconds.
                    if(record>=40){
                        // The bound uses the current size on each tick, so a reload that shrinks
                        // the list falls into the reset branch rather than reading past the end;
                        // an empty list resets on every tick from 40 on.
                        if(item_index <= list.size()-1){
                            OtherCurrencyObject obj = list.get(item_index);
                            obj.setLight(true);
                            list.set(item_index,obj);
                            adapter.notifyItemChanged(item_index);

                            item_index ++;
                        }else{
                            record = 0;
                            item_index = 0;

                            for (int i = 0; i < list.size(); i++) {
                                OtherCurrencyObject obj = list.get(i);
                                obj.setLight(false);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }finally{
                    // Reposting in finally keeps the loop alive even when a tick throws.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };
    }
    void startRepeatingTask() {
        // The first tick runs right away on the calling thread; later ones run every 200 ms. A
        // fragment that is not resumed, such as one left before its reply came, only marks the
        // loop as started, and onResume runs it.
        if (isResumed()) mStatusChecker.run();
        handler_started=true;
    }

    /**
     * Removes only the ticks already posted; handler_started is left unchanged.
     */
    void stopRepeatingTask() {
        handler.removeCallbacks(mStatusChecker);
    }
}
