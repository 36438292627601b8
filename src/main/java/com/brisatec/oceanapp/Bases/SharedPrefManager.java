/*
 * Caches app settings, labels and lists of model objects in one private SharedPreferences file
 * named "Main", through a single instance that getInstance hands out. Each value has its own key
 * constant and a matching setter and getter pair. Setters write with commit, so the value is on
 * disk before the call returns. List setters turn the list into a JSON string with Gson, and list
 * getters parse that string back into an array and copy it into a new ArrayList. Callers must call
 * getInstance with a Context before any accessor, because every accessor reads from the Context
 * that getInstance stored.
 */
package com.brisatec.oceanapp.Bases;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.brisatec.oceanapp.Models.Currency_models.CurrencyObject;
import com.brisatec.oceanapp.Models.Gold_models.GoldObject;
import com.brisatec.oceanapp.Models.New_Transmissions_models.NewTransmissionObject;
import com.brisatec.oceanapp.Models.Offers_models.OfferObject;
import com.brisatec.oceanapp.Models.Other_Currencies_models.OtherCurrencyObject;
import com.brisatec.oceanapp.Models.Start_models.StartObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton wrapper in which every accessor reopens the same preferences file by name and reads or
 * writes one key.
 */
public class SharedPrefManager
{
    /**
     * Static and set only by the constructor, so it holds the Context passed to the first
     * getInstance call, and every accessor reads the file through it.
     */
    private static Context mCtx;
    /**
     * Null until the first getInstance call, then reused for the life of the process.
     */
    private static SharedPrefManager mInstance;

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private SharedPrefManager(Context context)
    {
        mCtx = context;
    }

    /**
     * Synchronized so two threads calling at once cannot both find a null instance and build two
     * objects.
     */
    public static synchronized SharedPrefManager getInstance(Context context)
    {
        // Only the first call creates the instance; later calls ignore their context argument and
        // return the existing object.
        if (mInstance == null)
        {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * Name of the one preferences file that all keys below share, so every key name must be unique
     * within it.
     */
    private static final String SHARED_PREF_NAME = "Main";

    private static final String VIEW_LANGUAGE = "view_language";

    /**
     * Overwrites any earlier language; commit blocks until the write is persisted.
     */
    public void setViewLanguage(String Language)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(VIEW_LANGUAGE, Language);
        editor.commit();
    }

    public String getViewLanguage()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns "en" when no language has ever been saved.
        return sharedPref.getString(VIEW_LANGUAGE, "en");
    }

    private static final String CURRENCIES_DATE = "currencies_date";

    /**
     * Stores the text as given, with no parsing or format check.
     */
    public void setCurrenciesDate(String Date)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CURRENCIES_DATE, Date);
        editor.commit();
    }

    public String getCurrenciesDate()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(CURRENCIES_DATE, "");
    }

    private static final String LOCK = "lock";

    /**
     * Lock is kept as a String, not a boolean, so any text can be stored.
     */
    public void setLock(String Lock)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(LOCK, Lock);
        editor.commit();
    }

    public String getLock()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Before any setLock call this returns "1".
        return sharedPref.getString(LOCK, "1");
    }

    private static final String IS_START_CALLED = "start_called";

    /**
     * Stored with putBoolean, so it must be read with getBoolean under the same key.
     */
    public void setStartCalled(boolean Start)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(IS_START_CALLED, Start);
        editor.commit();
    }

    public boolean getStartCalled()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Before the first setStartCalled this returns false, which lets callers tell a first run
        // from a later one.
        return sharedPref.getBoolean(IS_START_CALLED, false);
    }

    private static final String START_RESPONSE = "start_response";

    /**
     * Replaces the whole stored list with one JSON array string, so there is no merging with
     * earlier entries.
     */
    public void setStartResponse(List<StartObject> list)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        // Gson writes each StartObject field into the JSON array, which getStartResponse reads
        // back as StartObject[].
        String json = gson.toJson(list);
        editor.putString(START_RESPONSE, json);
        editor.commit();
    }

    /**
     * Rebuilds the list saved by setStartResponse as a fresh ArrayList each call, so changes to
     * the returned list are not written back.
     */
    public List<StartObject> getStartResponse()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The "[]" default makes a missing key parse as an empty array instead of failing.
        String json = sharedPref.getString(START_RESPONSE, "[]");
        Gson gson= new Gson();
        // Parsing into an array type avoids needing a generic TypeToken; for a stored string
        // holding two objects this yields an array of length 2.
        StartObject[] list = gson.fromJson(json, StartObject[].class);

        List<StartObject> l=new ArrayList<>();
        // With nothing stored, "[]" gives length 0, the loop is skipped and an empty list is
        // returned; otherwise elements are copied in stored order.
        if (list.length>0){
            for (StartObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String DAMASCUS_CURRENCIES = "damascus_currencies";

    /**
     * Same JSON scheme as setStartResponse, under a key separate from the Aleppo and Idleb lists,
     * so each city list is replaced on its own.
     */
    public void setDamascusCurrencies(List<CurrencyObject> list)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(list);
        editor.putString(DAMASCUS_CURRENCIES, json);
        editor.commit();
    }

    /**
     * Returns an empty list if the Damascus key was never written, following the same "[]" default
     * path as getStartResponse.
     */
    public List<CurrencyObject> getDamascusCurrencies()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(DAMASCUS_CURRENCIES, "[]");
        Gson gson= new Gson();
        CurrencyObject[] list = gson.fromJson(json, CurrencyObject[].class);

        List<CurrencyObject> l=new ArrayList<>();
        if (list.length>0){
            for (CurrencyObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String ALEPPO_CURRENCIES = "aleppo_currencies";

    /**
     * Writes only the Aleppo key; the Damascus and Idleb lists stored beside it stay as they were.
     */
    public void setAleppoCurrencies(List<CurrencyObject> list)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(list);
        editor.putString(ALEPPO_CURRENCIES, json);
        editor.commit();
    }

    /**
     * Parses the Aleppo JSON into CurrencyObject[] and copies it into a new ArrayList.
     */
    public List<CurrencyObject> getAleppoCurrencies()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(ALEPPO_CURRENCIES, "[]");
        Gson gson= new Gson();
        CurrencyObject[] list = gson.fromJson(json, CurrencyObject[].class);

        List<CurrencyObject> l=new ArrayList<>();
        if (list.length>0){
            for (CurrencyObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String IDLEB_CURRENCIES = "idleb_currencies";

    /**
     * Writes only the Idleb key, using the same serialization as the other currency lists.
     */
    public void setIdlebCurrencies(List<CurrencyObject> list)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(list);
        editor.putString(IDLEB_CURRENCIES, json);
        editor.commit();
    }

    /**
     * Parses the Idleb JSON, or "[]" if it was never saved, into a fresh list.
     */
    public List<CurrencyObject> getIdlebCurrencies()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(IDLEB_CURRENCIES, "[]");
        Gson gson= new Gson();
        CurrencyObject[] list = gson.fromJson(json, CurrencyObject[].class);

        List<CurrencyObject> l=new ArrayList<>();
        if (list.length>0){
            for (CurrencyObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String AFTER_TRANS = "after_trans";

    /**
     * Serializes the NewTransmissionObject list as a whole, replacing the earlier value under
     * AFTER_TRANS.
     */
    public void setAfterTrans(List<NewTransmissionObject> after)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(after);
        editor.putString(AFTER_TRANS, json);
        editor.commit();
    }

    /**
     * Rebuilds the NewTransmissionObject list the same way the other list getters do.
     */
    public List<NewTransmissionObject> getAfterTrans()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(AFTER_TRANS, "[]");
        Gson gson= new Gson();
        NewTransmissionObject[] list = gson.fromJson(json, NewTransmissionObject[].class);

        List<NewTransmissionObject> l=new ArrayList<>();
        if (list.length>0){
            for (NewTransmissionObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String NEWS = "news";

    /**
     * Stores OfferObject entries under the "news" key; setOffers below stores a plain string under
     * a different key.
     */
    public void setNews(List<OfferObject> news)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(news);
        editor.putString(NEWS, json);
        editor.commit();
    }

    /**
     * Reads the "news" key into OfferObject[] and copies it into a new list.
     */
    public List<OfferObject> getNews()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(NEWS, "[]");
        Gson gson= new Gson();
        OfferObject[] list = gson.fromJson(json, OfferObject[].class);

        List<OfferObject> l=new ArrayList<>();
        if (list.length>0){
            for (OfferObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String GOLD = "gold";

    /**
     * Replaces the stored GoldObject list with its JSON form.
     */
    public void setGold(List<GoldObject> gold)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(gold);
        editor.putString(GOLD, json);
        editor.commit();
    }

    /**
     * Returns the parsed GoldObject list, empty when nothing has been stored.
     */
    public List<GoldObject> getGold()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(GOLD, "[]");
        Gson gson= new Gson();
        GoldObject[] list = gson.fromJson(json, GoldObject[].class);

        List<GoldObject> l=new ArrayList<>();
        if (list.length>0){
            for (GoldObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String OTHER_CURRENCIES = "other_currencies";

    /**
     * Kept under its own key, separate from the three city lists of CurrencyObject.
     */
    public void setOtherCurrencies(List<OtherCurrencyObject> currencies)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        Gson gson= new Gson();
        String json = gson.toJson(currencies);
        editor.putString(OTHER_CURRENCIES, json);
        editor.commit();
    }

    /**
     * Parses into OtherCurrencyObject[], a different type from the city currency getters.
     */
    public List<OtherCurrencyObject> getOtherCurrencies()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String json = sharedPref.getString(OTHER_CURRENCIES, "[]");
        Gson gson= new Gson();
        OtherCurrencyObject[] list = gson.fromJson(json, OtherCurrencyObject[].class);

        List<OtherCurrencyObject> l=new ArrayList<>();
        if (list.length>0){
            for (OtherCurrencyObject s : list)
                l.add(s);
        }
        return l;
    }

    private static final String PRICE_BEFORE = "price_before";

    /**
     * Overwrites the fixed Arabic default that getPriceBefore would otherwise return.
     */
    public void setPriceBefore(String p)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PRICE_BEFORE, p);
        editor.commit();
    }

    public String getPriceBefore()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // This literal is returned only until setPriceBefore has stored a value.
        return sharedPref.getString(PRICE_BEFORE, "اسعار العملات");
    }

    private static final String PRICE_AFTER = "price_after";

    /**
     * Once set, the stored text replaces the built-in Arabic default of getPriceAfter.
     */
    public void setPriceAfter(String p)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(PRICE_AFTER, p);
        editor.commit();
    }

    public String getPriceAfter()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(PRICE_AFTER, "الحوالات");
    }

    private static final String OFFERS = "offers";

    /**
     * Stores a plain string under the "offers" key, unrelated to the OfferObject list saved by
     * setNews.
     */
    public void setOffers(String g)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(OFFERS, g);
        editor.commit();
    }

    public String getOffers()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(OFFERS, "العروض");
    }

    private static final String SERVICES = "services";

    /**
     * Any stored text takes the place of the default that getServices returns.
     */
    public void setServices(String g)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SERVICES, g);
        editor.commit();
    }

    public String getServices()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(SERVICES, "الخدمات");
    }

    private static final String CONTACT_US = "contact_us";

    /**
     * Overwrites the default that getContactUs returns.
     */
    public void setContactUs(String c)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONTACT_US, c);
        editor.commit();
    }

    public String getContactUs()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(CONTACT_US, "اتصل بنا");
    }

    private static final String ABOUT_US = "about_us";

    /**
     * Stores the text shown in place of the long built-in default of getAboutUs.
     */
    public void setAboutUs(String c)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(ABOUT_US, c);
        editor.commit();
    }

    public String getAboutUs()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns this fixed Arabic paragraph until setAboutUs stores other text.
        return sharedPref.getString(ABOUT_US, "شركة الأفق مقرها تركيا و لها عدة أفرع حول العالم نقدم خدمة الحوالات و الوساطة البنكية");
    }

    private static final String REQUEST_SERVICE = "request_service";

    /**
     * Stores the text that getRequestService returns in place of its default.
     */
    public void setRequestService(String r)
    {
        SharedPreferences sharedPrefs = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(REQUEST_SERVICE, r);
        editor.commit();
    }

    public String getRequestService()
    {
        SharedPreferences sharedPref = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to a fixed Arabic default string when nothing has been stored under this key.
        return sharedPref.getString(REQUEST_SERVICE, "ابدأ بالتحويل");
    }

}
