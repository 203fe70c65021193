/*
 * Exercises MainActivity's drawer, back handling and interstitial counter under Robolectric. Each
 * test gets a freshly built activity. The helpers click a view and drain the main looper so posted
 * work finishes before assertions, and they also read the toolbar title, the fragment in mainFrame
 * and a drawer row's background color. Some assertions read Utills statics, such as CurrentTab and
 * ADS_SHOW, which the activity changes.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.fragments.AddQuestionFrag;
import com.jaltevia.ntstestpreparation.fragments.AnnouncementsFrag;
import com.jaltevia.ntstestpreparation.fragments.SubjectsFrag;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void openMainScreen() {
        // ADS_SHOW is static and outlives a single test, so it is set to zero before each activity
        // is built.
        Utills.ADS_SHOW = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int rowId) {
        main.findViewById(rowId).performClick();
        // Draining the looper lets the work a click posts, such as a fragment transaction, finish
        // before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return main.toolbarTitle.getText().toString();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    private int background(int rowId) {
        // Assumes each drawer row's background is a plain color drawable.
        return ((ColorDrawable) main.findViewById(rowId).getBackground()).getColor();
    }

    /** Android's own back: a task root moves to the back from Android 12 on, other screens finish. */
    private boolean left() {
        return main.isFinishing() || shadowOf(main).isTaskMovedToBack();
    }

    @Test
    public void opensOnPreparationModeWithTheVersionLabel() {
        assertEquals("Preparation mode", title());
        assertEquals("prep", Utills.CurrentTab);
        assertTrue(shown() instanceof SubjectsFrag);
        assertEquals("v 1.21", ((TextView) main.findViewById(R.id.tv_v_name)).getText().toString());
    }

    @Test
    public void drawerRowsSwapTheScreenAndHighlightTheirRow() {
        // The selected row uses transparent_2, and the others use white.
        int highlighted = main.getResources().getColor(R.color.transparent_2);
        int white = main.getResources().getColor(R.color.white);

        tap(R.id.rl_drawer_test_mode);
        assertEquals("Test mode", title());
        assertEquals("test", Utills.CurrentTab);
        assertTrue(shown() instanceof SubjectsFrag);
        assertEquals(highlighted, background(R.id.rl_drawer_test_mode));
        assertEquals(white, background(R.id.rl_drawer_course));

        tap(R.id.rl_drawer_ann);
        assertEquals("Announcements", title());
        assertTrue(shown() instanceof AnnouncementsFrag);
        assertEquals(highlighted, background(R.id.rl_drawer_ann));
        assertEquals(white, background(R.id.rl_drawer_test_mode));

        tap(R.id.rl_drawer_add);
        assertEquals("Add a question", title());
        assertTrue(shown() instanceof AddQuestionFrag);

        tap(R.id.rl_drawer_course);
        assertEquals("Preparation mode", title());
        assertEquals("prep", Utills.CurrentTab);
        assertTrue(shown() instanceof SubjectsFrag);
        assertEquals(highlighted, background(R.id.rl_drawer_course));
        assertEquals(white, background(R.id.rl_drawer_add));
    }

    @Test
    public void aboutShareAndMoreAppsLeaveTheScreenAsItIs() {
        tap(R.id.rl_drawer_about);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(main.getString(R.string.abouttext),
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        tap(R.id.rl_drawer_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.jaltevia.ntstestpreparation"));

        tap(R.id.rl_drawer_more);
        // More apps opens a store developer page through the market scheme.
        assertEquals("market://developer?id=Sample+Studio",
                shadowOf(main).getNextStartedActivity().getData().toString());
        // None of the three actions changes the title or the fragment shown.
        assertEquals("Preparation mode", title());
        assertTrue(shown() instanceof SubjectsFrag);
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithinTwoSeconds() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first press only closes the open drawer.
        main.onBackPressed();
        // the drawer slides shut frame by frame
        for (int i = 0; i < 40 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(left());

        main.onBackPressed();
        // With the drawer shut, a press only warns with a toast.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Two seconds later the window has passed, so the next press counts as a new first press
        // and does not exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertFalse(left());

        // A press right after that one falls inside the window and leaves.
        main.onBackPressed();
        assertTrue(left());
    }

    @Test
    public void interstitialsShowTwiceInEveryFourDrawerChoices() {
        int[] counts = new int[6];
        for (int i = 0; i < counts.length; i++) {
            main.showInterstitial();
            counts[i] = Utills.ADS_SHOW;
        }
        // ADS_SHOW after each call cycles through 1, 2, 3, 0, so the counter wraps every four
        // calls.
        assertEquals("[1, 2, 3, 0, 1, 2]", java.util.Arrays.toString(counts));
    }
}
