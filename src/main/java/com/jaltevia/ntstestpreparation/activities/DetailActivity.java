/*
 * Displays a single question or announcement and handles its share, back and banner-ad actions.
 * onCreate reads the extras and binds the views through InitializeView. It then fills them either
 * from a notification's JSON payload or from a snapshot of Utills.ItemsList, and sets up the
 * banner unless the type is "videos". For questions, the option texts and answer letter are kept
 * in fields so the radio listener can grade a choice and onClick can build the share text. Back,
 * whether from the key or the back icon, opens MainActivity and finishes this screen.
 */
package com.jaltevia.ntstestpreparation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.common.FBAdsIDs;
import com.jaltevia.ntstestpreparation.common.ShowFBAds;
import com.jaltevia.ntstestpreparation.common.ShowGoogleAds;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.AdsResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one item chosen by the "position" and "type" extras. When position equals
 * Utills.checkNotification, content is parsed from the JSON string in the "data" extra: a
 * four-option question for type "que", otherwise a title and description. Any other position is
 * that announcement in Utills.ItemsList.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener, AdsResponseListener {
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Snapshot of Utills.ItemsList taken in onCreate; it is read only in the non-notification
     * branch, indexed by pos.
     */
    ArrayList<TestModel> detailNews = new ArrayList<>();
    ImageView back, iv_detail_pic, share, iv_share_question;
    RadioButton rb_A, rb_B, rb_C, rb_D;
    TextView ans, title, des, time, question, tv_pos;
    Context context;
    RelativeLayout adViewContainer, rl_share_layout, rl_realwed_header;
    /**
     * Index into detailNews, or equal to Utills.checkNotification when the content comes from the
     * "data" extra instead.
     */
    private int pos;
    /**
     * Value of the "type" extra: "que" selects question mode and "videos" skips the ad setup; the
     * extra must be present, since equals is called on it directly.
     */
    private String typelist;
    private AdView adView;
    RadioGroup rg_option;
    /**
     * Correct option letter from the payload's "ans" field, compared case-sensitively with "A" to
     * "D" by the radio listener, so "c" or an empty value grades every choice as wrong.
     */
    private String txtans = "";
    /**
     * Question text with its "Q - " prefix, reused by the share action; outside question mode it
     * keeps its initial empty value.
     */
    String Question = "";
    /**
     * Option texts are kept in fields because both the radio buttons and the share text in onClick
     * use them.
     */
    String text_opt_1 = "";
    String text_opt_2 = "";
    String text_opt_3 = "";
    String text_opt_4 = "";
    String titletxt, destxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        context = DetailActivity.this;
        detailNews.clear();
        detailNews.addAll(Utills.ItemsList);
        Bundle b = getIntent().getExtras();
        // getInt falls back to 0 when "position" is absent.
        pos = b.getInt("position");
        typelist = b.getString("type");
        Log.d("position", "" + pos);
        Log.d("type", "" + typelist);
        InitializeView();
        // A position equal to Utills.checkNotification marks content delivered as JSON in "data"
        // rather than taken from the list.
        if (pos == Utills.checkNotification) {
            String strdata = b.getString("data");
            try {
                // A missing key makes getString throw JSONException, caught below; views set
                // before the failure keep their text, and in question mode the radio listener is
                // not attached.
                JSONObject jsonObject = new JSONObject(strdata);
                if (typelist.equals("que")) {
                    rl_realwed_header.setVisibility(View.VISIBLE);
                    String Questiontxt = jsonObject.getString("question");
                    text_opt_1 = jsonObject.getString("opt_1");
                    text_opt_2 = jsonObject.getString("opt_2");
                    text_opt_3 = jsonObject.getString("opt_3");
                    text_opt_4 = jsonObject.getString("opt_4");
                    txtans = jsonObject.getString("ans");


                    Question = ("Q - " + Questiontxt);
                    // replace colours every occurrence of "Q - ", so besides the added prefix, a
                    // "Q - " inside the question text is coloured too; Html.fromHtml then renders
                    // the font tag.
                    String coloredQuestion = Question.replace("Q - ", "<font color='#00ADEF'>" + "Q - " + "</font>");
                    question.setText(Html.fromHtml(coloredQuestion));


                    rb_A.setText(text_opt_1);
                    rb_B.setText(text_opt_2);
                    rb_C.setText(text_opt_3);
                    rb_D.setText(text_opt_4);
                    // Maps rb_opt_1 to "A" through rb_opt_4 to "D" and shows the correct or wrong
                    // string in ans, in green or red. For example, with txtans "C", checking
                    // rb_opt_3 shows correct and any other option shows wrong; each new selection
                    // replaces the verdict.
                    rg_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            try {
                                if (checkedId == R.id.rb_opt_1) {
                                    if (txtans.equals("A")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    }


                                } else if (checkedId == R.id.rb_opt_2) {
                                    if (txtans.equals("B")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    }

                                } else if (checkedId == R.id.rb_opt_3) {
                                    if (txtans.equals("C")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    }

                                } else if (checkedId == R.id.rb_opt_4) {
                                    if (txtans.equals("D")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Non-question payloads hide the question header and need both "title" and
                    // "description" keys.
                    rl_realwed_header.setVisibility(View.GONE);
                    String titletxt = jsonObject.getString("title");
                    String destxt = jsonObject.getString("description");
                    title.setText(titletxt);
                    des.setText(destxt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // pos must be a valid index into the snapshot, otherwise get throws
            // IndexOutOfBoundsException.
            title.setText(detailNews.get(pos).getName());
            des.setText(detailNews.get(pos).getDescription());
        }
        // Ads are set up for every type except "videos", and only when online with
        // Utills.isAds_enabled set; otherwise the container is hidden.
        if (!typelist.equals("videos")) {
            adViewContainer = findViewById(R.id.adView);
            boolean connected = Utills.isNetworkAvailable(context);
            if (connected) {
                if (Utills.isAds_enabled) {
                    adViewContainer.setVisibility(View.VISIBLE);
                    try {
                        // The banner is kept in a field so onDestroy can release it; an exception
                        // while creating or loading ads is logged and the content stays shown.
                        adView = new AdView(context, FBAdsIDs.Detail_screen_banner, AdSize.BANNER_HEIGHT_50);
                        ShowFBAds.showBannerAd(adViewContainer, adView);
                        ShowFBAds.loadInterstitialDetailWithShow(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    adViewContainer.setVisibility(View.GONE);
                }
            } else {
                adViewContainer.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // adView is still null when no banner was created, for example for "videos" or while
            // offline.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any content is set, because onCreate's branches write to these views; it
     * also routes the back, share and question-share icons to onClick.
     */
    private void InitializeView() {
        back = findViewById(R.id.iv_back);
        share = findViewById(R.id.iv_share);
        title = findViewById(R.id.tv_detail_title);
        des = findViewById(R.id.tv_detail_des);
        time = findViewById(R.id.tv_detail_time);
        rl_share_layout = findViewById(R.id.rl_share_layout);
        rl_realwed_header = findViewById(R.id.rl_realwed_header);
        question = findViewById(R.id.tv_question);
        ans = findViewById(R.id.tv_ans);
        tv_pos = findViewById(R.id.tv_pos);
        rb_A = findViewById(R.id.rb_opt_1);
        rb_B = findViewById(R.id.rb_opt_2);
        rb_C = findViewById(R.id.rb_opt_3);
        rb_D = findViewById(R.id.rb_opt_4);
        rg_option = findViewById(R.id.rg_option);
        iv_share_question = findViewById(R.id.iv_share_question);


        back.setOnClickListener(this);
        share.setOnClickListener(this);
        iv_share_question.setOnClickListener(this);


    }

    @Override
    public void onBackPressed() {

        try {
            // Back opens a new MainActivity and finishes this screen instead of returning to
            // whatever started it.
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // Same navigation as the system back key in onBackPressed.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.iv_share:
                Utills.shareAppLink(context);
                break;

            case R.id.iv_share_question:

                // The share text lists the question and the four lettered options and ends with
                // "Ans ?", so the answer itself is not included.
                String txt = Question + " \n\n A - " + text_opt_1 + " \n\n B - " + text_opt_2 + " \n\n C - " + text_opt_3 + " \n\n D - " + text_opt_4 + "\n\n Ans ?";
                Utills.shareAppData(context, txt);

                break;


            default:
                break;
        }
    }

    @Override
    public void onAdLoaded(String placement_id) {
        // AdsResponseListener callback: a load report leads to a Google interstitial, but only
        // while ads are enabled.
        if (Utills.isAds_enabled) {
            ShowGoogleAds.showInterstitial(context, DetailActivity.this, false);
        }
    }

    @Override
    public void onAdClosed(String placement_id) {

    }

    @Override
    public void onAdFailedToLoad(String placement_id) {

    }
}
