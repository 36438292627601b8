/*
 * Hosts the main screen, a fragment container switched between BeforeTransmitionFragment,
 * AfterTransmissionFragment, OffersFragment, GoldFragment, OtherCurrenciesFragment and two search
 * results fragments. Four controls drive it: a side drawer, a bottom bar, a toolbar search box and
 * a refresh button. Drawer rows and bottom buttons funnel into the click_ methods. Those methods
 * repaint the highlight in both menus, pass open_fragment a "forward" or "backward" direction
 * chosen from the tab held in current_fragment, and then record the new tab. Several routes first
 * show a loaded interstitial and only navigate from its listener callbacks. A banner is attached
 * when the cached start response enables ads, and back from the first tab needs two presses to
 * leave.
 */
package com.brisatec.oceanapp.Activities;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brisatec.oceanapp.APIsClasses.UserAPIsClass;
import com.brisatec.oceanapp.Bases.App;
import com.brisatec.oceanapp.Bases.BaseActivity;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Fragments.AfterTransmissionFragment;
import com.brisatec.oceanapp.Fragments.AfterTransmissionSearchResultsFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmissionSearchResultsFragment;
import com.brisatec.oceanapp.Fragments.BeforeTransmitionFragment;
import com.brisatec.oceanapp.Fragments.GoldFragment;
import com.brisatec.oceanapp.Fragments.OffersFragment;
import com.brisatec.oceanapp.Fragments.OtherCurrenciesFragment;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.Start_models.StartObject;
import com.brisatec.oceanapp.R;

/**
 * Extends BaseActivity. fragmentManager, fragment_place and open_fragment are not declared in this
 * class, so they come from there. Setup is split across the overridden hooks: set_layout,
 * init_views, init_events, init_activity and set_fragment_place.
 */
public class MainActivity extends BaseActivity {

    /**
     * The five tab methods close the drawer through this layout after they switch tabs. Choosing
     * the tab already recorded changes nothing, so the drawer stays open in that case.
     */
    private DrawerLayout drawerLayout;
    public ImageView btn_drawer;
    /**
     * The drawer panel itself. openDrawer, closeDrawer and isDrawerOpen are all given this view
     * rather than a gravity constant.
     */
    private View drawer;

    /**
     * Drawer labels. Of these, only drawer_offers gets text in this class, taken from App.offers
     * or from the saved preference.
     */
    private TextView drawer_before;
    private TextView drawer_after;
    private TextView drawer_offers;
    private TextView drawer_gold;
    private TextView drawer_currencies;
    private TextView drawer_share;
    private TextView drawer_rate;
    private TextView drawer_contact;
    private TextView drawer_report;

    /**
     * Icons in the drawer. Each click passes a fixed address to BaseFunctions.openBrowser.
     */
    private ImageView facebook;
    private ImageView twitter;
    private ImageView web;

    /**
     * The search, refresh and drawer toggle views are looked up inside this layout rather than
     * across the whole window.
     */
    private LinearLayout toolbar;

    /**
     * search_btn starts a search from the text in search_edt. search_layout is only looked up in
     * this class.
     */
    public RelativeLayout search_btn;
    public RelativeLayout search_layout;
    private EditText search_edt;

    /**
     * Refreshes whatever fragment is in the container, after an interstitial when one is loaded.
     */
    public ImageView refresh_btn;

    /**
     * Holds the banner AdView when ads are allowed. When the config turns them off it is set to
     * GONE.
     */
    private FrameLayout ad_container;


    /**
     * Set by the first back press on the Before tab, from either onBackPressed or the bottom back
     * button. When it is already true, the next such press leaves to the home screen.
     */
    private boolean back_pressed = false;

    /**
     * Drawer rows. The selected one is painted light grey and the rest white, and the tab and
     * drawer-action methods repaint the whole set so that one row stands out.
     */
    private LinearLayout drawer_before_layout;
    private LinearLayout drawer_after_layout;
    private LinearLayout drawer_offers_layout;
    private LinearLayout drawer_gold_layout;
    private LinearLayout drawer_currencies_layout;
    private LinearLayout drawer_share_layout;
    private LinearLayout drawer_rate_layout;
    private LinearLayout drawer_contact_layout;
    private LinearLayout drawer_report_layout;

    /**
     * Bottom bar buttons. Each tab icon has a plain drawable and a _hover drawable, and the
     * current tab shows its _hover one. The back icon shows hover only while it is pressed.
     */
    private LinearLayout bottom_back_layout;
    private LinearLayout bottom_gold_layout;
    private LinearLayout bottom_currencies_layout;
    private LinearLayout bottom_offers_layout;
    private LinearLayout bottom_before_layout;
    private LinearLayout bottom_after_layout;
    private ImageView bottom_back_img;
    private ImageView bottom_gold_img;
    private ImageView bottom_currencies_img;
    private ImageView bottom_offers_img;
    private ImageView bottom_before_img;
    private ImageView bottom_after_img;
    /**
     * Bottom labels. Only bottom_offers_txt is set here, to the same offers text as the drawer
     * row.
     */
    private TextView bottom_back_txt;
    private TextView bottom_gold_txt;
    private TextView bottom_currencies_txt;
    private TextView bottom_offers_txt;
    private TextView bottom_before_txt;
    private TextView bottom_after_txt;

    private FrameLayout container;
    /**
     * Tracks the last fragment opened through a click_ method. The click_ methods compare against
     * it to skip reopening the tab already shown and to choose "forward" or "backward". The search
     * button sets it to the search results it opens. Pops from the back stack never update it, so
     * it can differ from the fragment actually in the container.
     */
    private Fragment current_fragment;
    /**
     * Built in init_activity and attached to ad_container only when ads are allowed. Its size
     * comes from getAdSize.
     */
    private AdView adView;

    // notification
    final int MY_NOTIFICATION_ID = 1;
    final String NOTIFICATION_CHANNEL_ID = "10001";
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;

    /**
     * One interstitial shared by the refresh button, the drawer before and after rows and the
     * bottom before and after buttons. Each gated click that finds it loaded installs a new
     * listener, so the callbacks reach the route clicked last.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Inflates activity_main. Every findViewById in init_views needs this layout in place first.
     */
    @Override
    public void set_layout() {
        setContentView(R.layout.activity_main);
    }

    /**
     * Starts the interstitial load, fills the offers labels, opens the first tab and sets up the
     * banner. It reads drawer_offers, bottom_offers_txt, ad_container and the drawer views, so
     * init_views must have run before it.
     */
    @Override
    public void init_activity(Bundle savedInstanceState) {

        // Requested at startup so it may be ready by the time a gated button is pressed. Until
        // isLoaded returns true, those buttons navigate directly.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Falls back to the saved preference when App.offers is null or the empty string. Either
        // way both labels get the same text.
        if (App.offers == null || App.offers.equals("")) {
            drawer_offers.setText(SharedPrefManager.getInstance(this).getOffers());
            bottom_offers_txt.setText(SharedPrefManager.getInstance(this).getOffers());
        } else {
            drawer_offers.setText(App.offers);
            bottom_offers_txt.setText(App.offers);
        }

        // current_fragment is still null here, so click_before takes its null branch and opens
        // BeforeTransmitionFragment with "forward".
        click_before();

        // Created even when ads are off. It is given a unit id, attached and loaded only in the
        // allowed branch below.
        adView = new AdView(this);

        // Scans the cached start response for the ads switch. Because of the break, only the first
        // entry with slug app_config.allow_ads counts. If there is no such entry, the banner is
        // neither added nor hidden, and ad_container keeps the state it has in the layout.
        for (StartObject startObject : SharedPrefManager.getInstance(this).getStartResponse()) {
            if (startObject.getSlug_name().equals("app_config.allow_ads")) {
                // Compares the value's string form with "1". Any other value, such as "0" or
                // "true", hides the container.
                if (startObject.getValue().toString().equals("1")) {
                    // The unit id is set and the view attached before loadBanner, which sets the
                    // size and only then calls loadAd.
                    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    ad_container.addView(adView);
                    loadBanner();
                } else {
                    ad_container.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Looks up the views that the other setup methods use. It has to run before init_events and
     * init_activity, which use these fields without null checks.
     */
    @Override
    public void init_views() {

        toolbar = findViewById(R.id.toolbar);
        search_edt = toolbar.findViewById(R.id.search_edt);
        search_btn = toolbar.findViewById(R.id.search_btn);
        refresh_btn = toolbar.findViewById(R.id.refresh_btn);
        btn_drawer = toolbar.findViewById(R.id.btn_drawer);
        search_layout = toolbar.findViewById(R.id.search_layout);


        // Drawer views are looked up from the whole window, unlike the toolbar views above.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer = findViewById(R.id.rightDrawerMenu);
        drawer_before = findViewById(R.id.before_trans);
        drawer_after = findViewById(R.id.after_trans);
        drawer_offers = findViewById(R.id.offers_trans);
        drawer_gold = findViewById(R.id.gold);
        drawer_currencies = findViewById(R.id.currencies);
        drawer_share = findViewById(R.id.share);
        drawer_rate = findViewById(R.id.rate);
        drawer_contact = findViewById(R.id.contact);
        drawer_report = findViewById(R.id.report);

        drawer_before_layout = findViewById(R.id.before_trans_layout);
        drawer_after_layout = findViewById(R.id.after_trans_layout);
        drawer_offers_layout = findViewById(R.id.offers_layout);
        drawer_gold_layout = findViewById(R.id.gold_layout);
        drawer_currencies_layout = findViewById(R.id.currencies_layout);
        drawer_share_layout = findViewById(R.id.share_layout);
        drawer_rate_layout = findViewById(R.id.rate_layout);
        drawer_contact_layout = findViewById(R.id.contact_layout);
        drawer_report_layout = findViewById(R.id.report_layout);

        facebook = findViewById(R.id.facebook);
        twitter = findViewById(R.id.twitter);
        web = findViewById(R.id.web);

        ad_container = findViewById(R.id.ad);


        // Bottom bar views. Each button has a layout that takes the touch or click, plus an image
        // and a label inside it.
        bottom_back_layout = findViewById(R.id.bottom_back_layout);
        bottom_gold_layout = findViewById(R.id.bottom_gold_layout);
        bottom_currencies_layout = findViewById(R.id.bottom_currencies_layout);
        bottom_offers_layout = findViewById(R.id.bottom_offers_layout);
        bottom_before_layout = findViewById(R.id.bottom_before_layout);
        bottom_after_layout = findViewById(R.id.bottom_after_layout);
        bottom_back_img = findViewById(R.id.bottom_back_img);
        bottom_gold_img = findViewById(R.id.bottom_gold_img);
        bottom_currencies_img = findViewById(R.id.bottom_currencies_img);
        bottom_offers_img = findViewById(R.id.bottom_offers_img);
        bottom_before_img = findViewById(R.id.bottom_before_img);
        bottom_after_img = findViewById(R.id.bottom_after_img);
        bottom_back_txt = findViewById(R.id.bottom_back_txt);
        bottom_gold_txt = findViewById(R.id.bottom_gold_txt);
        bottom_currencies_txt = findViewById(R.id.bottom_currencies_txt);
        bottom_offers_txt = findViewById(R.id.bottom_offers_txt);
        bottom_before_txt = findViewById(R.id.bottom_before_txt);
        bottom_after_txt = findViewById(R.id.bottom_after_txt);
    }

    /**
     * Wires the listeners. Navigation goes through the click_ helpers so that highlights,
     * direction and current_fragment stay in step. Five of the routes pass through the
     * interstitial first.
     */
    @Override
    public void init_events() {

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(drawer)) {
                    drawerLayout.closeDrawer(drawer);
                } else {
                    drawerLayout.openDrawer(drawer);
                }
            }
        });

        // These three icons only open addresses in the browser. They change neither the tab nor
        // the highlights.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFunctions.openBrowser(MainActivity.this, "https://www.facebook.com/examplepage");
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFunctions.openBrowser(MainActivity.this, "https://www.facebook.com/examplepage");
            }
        });

        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFunctions.openBrowser(MainActivity.this, "https://site.example/");
            }
        });

        // Refreshes the fragment in the container. With an interstitial loaded, the refresh waits
        // until the ad closes or fails to load; otherwise it runs at once.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()){

                    // Shown while the interstitial comes up. Every callback in the listener below
                    // cancels it, so whichever callback arrives first dismisses it.
                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("يرجى الانتظار..");
                    progressDialog.show();

                    // The listener is installed right after show(), which replaces the listener
                    // left by any earlier click, so the callbacks that follow act for this click.
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            progressDialog.cancel();
                            // Looks at the fragment actually in the container, not at
                            // current_fragment, so the refresh reaches the visible fragment even
                            // after a back-stack pop.
                            Fragment f = fragmentManager.findFragmentById(R.id.container);

                            // Only these five fragment types have a refresh call. For a search
                            // results fragment or an empty container, nothing is refreshed.
                            if (f instanceof AfterTransmissionFragment) {
                                AfterTransmissionFragment afterTransmissionFragment = (AfterTransmissionFragment) f;
                                afterTransmissionFragment.refresh();
                            } else if (f instanceof BeforeTransmitionFragment) {
                                BeforeTransmitionFragment beforeTransmitionFragment = (BeforeTransmitionFragment) f;
                                beforeTransmitionFragment.refresh();
                            } else if (f instanceof GoldFragment) {
                                GoldFragment goldFragment = (GoldFragment) f;
                                goldFragment.refresh();
                            } else if (f instanceof OtherCurrenciesFragment) {
                                OtherCurrenciesFragment otherCurrenciesFragment = (OtherCurrenciesFragment) f;
                                otherCurrenciesFragment.refresh();
                            } else if (f instanceof OffersFragment) {
                                OffersFragment offersFragment = (OffersFragment) f;
                                offersFragment.refresh();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the interstitial ad is closed.
                            progressDialog.cancel();

                            // Same dispatch as the failure path. After it, the listener is emptied
                            // and a fresh ad is requested so that later gated clicks can show
                            // another one.
                            Fragment f = fragmentManager.findFragmentById(R.id.container);

                            if (f instanceof AfterTransmissionFragment) {
                                AfterTransmissionFragment afterTransmissionFragment = (AfterTransmissionFragment) f;
                                afterTransmissionFragment.refresh();
                            } else if (f instanceof BeforeTransmitionFragment) {
                                BeforeTransmitionFragment beforeTransmitionFragment = (BeforeTransmitionFragment) f;
                                beforeTransmitionFragment.refresh();
                            } else if (f instanceof GoldFragment) {
                                GoldFragment goldFragment = (GoldFragment) f;
                                goldFragment.refresh();
                            } else if (f instanceof OtherCurrenciesFragment) {
                                OtherCurrenciesFragment otherCurrenciesFragment = (OtherCurrenciesFragment) f;
                                Log.i("refresh", "refresh: refresh") ;
                                otherCurrenciesFragment.refresh();
                            } else if (f instanceof OffersFragment) {
                                OffersFragment offersFragment = (OffersFragment) f;
                                offersFragment.refresh();
                            }
                            mInterstitialAd.setAdListener(new AdListener() {});
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }else {
                    // No ad ready, so the refresh runs immediately with the same type dispatch as
                    // the ad callbacks.
                    Fragment f = fragmentManager.findFragmentById(R.id.container);

                    if (f instanceof AfterTransmissionFragment) {
                        AfterTransmissionFragment afterTransmissionFragment = (AfterTransmissionFragment) f;
                        afterTransmissionFragment.refresh();
                    } else if (f instanceof BeforeTransmitionFragment) {
                        BeforeTransmitionFragment beforeTransmitionFragment = (BeforeTransmitionFragment) f;
                        beforeTransmitionFragment.refresh();
                    } else if (f instanceof GoldFragment) {
                        GoldFragment goldFragment = (GoldFragment) f;
                        goldFragment.refresh();
                    } else if (f instanceof OtherCurrenciesFragment) {
                        OtherCurrenciesFragment otherCurrenciesFragment = (OtherCurrenciesFragment) f;
                        Log.i("refresh", "refresh: refresh") ;
                        otherCurrenciesFragment.refresh();
                    } else if (f instanceof OffersFragment) {
                        OffersFragment offersFragment = (OffersFragment) f;
                        offersFragment.refresh();
                    }
                }
            }
        });

        // Searches within the current transmission tab. The text goes to the matching search
        // results fragment as its "text" argument.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact empty string is rejected. A lone space passes the check and is
                // searched.
                if (search_edt.getText().toString().equals("")) {
                    BaseFunctions.showWarningToast(MainActivity.this, getResources().getString(R.string.search_no_text));
                    return;
                }

                // Decided by the fragment in the container. Only the two transmission tabs open
                // results; on any other fragment the click does nothing and the text stays in the
                // box.
                Fragment f = fragmentManager.findFragmentById(R.id.container);

                if (f instanceof AfterTransmissionFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", search_edt.getText().toString());
                    AfterTransmissionSearchResultsFragment op = new AfterTransmissionSearchResultsFragment();
                    op.setArguments(bundle);
                    open_fragment(op, "forward");
                    // Recorded so that later click_ calls see a search fragment. For example,
                    // click_after from here passes "backward" because the recorded fragment is not
                    // BeforeTransmitionFragment.
                    current_fragment = op;
                    // Cleared only after the text has been copied into the bundle, so the argument
                    // keeps the typed value.
                    search_edt.setText("");
                } else if (f instanceof BeforeTransmitionFragment) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", search_edt.getText().toString());
                    BeforeTransmissionSearchResultsFragment op = new BeforeTransmissionSearchResultsFragment();
                    op.setArguments(bundle);
                    open_fragment(op, "forward");
                    current_fragment = op;
                    search_edt.setText("");
                }
            }
        });

        // The Before row sits behind the interstitial gate. With an ad loaded, click_before runs
        // from onAdFailedToLoad or onAdClosed; with none loaded, it runs at once.
        drawer_before_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {

                    // The dialog is local to this click and captured by the listener, which
                    // cancels it in each callback.
                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("يرجى الانتظار..");
                    progressDialog.show();

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            progressDialog.cancel();
                            // The tab still opens when the ad fails, so a failed ad does not
                            // strand the user on the old tab.
                            click_before();
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the interstitial ad is closed.
                            progressDialog.cancel();

                            click_before();
                            // Requests a new interstitial once the shown one has closed. Apart
                            // from init_activity, the onAdClosed handlers are the only places a
                            // new ad is requested; the failure path does not request one. This
                            // listener is taken off first, so a failure of that request does not
                            // open the tab again.
                            mInterstitialAd.setAdListener(new AdListener() {});
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    click_before();
                }
            }
        });

        // The After row has the same ad gate as the Before row, ending in click_after from the
        // failure or close callback, or directly when no ad is loaded.
        drawer_after_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {

                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("يرجى الانتظار..");
                    progressDialog.show();

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            progressDialog.cancel();
                            click_after();
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the interstitial ad is closed.
                            progressDialog.cancel();

                            // Navigation runs before the reload request, so the tab switch does
                            // not wait on the new ad.
                            click_after();
                            mInterstitialAd.setAdListener(new AdListener() {});
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    click_after();
                }
            }
        });

        // The gold, offers and currencies rows navigate without the interstitial.
        drawer_gold_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_gold();
            }
        });

        drawer_offers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_offers();
            }
        });

        // The currencies row opens OtherCurrenciesFragment through click_currencies.
        drawer_currencies_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_currencies();
            }
        });

        // The bottom back button works on touch events rather than clicks. ACTION_DOWN swaps in
        // the hover image and performs the back step, and ACTION_UP restores the normal image.
        bottom_back_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The back step runs on the press itself, before the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bottom_back_img.setImageResource(R.drawable.bottom_back_hover);
                    // Uses the fragment in the container, like onBackPressed, not
                    // current_fragment.
                    Fragment f = fragmentManager.findFragmentById(R.id.container);

                    // With no fragment in the container, only the image changes.
                    if (f != null) {
                        // Same two-press exit as onBackPressed, sharing back_pressed. One press
                        // here followed by a system back on the Before tab also leaves.
                        if (f instanceof BeforeTransmitionFragment) {
                            if (!back_pressed) {
                                back_pressed = true;
                                BaseFunctions.showInfoToast(MainActivity.this, getResources().getString(R.string.back_message));
                            } else {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                finish();
                            }
                        } else if (f instanceof AfterTransmissionFragment || f instanceof OffersFragment || f instanceof GoldFragment || f instanceof OtherCurrenciesFragment || f instanceof BeforeTransmissionSearchResultsFragment || f instanceof AfterTransmissionSearchResultsFragment) {
                            // The icons are set again after click_before because click_before
                            // changes nothing when current_fragment is already
                            // BeforeTransmitionFragment.
                            click_before();
                            bottom_before_img.setImageResource(R.drawable.bottom_home_hover);
                            bottom_after_img.setImageResource(R.drawable.bottom_after);
                            bottom_offers_img.setImageResource(R.drawable.bottom_offer);
                            bottom_gold_img.setImageResource(R.drawable.bottom_gold);
                            bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
                        } else {
                            // Any other fragment type pops one back-stack entry. current_fragment
                            // is left as it was.
                            fragmentManager.popBackStack();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    bottom_back_img.setImageResource(R.drawable.bottom_back);
                }

                // Returning true claims the gesture, which is what lets the ACTION_UP of the same
                // touch reach this listener to restore the image.
                return true;
            }
        });

        // The bottom home button sits behind the interstitial gate. The actual switch is
        // click_bottom_home, run from the failure or close callback, or directly.
        bottom_before_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {

                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("يرجى الانتظار..");
                    progressDialog.show();

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            progressDialog.cancel();
                            click_bottom_home();

                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the interstitial ad is closed.
                            progressDialog.cancel();

                            // Navigation runs before the reload request, as in the other gated
                            // routes.
                            click_bottom_home();
                            mInterstitialAd.setAdListener(new AdListener() {});
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    click_bottom_home();
                }
            }
        });
        // Same ad gate as the other navigation buttons, ending in click_bottom_after.
        bottom_after_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {

                    ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("يرجى الانتظار..");
                    progressDialog.show();

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            progressDialog.cancel();
                            click_bottom_after();

                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            progressDialog.cancel();
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when when the interstitial ad is closed.
                            progressDialog.cancel();

                            click_bottom_after();
                            mInterstitialAd.setAdListener(new AdListener() {});
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                } else {
                    click_bottom_after();
                }
            }
        });
        // The bottom offers button has no ad gate. click_bottom_offers repaints both menus and
        // then opens the tab if needed.
        bottom_offers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_bottom_offers();
            }
        });
        // The bottom gold button has no ad gate and goes through click_bottom_gold.
        bottom_gold_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_bottom_gold();
            }
        });

        // The bottom currencies button has no ad gate and goes through click_bottom_currencies.
        bottom_currencies_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_bottom_currencies();
            }
        });

        // The last four drawer rows run actions that leave the fragment, current_fragment and the
        // open drawer as they are.
        drawer_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_share();
            }
        });

        // The rate row passes the package name on through click_rate.
        drawer_rate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_rate();
            }
        });

        // The contact and report rows both look up the same WhatsApp entry.
        drawer_contact_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_contact_us();
            }
        });

        drawer_report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_report();
            }
        });
    }

    /**
     * Points fragment_place at the container view. The fragment lookups in this class use the same
     * id, R.id.container.
     */
    @Override
    public void set_fragment_place() {
        fragment_place = findViewById(R.id.container);
    }

    /**
     * Builds a request and loads the banner at an adaptive size. Callers must have set the unit id
     * and attached the view first.
     */
    private void loadBanner () {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size has to be set before loadAd, because an AdView cannot load without one.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width in dp, in the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics in place, so the new DisplayMetrics object must exist before
        // the call.
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Dividing pixels by density gives dp, and the cast truncates. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Opens BeforeTransmitionFragment. With current_fragment null, as on the first call from
     * init_activity, it opens "forward". With another fragment recorded it opens "backward". If
     * Before is already recorded, nothing happens, not even closing the drawer.
     */
    private void click_before() {
        if (current_fragment != null) {
            if (!(current_fragment instanceof BeforeTransmitionFragment)) {
                bottom_before_img.setImageResource(R.drawable.bottom_home_hover);
                bottom_after_img.setImageResource(R.drawable.bottom_after);
                bottom_offers_img.setImageResource(R.drawable.bottom_offer);
                bottom_gold_img.setImageResource(R.drawable.bottom_gold);
                bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
                // Drawer rows are repainted with only the Before row light grey. The share, rate,
                // contact and report rows go back to white as well.
                drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
                drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
                drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
                // A new instance is created on each switch; the fragment already shown is not
                // reused.
                Fragment fragment = new BeforeTransmitionFragment();
                if (current_fragment == null) {
                    open_fragment(fragment, "forward");
                } else {
                    // Inside this outer branch current_fragment is non-null, so the direction here
                    // is "backward".
                    open_fragment(fragment, "backward");
                }
                // Recorded after open_fragment so that the next click_ call compares against this
                // tab.
                current_fragment = fragment;
                // Closes the drawer also when the call came from the bottom bar or from back
                // handling.
                drawerLayout.closeDrawer(drawer);
            }
        } else {
            // No tab has been recorded yet, so all icons and rows are painted and Before opens
            // "forward".
            bottom_before_img.setImageResource(R.drawable.bottom_home_hover);
            bottom_after_img.setImageResource(R.drawable.bottom_after);
            bottom_offers_img.setImageResource(R.drawable.bottom_offer);
            bottom_gold_img.setImageResource(R.drawable.bottom_gold);
            bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
            drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
            Fragment fragment = new BeforeTransmitionFragment();
            if (current_fragment == null) {
                open_fragment(fragment, "forward");
            } else {
                open_fragment(fragment, "backward");
            }
            current_fragment = fragment;
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Opens AfterTransmissionFragment unless it is already recorded in current_fragment. Only
     * coming from Before counts as "forward". Any other recorded fragment, such as Gold, Offers or
     * a search results fragment, gives "backward".
     */
    private void click_after() {
        if (!(current_fragment instanceof AfterTransmissionFragment)) {
            bottom_before_img.setImageResource(R.drawable.bottom_home);
            bottom_after_img.setImageResource(R.drawable.bottom_after_hover);
            bottom_offers_img.setImageResource(R.drawable.bottom_offer);
            bottom_gold_img.setImageResource(R.drawable.bottom_gold);
            bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
            drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
            // A new instance is created on each switch, as in click_before.
            Fragment fragment = new AfterTransmissionFragment();
            if (current_fragment instanceof BeforeTransmitionFragment) {
                open_fragment(fragment, "forward");
            } else {
                open_fragment(fragment, "backward");
            }
            // Recorded only after opening, so the direction check above sees the previous tab.
            current_fragment = fragment;
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Opens OffersFragment unless it is already recorded. From Before or After it opens "forward";
     * from Gold, OtherCurrencies or a search results fragment it opens "backward".
     */
    private void click_offers() {

        if (!(current_fragment instanceof OffersFragment)) {
            bottom_before_img.setImageResource(R.drawable.bottom_home);
            bottom_after_img.setImageResource(R.drawable.bottom_after);
            bottom_offers_img.setImageResource(R.drawable.bottom_offer_hover);
            bottom_gold_img.setImageResource(R.drawable.bottom_gold);
            bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
            drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
            // A new instance is created each time, and the drawer closes after the switch.
            Fragment fragment = new OffersFragment();
            if (current_fragment instanceof BeforeTransmitionFragment || current_fragment instanceof AfterTransmissionFragment) {
                open_fragment(fragment, "forward");
            } else {
                open_fragment(fragment, "backward");
            }
            current_fragment = fragment;
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Opens GoldFragment. It is reached from the drawer gold row and, through
     * click_bottom_gold, from the bottom gold button.
     */
    private void click_gold() {
        if (!(current_fragment instanceof GoldFragment)) {
            bottom_before_img.setImageResource(R.drawable.bottom_home);
            bottom_after_img.setImageResource(R.drawable.bottom_after);
            bottom_offers_img.setImageResource(R.drawable.bottom_offer);
            bottom_gold_img.setImageResource(R.drawable.bottom_gold_hover);
            bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
            drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
            Fragment fragment = new GoldFragment();
            // Before, After and Offers give "forward". OtherCurrencies, a search results fragment
            // or a null current_fragment give "backward".
            if (current_fragment instanceof BeforeTransmitionFragment || current_fragment instanceof AfterTransmissionFragment || current_fragment instanceof OffersFragment) {
                open_fragment(fragment, "forward");
            } else {
                open_fragment(fragment, "backward");
            }
            current_fragment = fragment;
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Opens OtherCurrenciesFragment. It is reached from the drawer currencies row and, through
     * click_bottom_currencies, from the bottom currencies button.
     */
    private void click_currencies() {
        // Skipped when OtherCurrenciesFragment is already recorded, which leaves the icons and the
        // drawer as they are.
        if (!(current_fragment instanceof OtherCurrenciesFragment)) {
            bottom_before_img.setImageResource(R.drawable.bottom_home);
            bottom_after_img.setImageResource(R.drawable.bottom_after);
            bottom_offers_img.setImageResource(R.drawable.bottom_offer);
            bottom_gold_img.setImageResource(R.drawable.bottom_gold);
            bottom_currencies_img.setImageResource(R.drawable.bottom_currency_hover);
            drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
            drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
            Fragment fragment = new OtherCurrenciesFragment();
            // All four other tabs give "forward". Only a search results fragment or a null
            // current_fragment gives "backward".
            if (current_fragment instanceof BeforeTransmitionFragment || current_fragment instanceof AfterTransmissionFragment || current_fragment instanceof OffersFragment || current_fragment instanceof GoldFragment) {
                open_fragment(fragment, "forward");
            } else {
                open_fragment(fragment, "backward");
            }
            current_fragment = fragment;
            drawerLayout.closeDrawer(drawer);
        }
    }

    /**
     * Highlights the share row and hands the package name to BaseFunctions.shareApp. The open tab,
     * its bottom icon and current_fragment stay as they were, so this row stays grey until a tab
     * method repaints the drawer.
     */
    private void click_share() {
        drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
        drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
        BaseFunctions.shareApp(MainActivity.this, getPackageName());
    }

    /**
     * Highlights the rate row and passes the package name to BaseFunctions.lunchPlayStore. Like
     * share, it leaves the drawer open and the tab unchanged.
     */
    private void click_rate() {
        drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
        drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
        BaseFunctions.lunchPlayStore(MainActivity.this, getPackageName());
    }

    /**
     * Highlights the contact row, reads the WhatsApp number from the cached start response, and
     * opens it through BaseFunctions.openWhatsapp.
     */
    private void click_contact_us() {
        drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
        drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));

        // Starts empty, so a missing contact_us.whatsapp_phone entry ends in the error toast
        // below.
        String whatsapp_phone = "";
        // Stops at the first entry with a matching slug. Any later duplicates are ignored.
        for (StartObject startObject : SharedPrefManager.getInstance(this).getStartResponse()) {
            if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")) {
                whatsapp_phone = startObject.getValue().toString();
                break;
            }

        }
        // An empty value, whether the entry is missing or blank, shows the error toast instead of
        // opening WhatsApp.
        if (whatsapp_phone == null || whatsapp_phone.equals("")) {
            BaseFunctions.showErrorToast(this, "لا يوجد رقم واتساب");
        } else {
            // substring(1) drops the first character before the number is passed on, so "+12" goes
            // out as "12". A one-character value becomes an empty string.
            BaseFunctions.openWhatsapp(this, whatsapp_phone.substring(1));
        }
    }

    /**
     * Same lookup and WhatsApp call as click_contact_us, on the same contact_us.whatsapp_phone
     * entry, but it highlights the report row.
     */
    private void click_report() {
        drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));

        String whatsapp_phone = "";
        for (StartObject startObject : SharedPrefManager.getInstance(this).getStartResponse()) {
            if (startObject.getSlug_name().equals("contact_us.whatsapp_phone")) {
                whatsapp_phone = startObject.getValue().toString();
                break;
            }

        }
        // Same empty check as in click_contact_us.
        if (whatsapp_phone == null || whatsapp_phone.equals("")) {
            BaseFunctions.showErrorToast(this, "لا يوجد رقم واتساب");
        } else {
            BaseFunctions.openWhatsapp(this, whatsapp_phone.substring(1));
        }
    }

    /**
     * Handles system back. It uses the fragment in the container, not current_fragment, and never
     * calls super.onBackPressed, so back leaves the app only through the two-press exit on the
     * Before tab.
     */
    @Override
    public void onBackPressed() {
        Fragment f = fragmentManager.findFragmentById(R.id.container);


        // With an empty container, back is ignored.
        if (f != null) {
            if (f instanceof BeforeTransmitionFragment) {
                // The first back on Before only sets the flag and shows the back_message toast.
                if (!back_pressed) {
                    back_pressed = true;
                    BaseFunctions.showInfoToast(MainActivity.this, getResources().getString(R.string.back_message));
                } else {
                    // Brings up the home screen as a new task and then finishes this activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    finish();
                }
            } else if (f instanceof AfterTransmissionFragment || f instanceof OffersFragment || f instanceof GoldFragment || f instanceof OtherCurrenciesFragment || f instanceof BeforeTransmissionSearchResultsFragment || f instanceof AfterTransmissionSearchResultsFragment) {
                // Covers the other four tabs and both search result types. From a search result,
                // current_fragment holds that result fragment, so Before opens "backward".
                click_before();
            }else {
                // Any other fragment type pops one back-stack entry, and current_fragment is left
                // as it was.
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * Bottom home button. It paints the bottom icons, then opens Before only if the container does
     * not already show it; in that case the drawer highlight is left alone.
     */
    private void click_bottom_home() {
        bottom_before_img.setImageResource(R.drawable.bottom_home_hover);
        bottom_after_img.setImageResource(R.drawable.bottom_after);
        bottom_offers_img.setImageResource(R.drawable.bottom_offer);
        bottom_gold_img.setImageResource(R.drawable.bottom_gold);
        bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
        // Checks the container rather than current_fragment. click_before then makes its own check
        // against current_fragment, so both must differ from Before for a new fragment to open.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (!(fragment instanceof BeforeTransmitionFragment)) {
            click_before();
        }
    }

    /**
     * Bottom After button. Same pattern as click_bottom_home, delegating to click_after when
     * AfterTransmissionFragment is not in the container.
     */
    private void click_bottom_after() {
        bottom_before_img.setImageResource(R.drawable.bottom_home);
        bottom_after_img.setImageResource(R.drawable.bottom_after_hover);
        bottom_offers_img.setImageResource(R.drawable.bottom_offer);
        bottom_gold_img.setImageResource(R.drawable.bottom_gold);
        bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (!(fragment instanceof AfterTransmissionFragment)) {
            click_after();
        }
    }

    /**
     * Unlike the other bottom helpers, it repaints the drawer rows itself. The offers row
     * therefore turns grey even when the container already shows OffersFragment and click_offers
     * is skipped.
     */
    private void click_bottom_offers() {
        bottom_before_img.setImageResource(R.drawable.bottom_home);
        bottom_after_img.setImageResource(R.drawable.bottom_after);
        bottom_offers_img.setImageResource(R.drawable.bottom_offer_hover);
        bottom_gold_img.setImageResource(R.drawable.bottom_gold);
        bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
        drawer_before_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_after_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_offers_layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
        drawer_gold_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_currencies_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_share_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_rate_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_contact_layout.setBackgroundColor(getResources().getColor(R.color.white));
        drawer_report_layout.setBackgroundColor(getResources().getColor(R.color.white));
        // Delegates only when the container holds something other than OffersFragment.
        // click_offers then checks current_fragment as well.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (!(fragment instanceof OffersFragment)) {
            click_offers();
        }
    }

    /**
     * Bottom gold button. It paints the icons, then opens GoldFragment through click_gold when the
     * container shows something else.
     */
    private void click_bottom_gold() {
        bottom_before_img.setImageResource(R.drawable.bottom_home);
        bottom_after_img.setImageResource(R.drawable.bottom_after);
        bottom_offers_img.setImageResource(R.drawable.bottom_offer);
        bottom_gold_img.setImageResource(R.drawable.bottom_gold_hover);
        bottom_currencies_img.setImageResource(R.drawable.bottom_currency);
        // Checks the container, while click_gold checks current_fragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (!(fragment instanceof GoldFragment)) {
            click_gold();
        }
    }

    /**
     * Bottom currencies button. Same pattern, delegating to click_currencies when
     * OtherCurrenciesFragment is not in the container.
     */
    private void click_bottom_currencies() {
        bottom_before_img.setImageResource(R.drawable.bottom_home);
        bottom_after_img.setImageResource(R.drawable.bottom_after);
        bottom_offers_img.setImageResource(R.drawable.bottom_offer);
        bottom_gold_img.setImageResource(R.drawable.bottom_gold);
        bottom_currencies_img.setImageResource(R.drawable.bottom_currency_hover);
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (!(fragment instanceof OtherCurrenciesFragment)) {
            click_currencies();
        }
    }

    private void callUpdateTokenAPI(String token) {
        UserAPIsClass.update_token(this, token, new IResponse() {
            @Override
            public void onResponse() {
                Log.i("firebase_token_update", "onResponse: Failed");
            }

            @Override
            public void onResponse(Object o) {
                Log.i("firebase_token_update", "onResponse: Success");
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                Log.i("firebase_token_update", "onResponse: No Internet");
            }
        });
    }
}
