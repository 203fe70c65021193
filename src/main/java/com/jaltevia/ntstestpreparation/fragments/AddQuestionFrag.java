/*
 * Lets a user submit a four-option question under a chosen subject. On view creation it requests
 * the subject list with request code 3, rebuilds the shared Utills.subjectsItemList from the reply
 * and binds it to the subject spinner, whose selection sets subject_id. Tapping OK reads the
 * answer spinner and requires a subject and an answer. It then runs Validation, which copies the
 * five text fields into fields, and posts them with request code 4. onResponse and onError
 * dispatch on these codes, and a successful post clears the inputs.
 */
package com.jaltevia.ntstestpreparation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.adapter.SpinAdapter;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.VolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener, View.OnClickListener {

    public Context context;
    public SwipeRefreshLayout swiperefreshlayout;
    EditText et_question, et_opt_1, et_opt_2, et_opt_3, et_opt_4;
    Spinner sp_subjects, sp_answers;
    Button btn_ok;

    String question, opt_1, opt_2, opt_3, opt_4;
    int selectedSubject = 0;
    /**
     * Stays empty until the spinner is populated; onClick sends nothing while it is empty.
     */
    private String subject_id = "";
    String ans = "";

    public AddQuestionFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_add_question, container, false);
        context = getActivity();

        initializeView(view);

        // Posting defers the request until after onCreateView returns, so the refresh indicator is
        // shown on a view that is already in place.
        swiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                loadHeaderRequest();
            }
        });
        return view;



    }

    /**
     * Binds the current subjectsItemList to the subject spinner and keeps subject_id in step with
     * the selection.
     */
    private void setSpinner() {
        final SpinAdapter spinAdapter = new SpinAdapter(context, R.layout.spinner_item, Utills.subjectsItemList);
        spinAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Set the ArrayAdapter (ad) data on the
        // Spinner which binds data to spinner
        sp_subjects.setAdapter(spinAdapter);
        // Set an on item selected listener on spinner
        sp_subjects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                TestModel selectedItem = spinAdapter.getItem(position);
                if (selectedItem != null) {
                    subject_id = selectedItem.getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Takes the first subject's id up front so a submit works before any selection event
        // fires; the null check covers an adapter that returns no item.
        TestModel selectedItem = spinAdapter.getItem(0);
        if (selectedItem != null) {
            subject_id = selectedItem.getId();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Sends the strings captured by Validation, so Validation must have run first; request code 4
     * routes the reply to case 4 of onResponse and onError.
     */
    private void upLoadQuestion() {
        swiperefreshlayout.setRefreshing(true);
        String url = Utills.URL_UPLOAD_QUESTION;
        Map<String, String> params = new HashMap<>();
        params.put("subjects_id", subject_id);
        params.put("question", question);
        params.put("opt_1", opt_1);
        params.put("opt_2", opt_2);
        params.put("opt_3", opt_3);
        params.put("opt_4", opt_4);
        params.put("ans", ans);
        Utills.volleyJsonOjectPostRequestWithoutCache(context, url, params, 4, this);
    }

    private void initializeView(View view) {

        et_question = view.findViewById(R.id.et_question);
        et_opt_1 = view.findViewById(R.id.et_opt_1);
        et_opt_2 = view.findViewById(R.id.et_opt_2);
        et_opt_3 = view.findViewById(R.id.et_opt_3);
        et_opt_4 = view.findViewById(R.id.et_opt_4);
        sp_subjects = view.findViewById(R.id.sp_subjects);
        sp_answers = view.findViewById(R.id.sp_answers);

        btn_ok = view.findViewById(R.id.btn_ok);
        swiperefreshlayout = view.findViewById(R.id.swiperefreshlayout);

        btn_ok.setOnClickListener(this);
        swiperefreshlayout.setOnRefreshListener(this);

    }


    /***
     * Load data on Volley Request
     */
    private void loadHeaderRequest() {
        swiperefreshlayout.setRefreshing(true);
        String url = Utills.URL_ALL_COURSE;
        Utills.volleyJsonOjectGETRequest(context, url, 3, this);


    }



    /**
     * Rebuilds subjectsItemList from the "data" array. Utills.allSubjectsList is only appended to
     * here, so it gains entries on every load.
     */
    private void loadheader(@NonNull JSONObject response) {

        try {
            JSONArray feedArray = response.getJSONArray("data");
            int len = feedArray.length();

            // Cleared before parsing so repeated loads do not duplicate spinner entries.
            Utills.subjectsItemList.clear();
            for (int i = 0; i < len; i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                String id = feedObj.getString("id");
                String name = feedObj.getString("name");
                String image = feedObj.getString("image");
                String created_at = feedObj.getString("created_at");

                // No fifth value is supplied for subjects, so it is passed as null.
                TestModel model = new TestModel(id, name, image, created_at, null);
                Utills.subjectsItemList.add(model);
                Utills.allSubjectsList.add(model);
            }

        } catch (JSONException e) {
            // JSON error
            Log.d("error", "Error: " + e.getMessage());
            e.printStackTrace();
            // Items parsed before the failure stay in the list; e.g. if the third object lacks
            // "image", the first two remain and are still bound below.
            swiperefreshlayout.setRefreshing(false);
            Utills.snakeBarShowInfinite(MainActivity.view, e.getMessage(), context);
        }


        // Runs after both success and failure, so the spinner is rebound with whatever was parsed.
        swiperefreshlayout.setRefreshing(false);
        setSpinner();

    }


    @Override
    public void onError(String error, int responseCode) {
        // Every code this fragment handles stops the indicator and shows the error; codes 1 and 3
        // share a branch, and unknown codes are ignored.
        switch (responseCode) {
            case 3:
            case 1:
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view, error, context);
                break;
            case 4:
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view, error, context);
                break;


        }
    }

    @Override
    public void onResponse(JSONObject response, int responseCode) {
        // Code 3 rebuilds the subject list; code 4 confirms the post and empties the text inputs
        // and cached strings, while ans, subject_id and both spinners keep their values.
        switch (responseCode) {
            case 3:
                Utills.subjectsItemList.clear();
                loadheader(response);

                break;
            case 4:
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view, "Question submitted for review ", context);
                et_question.setText("");
                et_opt_1.setText("");
                et_opt_2.setText("");
                et_opt_3.setText("");
                et_opt_4.setText("");

                question = "";
                opt_1 = "";
                opt_2 = "";
                opt_3 = "";
                opt_4 = "";

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                 // ans is the text of the selected answer entry, sent as is to the server.
                 ans = sp_answers.getSelectedItem().toString();
                // Without a subject id or an answer the tap does nothing and shows no message.
                if ((subject_id.equals("") || subject_id.isEmpty()) || (ans.equals("") || ans.isEmpty())) {

                } else if (Validation()) {
                    upLoadQuestion();
                }
                break;
        }
    }

    /**
     * Copies the five inputs into fields as a side effect and checks them in order, stopping at
     * the first empty one; e.g. with only option 2 blank, just et_opt_2 gets an error.
     * Whitespace-only text counts as filled, since isEmpty checks length only.
     */
    private boolean Validation() {
        question = et_question.getText().toString();
        opt_1 = et_opt_1.getText().toString();
        opt_2 = et_opt_2.getText().toString();
        opt_3 = et_opt_3.getText().toString();
        opt_4 = et_opt_4.getText().toString();


        if (question.equals("") || question.isEmpty()) {
            et_question.setError("Add Question First");
            return false;
        } else if (opt_1.equals("") || opt_1.isEmpty()) {
            et_opt_1.setError("Add Option 1 First");
            return false;
        } else if (opt_2.equals("") || opt_2.isEmpty()) {
            et_opt_2.setError("Add Option 2 First");
            return false;
        } else if (opt_3.equals("") || opt_3.isEmpty()) {
            et_opt_3.setError("Add Option 3 First");
            return false;
        } else if (opt_4.equals("") || opt_4.isEmpty()) {
            et_opt_4.setError("Add Option 4 First");
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onRefresh() {
        swiperefreshlayout.setRefreshing(false);


    }
}
