package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.common.Utills;

import org.junit.Test;
import org.junit.runner.RunWith;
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

        list.scrollBy(0, 5000);
        listOf(8);
        assertEquals("Sample papers", Utills.ItemsList.get(7).getName());
    }
}
