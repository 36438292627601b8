/*
 * Shows currency rates for one of three locations, keeping only rows whose Arabic name matches a
 * search text passed in the fragment arguments, and lights the rows up one after another in a
 * timed loop. init_fragment builds the handler and the list, then setSelection marks a location
 * and calls callAPI. callAPI resets the screen, fetches that location's rows, filters them into
 * the one shared list, starts the highlight loop once, then calls getLastDate, which in turn
 * triggers the device token update. The adapter, the highlight Runnable and the lifecycle methods
 * all read the same list, selected_index, handler_started, record and item_index fields.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brisatec.oceanapp.APIs.TransmissionsAPIs;
import com.brisatec.oceanapp.APIsClasses.UserAPIsClass;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.CurrenciesAdapter;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.Currency_models.CurrencyObject;
import com.brisatec.oceanapp.Models.Date_Models.DateObject;
import com.brisatec.oceanapp.Models.Start_models.StartObject;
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

public class BeforeTransmissionSearchResultsFragment extends BaseFragment {

    //vars
    private RecyclerView recyclerView;
    /**
     * Replaced on every callAPI; the highlight Runnable reads this field on each tick, so it
     * always notifies the current adapter.
     */
    private CurrenciesAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created once in init_recycler and then only cleared and refilled in place, so every adapter
     * built later wraps this same instance.
     */
    private List<CurrencyObject> list;
    /**
     * Becomes true after the first load that returns rows, and stays true through onPause, so
     * onResume knows to restart the loop.
     */
    private boolean handler_started = false;
    /**
     * Position of the next row to light, from 0 up to list.size(); the tick that finds it past the
     * end clears all lights and starts over.
     */
    private int item_index = 0;
    /**
     * Tick counter: nothing is lit until it reaches 40. With 200 ms between ticks, the first light
     * comes on about 7.8 s after the loop starts (39 gaps × 200 ms).
     */
    private int record = 0;

    /**
     * Buttons map to location ids 0, 1 and 2, the same order as the line array in setSelection.
     */
    private Button damascus, aleppo, idleb;
    private View damascus_line, aleppo_line, idleb_line;
    private RelativeLayout whatsapp;
    private TextView last_update;
    /**
     * Screen states; callAPI shows only loading_layout, and each outcome then shows one of the
     * other three.
     */
    private LinearLayout loading_layout, no_data_layout, error_layout,no_internet_layout;

    /**
     * Static, so every instance of this fragment shares one Handler; each setUpHandler call
     * replaces it.
     */
    private static Handler handler;
    Runnable mStatusChecker;

    /**
     * Current location id (0, 1 or 2). The retry tap reloads it, and onResponse compares against
     * it to drop stale replies.
     */
    private int selected_index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_before_search_results, container, false);
    }

    /**
     * Views are looked up through base, the host activity, not through the inflated fragment view.
     */
    @Override
    public void init_views() {
        damascus = base.findViewById(R.id.damascus);
        aleppo = base.findViewById(R.id.aleppo);
        idleb = base.findViewById(R.id.idleb);
        damascus_line = base.findViewById(R.id.damascus_line);
        aleppo_line = base.findViewById(R.id.aleppo_line);
        idleb_line = base.findViewById(R.id.idleb_line);
        recyclerView = base.findViewById(R.id.recycler);
        whatsapp = base.findViewById(R.id.whatsapp);

        last_update = base.findViewById(R.id.last_update);
        loading_layout = base.findViewById(R.id.loading_layout);
        no_data_layout = base.findViewById(R.id.no_data_layout);
        error_layout = base.findViewById(R.id.error_layout);
        no_internet_layout = base.findViewById(R.id.no_internet_layout);


    }

    @Override
    public void init_events() {

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //getting whatsapp linked phone number
                String whatsapp_number = "";
                // Takes the value of the first stored start entry whose slug matches. If none
                // matches, the number stays empty and the error toast is shown.
                for (StartObject startObject : SharedPrefManager.getInstance(base).getStartResponse()) {
                    if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")) {
                        whatsapp_number = startObject.getValue().toString();
                        break;
                    }
                }

                // substring(1) drops the first character, so a stored "+12345" is passed as
                // "12345"; a one-character value becomes empty.
                if (whatsapp_number != null && !whatsapp_number.equals("")) {
                    //opening whatsapp
                    BaseFunctions.openWhatsapp(base, whatsapp_number.substring(1));
                } else {
                    BaseFunctions.showErrorToast(base, "لا يوجد رقم واتساب");
                }


            }
        });

        // Retry: tapping the error layout reloads the currently selected location.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAPI(selected_index);
            }
        });

        //region location selection
        damascus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the location that is already selected does nothing, so it does not
                // trigger a reload.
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
        //endregion
    }

    /**
     * Order matters: the handler must exist before setSelection, since a reply can call
     * startRepeatingTask, and init_recycler must run before callAPI touches list and adapter.
     */
    @Override
    public void init_fragment(Bundle savedInstanceState) {
        ((MainActivity) base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity) base).search_layout.setVisibility(View.GONE);

        //setting up handler for highlighting items one by one
        setUpHandler();

        //init recycler view
        init_recycler();

        //show selected location and load its currencies
        setSelection(selected_index);
    }

    //region init recycler
    private void init_recycler() {
        list = new ArrayList<>();
        adapter = new CurrenciesAdapter(base, list, "before");
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    //endregion

    //region retrofit to get currencies data from server
    private void callAPI(int location_id) {

        loading_layout.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        list.clear();
        // A fresh adapter over the same cleared list, so the rows from the previous location
        // vanish at once.
        adapter = new CurrenciesAdapter(base, list, "before");
        recyclerView.setAdapter(adapter);

        // Used in the name check inside the try block; if this argument is missing, that check
        // throws, and the catch shows the error layout.
        String text = getArguments().getString("text");

        // A new client and Retrofit instance on every call: 60 s to connect, 25 s each for reads
        // and writes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        final TransmissionsAPIs api = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseRetrofit.BASE_CURR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TransmissionsAPIs.class);

        // Only ids 0, 1 and 2 pick a request; the callers pass only these, via the buttons and
        // init_fragment.
        Call<List<CurrencyObject>> call = null;
        if (location_id == 0)
            call = api.getDamascusCurrencies();
        else if (location_id == 1)
            call = api.getAleppoCurrencies();
        else if (location_id == 2)
            call = api.getIdlebCurrencies();

        call.enqueue(new Callback<List<CurrencyObject>>() {
            @Override
            public void onResponse(Call<List<CurrencyObject>> call, Response<List<CurrencyObject>> response) {
                // A reply for a location that is no longer selected is dropped.
                if (location_id != selected_index) return;
                // Loading is hidden only after the stale check, so a dropped reply leaves the
                // spinner up for the newer request.
                loading_layout.setVisibility(View.GONE);

                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            if (response.body().size() > 0) {
                                // Emptied again here, so a reply to an earlier request for the
                                // same location does not add its rows a second time.
                                list.clear();
                                for (CurrencyObject currencyObject : response.body()) {
                                    // Both ask and bid must be non-null, not empty and not the
                                    // exact string "0". The comparison is textual, so a row with
                                    // ask "0" is skipped but one with "0.0" is kept.
                                    if (currencyObject.getAsk() != null && !currencyObject.getAsk().equals("") && !currencyObject.getAsk().equals("0") && currencyObject.getBid() != null && !currencyObject.getBid().equals("") && !currencyObject.getBid().equals("0")) {
                                        // Matches in either direction: with name "US Dollar", both
                                        // text "Dollar" and text "US Dollar rate" match. An empty
                                        // text matches every row, since contains("") is true.
                                        if(currencyObject.getAr_name().contains(text)||text.contains(currencyObject.getAr_name())) {
                                            list.add(currencyObject);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // Rows came back but all were filtered out.
                                if (list.size() == 0)
                                    no_data_layout.setVisibility(View.VISIBLE);

                                // Only the first load that returns rows starts the loop. Later
                                // loads reuse the running loop without resetting item_index, and
                                // each tick checks that index against the new list size.
                                if (!handler_started) {
                                    startRepeatingTask();
                                }

                                // Shown even when every row was filtered out.
                                BaseFunctions.showSuccessSnack(base, "تم تحديث الأسعار");

                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                            }

                        } else
                            error_layout.setVisibility(View.VISIBLE);
                    } else {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    // Runs after any reply that passes the stale check, successful or not, but is
                    // skipped when an exception jumps to the catch or the request fails.
                    getLastDate();

                } catch (Exception e) {
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<CurrencyObject>> call, Throwable t) {
                // A network failure shows the no-internet layout; the date and token calls are not
                // made.
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });

    }
    //endregion

    //region get last date
    private void getLastDate() {

        // Same timeouts as callAPI, but pointed at the separate BASE_DATE_URL service.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        final TransmissionsAPIs api = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseRetrofit.BASE_DATE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TransmissionsAPIs.class);

        Call<DateObject> call = api.getLastDate();

        call.enqueue(new Callback<DateObject>() {
            @Override
            public void onResponse(Call<DateObject> call, Response<DateObject> response) {

                // The token update runs after any successful date reply, even one with an empty
                // body, and never after a failed one.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        last_update.setText("اخر تحديث : " + response.body().getLast_modify_date());
                    } else {
                        Toast.makeText(base, "Error in body", Toast.LENGTH_SHORT).show();
                    }

                    //getting new device token for updating it in server
                    String newToken = FirebaseInstanceId.getInstance().getToken();
                    Log.i("newToken", "init_activity: token received");

                    //calling updateTokenAPI
                    callUpdateTokenAPI(newToken);

                } else {
                    Toast.makeText(base, "Error getting date", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DateObject> call, Throwable t) {
                Toast.makeText(base, "No internet for date", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion

    //region calling updateTokenAPI to update firebase token
    private void callUpdateTokenAPI(String token) {
        // The outcome is only logged; the no-argument onResponse is logged as "Failed" and the one
        // carrying an object as "Success".
        UserAPIsClass.update_token(base, token,
                new IResponse() {
                    @Override
                    public void onResponse() {
                        Log.i("firebase_token_update", "onResponse: " + "Failed");
                    }

                    @Override
                    public void onResponse(Object mainObject) {
                        Log.i("firebase_token_update", "onResponse: " + "Success");
                    }
                },
                new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("firebase_token_update", "onResponse: " + "No Internet");
                    }
                }
        );
    }
    //endregion

    //region handler for highlighting items one by one
    @Override
    public void onPause() {
        // Removing the posted ticks stops the loop while paused. handler_started stays true, so
        // onResume knows to restart it.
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
        // Restarts only a loop that was started before. All lights are cleared, but record and
        // item_index are kept, so lighting resumes at the saved row with the earlier rows dark.
        if (handler_started) {
            handler_started = false;
            stopRepeatingTask();
            for (int x = 0; x < list.size(); x++) {
                list.get(x).setLight(false);
                adapter.notifyItemChanged(x);
            }
            // Runs after super.onResume, so isResumed() is true and the first tick fires
            // immediately.
            startRepeatingTask();
        }
    }

    /**
     * Handler() with no looper binds to the calling thread's looper, here the main thread, so the
     * ticks may touch views.
     */
    void setUpHandler() {
        handler = new Handler();

        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    record++;
                    Log.i("highlight_loop", "run: handler fired");
                    // Example with three rows: ticks 40, 41 and 42 light rows 0, 1 and 2. Tick 43
                    // clears the lights and sets record to 0, so the next light comes 40 ticks (8
                    // s) later.
                    if (record >= 40) {


                        // With an empty list this test always fails, so every 40th tick just
                        // resets the counters.
                        if (item_index <= list.size() - 1) {

                            CurrencyObject currencyObject = list.get(item_index);
                            currencyObject.setLight(true);
                            list.set(item_index, currencyObject);
                            adapter.notifyItemChanged(item_index);
                            item_index++;

                        } else {
                            // Lights are cleared on this tick; record restarts at 0, so the idle
                            // stretch is repeated before the next pass.
                            record = 0;
                            item_index = 0;
                            for (int x = 0; x < list.size(); x++) {
                                CurrencyObject currencyObject = list.get(x);
                                currencyObject.setLight(false);
                                adapter.notifyItemChanged(x);
                            }

                        }
                    }
                } finally {
                    // In finally, so the next tick is posted every 200 ms even if the body throws.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };
    }

    /**
     * This runs the first tick right away, and that tick schedules the rest. Calling it while a
     * loop is already posted would add a second chain of posts, so callers check handler_started
     * first. A fragment that is not resumed, such as one left before its reply came, only marks
     * the loop as started, and onResume runs it.
     */
    void startRepeatingTask() {
        if (isResumed()) mStatusChecker.run();
        handler_started = true;
    }

    void stopRepeatingTask() {
        // Removes only posts still pending.
        handler.removeCallbacks(mStatusChecker);
    }
    //endregion

    //region set location selection
    void setSelection(int location) {
        // Array order matches the location ids; the chosen line is shown and the other two are
        // hidden.
        View[] location_line = {damascus_line, aleppo_line, idleb_line};
        for (int x = 0; x < location_line.length; x++) {
            if (x == location) {
                location_line[x].setVisibility(View.VISIBLE);
            } else {
                location_line[x].setVisibility(View.GONE);
            }
        }
        // Every selection starts a fresh load, and callAPI clears the list at once, so ticks in
        // the meantime see an empty list.
        callAPI(location);
    }
    //endregion

}
