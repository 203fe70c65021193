package com.jaltevia.ntstestpreparation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.common.Utills;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tests against the API stand-in, started in-process on a free port, as Splash would point the app at it. */
public abstract class ServerTest {

    protected ApiServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, "stubs/server/data.json");
        Utills.MAIN_BASE = "http://localhost:" + server.port() + "/";
        Utills.reAssignServerValues();
        Utills.CurrentTab = "prep";
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    protected void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected RecyclerView list() {
        return main.findViewById(R.id.recyclerview);
    }

    /**
     * Waits until the screen's list holds this many rows and shows them. The lists are shared, so a
     * late reply to the screen just replaced can fill one before this screen's adapter is told.
     */
    protected RecyclerView listOf(int rows) {
        Looping.until(rows + " rows", () -> list() != null && list().getAdapter().getItemCount() == rows
                && !list().hasPendingAdapterUpdates() && !list().isLayoutRequested()
                && list().getChildCount() > 0);
        return list();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a visible view on this screen shows the text. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
