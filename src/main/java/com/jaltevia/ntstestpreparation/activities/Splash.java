/*
 * Shows an animated splash screen, then after a fixed delay fetches a JSON reply on a background
 * AsyncTask and decides where to go next. The "NTS" array in the reply sets the server base in
 * Utills, and it can carry an update flag and a version string. If that version is higher than the
 * built-in one, an update dialog is shown instead of moving on. Otherwise MainActivity starts and
 * the splash finishes. The field results carries the reply from doInBackground to onPostExecute.
 */
package com.jaltevia.ntstestpreparation.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.common.Utills;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * onPostExecute. AsyncTask runs the two in that order, so the read sees the finished reply.
     */
    String results = null;
    private static int SPLASH_TIME_OUT = 2000;
    FirebaseAnalytics mFirebaseAnalytics;
    Context context;
    int isFirst;
    ProgressDialog dialog;
    /**
     * Created during field initialisation on the main thread, so the delayed Runnable, and the
     * AsyncTask.execute call inside it, run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        context = this;
        isFirst = Utills.getPreferencesInt("isFirst", context);

        StartAnimations();

        // The fetch only starts after the 2000 ms delay, so the splash always shows for at least
        // that long, plus the network time. Leaving the splash before then cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncCallWS2().execute();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler; here that is
        // the delayed fetch start.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Makes the main layout visible and fades it in with the alpha animation, then plays the
     * translate animation on the logo. Calling reset and clearAnimation before each start makes
     * the animations play from their first frame.
     */
    private void StartAnimations() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        animation.reset();
        RelativeLayout l = findViewById(R.id.rlMain2);
        l.setVisibility(View.VISIBLE);
        l.clearAnimation();
        l.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.translate);
        animation1.reset();
        ImageView iv = findViewById(R.id.iv_logo);
        iv.clearAnimation();
        iv.startAnimation(animation1);
    }

    /**
     * The positive button calls Utills.goToPlayStore and leaves the splash open. The negative
     * button finishes the splash without ever starting MainActivity.
     */
    private void updateDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        Utills.goToPlayStore(context);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        finish();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.app_update)).setPositiveButton("Update", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener).show();
    }

    /**
     * Returns the body of a GET request as one string with the line breaks dropped. For example,
     * the two lines {"NTS": and ["a",false]} become {"NTS":["a",false]}, which still parses as
     * JSON. A status other than 200 gives an empty string. Any exception, including a malformed
     * URL, is caught and printed, so despite the throws clause the caller gets an empty or partly
     * read string rather than an exception.
     */
    protected String HTTPGetCall(String urlString) throws IOException, MalformedURLException {
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url
                    .openConnection();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()), 8192);
                String line = null;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // a read that fails partway still releases the stream and the connection
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Fetches off the main thread in doInBackground and handles the reply on the main thread in
     * onPostExecute, where the dialog and startActivity can run.
     */
    private class AsyncCallWS2 extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String URL = "";
            try {
                URL = "https://docs.google.com/a/google.com/uc?id=" + "YOUR_DRIVE_FILE_ID" + "&export=download";
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A failed or non-200 fetch stores an empty string here. That string later fails
                // JSON parsing, so the splash goes straight to MainActivity.
                results = HTTPGetCall(URL);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Set only when an update prompt is due; it stops the move to MainActivity at the end.
            boolean opener = false;

            try {
                // A reply that is empty or not JSON throws here and skips all server handling,
                // leaving Utills.MAIN_BASE as it was.
                JSONObject obj = new JSONObject(results);
                String server = "";

                // The inner catch covers a missing "NTS" key and a short array. With one element,
                // get(1) throws before Utills.MAIN_BASE is set. With two elements and the flag
                // true, get(2) throws before the version check. Both cases still open the main
                // screen.
                try {
                    JSONArray array;
                    array = obj.getJSONArray("NTS");
                    // An empty array changes nothing, and the main screen opens.
                    if (array.length() <= 0) {
                    } else {
                        server = (String) array.get(0);
                        boolean appUpdate = (boolean) array.get(1);
                        Utills.MAIN_BASE = server;
                        Utills.reAssignServerValues();
                        Utills.showLog("server------Found---", server);
                        if (appUpdate) {
                            String webAppVersion = (String) array.get(2);
                            String currentAppVersion = "1.21";

                            Utills.showLog("currentAppVersion------", currentAppVersion);
                            Utills.showLog("webAppVersion------", webAppVersion);
                            try {
                                // Compared part by part as numbers: "1.21" is newer than "1.3",
                                // and "1.22" or "2" gives a prompt. A non-numeric web version
                                // throws before opener is set, so the main screen still opens.
                                String[] current = currentAppVersion.split("\\."), web = webAppVersion.split("\\.");
                                int order = 0;
                                // Missing parts count as 0, and the loop stops at the first part
                                // that differs. Comparing "1.21" with "1.21.1" gives 1 = 1, then
                                // 21 = 21, then 0 against 1, so order becomes -1 and the prompt
                                // shows.
                                for (int i = 0; order == 0 && i < Math.max(current.length, web.length); i++) {
                                    order = Integer.compare(i < current.length ? Integer.parseInt(current[i]) : 0,
                                            i < web.length ? Integer.parseInt(web[i]) : 0);
                                }
                                if (order < 0) {
                                    // the main screen is not opened once an update is due, even if the dialog fails
                                    opener = true;
                                    updateDialog();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Utills.showLog("server------", server);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Calling finish after startActivity removes the splash from the back stack, so Back
            // from MainActivity does not return here.
            if (!opener) {
                Intent i = new Intent(Splash.this, MainActivity.class);
                Splash.this.startActivity(i);
                Splash.this.finish();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
