/*
 * Drives the add-question form end to end against the test server. It picks a subject and an
 * answer, then checks that empty fields block sending with a field error. Finally it fills every
 * field and checks what the server received and that the form clears after the confirmation.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionTest extends ServerTest {

    private EditText field(int id) {
        return main.findViewById(id);
    }

    @Test
    public void aQuestionNeedsEveryFieldAndIsKeptForReview() {
        openMain();
        tap(main.findViewById(R.id.rl_drawer_add));
        Spinner subjects = main.findViewById(R.id.sp_subjects);
        // The subject spinner fills only after a reply arrives, so the test waits until it holds
        // its eight entries.
        Looping.until("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 8);
        subjects.setSelection(2);
        ((Spinner) main.findViewById(R.id.sp_answers)).setSelection(3);
        // A condition that is already true still idles the main looper once, which lets the two
        // selections take effect.
        Looping.until("the choices", () -> true);

        tap(main.findViewById(R.id.btn_ok));
        assertEquals("Add Question First", field(R.id.et_question).getError().toString());
        field(R.id.et_question).setText("What is 7 x 8?");
        field(R.id.et_opt_1).setText("54");
        tap(main.findViewById(R.id.btn_ok));
        assertEquals("Add Option 2 First", field(R.id.et_opt_2).getError().toString());
        // Failed checks must not reach the server.
        assertTrue(server.submittedQuestions().isEmpty());

        field(R.id.et_opt_2).setText("56");
        field(R.id.et_opt_3).setText("58");
        field(R.id.et_opt_4).setText("64");
        tap(main.findViewById(R.id.btn_ok));
        Looping.until("the server to keep it", () -> server.submittedQuestions().size() == 1);
        Map<String, Object> kept = server.submittedQuestions().get(0);
        // Spinner position 2 is expected to send subject id 3, and answer position 3 the letter D.
        assertEquals("3", kept.get("subjects_id"));
        assertEquals("What is 7 x 8?", kept.get("question"));
        assertEquals("64", kept.get("opt_4"));
        assertEquals("D", kept.get("ans"));

        Looping.until("the confirmation",
                () -> shows(main.getWindow().getDecorView(), "Question submitted for review "));
        assertEquals("", field(R.id.et_question).getText().toString());
        assertEquals("", field(R.id.et_opt_4).getText().toString());
    }
}
