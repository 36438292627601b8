/*
 * Lists gold prices under three city tabs, loading them from the gold service with Retrofit and
 * falling back to a copy cached in SharedPrefManager when offline. setSelection is the entry
 * point: it marks the chosen tab and calls callAPI or doOfflineWork. callAPI first shows the
 * cache, then replaces both the rows and the cache with a non-empty reply. Both paths rebuild the
 * GoldAdapter with selected_index, put "date" entries into the last-update label and start a
 * Handler loop once, which lights the rows one by one. onPause and onDestroy remove the loop's
 * pending tick and onResume restarts it, so list and adapter are shared by the requests and the
 * loop.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.APIs.TransmissionsAPIs;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.GoldAdapter;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Gold_models.GoldObject;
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

public class GoldFragment extends BaseFragment {

    /**
     * selected_index is the chosen tab, 0 to 2 in the order of the three buttons and lines.
     * item_index is the next row the highlight loop will light. record counts the loop's 200 ms
     * ticks.
     */
    private int selected_index = 0, item_index = 0, record = 0;
    private Button damascus, aleppo, idleb;
    private View damascus_line, aleppo_line, idleb_line;
    private LinearLayout loading_layout, no_internet_layout, no_data_layout, error_layout;
    private LinearLayoutManager layoutManager;
    private TextView last_update;
    private RecyclerView recyclerView;
    private GoldAdapter adapter;
    private List<GoldObject> list;

    /**
     * Becomes true once rows have been shown and the loop started. It keeps callAPI and
     * doOfflineWork from starting a second loop and tells onResume to restart it.
     */
    private boolean handler_started = false;
    private RelativeLayout whatsapp;
    /**
     * Static, so it is shared by every instance; setUpHandler replaces it on each init_fragment.
     */
    private static Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gold, container, false);
        return view;
    }

    @Override
    public void init_views() {

        damascus = base.findViewById(R.id.damascus);
        aleppo = base.findViewById(R.id.aleppo);
        idleb = base.findViewById(R.id.idleb);

        damascus_line = base.findViewById(R.id.damascus_line);
        aleppo_line = base.findViewById(R.id.aleppo_line);
        idleb_line = base.findViewById(R.id.idleb_line);

        last_update = base.findViewById(R.id.last_update);
        recyclerView = base.findViewById(R.id.recycler);

        whatsapp = base.findViewById(R.id.whatsapp);

        loading_layout = base.findViewById(R.id.loading_layout);
        no_data_layout = base.findViewById(R.id.no_data_layout);
        error_layout = base.findViewById(R.id.error_layout);
        no_internet_layout = base.findViewById(R.id.no_internet_layout);

    }

    @Override
    public void init_events() {
        // A tap on the error view retries the request when online; otherwise it shows an error
        // message and falls back to the cached prices.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseFunctions.isOnline(base)) {
                    callAPI(selected_index);
                } else {
                    BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
                    doOfflineWork();
                }
            }
        });


        damascus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so it does not reload.
                if (selected_index != 0) {
                    selected_index = 0;
                    setSelection(selected_index);
                }
            }
        });


        aleppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_index != 1) {
                    selected_index = 1;
                    setSelection(selected_index);
                }
            }
        });


        idleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_index != 2) {
                    selected_index = 2;
                    setSelection(selected_index);
                }
            }
        });


    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        ((MainActivity) base).refresh_btn.setVisibility(View.VISIBLE);
        ((MainActivity) base).search_layout.setVisibility(View.GONE);
        // setUpHandler and init_recycler must come first. setSelection reaches doOfflineWork,
        // which fills list and adapter and may call startRepeatingTask, which runs mStatusChecker.
        setUpHandler();
        init_recycler();
        setSelection(selected_index);

    }


    private void init_recycler() {

        list = new ArrayList<>();
        // The selected index is given to GoldAdapter when it is constructed, so showing another
        // tab needs a new adapter, as doOfflineWork, refresh and the API reply each create.
        adapter = new GoldAdapter(base, list, selected_index);
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Shows the cached prices: it hides the four status views, rebuilds the adapter for the
     * current tab and copies the cache into list.
     */
    private void doOfflineWork() {
        loading_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        list.clear();
        adapter = new GoldAdapter(base, list, selected_index);
        recyclerView.setAdapter(adapter);

        List<GoldObject> Response = SharedPrefManager.getInstance(base).getGold();
        if (Response.size() > 0) {

            for (GoldObject response : Response) {
                // An entry of type "date" holds the last update time and goes to the label, not
                // into the rows; for example, a cache of four entries with one date gives three
                // rows.
                if (response.getType().equals("date")) {
                    last_update.setText("اخر تحديث : " + response.getValue());

                } else {
                    list.add(response);
                    adapter.notifyDataSetChanged();
                }
            }


            // Starts the loop only the first time rows appear.
            if (!handler_started) {
                startRepeatingTask();
            }

        } else {
            // An empty cache shows only the no-data view, and the loop is not started.
            no_data_layout.setVisibility(View.VISIBLE);
        }


    }


    private void callAPI(int index) {
        // Cached prices are shown first so the screen is filled while the request runs. The status
        // views that doOfflineWork may have shown, such as no-data, are then hidden again.
        doOfflineWork();

        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);


        // Connect timeout 60 seconds, read and write 25 seconds each; a timeout ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseRetrofit.BASE_GOLD_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TransmissionsAPIs service = retrofit.create(TransmissionsAPIs.class);

        final Call<List<GoldObject>> call = service.getGold();

        call.enqueue(new Callback<List<GoldObject>>() {
            @Override
            public void onResponse(final Call<List<GoldObject>> call, final Response<List<GoldObject>> response) {

                loading_layout.setVisibility(View.GONE);

                // Collects every entry, the date included, so the cache written below matches the
                // reply and doOfflineWork can rebuild both the rows and the label from it.
                List<GoldObject> res = new ArrayList<>();
                try {

                    // A reply that is not successful, has no body, or throws while being handled
                    // shows the error view; an empty list shows the no-data view.
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            if (response.body().size() > 0) {
                                list.clear();
                                // Uses the current selected_index, so a reply to a request
                                // made for an earlier tab shows the prices of the tab selected now.
                                adapter = new GoldAdapter(base, list, selected_index);
                                recyclerView.setAdapter(adapter);

                                for (GoldObject goldObject : response.body()) {
                                    res.add(goldObject);
                                    if (goldObject.getType().equals("date")) {
                                        last_update.setText("اخر تحديث : " + goldObject.getValue());

                                    } else {
                                        list.add(goldObject);
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                                // The cache is replaced only after a successful, non-empty reply.
                                SharedPrefManager.getInstance(base).setGold(res);


                                if (!handler_started) {
                                    startRepeatingTask();
                                }

                                BaseFunctions.showSuccessSnack(base, "تم تحديث الأسعار");
                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            error_layout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<GoldObject>> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                // Any transport failure, timeouts included, is shown as the no-internet view.
                no_internet_layout.setVisibility(View.VISIBLE);

            }
        });


    }


    @Override
    public void onPause() {
        // Removes the pending tick so the loop does not run while the fragment is paused.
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
        // Clears all lights and restarts the loop with one pending tick. record and item_index
        // keep their values, so lighting goes on from the row it had reached. handler_started is
        // reset here but set again by startRepeatingTask.
        if (handler_started) {
            handler_started = false;
            stopRepeatingTask();
            for (int w = 0; w < list.size(); w++) {
                list.get(w).setLight(false);
                adapter.notifyItemChanged(w);
            }
            startRepeatingTask();
        }
    }

    /**
     * When online, it empties the rows and requests again; when offline, it shows the cached
     * prices with an error message.
     */
    public void refresh() {
        if (BaseFunctions.isOnline(base)) {
            list.clear();
            adapter = new GoldAdapter(base, list, selected_index);
            recyclerView.setAdapter(adapter);
            callAPI(selected_index);
        } else {

            BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }


    Runnable mStatusChecker;

    void setUpHandler() {
        handler = new Handler();
        // Ticks every 200 ms; after 40 ticks the rows light up one per tick, then all are cleared and the cycle restarts
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    record++;
                    Log.i("highlight_loop", "run: handler fired");
                    // Worked example with three rows: ticks 40, 41 and 42 light rows 0 to 2. Tick
                    // 43 finds item_index 3 past the end, clears all lights and sets record to 0,
                    // so the next round starts after another 40 ticks, about 8 seconds. With no
                    // rows, every 40th tick only resets the counters.
                    if (record >= 40) {
                        if (item_index <= (list.size() - 1)) {

                            GoldObject item = list.get(item_index);
                            item.setLight(true);
                            list.set(item_index, item);
                            adapter.notifyItemChanged(item_index);
                            item_index++;

                        } else {
                            record = 0;
                            item_index = 0;
                            for (int w = 0; w < list.size(); w++) {
                                list.get(w).setLight(false);
                                adapter.notifyItemChanged(w);
                            }
                        }
                    }


                } finally {

                    // Posted in finally, so the next tick is scheduled even if the body throws.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };
    }

    void startRepeatingTask() {
        // Calls run() directly, so the first tick happens right away and schedules the next one.
        // A fragment that is not resumed, such as one left before its reply came, only marks the
        // loop as started, and onResume runs it.
        if (isResumed()) mStatusChecker.run();
        handler_started = true;
    }

    void stopRepeatingTask() {
        // Removes only pending ticks; handler_started stays true.
        handler.removeCallbacks(mStatusChecker);
    }

    /**
     * Shows the underline for the chosen tab and loads data for it; an index outside 0 to 2 hides
     * all three lines.
     */
    void setSelection(int index) {
        View[] lines = new View[3];
        lines[0] = damascus_line;
        lines[1] = aleppo_line;
        lines[2] = idleb_line;

        for (int w = 0; w < 3; w++) {
            if (w == index) {
                lines[w].setVisibility(View.VISIBLE);
            } else {
                lines[w].setVisibility(View.GONE);
            }
        }

        // Each tab change reloads: online it sends a request, offline it shows the cache.
        if (BaseFunctions.isOnline(base)) {
            callAPI(index);
        } else {
            BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }
}
