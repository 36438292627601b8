/*
 * Shows ask and bid currency prices for one of three region tabs, numbered 0 to 2, and keeps them
 * usable offline. Choosing a tab calls setSelection. Online, it fetches that region's list over
 * Retrofit, filters it and caches it in SharedPrefManager; offline, doOfflineWork shows the cached
 * copy. A price reply that does not throw chains into getLastDate, which stores the last-modified
 * date and then sends the Firebase token. Once rows are shown, a Handler loop lights them one at a
 * time. The list, adapter, selected_index and the loop counters are shared by all of these paths.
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
import com.brisatec.oceanapp.Bases.App;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BeforeTransmitionFragment extends BaseFragment {

    /**
     * Replaced by a new CurrenciesAdapter on every reload, each built over the same list object,
     * so the highlight loop and onResume reach the current rows through adapter and list.
     */
    private CurrenciesAdapter adapter;
    private List<CurrencyObject> list;
    private RecyclerView recyclerView ;
    private LinearLayoutManager layoutManager ;
    private Button damascus ;
    private Button aleppo ;
    private Button idleb ;
    private View damascus_line ;
    private View aleppo_line ;
    private View idleb_line ;
    private RelativeLayout whatsapp ;

    /**
     * Static, so one Handler is shared by every instance of this fragment; setUpHandler replaces
     * it each time a fragment initialises.
     */
    private static Handler handler ;
    Runnable   mStatusChecker  ;
    /**
     * True once a highlight loop has been started or requested. onPause only removes pending ticks
     * and leaves this true, which is how onResume knows to restart the loop.
     */
    private boolean handler_started = false ;
    /**
     * Row the next highlight tick lights; reset to 0 once it passes the last row.
     */
    private int item_index = 0 ;
    /**
     * Ticks counted since the last full pass; lighting begins when it reaches 40.
     */
    private int record = 0 ;

    private LinearLayout loading_layout ;
    private LinearLayout error_layout ;
    private LinearLayout no_data_layout ;
    private LinearLayout no_internet_layout ;

    private TextView last_update ;
    /**
     * Current tab: 0, 1 or 2 for the damascus, aleppo and idleb buttons; it picks both the cache
     * and the endpoint used.
     */
    private int selected_index = 0 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_before_transmition,container,false);
    }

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

        // Looks up the first cached start entry whose slug is contact_us.whatsapp_phone; with no
        // match, number stays empty and the error toast is shown.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<StartObject> start_list = SharedPrefManager.getInstance(base).getStartResponse();
                String number = "";
                for (StartObject object: start_list){
                    if (object.getSlug_name().equals("contact_us.whatsapp_phone")){
                        number = object.getValue().toString();
                        break;
                    }
                }
                if (number == null || number.equals("")){
                    BaseFunctions.showErrorToast(base,"لا يوجد رقم واتساب");
                }
                else {
                    // The first character of the stored value is dropped before opening; a
                    // one-character value passes an empty string.
                    BaseFunctions.openWhatsapp(base,number.substring(1));
                }
            }
        });

        // Tapping the error view retries the current tab: it refetches when online and falls back
        // to the cache otherwise.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseFunctions.isOnline(getContext())){
                    callAPI(selected_index);
                }
                else {
                    BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
                    doOfflineWork();
                }
            }
        });

        // Each tab button acts only when its index is not already selected, so tapping the current
        // tab does not reload it.
        damascus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected_index != 0){
                    selected_index = 0;
                    setSelection(selected_index);
                }
            }
        });

        aleppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected_index != 1){
                    selected_index = 1;
                    setSelection(selected_index);
                }
            }
        });

        idleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected_index != 2){
                    selected_index = 2;
                    setSelection(selected_index);
                }
            }
        });
    }

    /**
     * Rebuilds the screen from the cache of selected_index, not from a passed index. It first
     * empties the shared list and binds a fresh adapter so rows from another tab never mix in, and
     * an empty cache shows the no-data view instead of rows.
     */
    private void doOfflineWork(){
        list.clear();
        adapter = new CurrenciesAdapter(getContext(),list,"before");
        recyclerView.setAdapter(adapter);
        no_data_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);

        if (selected_index == 0){
            List<CurrencyObject> currencies = SharedPrefManager.getInstance(getContext()).getDamascusCurrencies();
            if (currencies.size() > 0){
                for (CurrencyObject object : currencies) {
                    list.add(object);
                    adapter.notifyDataSetChanged();
                }
                // The loop is started only when none is running or requested, so two loops never
                // post ticks together.
                if (!handler_started) {
                    startRepeatingTask();
                }
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
            }
        } else if (selected_index == 1) {
            List<CurrencyObject> currencies = SharedPrefManager.getInstance(getContext()).getAleppoCurrencies();
            if (currencies.size() > 0){
                for (CurrencyObject object : currencies) {
                    list.add(object);
                    adapter.notifyDataSetChanged();
                }
                if (!handler_started) {
                    startRepeatingTask();
                }
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
            }
        } else if (selected_index == 2) {
            List<CurrencyObject> currencies = SharedPrefManager.getInstance(getContext()).getIdlebCurrencies();
            if (currencies.size() > 0){
                for (CurrencyObject object : currencies) {
                    list.add(object);
                    adapter.notifyDataSetChanged();
                }
                if (!handler_started) {
                    startRepeatingTask();
                }
            } else {
                no_data_layout.setVisibility(View.VISIBLE);
            }
        }

        // The stored date is written by getLastDate; while it is empty the label keeps its
        // previous text.
        if (!SharedPrefManager.getInstance(getContext()).getCurrenciesDate().equals("")) {
            last_update.setText("اخر تحديث : " + SharedPrefManager.getInstance(getContext()).getCurrenciesDate());
        }
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {
        // A non-empty App.home wins over the request-service text saved in SharedPrefManager.
        if (!(App.home == null || App.home.equals(""))) {
            ((TextView) base.findViewById(R.id.request)).setText(App.home);
        } else {
            ((TextView) base.findViewById(R.id.request)).setText(SharedPrefManager.getInstance(base).getRequestService());
        }
        ((MainActivity) base).refresh_btn.setVisibility(View.VISIBLE);
        ((MainActivity) base).search_layout.setVisibility(View.VISIBLE);
        // Order matters: setSelection can reach startRepeatingTask, which runs the mStatusChecker
        // built here, and it fills the list and adapter that init_recycler creates.
        setUpHandler();
        init_recycler();

        // On first show selected_index is 0, so the Damascus tab loads.
        setSelection(selected_index);

    }

    private void init_recycler() {
        list = new ArrayList<>();
        adapter = new CurrenciesAdapter(base, list,"before");
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows the cached rows for the current tab at once, then fetches the region given by index
     * and replaces them when the reply arrives. Each call builds its own OkHttpClient with a 60
     * second connect timeout and 25 second read and write timeouts.
     */
    private void callAPI(int index) {
        doOfflineWork();
        // doOfflineWork may have shown the no-data view for an empty cache; it is hidden again
        // while the request runs.
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                 .baseUrl(BaseRetrofit.BASE_CURR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TransmissionsAPIs service = retrofit.create(TransmissionsAPIs.class);
        Call<List<CurrencyObject>> call = null ;

        // Index picks the endpoint in tab order: 0 Damascus, 1 Aleppo, 2 Idleb.
        if (index == 0) {
            call = service.getDamascusCurrencies();
        } else if (index == 1) {
            call = service.getAleppoCurrencies();
        } else if (index == 2) {
            call = service.getIdlebCurrencies();
        }


        call.enqueue(new Callback<List<CurrencyObject>>() {
            @Override
            public void onResponse(Call<List<CurrencyObject>> call, Response<List<CurrencyObject>> response) {
                loading_layout.setVisibility(View.GONE);
                // Collects only rows that pass the filter, so the cache holds exactly the rows the
                // list shows.
                List<CurrencyObject> currencies = new ArrayList<>();
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null){
                            // An empty reply leaves the cache unchanged and shows the no-data view
                            // over the cached rows already on screen.
                            if (response.body().size() > 0) {
                                list.clear();
                                adapter = new CurrenciesAdapter(base, list,"before");
                                recyclerView.setAdapter(adapter);
                                // For example, rows with ask "0", with bid "" and with both prices
                                // set keep only the last; if every row fails, the list stays empty
                                // and an empty list is cached.
                                for (CurrencyObject object : response.body()) {
                                    // skip entries without a usable ask or bid price
                                    if (object.getAsk() == null || object.getAsk().equals("") || object.getAsk().equals("0") || object.getBid() == null || object.getBid().equals("") || object.getBid().equals("0")){
                                        continue;
                                    }
                                    list.add(object);
                                    currencies.add(object);
                                    adapter.notifyDataSetChanged();
                                }
                                // The cache is chosen by the index the request was sent with, not
                                // by selected_index at reply time.
                                if (index == 0) {
                                    SharedPrefManager.getInstance(getContext()).setDamascusCurrencies(currencies);
                                } else if (index == 1) {
                                    SharedPrefManager.getInstance(getContext()).setAleppoCurrencies(currencies);
                                } else if (index == 2) {
                                    SharedPrefManager.getInstance(getContext()).setIdlebCurrencies(currencies);
                                }
                                if (!handler_started){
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

                    // Runs after every reply that does not throw, including the error and empty
                    // cases, so the date and token update do not depend on prices arriving.
                    getLastDate();
                } catch (Exception e) {
                    // Any exception while reading or binding the reply ends in the error view, and
                    // getLastDate is then skipped.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<CurrencyObject>> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                // A network failure shows the no-internet view; the rows doOfflineWork bound from
                // the cache stay in the list.
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fetches the last-modified date from a separate base URL, shows it in last_update and stores
     * it so doOfflineWork can show it later.
     */
    private void getLastDate() {
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(BaseRetrofit.BASE_DATE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TransmissionsAPIs service = retrofit.create(TransmissionsAPIs.class);
        Call<DateObject> call = service.getLastDate();
        call.enqueue(new Callback<DateObject>() {
            @Override
            public void onResponse(Call<DateObject> call, Response<DateObject> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        last_update.setText("اخر تحديث : " + response.body().getLast_modify_date());
                        SharedPrefManager.getInstance(getContext()).setCurrenciesDate(response.body().getLast_modify_date());
                    }
                    else {
                        Toast.makeText(base, "Error in body", Toast.LENGTH_SHORT).show();
                    }
                    // The token is read and sent after any successful HTTP status, even when the
                    // body was null.
                    String newToken = FirebaseInstanceId.getInstance().getToken();
                    Log.i("newToken", "init_activity: token obtained");
                    callUpdateTokenAPI(newToken);
                }
                else {
                    Toast.makeText(base, "Error getting date", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DateObject> call, Throwable t) {
                Toast.makeText(base, "No internet for date", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends the token through UserAPIsClass.update_token; all three callbacks only log the
     * outcome, so a failed update changes nothing on screen.
     */
    private void callUpdateTokenAPI(String token){
        IResponse response = new IResponse() {
            @Override
            public void onResponse(Object object) {
                Log.i("firebase_token_update", "onResponse: Success");
            }

            @Override
            public void onResponse() {
                Log.i("firebase_token_update", "onResponse: Failed");
            }
        };

        IFailure iFailure = new IFailure() {
            @Override
            public void onFailure() {
                Log.i("firebase_token_update", "onResponse: No Internet");

            }
        };
        UserAPIsClass.update_token(base,token,response,iFailure);
    }

    @Override
    public void onPause() {
        // Removes pending ticks but leaves handler_started true, so onResume restarts the loop.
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
        // Clearing the flag before restarting lets startRepeatingTask set it again as it runs the
        // first tick. All highlights are cleared, but record and item_index keep their values, so
        // lighting resumes at the row where it stopped.
        if (handler_started) {
            handler_started = false;
            stopRepeatingTask();
            for (int i = 0 ; i< list.size() ; i++){
                CurrencyObject object = list.get(i) ;
                object.setLight(false);
                adapter.notifyItemChanged(i);
            }
            startRepeatingTask();
        }
    }

    /**
     * Reloads the current tab; offline it shows a snack and the cached rows.
     */
    public void refresh(){
        if (BaseFunctions.isOnline(base)){
            list.clear();
            adapter = new CurrenciesAdapter(base,list,"before");
            recyclerView.setAdapter(adapter);
            callAPI(selected_index);
        } else {
            BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    void setUpHandler() {

        // new Handler() binds to the looper of the calling thread, so ticks run on that same
        // thread.
        handler = new Handler();
        // every 200 ms; after 40 ticks, highlights the rows one by one, then clears them and starts over
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    record++ ;
                    Log.i("highlight_loop", "run: handler fired" );
                    // At 200 ms per tick, ticks 1 to 39 only count, about 7.8 s. With 5 rows,
                    // ticks 40 to 44 light rows 0 to 4, and tick 45 finds item_index 5 past the
                    // end, resets both counters and unlights every row, so the next pass starts 40
                    // ticks later.
                    if (record >= 40) {
                        // With an empty list, size minus one is -1, so every tick from the 40th
                        // takes the reset branch and nothing is lit.
                        if (item_index <= list.size() - 1) {
                            CurrencyObject object = list.get(item_index);
                            object.setLight(true);
                            list.set(item_index, object);
                            adapter.notifyItemChanged(item_index);
                            item_index++;
                        } else {
                            record = 0;
                            item_index = 0;
                            for (int i = 0; i < list.size(); i++) {
                                CurrencyObject object = list.get(i);
                                object.setLight(false);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                } finally {
                    // Rescheduling in finally keeps the loop alive even when a tick throws.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };

    }

    /**
     * The first tick runs synchronously on the calling thread and schedules the rest. Callers
     * check handler_started so a second loop is never queued on top of a running one. A fragment
     * that is not resumed, such as one left before its reply came, only marks the loop as
     * started, and onResume runs it.
     */
    void startRepeatingTask() {
        if (isResumed()) mStatusChecker.run();
        handler_started = true;
    }

    /**
     * Only removes queued ticks; handler_started and the counters keep their values.
     */
    void stopRepeatingTask() {
        handler.removeCallbacks(mStatusChecker);
    }

    /**
     * Shows the underline view whose index equals position and hides the other two, then loads
     * that tab online or from cache. A position outside 0 to 2 hides all three lines.
     */
    void setSelection(int position) {
        View[] views = {damascus_line,aleppo_line,idleb_line};
        for (int i = 0 ; i<3 ; i++){
            if (i == position){
                views[i].setVisibility(View.VISIBLE);
            }
            else {
                views[i].setVisibility(View.GONE);
            }
        }

        if (BaseFunctions.isOnline(getContext())) {
            callAPI(position);
        }
        else {
            BaseFunctions.showErrorSnack(base,"أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    private String todayDateString() {
        Date todayDate = Calendar.getInstance().getTime();
        // The Z is a quoted literal and no zone is set, so the time is written in the device's
        // default time zone, not UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String todayString = sdf.format(todayDate);

        return todayString;
    }

    // Notice that duration is in ms
    private long deferenceBetweenTwoDates(Date todayDate, Date dateOfLastPush){
        // Positive when todayDate is later: 10:00:00 minus 09:58:30 gives 90000.
        long duration = todayDate.getTime() - dateOfLastPush.getTime();
        return duration;
    }

    /**
     * Parses text in the same pattern as todayDateString and returns null when it does not match,
     * logging the parse message. The Z is matched as a literal, so the text is read in the default
     * time zone.
     */
    private static Date stringToDateConverter(String dateInStr){
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date newDate = null;
        try {
            newDate = fmt.parse(dateInStr);
        } catch (ParseException e) {
            Log.i("diff", "onClick: " + e.getMessage());
        }
        return newDate;
    }
}
