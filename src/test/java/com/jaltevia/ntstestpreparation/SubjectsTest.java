/*
 * Checks the subjects screen against the server. The first page shows 6 subjects, and scrolling to
 * the end loads a second page, giving 8. A refresh goes back to the first page and stops the
 * spinner. Searching filters the shown subjects by name. When the server is down, the screen shows
 * its error in a snackbar and an empty list. Utills.subjectsItemList is the list the screen shows,
 * so the test reads names from it directly.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.fragments.SubjectsFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest extends ServerTest {

    @Test
    public void subjectsLoadPageByPageWithTheirImages() {
        openMain();
        RecyclerView list = listOf(6);
        assertEquals("English", text(list.getChildAt(0), R.id.title));
        // Images load separately from the rows, so the test waits until the first row's image has
        // a drawable.
        Looping.until("the subject's image",
                () -> ((ImageView) list.getChildAt(0).findViewById(R.id.iv_subject_image)).getDrawable() != null);

        // Scrolling far past the end reaches the last row, which requests the next page.
        list.scrollBy(0, 5000);
        listOf(8);
        assertEquals("Computer Science", Utills.subjectsItemList.get(7).getName());
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() {
        openMain();
        listOf(6).scrollBy(0, 5000);
        listOf(8);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefreshlayout);
        ((SubjectsFrag) main.getSupportFragmentManager().findFragmentById(R.id.mainFrame)).onRefresh();
        listOf(6);
        Looping.until("the spinner to stop", () -> !swipe.isRefreshing());
    }

    @Test
    public void searchFiltersTheSubjectsByName() {
        openMain();
        listOf(6);
        EditText search = main.findViewById(R.id.input_search);
        View stale = list().getChildAt(3);
        // "CHEM" matches only "Chemistry", so the match ignores case.
        search.setText("CHEM");
        // a row tapped before the filtered list is laid out again has no position: nothing opens
        tap(stale);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof SubjectsFrag);
        assertEquals(1, listOf(1).getAdapter().getItemCount());
        assertEquals("Chemistry", Utills.subjectsItemList.get(0).getName());
        // Clearing the search brings all six subjects back.
        search.setText("");
        listOf(6);
    }

    @Test
    public void aServerThatIsDownShowsItsErrorInTheSnackbar() {
        // The server is stopped before the main screen opens, so the very first subjects request
        // fails.
        server.stop();
        openMain();
        Looping.until("the error", () -> shows(main.getWindow().getDecorView(), "Cannot reach the server"));
        assertNotNull(list());
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
