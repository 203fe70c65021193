/*
 * Checks QuestionsAdapter1 on its own, with no server, inside a plain Activity hosting a
 * RecyclerView. The adapter reads the static Utills.questionsItemList and Utills.CurrentTab, so
 * each test sets them before the row is built. The @After method puts them back to an empty list
 * and "prep" so later tests are not affected. In "prep" mode a choice shows Correct or Wrong, and
 * a rebound row starts unanswered. In "test" mode a choice is only recorded on the model.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.adapter.QuestionsAdapter1;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.fragments.QuestionsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionsAdapter1Test {

    @After
    public void clear() {
        Utills.questionsItemList.clear();
        Utills.CurrentTab = "prep";
    }

    /** The adapter over Utills.questionsItemList, as a caller would use it; returns the first row. */
    private View firstRow() {
        QuestionsFragment.flag_pause = 0;
        // The answer is "B", so the second option "5" is right, and "7" in the fourth option is
        // wrong.
        Utills.questionsItemList.add(new TestModel("1", "What is 2 + 3?", "4", "5", "6", "7", "B", "", 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new QuestionsAdapter1(activity, Utills.questionsItemList));
        activity.setContentView(list);
        // The adapter's row only appears after a layout pass, which happens on the looper, so the
        // test waits for it before reading the child.
        Looping.until("the row", () -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    @Test
    public void bindsTheQuestionAndShowsTheCheckInPreparationMode() {
        View row = firstRow();
        assertEquals("1", ServerTest.text(row, R.id.tv_pos));
        assertEquals("What is 2 + 3?", ServerTest.text(row, R.id.tv_question));
        assertEquals("7", ServerTest.text(row, R.id.rb_opt_4));
        row.findViewById(R.id.rb_opt_2).performClick();
        assertEquals("Correct", ServerTest.text(row, R.id.tv_ans));
        row.findViewById(R.id.rb_opt_4).performClick();
        assertEquals("Wrong", ServerTest.text(row, R.id.tv_ans));

        // the row reused for another question shows it unanswered
        Utills.questionsItemList.add(new TestModel("2", "What is 3 + 3?", "5", "6", "7", "8", "B", "", 0));
        RecyclerView list = (RecyclerView) row.getParent();
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("What is 3 + 3?", ServerTest.text(row, R.id.tv_question));
        assertEquals(-1, ((RadioGroup) row.findViewById(R.id.rg_option)).getCheckedRadioButtonId());
        assertEquals(View.GONE, row.findViewById(R.id.tv_ans).getVisibility());
    }

    @Test
    public void recordsTheAnswerInTestMode() {
        // The tab must be "test" before the row is built and clicked, because the adapter reads it
        // at that point.
        Utills.CurrentTab = "test";
        View row = firstRow();
        row.findViewById(R.id.rb_opt_2).performClick();
        // The model records 1 after the right option B and 2 after switching to the wrong option
        // A, which replaces the earlier value.
        assertEquals(1, Utills.questionsItemList.get(0).getUser_ans());
        row.findViewById(R.id.rb_opt_1).performClick();
        assertEquals(2, Utills.questionsItemList.get(0).getUser_ans());
        assertEquals(View.GONE, row.findViewById(R.id.tv_ans).getVisibility());
    }
}
