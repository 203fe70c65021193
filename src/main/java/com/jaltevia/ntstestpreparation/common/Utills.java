/*
 * Holds static state and helpers that the screens share. The URL fields are strings joined from
 * MAIN_BASE by reAssignServerValues, so they follow a new base only after that method runs again.
 * Every JSON request passes through send, which builds a Volley JsonObjectRequest and queues it on
 * AppController. send then answers the caller's VolleyResponseListener with either the reply or a
 * short text from errorMessage, always together with the caller's id. GetMSGtDateTime turns a date
 * into a list label by comparing calendar days against today, using the dashed form from
 * GetCurrentDateWithDash.
 */
package com.jaltevia.ntstestpreparation.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.VolleyResponseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared state and helpers: the server URLs, the lists the screens fill, preferences, sharing,
 * the Volley requests and the date labels.
 */
public class Utills {

    /**
     * The server every URL is built from. It starts on this machine; Splash may point it
     * elsewhere from the remote config and then calls reAssignServerValues.
     */
    public static String MAIN_BASE = "http://localhost:8765/";
    /**
     * These stay null until the static block below runs reAssignServerValues; each then holds
     * MAIN_BASE plus a fixed path.
     */
    public static String URL_COURSE, URL_ALL_COURSE, URL_QUESTIONS, URL_ANN, URL_UPLOAD_QUESTION,
            FCMDevices_Url, ServerImage_Url;

    static {
        // Runs once when the class loads, so the URLs are set before any screen reads them.
        reAssignServerValues();
    }

    /** "prep" for preparation mode, "test" for test mode. */
    public static String CurrentTab = "prep";
    public static boolean isAds_enabled = true;
    /** Interstitial counter for MainActivity.showInterstitial. */
    public static int ADS_SHOW = 0;
    public static int ADS_COUNT_SHOW = 2;
    /** The DetailActivity position that marks a push message; no list position takes it. */
    public static final int checkNotification = -100;
    /** The server's created_at format. */
    public static final SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Static lists live as long as the process, so they keep their rows across screens until some
     * code clears them.
     */
    public static ArrayList<TestModel> subjectsItemList = new ArrayList<>();
    /** Every subject loaded, which the subject search filters. */
    public static ArrayList<TestModel> allSubjectsList = new ArrayList<>();
    /**
     * isArrayContainId searches this list for duplicate ids.
     */
    public static ArrayList<TestModel> questionsItemList = new ArrayList<>();
    /** The announcements. */
    public static ArrayList<TestModel> ItemsList = new ArrayList<>();

    /**
     * Name of the private preferences file that all three preference helpers use.
     */
    private static final String PREFERENCES = "ntstestpreparation";
    /**
     * Store web address; the package name is appended to it for the share text and for the
     * fallback in goToPlayStore.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * For example, with MAIN_BASE ending in a slash, URL_QUESTIONS becomes that base followed by
     * api/questions; a base without the trailing slash would run the two together.
     */
    public static void reAssignServerValues() {
        URL_COURSE = MAIN_BASE + "api/subjects";
        URL_ALL_COURSE = MAIN_BASE + "api/subjects/all";
        URL_QUESTIONS = MAIN_BASE + "api/questions";
        URL_ANN = MAIN_BASE + "api/announcements";
        URL_UPLOAD_QUESTION = MAIN_BASE + "api/questions/add";
        FCMDevices_Url = MAIN_BASE + "api/devices";
        ServerImage_Url = MAIN_BASE + "images/";
    }

    public static String getPreferences(String key, Context context) {
        // A missing key gives an empty string, not null.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreferences(String key, String value, Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getPreferencesInt(String key, Context context) {
        // A missing key gives 0.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the call returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Shows the message until the user dismisses it.
     */
    public static void snakeBarShowInfinite(View view, String message, Context context) {
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    public static void shareAppData(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser asks the user to pick an app each time rather than
        // using a default.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void shareAppLink(Context context) {
        // The shared text is the app name, a newline, then the store page with this package name.
        shareAppData(context, context.getString(R.string.app_name)
                + "\n" + STORE_PAGE + context.getPackageName());
    }

    /**
     * Opens the app's store page; without a store app, its web page.
     */
    public static void goToPlayStore(Context context) {
        String id = context.getPackageName();
        try {
            // The market scheme needs a store app; without one, startActivity throws
            // ActivityNotFoundException and the catch opens the web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + id)));
        }
    }

    /**
     * Whether questionsItemList already holds a question with this id.
     */
    public static boolean isArrayContainId(String id) {
        // A linear scan over the question list; an empty list gives false.
        for (TestModel model : questionsItemList) {
            if (model.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static void setImageViewResourcesPic(Context context, String url, final ImageView imageView) {
        // A maximum width and height of 0 ask Volley for the image at full size; on failure the
        // view keeps whatever it showed before and the error is only logged.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLog("image", errorMessage(error));
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void volleyJsonOjectGETRequest(Context context, String url, int id, VolleyResponseListener listener) {
        // GET sends no body, and the reply may be served from Volley's cache.
        send(Request.Method.GET, url, null, id, listener, true);
    }

    public static void volleyJsonOjectPostRequest(Context context, String url, Map<String, String> params, int id,
                                                  VolleyResponseListener listener) {
        // The string map becomes the JSON body, with each entry as one string field.
        send(Request.Method.POST, url, new JSONObject(params), id, listener, true);
    }

    public static void volleyJsonOjectPostRequestWithoutCache(Context context, String url, Map<String, String> params,
                                                              int id, VolleyResponseListener listener) {
        // Same POST, but with caching switched off for this request.
        send(Request.Method.POST, url, new JSONObject(params), id, listener, false);
    }

    /**
     * Sends a JSON request; the listener gets the reply or a readable error, with the caller's id.
     */
    private static void send(int method, String url, JSONObject body, final int id,
                             final VolleyResponseListener listener, boolean cache) {
        // The id is passed back unchanged, so one listener can tell its requests apart.
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response, id);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(errorMessage(error), id);
            }
        });
        request.setShouldCache(cache);
        // Goes through the shared queue, which also gives the request AppController's tag.
        AppController.getInstance().addToRequestQueue(request);
    }

    static String errorMessage(VolleyError error) {
        // A failed connection and a timeout are named first; any other error that carries a reply
        // reports its status, so status 500 gives Server error 500; an error without a reply gets
        // the last message.
        if (error instanceof NoConnectionError) {
            return "Cannot reach the server";
        } else if (error instanceof TimeoutError) {
            return "The server did not answer in time";
        } else if (error.networkResponse != null) {
            return "Server error " + error.networkResponse.statusCode;
        }
        return "Could not read the server's answer";
    }

    public static String GetCurrentDateWithDash() {
        // Today's date in the dashed form that GetMSGtDateTime compares against.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
    public static String GetMSGtDate(Date date) {
        // Full year and short month name, the form DateLabelsTest checks for a server time parsed
        // with df1.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        return sdf.format(date);
    }

    /**
     * Same calendar day gives "hh:mm a". One to six days earlier gives the short weekday. Seven or
     * more days earlier gives "dd MMM yy". A later day keeps "dd-MM-yyyy". Reparsing the formatted
     * strings drops the time of day, so only calendar days are compared.
     */
    public static String GetMSGtDateTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yy");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat dateFormatNew = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("EE");
        String formattedDate = "";
        Date d2 = null;
        Date d1 = null;
        Date strDate2;
        formattedDate = dateFormat.format(date);
        String currentDate = GetCurrentDateWithDash();
        // Equal dashed strings mean the same calendar day, whatever the time of day.
        if (formattedDate.equalsIgnoreCase(currentDate)) {
            return dateFormatNew.format(date);
        }else {
            try {
                // Parsing the dashed strings back gives both days at midnight.
                d1 = dateFormat.parse(formattedDate);
                d2 = dateFormat.parse(currentDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(d2);
                // strDate2 is midnight seven days before today; a date three days back is after it
                // and gets its weekday, while one ten days back is not and gets the dated form.
                cal.add(Calendar.DAY_OF_YEAR, -7);
                strDate2 = cal.getTime();
                // A day after today fails this test and keeps the dashed string set above.
                if (d1.before(d2)) {
                    // Exactly 7 days back equals strDate2 and is not after it, so it gets the
                    // dated form rather than a weekday.
                    if (d1.after(strDate2)) {
                        formattedDate = dateFormatDay.format(date);
                    }else {
                        formattedDate = format.format(date);
                    }
                }
            } catch (ParseException e1) {
                // On a parse failure the dashed string is returned as it stands.
                e1.printStackTrace();
            }
        }
        return formattedDate;
    }
}
