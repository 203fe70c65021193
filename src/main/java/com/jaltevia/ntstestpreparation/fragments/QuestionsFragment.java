/*
 * Shows a shuffled list of questions for the course id passed in the arguments and, in test mode
 * (any tab other than "prep"), a running clock and a results panel. The questions live in the
 * shared static Utills.questionsItemList, which the adapter reads and this fragment clears on
 * create, on destroy and on every reload. Loads go through Utills.volleyJsonOjectPostRequest with
 * a request code (2 for the first load, 1 for a next page) that comes back to onResponse or
 * onError, and both codes feed LoadData. The loading flag blocks scroll pagination while a request
 * is out, and flag_pause records whether the clock was stopped by onPause or by opening results,
 * which onResume, onRefresh and the panel buttons check.
 */
package com.jaltevia.ntstestpreparation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.adapter.QuestionsAdapter;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.VolleyResponseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener, View.OnClickListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so every instance shares it: 1 after onPause or getResults stopped the clock, 0 once
     * the clock has been restarted.
     */
    public static int flag_pause;
    RecyclerView listView;
    QuestionsAdapter adaptor;
    RelativeLayout rl_test_mode,rl_results;
    Context context;
    TextView tv_total_question,tv_total_correct, tv_total_wrong,tv_total_unanswered ,tv_total_percentage;
    TextView time_tv;
    /**
     * Gate for scroll pagination: set false when a request starts or the end of the list is
     * reached, and set true again when a load or its error handler finishes.
     */
    private boolean loading = true;
    int pastVisiblesItems,visibleItemCount, totalItemCount;
    View viewLayout;
    String courses_id;
    String nextpage_Url = "";
    int is_next_page_available = 0,current_page_no;
    int hours, minutes, seconds;
    EditText input_q_no;
    Button btn_results;
    int correct_ans, wrong_ans, unanswered = 0,last_page_no;
    LinearLayoutManager mLayoutManager;
    /**
     * Elapsed test time in seconds, incremented on the Timer's background thread and read on the
     * UI thread by Timer_Tick; only onRefresh and the results-panel refresh reset it, so a pause
     * or closing the panel continues the count.
     */
    private int totalSeconds;
    /**
     * Null until initializeTimer first runs, which in prep mode happens only after a refresh;
     * every cancel() call sits in a try/catch for that case.
     */
    private Timer myTimer;
    ImageView iv_cross,iv_refresh;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.main_screen_questions, container, false);
        context = getActivity();
        // With the key missing the course id becomes "", with no arguments at all it stays null,
        // and either value is sent as subjects_id.
        Bundle extras = getArguments();
        if (extras != null) {
            courses_id = extras.getString("id", "");
        }
        IntializeView(rooView);
        // Test mode shows the clock panel and starts counting as soon as the view is created.
        if (!Utills.CurrentTab.equals("prep")) {
            rl_test_mode.setVisibility(View.VISIBLE);
            initializeTimer();
            flag_pause = 0;
        }else {
            rl_test_mode.setVisibility(View.GONE);
        }
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The list is static and may still hold another instance's questions, so it is emptied
        // before the adapter is bound to it.
        Utills.questionsItemList.clear();
        adaptor = new QuestionsAdapter(context, Utills.questionsItemList);
        adaptor.setHasStableIds(true);
        listView.setAdapter(adaptor);
        listView.setLayoutManager(mLayoutManager);
        // Posting delays the first load until the view is laid out, so the refresh indicator set
        // in LoadQuestions is drawn.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                LoadQuestions();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    try {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                        // Example: 6 children visible from position 14 of 20 items (6 + 14 >= 20)
                        // drops loading to false, so later scroll events skip this block until a
                        // load or error resets it; a next page is requested only while one is
                        // flagged.
                        if (loading) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                //Do pagination.. i.e. fetch new data
                                if (is_next_page_available != 0) {
                                    NextPage();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure here reopens pagination and reports the message in a snackbar.
                        loading = true;
                        Log.d("scroll error", "Error: " + e.getMessage());
                        e.printStackTrace();
                        Utills.snakeBarShowInfinite(MainActivity.view, e.getMessage(), context);
                    }
                }
            }
        });
        QuestionIntilizer();
        viewLayout = rooView;
        return rooView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Emptying the shared list keeps this session's questions out of any later fragment or
            // adapter that reads it.
            Utills.questionsItemList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Restart only a clock that was stopped, and not while the results panel holds it; closing
        // or refreshing the panel restarts it. The count resumes from totalSeconds instead of zero.
        if (!Utills.CurrentTab.equals("prep") && flag_pause==1 && rl_results.getVisibility() != View.VISIBLE) {
            initializeTimer();
            flag_pause = 0;
        }
    }
    private void QuestionIntilizer() {
        // The jump box is read after every edit, so each typed digit moves the list.
        input_q_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // With 20 questions, 1 scrolls to position 0, 5 to position 4, 20 to 19, 25
                    // does nothing, and 0 or less goes to the top. Empty or non-numeric text
                    // throws in parseInt and is caught, leaving the list where it is.
                    String enteredQNo=input_q_no.getText().toString();

                    int total=Utills.questionsItemList.size();
                    int user_input=Integer.parseInt(enteredQNo);
                    if (user_input > 0){

                        if (user_input>1 && user_input<total){
                            listView.scrollToPosition(user_input-1);
                        }else if (user_input==total){
                            listView.scrollToPosition(user_input-1);
                        }else if (user_input==1){
                            listView.scrollToPosition(0);
                        }

                    }else {
                        listView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the shared list with the questions in the response's "data" array, then shuffles
     * it, so question numbers typed in the jump box refer to the shuffled order. Because the list
     * is cleared first, a next-page response also replaces the earlier questions rather than
     * appending.
     */
    public void LoadData(JSONObject response) {
        try {
            // Parsing json object response
            // response will be a json object
            JSONArray jarray = response.getJSONArray("data");
            int jsonarray_length = jarray.length();
            Utills.questionsItemList.clear();
            for (int i = 0; i < jsonarray_length; i++) {
                JSONObject jsonobject = jarray.getJSONObject(i);
                String id = jsonobject.getString("id");
                // Only entries for which Utills.isArrayContainId returns false become TestModel
                // rows, and each listed field must be present or getString throws.
                boolean is_exist = Utills.isArrayContainId(id);
                if (!is_exist) {
                    String question = jsonobject.getString("question");
                    String opt_1 = jsonobject.getString("opt_1");
                    String opt_2 = jsonobject.getString("opt_2");
                    String opt_3 = jsonobject.getString("opt_3");
                    String opt_4 = jsonobject.getString("opt_4");
                    String ans = jsonobject.getString("ans");
                    String created_at = jsonobject.getString("created_at");
                    TestModel test = new TestModel(id, question, opt_1, opt_2, opt_3, opt_4, ans, created_at,0);
                    Utills.questionsItemList.add(test);
                }
            }
        } catch (JSONException e) {
            // A missing field ends parsing at that entry; entries already added stay and are still
            // shuffled and shown below.
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
        }
        try {
            Collections.shuffle(Utills.questionsItemList);
        }catch(Exception e){
            e.printStackTrace();
        }
        adaptor.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Reopens scroll pagination whether or not parsing succeeded.
        loading = true;
    }

    /**
     * Starts the first load: shows the spinner, blocks pagination, and posts the course id as
     * subjects_id with request code 2, which onResponse and onError treat as a first load.
     */
    private void LoadQuestions() {
        swipeRefreshLayout.setRefreshing(true);
        loading = false;
        String url= Utills.URL_QUESTIONS;
        Map<String,String> mparam_data=new HashMap<>();
        mparam_data.put("subjects_id", courses_id);
        Utills.volleyJsonOjectPostRequest(context,url,mparam_data, 2,this);
    }
    /**
     * Posts to nextpage_Url with the course id under courses_id and request code 1; the response
     * still goes through LoadData.
     */
    private void NextPage() {
        swipeRefreshLayout.setRefreshing(true);
        loading = false;
        String url= nextpage_Url;
        Map<String,String> mparam_data=new HashMap<>();
        mparam_data.put("courses_id", courses_id);
        Utills.volleyJsonOjectPostRequest(context,url,mparam_data, 1,this);
    }

    /**
     * Looks up every view the fragment uses and routes swipe-to-refresh and the three panel
     * buttons to this class; it must run before any of these fields is touched.
     */
    private void IntializeView(View rooView) {
        input_q_no=rooView.findViewById(R.id.et_q_no);
        rl_results=rooView.findViewById(R.id.rl_results);
        iv_cross=rooView.findViewById(R.id.iv_cross);
        iv_refresh=rooView.findViewById(R.id.iv_refresh);
        rl_test_mode=rooView.findViewById(R.id.rl_test_mode);
        time_tv=rooView.findViewById(R.id.tv_time_escaped);
        btn_results=rooView.findViewById(R.id.btn_results);
        swipeRefreshLayout = rooView.findViewById(R.id.swiperefreshlayout);
        listView =  rooView.findViewById(R.id.recyclerview);
        tv_total_question=rooView.findViewById(R.id.tv_total_question);
        tv_total_wrong=rooView.findViewById(R.id.tv_total_wrong);
        tv_total_correct=rooView.findViewById(R.id.tv_total_correct);
        tv_total_unanswered=rooView.findViewById(R.id.tv_total_unanswered);
        tv_total_percentage=rooView.findViewById(R.id.tv_total_percentage);
        swipeRefreshLayout.setOnRefreshListener(this);
        btn_results.setOnClickListener(this);
        iv_cross.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // While the clock is stopped in test mode, as when results are open, a swipe only
        // dismisses the spinner, so the frozen time and shown scores stay as they are.
        if (flag_pause == 1 && !Utills.CurrentTab.equals("prep")){
            swipeRefreshLayout.setRefreshing(false);
        }
        else {
            try {
                // cancel() throws when no timer exists yet, and the catch then also skips the
                // reset below it.
                myTimer.cancel();
                totalSeconds=0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            is_next_page_available = 0;
            loading = false;
            Utills.questionsItemList.clear();
            // A fresh adapter over the emptied list is attached before reloading, and the clock
            // then restarts, in prep mode too.
            adaptor = new QuestionsAdapter(context, Utills.questionsItemList);
            listView.setAdapter(adaptor);
            LoadQuestions();
            initializeTimer();
        }
    }

    @Override
    public void onError(String error_msg, int method) {
        // Both codes report the message in a snackbar and reopen pagination.
        switch (method) {
            case 1: {
                // 1: is next page Loding
                try {
                    Log.i("Response", error_msg);
                    Utills.snakeBarShowInfinite(MainActivity.view,error_msg, context);
                    loading = true;
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utills.snakeBarShowInfinite(MainActivity.view,e.getMessage(), context);
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }
            case 2: {
                // 2: is first page Loding
                try {
                    Log.i("Response", error_msg);
                    Utills.snakeBarShowInfinite(MainActivity.view,error_msg, context);
                    loading = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Utills.snakeBarShowInfinite(MainActivity.view,e.getMessage(), context);
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Outside the try, so the spinner stops even if the snackbar call throws.
                swipeRefreshLayout.setRefreshing(false);
                break;
            }
        }
    }

    @Override
    public void onResponse(JSONObject response, int method) {
        // Both codes hand the response to LoadData, which replaces the whole list.
        switch (method) {
            case 1: {
                // 1: is next page Loding
                LoadData(response);
                break;
            }
            case 2: {
                // 2: is first page Loding
                LoadData(response);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // btn_results stops the clock and shows scores; iv_cross closes the panel and resumes
        // counting from totalSeconds; iv_refresh closes it, reloads the questions and restarts the
        // clock from zero.
        switch (v.getId()){
            case R.id.btn_results:{
                rl_results.setVisibility(View.VISIBLE);
                // The question box is made unclickable and unfocusable while the results panel is
                // shown, and both close paths enable it again.
                input_q_no.setClickable(false);
                input_q_no.setFocusable(false);
                input_q_no.setFocusableInTouchMode(false);
                getResults();
                break;
            }
            case R.id.iv_cross:{
                flag_pause=0;
                rl_results.setVisibility(View.GONE);
                input_q_no.setClickable(true);
                input_q_no.setFocusable(true);
                input_q_no.setFocusableInTouchMode(true);
                initializeTimer();
                break;
            }
            case R.id.iv_refresh:{
            rl_results.setVisibility(View.GONE);
            input_q_no.setClickable(true);
            input_q_no.setFocusable(true);
            input_q_no.setFocusableInTouchMode(true);
            flag_pause=0;
                Utills.questionsItemList.clear();
                adaptor = new QuestionsAdapter(context, Utills.questionsItemList);
                listView.setAdapter(adaptor);
                LoadQuestions();
                // Reset before initializeTimer, whose first tick runs at once, so the display
                // starts at 00:00:01.
                totalSeconds=0;
            initializeTimer();
            }
        }
    }

    /**
     * Stops the clock and tallies the shared list by each item's getUser_ans: 1 counts as correct,
     * any value above 1 as wrong, 0 as unanswered, and a negative value in none of the three.
     */
    private void getResults() {
        try {
            // flag_pause is set first so it is recorded even if cancel() throws on a missing
            // timer, and onResume will not restart the clock while the panel is open.
            flag_pause = 1;
            myTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        correct_ans=0;
        wrong_ans=0;
        unanswered=0;
        int user_ans = 0;
        int total_questions=Utills.questionsItemList.size();
        for (int i = 0; i < total_questions; i++) {
            user_ans=Utills.questionsItemList.get(i).getUser_ans();
            if (user_ans==1){
                correct_ans+=1;
            }else if (user_ans>1){
                wrong_ans+=1;
            }else if (user_ans==0){
                unanswered+=1;
            }
        }
        tv_total_question.setText(""+total_questions);
        tv_total_correct.setText(""+correct_ans);
        tv_total_wrong.setText(""+wrong_ans);
        tv_total_unanswered.setText(""+unanswered);
        // Integer percentage, truncated: 7 of 20 correct gives 700/20 = 35, 2 of 3 gives 200/3 =
        // 66, and an empty list gives 0 instead of dividing by zero.
        int final_result = total_questions > 0 ? (100*correct_ans)/total_questions : 0;
        tv_total_percentage.setText(final_result+" %");
    }



    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stopping the clock here keeps time spent away from the screen out of the count.
            flag_pause = 1;
            myTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call creates a new Timer whose task runs once with no delay and then every 1000 ms,
     * adding one second on the timer thread and posting Timer_Tick to the UI thread; a cancelled
     * Timer cannot be scheduled again, so a new one is needed each time.
     */
    public void initializeTimer() {
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                totalSeconds +=1;
                TimerMethod();
            }
        }, 0, 1000);
    }
    /**
     * getActivity() is null once the fragment is detached; the exception is caught and that tick
     * is not drawn, though totalSeconds has already advanced.
     */
    private void TimerMethod() {
        try {
            getActivity().runOnUiThread(Timer_Tick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Splits totalSeconds for display: 3725 gives 3725 / 3600 = 1 h, (3725 % 3600) / 60 = 2 min
     * and 3725 % 60 = 5 s, shown as 01:02:05; hours above 99 print with more digits.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            hours = totalSeconds / 3600;
            minutes = (totalSeconds % 3600) / 60;
            seconds = totalSeconds % 60;
            //Set Your Time on TextView
            time_tv.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }
    };

}
