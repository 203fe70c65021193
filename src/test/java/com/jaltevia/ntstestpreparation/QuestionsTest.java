/*
 * Runs the question screens against the server data. Tapping the second of the six subjects opens
 * a QuestionsFragment holding three Mathematics questions. The test reads the right answers from
 * the shared Utills.questionsItemList, the same list the screen shows, so it never hard-codes
 * them. It covers practice mode (coloured Correct/Wrong, back to the subjects), the
 * question-number box, and the share text. In test mode it covers the running clock, the recorded
 * answers and the results panel, which stops the clock and blocks changes. Closing the panel
 * restarts the clock, and refreshing resets both the clock and every recorded answer.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.fragments.QuestionsFragment;
import com.jaltevia.ntstestpreparation.fragments.SubjectsFrag;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends ServerTest {

    /**
     * The index in this array matches the letter's position in "ABCD", which option() relies on.
     */
    private static final int[] OPTIONS = {R.id.rb_opt_1, R.id.rb_opt_2, R.id.rb_opt_3, R.id.rb_opt_4};

    /** Opens the Mathematics questions (subject 2) from the subjects list. */
    private RecyclerView openMathematics() {
        // listOf(6) waits for the first page of subjects, so the second row is the one tapped.
        tap(listOf(6).getChildAt(1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof QuestionsFragment);
        // Mathematics has three questions in the server data, so three rows means they have loaded
        // and been laid out.
        return listOf(3);
    }

    private static int option(String letter) {
        // For example, "C" is at index 2 in "ABCD" and maps to rb_opt_3; a letter outside A–D
        // gives index -1, which throws ArrayIndexOutOfBoundsException.
        return OPTIONS["ABCD".indexOf(letter)];
    }

    /** The row of the question at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A row scrolled out of view has no view holder, so the test scrolls to it and waits for
        // layout to create one.
        list.scrollToPosition(position);
        Looping.until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Chooses the right answer to question 1 and a wrong one to question 2. */
    private void answer(RecyclerView list) {
        tap(row(list, 0).findViewById(option(Utills.questionsItemList.get(0).getAns())));
        // Removing the right letter leaves the three wrong ones, and the first of them is used:
        // with answer "B", "ACD" leaves "A". This assumes the answer is a single letter from A to
        // D.
        String wrong = "ABCD".replace(Utills.questionsItemList.get(1).getAns(), "").substring(0, 1);
        tap(row(list, 1).findViewById(option(wrong)));
    }

    @Test
    public void practiceShowsTheSubjectsQuestionsAndChecksEachChoice() {
        openMain();
        RecyclerView list = openMathematics();
        Set<String> questions = new HashSet<>();
        for (TestModel question : Utills.questionsItemList) {
            questions.add(question.getQuestion());
        }
        assertTrue(questions.contains("What is 12 x 12?"));
        // Rows in the list are numbered ("Q 1 - "), unlike the pushed question screen, which shows
        // "Q - ".
        assertTrue(text(list.getChildAt(0), R.id.tv_question).startsWith("Q 1 - "));

        answer(list);
        TextView first = row(list, 0).findViewById(R.id.tv_ans);
        TextView second = row(list, 1).findViewById(R.id.tv_ans);
        assertEquals("Correct", first.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.green_soft), first.getCurrentTextColor());
        assertEquals("Wrong", second.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.red_light), second.getCurrentTextColor());

        // Back from the questions should return to the subjects fragment in the main frame.
        main.onBackPressed();
        Looping.until("the subjects again",
                () -> main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof SubjectsFrag);
    }

    @Test
    public void theNumberBoxJumpsAndShareSendsTheQuestionWithoutItsAnswer() {
        openMain();
        RecyclerView list = openMathematics();
        ((EditText) main.findViewById(R.id.et_q_no)).setText("3");
        Looping.until("question 3", () -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 2);

        // The expected text is built from the first model, so it follows the data; it ends with
        // "Ans ?" and leaves out the answer.
        tap(row(list, 0).findViewById(R.id.iv_share_question));
        TestModel shown = Utills.questionsItemList.get(0);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Q - " + shown.getQuestion() + " \n\n A - " + shown.getOpt_1() + " \n\n B - " + shown.getOpt_2()
                        + " \n\n C - " + shown.getOpt_3() + " \n\n D - " + shown.getOpt_4() + "\n\n Ans ?",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void testModeTimesRecordsAndScoresTheAnswers() throws Exception {
        openMain();
        // Test mode is switched on from the drawer before the subject is opened, so the questions
        // open in test mode.
        tap(main.findViewById(R.id.rl_drawer_test_mode));
        RecyclerView list = openMathematics();
        TextView clock = main.findViewById(R.id.tv_time_escaped);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_test_mode).getVisibility());
        // The clock text is zero-padded "HH:MM:SS", so comparing the strings orders them the same
        // way as the times.
        Looping.until("the clock to run", () -> clock.getText().toString().compareTo("00:00:01") >= 0);

        answer(list);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_ans).getVisibility());
        assertEquals(1, Utills.questionsItemList.get(0).getUser_ans());
        // As in the adapter test, a right choice records 1 and a wrong one records a larger value.
        assertTrue(Utills.questionsItemList.get(1).getUser_ans() > 1);

        tap(main.findViewById(R.id.btn_results));
        // Pausing and resuming the activity should not hide the results panel.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_results).getVisibility());
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tv_total_question));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_total_correct));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_total_wrong));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_total_unanswered));
        // Of the 3 questions, 1 is right, 1 wrong and 1 unanswered, and 1 out of 3 is shown as "33
        // %".
        assertEquals("33 %", text(main.getWindow().getDecorView(), R.id.tv_total_percentage));
        String stopped = clock.getText().toString();
        // A real 1.5 s pause followed by running any due messages would have moved a running clock
        // past at least one second, so an unchanged text shows it is stopped.
        Thread.sleep(1500);
        Looping.until("the clock's last tick", () -> true);
        assertEquals(stopped, clock.getText().toString());
        // with the clock stopped, a new choice is refused and the right answer given stays chosen
        tap(row(list, 0).findViewById(R.id.rb_opt_4));
        // The right answer chosen earlier is still the checked option.
        assertEquals(option(Utills.questionsItemList.get(0).getAns()),
                ((RadioGroup) row(list, 0).findViewById(R.id.rg_option)).getCheckedRadioButtonId());

        tap(main.findViewById(R.id.iv_cross));
        assertEquals(View.GONE, main.findViewById(R.id.rl_results).getVisibility());
        // Closing the panel lets the clock run again from where it stopped.
        Looping.until("the clock to go on", () -> !clock.getText().toString().equals(stopped));

        tap(main.findViewById(R.id.btn_results));
        String later = clock.getText().toString();
        // Refresh hides the panel and reloads the three rows. The clock then reads less than it
        // did just before, and every recorded answer is back to 0.
        tap(main.findViewById(R.id.iv_refresh));
        assertEquals(View.GONE, main.findViewById(R.id.rl_results).getVisibility());
        listOf(3);
        Looping.until("a reset clock", () -> clock.getText().toString().compareTo(later) < 0);
        for (TestModel question : Utills.questionsItemList) {
            assertEquals(0, question.getUser_ans());
        }
    }
}
