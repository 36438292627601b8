/*
 * Shows the transmissions whose titles match a search text taken from the fragment arguments,
 * under three tabs whose index is passed to the adapter. Tapping a tab calls setSelection, which
 * shows that tab's underline and calls callAPI. callAPI fetches the full list, filters it on the
 * device, then calls getLastDate. After the first non-empty reply, a Handler loop on a 200 ms tick
 * highlights the rows one by one; onPause and onDestroy stop it, and onResume restarts it. The
 * network callbacks and the loop share list, adapter, record and item_index.
 */
package com.brisatec.oceanapp.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatec.oceanapp.APIs.TransmissionsAPIs;
import com.brisatec.oceanapp.Activities.MainActivity;
import com.brisatec.oceanapp.Adapter.NewTransmissionsAdapter;
import com.brisatec.oceanapp.Bases.BaseFragment;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Models.Date_Models.DateObject;
import com.brisatec.oceanapp.Models.New_Transmissions_models.NewTransmissionObject;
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

/**
 * Views are looked up through base, which init_fragment casts to MainActivity to hide that
 * activity's refresh button and search layout.
 */
public class AfterTransmissionSearchResultsFragment extends BaseFragment {

    private Button damascus,aleppo,idleb;
    private View damascus_line,aleppo_line,idleb_line;
    private RecyclerView recyclerView;
    private ImageView whatsapp;
    private List<NewTransmissionObject> list;
    private NewTransmissionsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private TextView last_update;

    private LinearLayout loading_layout,no_data_layout,error_layout,no_internet_layout;

    /**
     * Counts loop ticks since the last reset; at 200 ms per tick, 40 ticks is about 8 seconds
     * before the first row lights.
     */
    private int record = 0;

    /**
     * Static, so every instance of this fragment shares it; each call to setUpHandler replaces it.
     */
    private static Handler handler;
    /**
     * Becomes true once startRepeatingTask runs, and onResume reads it to decide whether to
     * restart the loop; stopRepeatingTask leaves it unchanged.
     */
    private boolean handler_started=false;

    Runnable mStatusChecker;
    /**
     * The next row to light, from 0 up to list.size(); the loop sets it back to 0 after a full
     * pass.
     */
    private int item_index=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_after_transmission_search_results, container, false);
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
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String whatsapp_number="";
                // Searches the saved start-up settings for the slug "contact_us.whatsapp_phone",
                // and the first match wins.
                for (StartObject item:SharedPrefManager.getInstance(base).getStartResponse()){
                    if (item.getSlug_name().equals("contact_us.whatsapp_phone")){
                        whatsapp_number=item.getValue().toString();
                        break;
                    }
                }

                // substring(1) drops the first character of the stored value before opening
                // WhatsApp, so "+12345" is passed as "12345".
                if (whatsapp_number!=null && !whatsapp_number.equals(""))
                    BaseFunctions.openWhatsapp(base,whatsapp_number.substring(1));
                else BaseFunctions.showErrorToast(base,"لا يوجد رقم واتساب");
            }
        });

        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the request for the tab that is selected now.
                callAPI(selected_index);
            }
        });

        damascus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so it sends no second
                // request.
                if (selected_index!=0){
                    selected_index=0;
                    setSelection(selected_index);
                }
            }
        });

        aleppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_index!=1) {
                    selected_index = 1;
                    setSelection(selected_index);
                }
            }
        });

        idleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_index!=2) {
                    selected_index = 2;
                    setSelection(selected_index);
                }
            }
        });
    }

    /**
     * Holds 0, 1 or 2. It picks the underline in setSelection and goes to each new adapter, and
     * retry reads it.
     */
    private int selected_index=0;
    @Override
    public void init_fragment(Bundle b) {

        ((MainActivity)base).refresh_btn.setVisibility(View.GONE);
        ((MainActivity)base).search_layout.setVisibility(View.GONE);
        // Creates the handler and runnable before the first request, so a reply can start the
        // loop.
        setUpHandler();

        // Must run before setSelection, because callAPI clears list and builds a new adapter on
        // it.
        init_recycler();
        setSelection(selected_index);

    }

    private void init_recycler(){
        list = new ArrayList<>();
        adapter = new NewTransmissionsAdapter(base,list,selected_index);
        layoutManager=new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void callAPI (int selected_index){
        loading_layout.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);

        // Empties the shared list and attaches a fresh adapter for the new tab index, so old
        // results vanish while the request loads.
        list.clear();
        adapter = new NewTransmissionsAdapter(base,list,selected_index);
        recyclerView.setAdapter(adapter);

        // Reads the search text from the arguments key "text", which whoever creates this fragment
        // must supply.
        String search_text = getArguments().getString("text");

        // Builds a new client and Retrofit instance on every call, with a 60 s connect timeout and
        // 25 s read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseRetrofit.BASE_TRANS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TransmissionsAPIs apis = retrofit.create(TransmissionsAPIs.class);

        // The request carries neither the search text nor the tab index; matching happens in
        // onResponse.
        apis.getTransmissions().enqueue(new Callback<List<NewTransmissionObject>>() {
            @Override
            public void onResponse(Call<List<NewTransmissionObject>> call, Response<List<NewTransmissionObject>> response) {
                loading_layout.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().size()>0) {
                                // Emptied again here, so a reply to an earlier request that was
                                // still in flight does not add its rows a second time.
                                list.clear();
                                for (NewTransmissionObject item : response.body()) {
                                    // Matching works both ways: a search of "AB" keeps the title
                                    // "AB 12", and a search of "AB 12 x" keeps it too. An empty
                                    // search keeps every item, because contains("") is true. A
                                    // null title throws and lands in the catch below.
                                    if (item.getTitle().contains(search_text) || search_text.contains(item.getTitle())) {
                                        list.add(item);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // If a non-empty reply has no matches, the no-data view shows, but
                                // the loop below still starts.
                                if (list.size()==0) no_data_layout.setVisibility(View.VISIBLE);
                                // Starts the loop only once; later replies refill the same list
                                // that the running loop reads.
                                if (!handler_started) startRepeatingTask();

                                BaseFunctions.showSuccessSnack(base,"تم تحديث الأسعار");
                            } else {
                                no_data_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    } else error_layout.setVisibility(View.VISIBLE);

                    // Runs after any response, including an error response, but not after
                    // onFailure or an exception thrown earlier in this block.
                    getLastDate();
                } catch (Exception e){
                    // Any exception during filtering, such as from a null title or search text,
                    // shows the error view.
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<NewTransmissionObject>> call, Throwable t) {
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uses its own base URL, BASE_DATE_URL, and fills last_update; problems show only as short
     * toasts.
     */
    private void getLastDate(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(BaseRetrofit.BASE_DATE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TransmissionsAPIs apis = retrofit.create(TransmissionsAPIs.class);



        apis.getLastDate().enqueue(new Callback<DateObject>() {
            @Override
            public void onResponse(Call<DateObject> call, Response<DateObject> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        last_update.setText("اخر تحديث : "+response.body().getLast_modify_date());
                    } else Toast.makeText(base, "Error in body", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(base, "Error getting date", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DateObject> call, Throwable t) {
                Toast.makeText(base, "No internet for date", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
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

        // Restarts only a loop that has already started: it removes the pending tick, clears every
        // highlight and starts again. record and item_index keep their values, so the pass resumes
        // at the same row.
        if (handler_started) {
            // Reset here because startRepeatingTask sets it back to true.
            handler_started = false;
            stopRepeatingTask();

            for (int i=0 ; i<list.size() ; i++){
                list.get(i).setLight(false);
                adapter.notifyItemChanged(i);
            }

            startRepeatingTask();
        }
    }

    void setUpHandler() {

        // A Handler made with no arguments binds to the Looper of the thread that calls
        // setUpHandler, so ticks run on that thread.
        handler = new Handler();
        // Ticks every 200 ms; after 40 ticks lights the items one per tick, then clears them all and starts over
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    record++;
                    Log.i("highlight_loop", "run: handler fired");
                    // With 3 rows, ticks 1 to 39 do nothing and ticks 40 to 42 light rows 0 to 2.
                    // Tick 43 finds item_index 3, past the last row, so it clears all rows and
                    // resets both counters. Row 0 lights again at tick 83, so the cycle is 43
                    // ticks, or 8.6 s.
                    if(record>=40){
                        if (item_index<=(list.size()-1)){

                            NewTransmissionObject o=list.get(item_index);
                            o.setLight(true);
                            // Puts the same object back, so the list and adapter see the changed
                            // light flag.
                            list.set(item_index,o);
                            adapter.notifyItemChanged(item_index);
                            item_index+=1;
                        } else {
                            record=0;
                            item_index=0;

                            for (int i=0 ; i<list.size() ; i++){
                                list.get(i).setLight(false);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                } finally {
                    // Reposts from finally, so an exception in a tick does not end the loop; only
                    // removeCallbacks does.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };
    }

    void startRepeatingTask() {
        // The first tick runs right away on the calling thread, and every later tick comes from
        // postDelayed. A fragment that is not resumed, such as one left before its reply came,
        // only marks the loop as started, and onResume runs it.
        if (isResumed()) mStatusChecker.run();
        handler_started = true;
    }

    void stopRepeatingTask() {
        try {
            // Removes any pending tick, and any exception is ignored. After this, only
            // startRepeatingTask resumes the loop.
            handler.removeCallbacks(mStatusChecker);
        } catch (Exception e){}
    }


    void setSelection(int id){
        // Only ids 0 to 2 have an underline; any other id hides all three but still calls callAPI.
        View [] lines = new View[]{damascus_line,aleppo_line,idleb_line};

        for (int i=0 ; i<lines.length ; i++){
            if (i==id) lines[i].setVisibility(View.VISIBLE);
            else lines[i].setVisibility(View.GONE);
        }

        // Every tab change fetches the whole list again and filters it again.
        callAPI(id);
    }
}
