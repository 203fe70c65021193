/*
 * Hosts drawer navigation that swaps fragments into mainFrame, alongside a home banner and a
 * counter-throttled interstitial. onCreate binds the views, wires the drawer toggle and starts on
 * SubjectsFrag in preparation mode. Each onResume may resend the stored push token and rebuilds
 * the banner. Drawer clicks go through naviClickMain, which pops one back-stack entry, closes the
 * drawer, highlights the chosen row, replaces the fragment and calls showInterstitial, which
 * counts calls in the static Utills.ADS_SHOW. Back closes the drawer first, then pops fragments,
 * and exits only on a second press within two seconds.
 */
package com.jaltevia.ntstestpreparation.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.common.AppController;
import com.jaltevia.ntstestpreparation.common.FBAdsIDs;
import com.jaltevia.ntstestpreparation.common.ShowFBAds;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.fragments.AddQuestionFrag;
import com.jaltevia.ntstestpreparation.fragments.AnnouncementsFrag;
import com.jaltevia.ntstestpreparation.fragments.SubjectsFrag;
import com.jaltevia.ntstestpreparation.listener.AdsResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AdsResponseListener {

    Context context;
    /**
     * Static, so it refers to the root layout of the most recently created MainActivity.
     */
    public static CoordinatorLayout view;
    RelativeLayout adViewContainer;
    private AdView adView;
    AdsResponseListener adsResponseListener;
    private DrawerLayout drawer;
    private Fragment fragment;

    /**
     * True only during the 2000 ms after a first back press on the root screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    public TextView toolbarTitle, tv_v_name;
    RelativeLayout rl_drawer_prep_mode, rl_drawer_test_mode, rl_drawer_ann, rl_drawer_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        adsResponseListener = MainActivity.this;
        IntializeView();
    }

    private void IntializeView() {
        rl_drawer_prep_mode = findViewById(R.id.rl_drawer_course);
        rl_drawer_ann = findViewById(R.id.rl_drawer_ann);
        rl_drawer_test_mode = findViewById(R.id.rl_drawer_test_mode);
        rl_drawer_add = findViewById(R.id.rl_drawer_add);
        tv_v_name = findViewById(R.id.tv_v_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        view = findViewById(R.id.parentView);


        // The toolbar becomes the action bar; its built-in title is turned off because
        // toolbarTitle carries the title set in code.
        setSupportActionBar(toolbar);
        try {

            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (NullPointerException e) {

            e.printStackTrace();
        }
        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState draws the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // fragment starts null in every new instance, so each onCreate begins in preparation mode
        // with SubjectsFrag.
        if (fragment == null) {
            Utills.CurrentTab = "prep";
            toolbarTitle.setText(getResources().getString(R.string.preparation_mode));

            fragment = new SubjectsFrag();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mainFrame, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is resent on each resume while "isFailed" reads "1" or empty, and only if the
        // stored token is non-empty.
        String isfailed = Utills.getPreferences("isFailed", context);
        if (isfailed.equals("1") || isfailed.equals("")) {
            String token = Utills.getPreferences("token", context);
            if (!token.equals("")) {
                sendRegistrationToServer(token);
            }
        }

        // While online with ads enabled, the banner and home interstitial load again on every
        // resume; otherwise the container is hidden.
        adViewContainer = findViewById(R.id.adView);
        boolean connected = Utills.isNetworkAvailable(context);
        if (connected) {
            if (Utills.isAds_enabled) {
                adViewContainer.setVisibility(View.VISIBLE);
                // the previous resume's banner is released before its replacement is made
                if (adView != null) {
                    adView.destroy();
                }
                adView = new AdView(context, FBAdsIDs.Home_banner, AdSize.BANNER_HEIGHT_50);
                ShowFBAds.showBannerAd(adViewContainer, adView);
                ShowFBAds.loadInterstitialHome(context);
            } else {
                adViewContainer.setVisibility(View.GONE);
            }
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
        try {

            // The version label is a fixed string, not read from the package.
            String version = "v " + "1.21";
            tv_v_name.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Order: an open drawer closes first, then back-stack entries pop, and only on the root
        // screen does the double-press exit apply.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                super.onBackPressed();
            } else {


                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                // The first press sets the flag, shows a toast and posts a reset after 2000 ms. So
                // presses 1.5 s apart exit, while presses 3 s apart only show the toast again.
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Posts a JSON body with an empty "imei" and the token to Utills.FCMDevices_Url through
     * AppController's Volley queue. The response and any error are only logged; nothing here
     * writes the "isFailed" preference.
     */
    private void sendRegistrationToServer(final String token) {

        String url = Utills.FCMDevices_Url;

        Map params = new HashMap();

        params.put("imei", "");
        params.put("token", token);


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Resposnse", response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());


            }
        });


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * A call with Utills.ADS_SHOW at 0 shows an ad and sets it to 1; values from 1 to
     * ADS_COUNT_SHOW only increment; a value above ADS_COUNT_SHOW resets to 0 and shows. With
     * ADS_COUNT_SHOW 2, starting counts 0,1,2,3,0,1 give show, skip, skip, show, show, skip, so
     * ads come in pairs every four calls.
     */
    public void showInterstitial() {
        if (Utills.ADS_SHOW != 0 && Utills.ADS_SHOW <= Utills.ADS_COUNT_SHOW) {
            Utills.ADS_SHOW++;
        } else {
            if (Utills.ADS_SHOW > Utills.ADS_COUNT_SHOW) {
                Utills.ADS_SHOW = 0;
            } else {
                Utills.ADS_SHOW++;
            }

            ShowFBAds.loadInterstitialHomeWithShow(context);
        }
    }

    public void naviClickMain(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack and the commit below are both queued, so the pop runs before the replace
        // and any screen pushed above the drawer's screen is discarded.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        switch (v.getId()) {
            // Screen items highlight their own row with transparent_2 and reset the other three to
            // white; about, share and more leave the highlight and the current fragment unchanged.
            case R.id.rl_drawer_add:
                toolbarTitle.setText(getResources().getString(R.string.add_a_question));
                rl_drawer_prep_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_test_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_ann.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_add.setBackgroundColor(getResources().getColor(R.color.transparent_2));

                // Adding a question does not touch Utills.CurrentTab, so it keeps the last mode's
                // value.
                fragment = new AddQuestionFrag();
                transaction.replace(R.id.mainFrame, fragment);
                transaction.commit();
                showInterstitial();
                break;
            case R.id.rl_drawer_about:
                showAboutDialog();

                break;

            case R.id.rl_drawer_share:
                Utills.shareAppLink(context);
                break;
            case R.id.rl_drawer_more:
                try {
                    // If no app handles the store's market URI, the ActivityNotFoundException is
                    // caught and the same developer page opens as a web link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

                }
                break;
            case R.id.rl_drawer_course:
                toolbarTitle.setText(getResources().getString(R.string.preparation_mode));
                Utills.CurrentTab = "prep";
                rl_drawer_prep_mode.setBackgroundColor(getResources().getColor(R.color.transparent_2));
                rl_drawer_ann.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_test_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_add.setBackgroundColor(getResources().getColor(R.color.white));

                fragment = new SubjectsFrag();
                transaction.replace(R.id.mainFrame, fragment);
                transaction.commit();
                showInterstitial();
                break;
            // Preparation and test modes load the same SubjectsFrag; in this method they differ
            // only in the title and in the value written to Utills.CurrentTab, which is set before
            // the commit.
            case R.id.rl_drawer_test_mode:
                toolbarTitle.setText(getResources().getString(R.string.test_mode));
                Utills.CurrentTab = "test";
                rl_drawer_test_mode.setBackgroundColor(getResources().getColor(R.color.transparent_2));
                rl_drawer_prep_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_ann.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_add.setBackgroundColor(getResources().getColor(R.color.white));

                fragment = new SubjectsFrag();
                transaction.replace(R.id.mainFrame, fragment);
                transaction.commit();
                showInterstitial();


                break;

            case R.id.rl_drawer_ann:
                toolbarTitle.setText(getResources().getString(R.string.announcements));
                rl_drawer_prep_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_test_mode.setBackgroundColor(getResources().getColor(R.color.white));
                rl_drawer_ann.setBackgroundColor(getResources().getColor(R.color.transparent_2));
                rl_drawer_add.setBackgroundColor(getResources().getColor(R.color.white));

                fragment = new AnnouncementsFrag();
                transaction.replace(R.id.mainFrame, fragment);
                transaction.commit();
                showInterstitial();
                break;


        }
    }

    /**
     * The interstitial check runs only when OK is pressed; closing the dialog any other way skips
     * it.
     */
    private void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.abouttext));


        builder.setPositiveButton(
                getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        showInterstitial();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * These AdsResponseListener callbacks do nothing here; ads on this screen are driven by
     * onResume and showInterstitial.
     */
    @Override
    public void onAdLoaded(String placement_id) {

    }

    @Override
    public void onAdClosed(String placement_id) {

    }

    @Override
    public void onAdFailedToLoad(String placement_id) {

    }
}
