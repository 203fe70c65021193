/*
 * Opens the announcements screen from the drawer and checks its list against the test server's
 * data. It checks the first rows' title, body and time label, and that more rows appear after
 * scrolling. It also checks that tapping a row starts DetailActivity with that announcement's
 * title and description.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.activities.DetailActivity;

import com.jaltevia.ntstestpreparation.common.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest extends ServerTest {

    @Test
    public void announcementsLoadPageByPageWithTitleBodyAndTime() {
        openMain();
        tap(main.findViewById(R.id.rl_drawer_ann));
        RecyclerView list = listOf(6);
        assertEquals("Registration open", text(list.getChildAt(0), R.id.title));
        assertEquals("Registration for the next NTS test is now open.", text(list.getChildAt(0), R.id.body));
        // created 2026-11-11, more than a week ago
        assertEquals("11 Nov 26", text(list.getChildAt(0), R.id.time));

        // Scrolling well past the last row is what brings in the next rows, taking the list from
        // six to eight.
        list.scrollBy(0, 5000);
        listOf(8);
        assertEquals("Sample papers", Utills.ItemsList.get(7).getName());
    }

    @Test
    public void aTappedAnnouncementOpensWithItsTitleAndDescription() {
        openMain();
        tap(main.findViewById(R.id.rl_drawer_ann));
        tap(listOf(6).getChildAt(1));
        // The tap only records the intent; building DetailActivity from that intent shows what it
        // carries.
        Intent opened = shadowOf(main).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Test schedule", text(screen, R.id.tv_detail_title));
        assertEquals("The test schedule for this season has been published.", text(screen, R.id.tv_detail_des));
    }
}
