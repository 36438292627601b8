/*
 * Shows a list of transmission rows in a RecyclerView, with three tab buttons whose index is
 * handed to the adapter, a WhatsApp contact button and a last-update label. Each load first shows
 * the items cached in SharedPrefManager and then, when online, fetches the list from
 * BASE_TRANS_URL, replaces the rows, caches them and asks BASE_DATE_URL for the last-modified
 * date. list and adapter are shared by the offline path, the network callbacks and a Handler loop
 * that lights rows one after another. init_fragment must build the loop and the recycler before
 * the first setSelection, and the loop is stopped on pause or destroy and rebuilt in onResume.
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

/**
 * Expects to be hosted by MainActivity, since init_fragment casts base to it to reach the refresh
 * button and search layout.
 */
public class AfterTransmissionFragment extends BaseFragment {

    /**
     * The three tab buttons map to indexes 0, 1 and 2, in that order, both in their click
     * listeners and in setSelection's underline array.
     */
    private Button damascus, aleppo, idleb;
    private View damascus_line, aleppo_line, idleb_line;
    private ImageView whatsapp;

    private TextView last_update;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<NewTransmissionObject> list;
    private NewTransmissionsAdapter adapter;

    private LinearLayout loading_layout, no_data_layout, error_layout, no_internet_layout;

    /**
     * Static, so it is shared by every instance of this fragment, and each setUpHandler call
     * replaces it.
     */
    private static Handler handler;
    Runnable mStatusChecker;
    /**
     * Stays true after onPause, so onResume can tell that the loop was running and must be
     * restarted.
     */
    private boolean handler_started = false;
    /**
     * item_index is the next row to light, and record counts ticks since the last reset; both
     * survive a pause and resume.
     */
    private int item_index = 0;
    private int record = 0;

    /**
     * The selected tab, 0 to 2, passed to every new adapter and used by retry.
     */
    private int selected_index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_after_transmission, container, false);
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
                // Takes the value of the first start-response entry whose slug is
                // contact_us.whatsapp_phone, and stays empty if there is none.
                String phone = "";
                for (StartObject startObject : SharedPrefManager.getInstance(base).getStartResponse()){
                    if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")){
                        phone = startObject.getValue().toString();
                        break;
                    }
                }
                if(phone != null && !phone.equals("")){
                    // substring(1) drops the first character of the stored number before it is
                    // handed to openWhatsapp.
                    BaseFunctions.openWhatsapp(base, phone.substring(1));
                }else{
                    BaseFunctions.showErrorToast(base, "لا يوجد رقم واتساب");
                }
            }
        });

        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the currently selected tab. When offline it only shows the cached rows.
                if(BaseFunctions.isOnline(base)){
                    callAPI(selected_index);
                }else{
                    BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
                    doOfflineWork();
                }
            }
        });


        damascus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so no reload is started.
                // Otherwise the new index is stored first, because setSelection and the adapters
                // read it.
                if(selected_index != 0){
                    selected_index = 0;

                    setSelection(selected_index);
                }
            }
        });

        aleppo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected_index != 1){
                    selected_index = 1;

                    setSelection(selected_index);
                }
            }
        });

        idleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected_index != 2){
                    selected_index = 2;

                    setSelection(selected_index);
                }
            }
        });
    }

    private void doOfflineWork(){
        // Rebuilds the adapter around the emptied list so the current selected_index is used, then
        // fills it from the cached copy that callAPI saved through setAfterTrans.
        list.clear();
        adapter = new NewTransmissionsAdapter(getContext(),list, selected_index);
        recyclerView.setAdapter(adapter);

        no_data_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.GONE);

        List<NewTransmissionObject> offline_data = SharedPrefManager.getInstance(getContext()).getAfterTrans();
        if(offline_data.size() >0){

            for(NewTransmissionObject newTransmissionObject : offline_data) {
                list.add(newTransmissionObject);
                adapter.notifyDataSetChanged();
            }

            // The highlight loop is only started once, since a second start would run a second
            // tick chain on the same handler.
            if(!handler_started)startRepeatingTask();
        }else{
            no_data_layout.setVisibility(View.VISIBLE);
        }

        // Shows the date that getLastDate stored through setCurrenciesDate, and leaves the label
        // alone while nothing has been stored.
        if(!SharedPrefManager.getInstance(getContext()).getCurrenciesDate().equals(""))
            last_update.setText("اخر تحديث : "+SharedPrefManager.getInstance(getContext()).getCurrenciesDate());
    }

    @Override
    public void init_fragment(Bundle savedInstanceState) {

        ((MainActivity)base).refresh_btn.setVisibility(View.VISIBLE);
        ((MainActivity)base).search_layout.setVisibility(View.VISIBLE);



        // Order matters here: setSelection reaches callAPI and doOfflineWork, which use list and
        // adapter from init_recycler and may start mStatusChecker from setUpHandler.
        setUpHandler();

        init_recycler();

        setSelection(selected_index);
    }

    private void init_recycler(){
        list = new ArrayList<>();
        adapter = new NewTransmissionsAdapter(base,list, selected_index);
        layoutManager = new LinearLayoutManager(base);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Cached rows are shown at once through doOfflineWork, and the status overlays are cleared
     * before the network reply replaces them.
     */
    private void callAPI(int index){

        doOfflineWork();
        no_data_layout.setVisibility(View.GONE);
        no_internet_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);

        // A new client and Retrofit instance are built on every call, with a 60 s connect timeout
        // and 25 s read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25,TimeUnit.SECONDS)
                .writeTimeout(25,TimeUnit.SECONDS)
                .build();

        Retrofit rt = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseRetrofit.BASE_TRANS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        rt.create(TransmissionsAPIs.class).getTransmissions().enqueue(new Callback<List<NewTransmissionObject>>() {
            @Override
            public void onResponse(Call<List<NewTransmissionObject>> call, Response<List<NewTransmissionObject>> response) {
                loading_layout.setVisibility(View.GONE);
                // Collects the reply items a second time so they can be saved as the offline copy
                // while list stays bound to the adapter.
                List<NewTransmissionObject> object_list = new ArrayList<>();
                try{
                    if(response.isSuccessful()){
                        if(response.body()!=null){
                            // An empty reply keeps the cached rows already on screen and adds the
                            // no-data overlay over them.
                            if(response.body().size()>0){
                                list.clear();
                                // The adapter is rebuilt with the current selected_index, so a reply
                                // to a request made for an earlier tab shows the tab selected now.
                                adapter = new NewTransmissionsAdapter(base,list,selected_index);
                                recyclerView.setAdapter(adapter);
                                for(NewTransmissionObject newTransmissionObject : response.body()) {
                                    list.add(newTransmissionObject);
                                    object_list.add(newTransmissionObject);
                                    adapter.notifyDataSetChanged();
                                }
                                SharedPrefManager.getInstance(getContext()).setAfterTrans(object_list);

                                if(!handler_started)startRepeatingTask();

                                BaseFunctions.showSuccessSnack(base,"تم تحديث الأسعار");
                            }else{
                                no_data_layout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        error_layout.setVisibility(View.VISIBLE);
                    }

                    // Runs for every reply that throws no exception, whether or not it succeeded,
                    // so the date label can update even when the list shows an error.
                    getLastDate();
                }catch (Exception e){
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<NewTransmissionObject>> call, Throwable t) {
                // Network failure shows the no-internet overlay and leaves the cached rows in
                // place.
                loading_layout.setVisibility(View.GONE);
                no_internet_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getLastDate(){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(25,TimeUnit.SECONDS)
                .writeTimeout(25,TimeUnit.SECONDS)
                .build();

        Retrofit rt = new Retrofit.Builder()
                .client(client)
                .baseUrl(BaseRetrofit.BASE_DATE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        rt.create(TransmissionsAPIs.class).getLastDate().enqueue(new Callback<DateObject>() {
            @Override
            public void onResponse(Call<DateObject> call, Response<DateObject> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        last_update.setText("اخر تحديث : "+response.body().getLast_modify_date());
                        // The stored date is what doOfflineWork shows on later offline loads.
                        SharedPrefManager.getInstance(getContext()).setCurrenciesDate(response.body().getLast_modify_date());
                    }else{
                        Toast.makeText(base, "Error in body", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(base, "Error getting date", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<DateObject> call, Throwable t) {
                Toast.makeText(base, "No internet for date", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPause() {
        // Only removes the pending tick, while handler_started stays true so onResume knows to
        // restart.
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
        // Clears every light and starts a fresh tick chain. record and item_index are not reset,
        // so lighting carries on from where it paused.
        if(handler_started){
            handler_started = false;
            stopRepeatingTask();
            for(int i = 0;i<list.size();i++){
                list.get(i).setLight(false);
                adapter.notifyItemChanged((i));
            }
            startRepeatingTask();
        }
    }

    /**
     * Online, this empties the rows before callAPI refills them from cache and then from the
     * network; offline, it shows the cached rows with an error snack.
     */
    public void refresh(){
        if(BaseFunctions.isOnline(base)){
            list.clear();
            adapter = new NewTransmissionsAdapter(base, list, selected_index);
            recyclerView.setAdapter(adapter);
            callAPI(selected_index);
        }else{
            BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    // Ticks every 200 ms; after 40 ticks, lights up one row per tick, then clears all rows and starts over.
    void setUpHandler(){
        handler = new Handler();
        mStatusChecker=new Runnable() {
            @Override
            public void run() {
                try{
                    record++;
                    Log.i("highlight_loop","run: handler fired");
                    // Worked cycle for 3 rows: ticks 1 to 39 do nothing, ticks 40 to 42 light rows
                    // 0 to 2, and tick 43 finds item_index 3 above size-1 = 2, so it clears all
                    // lights and sets record to 0. A full cycle is therefore 43 ticks, about 8.6
                    // s. With an empty list, size-1 is -1, so each 40th tick only resets.
                    if (record >= 40){

                        if(item_index <= list.size() -1){
                            NewTransmissionObject newTransmissionObject = list.get(item_index);
                            newTransmissionObject.setLight(true);
                            // setLight changes the row object in place, and notifyItemChanged
                            // redraws just that row.
                            list.set(item_index, newTransmissionObject);
                            adapter.notifyItemChanged(item_index);
                            item_index++;
                        }else{
                            record = 0;
                            item_index = 0;
                            for(int i = 0;i<list.size();i++){
                                list.get(i).setLight(false);
                                adapter.notifyItemChanged((i));
                            }
                        }
                    }
                }finally {
                    // Posting in finally queues the next tick even when the body throws, before
                    // the exception leaves run.
                    handler.postDelayed(mStatusChecker, 200);
                }
            }
        };
    }

    void startRepeatingTask(){
        // Runs one tick at once, and that tick posts the next one itself. Calling this while a
        // tick is already pending would start a second chain, which is why callers check
        // handler_started first. A fragment that is not resumed, such as one left before its
        // reply came, only marks the loop as started, and onResume runs it.
        if(isResumed()) mStatusChecker.run();
        handler_started = true;
    }

    void stopRepeatingTask(){
        try{
            // Removes only a pending tick. A tick that is already running posts the next one from
            // its finally block.
            handler.removeCallbacks(mStatusChecker);
        }catch (Exception e){}
    }

    void setSelection(int pos){
        View[] views = {damascus_line, aleppo_line, idleb_line};
        for(int i = 0;i<views.length;i++){
            // Only the underline for pos is shown. A pos outside 0 to 2 hides all three.
            if(i==pos)views[i].setVisibility(View.VISIBLE);
            else views[i].setVisibility(View.GONE);
        }

        // Each tab change reloads: the network path when online, otherwise the cached rows and an
        // error snack.
        if(BaseFunctions.isOnline(base)){
            callAPI(pos);
        }else{
            BaseFunctions.showErrorSnack(base, "أنت غير متصل بالانترنت");
            doOfflineWork();
        }
    }

    private long deferenceBetweenTwoDates(Date d1, Date d2) {
        // Returns milliseconds, positive when d1 is later than d2.
        return d1.getTime() - d2.getTime();
    }

    private static Date stringToDateConverter(String string_date){
        // The 'Z' in the pattern is a quoted literal, so it is matched as text and not read as a
        // zone; parsing uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        Date date;
        try {
            date = simpleDateFormat.parse(string_date);
        } catch (ParseException e) {
            Log.i("diff", "onClick: "+ e.getMessage());
            // Returns null when the string does not match the pattern, so callers must check for
            // null.
            return null;
        }
        return date;
    }

    private String todayDateString(){
        Date todayDate = Calendar.getInstance().getTime();
        // Formats the current time in the default time zone and then appends a literal Z.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        return simpleDateFormat.format(todayDate);
    }
}
