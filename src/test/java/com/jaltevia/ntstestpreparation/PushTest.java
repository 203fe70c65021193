/*
 * Drives a push message from arrival to the opened screen. The Firebase service receives a data
 * map as the push service would deliver it, and each test checks the single notification it posts.
 * That notification's content intent is then replayed into a DetailActivity, whose views are
 * checked. A "que" message becomes a question with options, an answer check and sharing, while any
 * other type shows a title and a description. ServerTest starts the server first, so a token
 * handed to the service can be looked up there once the main screen has sent it.
 */
package com.jaltevia.ntstestpreparation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.jaltevia.ntstestpreparation.activities.DetailActivity;
import com.jaltevia.ntstestpreparation.fcm.MyAndroidFirebaseMsgService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own freshly created
     * service.
     */
    private final MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);

    /** Delivers a data message as the push service would, then taps its notification. */
    private DetailActivity deliverAndTap(String type, JSONObject data) {
        Map<String, String> message = new HashMap<>();
        message.put("title", "From the NTS team");
        message.put("message", "Open to read");
        message.put("type", type);
        // Every value in the data map must be a string, so the payload travels as JSON text inside
        // the "data" entry.
        message.put("data", data.toString());
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Each test starts with no notifications under Robolectric, so a count of one means this
        // message posted exactly one.
        assertEquals(1, posted.size());
        assertEquals("From the NTS team", shadowOf(posted.get(0)).getContentTitle().toString());
        // The saved intent is the one the notification's PendingIntent wraps; building
        // DetailActivity from it stands in for the system starting the activity on a tap.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(DetailActivity.class, tapped).setup().get();
    }

    @Test
    public void theTokenThePushServiceHandsOverIsRegisteredWhenTheMainScreenResumes() {
        // The token arrives before any main screen exists, so its registration can only come from
        // the main screen picking it up later.
        service.onNewToken("device-token-1");
        openMain();
        Looping.until("the registration", () -> server.tokens().contains("device-token-1"));
    }

    @Test
    public void aPushedQuestionOpensWithItsOptionsAnswerCheckAndShare() throws Exception {
        // "ans" is "C", the third option "81": choosing rb_opt_3 should give "Correct" and
        // rb_opt_1 ("72") should give "Wrong".
        JSONObject question = new JSONObject().put("question", "What is 9 x 9?").put("opt_1", "72")
                .put("opt_2", "99").put("opt_3", "81").put("opt_4", "18").put("ans", "C");
        DetailActivity detail = deliverAndTap("que", question);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Q - What is 9 x 9?", text(screen, R.id.tv_question));
        assertEquals("81", text(screen, R.id.rb_opt_3));

        tap(detail.findViewById(R.id.rb_opt_3));
        assertEquals("Correct", text(screen, R.id.tv_ans));
        tap(detail.findViewById(R.id.rb_opt_1));
        assertEquals("Wrong", text(screen, R.id.tv_ans));

        tap(detail.findViewById(R.id.iv_share_question));
        // The started activity is a chooser, and the SEND intent carrying the shared text is
        // nested in its EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The four options are lettered A to D, and the text ends with "Ans ?" rather than the
        // answer, so sharing does not give the answer away.
        assertEquals("Q - What is 9 x 9? \n\n A - 72 \n\n B - 99 \n\n C - 81 \n\n D - 18\n\n Ans ?",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anyOtherPushedTypeShowsItsTitleAndDescription() throws Exception {
        DetailActivity detail = deliverAndTap("ann", new JSONObject().put("title", "Results are out")
                .put("description", "Check your result on the website."));
        View screen = detail.getWindow().getDecorView();
        assertEquals("Results are out", text(screen, R.id.tv_detail_title));
        assertEquals("Check your result on the website.", text(screen, R.id.tv_detail_des));
        // For this type the header layout stays hidden, and only the title and description are
        // filled in.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_realwed_header).getVisibility());
        // shows() skips views that are not visible, so this proves the title is actually on screen
        // and not just set on a hidden view.
        assertTrue(shows(screen, "Results are out"));
    }
}
