/*
 * Lists subjects from the paginated course endpoint, with a search box and swipe-to-refresh. Rows
 * live in the static Utills.subjectsItemList, with the same objects also added to
 * Utills.allSubjectsList; the adapter reads the first list and onDestroy clears both. A GET with
 * request code 0 fetches the first page and one with code 1 fetches nextpage_Url as the user
 * scrolls to the end, and both responses go through loadheader, which appends a page only if it is
 * newer than the last one loaded. The static loading flag stops the scroll listener from firing
 * again until a response or error has been handled.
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
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.adapter.SubjectsAdapter;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener {
    /**
     * Static, so every instance and any other class share it; false from the moment the end of the
     * list is reached until a response or error is handled.
     */
    public static boolean loading = true;
    public String bundleId;
    public SwipeRefreshLayout swiperefreshlayout;
    public RecyclerView recyclerView;

    public Context context;
    String nextpage_Url = "";
    public SubjectsAdapter adapter;
    public String type;
    int current_page_no = 0;
    /**
     * Last_page_load_no holds the page number most recently appended, which loadheader uses to
     * drop a repeated or older page; 0 means none yet.
     */
    int Last_page_load_no = 0,last_page_no;
    EditText input_search;
    int is_next_page_available = 0;
    protected LinearLayoutManager layoutManager;
    int pastVisiblesItems,visibleItemCount, totalItemCount;
    View viewLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_screen_subjects, container, false);

        context = getActivity();
        initializeView(rootView);
        layoutManager = new LinearLayoutManager(context);
        adapter = new SubjectsAdapter(context, Utills.subjectsItemList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        Bundle extras = getArguments();
        if (extras != null) {
            bundleId = extras.getString("id");
        }
        // Posted so the first request and its spinner start after the view is laid out.
        swiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                loadHeaderRequest();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    try {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        // Example: 8 rows visible from position 42 of 50 (8 + 42 >= 50) closes the
                        // gate and asks for the next page if one is flagged; with none flagged,
                        // the gate stays closed until a later response or error reopens it.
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
                        loading = true;
                        Log.d("scroll error", "Error: " + e.getMessage());
                        e.printStackTrace();
                        Utills.snakeBarShowInfinite(MainActivity.view, e.getMessage(), context);
                    }
                }
            }
        });
        SearchIntilizer();
        viewLayout = rootView;
        return rootView;
    }

    private void SearchIntilizer() {

        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // Runs after every edit; the typed text and the shared list go to
                    // SubjectsAdapter.filter, and any exception is only logged.
                    adapter.notifyDataSetChanged();
                    String text = input_search.getText().toString();
                    adapter.filter(text,Utills.subjectsItemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both shared lists are emptied so a new instance starts without stale rows.
            Utills.subjectsItemList.clear();
            Utills.allSubjectsList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void initializeView(View rootView) {

        input_search = rootView.findViewById(R.id.input_search);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swiperefreshlayout = rootView.findViewById(R.id.swiperefreshlayout);

        swiperefreshlayout.setOnRefreshListener(this);
    }



    /**
     * Fetches URL_COURSE with request code 0, which onResponse treats as a first load that clears
     * both lists.
     */
    private void loadHeaderRequest() {
        swiperefreshlayout.setRefreshing(true);
        String url = Utills.URL_COURSE;
        Utills.volleyJsonOjectGETRequest(context,url, 0,this);
    }

    private void loadheader(JSONObject response) {
        try {
            // Parsing json object response
            // response will be a json object
            String crent_page=response.getString("current_page");
            String total_page=response.getString("last_page");
            current_page_no = Integer.parseInt(crent_page);
            last_page_no = Integer.parseInt(total_page);
            // With page 2 loaded, a page 3 response is appended and a repeated page 2 is ignored;
            // page 1 is always accepted, and a first load clears the lists beforehand so it does
            // not double them.
            if ((current_page_no > Last_page_load_no && Utills.subjectsItemList.size()!=0) || current_page_no == 1) {
                // With last_page 5, pages 1 to 4 store next_page_url and flag another page, and
                // page 5 clears the flag.
                if (last_page_no > current_page_no) {
                    is_next_page_available=1;
                    nextpage_Url = response.getString("next_page_url");
                }else {
                    is_next_page_available=0;
                }
                JSONArray jarray=response.getJSONArray("data");
                int jsonarray_length = jarray.length();
                for (int i = 0; i < jsonarray_length; i++) {
                    JSONObject jsonobject=jarray.getJSONObject(i);
                    String id=jsonobject.getString("id");
                        String name=jsonobject.getString("name");
                        String image=jsonobject.getString("image");
                        String created_at=jsonobject.getString("created_at");
                        TestModel subjects= new TestModel(id,name,image,created_at,null);
                        Utills.subjectsItemList.add(subjects);
                        Utills.allSubjectsList.add(subjects);
                }
                // Recorded only after every row parsed; if parsing throws partway, rows already
                // added stay and the page number is not recorded.
                Last_page_load_no = current_page_no;
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();
            }
            // Set on every parsed response, accepted or not, so scrolling can trigger the next
            // page again.
            loading = true;
            swiperefreshlayout.setRefreshing(false);
        } catch (JSONException e) {
            // On a missing key the spinner stops, pagination reopens and the message is shown in a
            // snackbar.
            Log.d("error", "Error: " + e.getMessage());
            e.printStackTrace();
            swiperefreshlayout.setRefreshing(false);
            loading = true;
            Utills.snakeBarShowInfinite(MainActivity.view,e.getMessage(), context);
        }

    }





    private void NextPage() {
        swiperefreshlayout.setRefreshing(true);
        Utills.volleyJsonOjectGETRequest(context,nextpage_Url, 1,this);
    }

    @Override
    public void onRefresh() {
       // Resetting Last_page_load_no to 0 lets the new page 1 response be accepted; without a
       // network a snackbar explains why nothing reloads.
       if (Utills.isNetworkAvailable(context)){
        Last_page_load_no = 0;
        loadHeaderRequest();
    } else {
        Utills.snakeBarShowInfinite(MainActivity.view, "No network found", context);
        swiperefreshlayout.setRefreshing(false);
    }
    }

    //volley call back
    @Override
    public void onError(String error_msg, int method) {
        // Codes 0 and 1 are handled the same way: spinner off, message in a snackbar, pagination
        // reopened.
        switch (method) {
            case 0: {
                // 0: is first page Loding
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view,error_msg, context);
                loading = true;
                break;
            }
            case 1: {
                // 1: is next page Loding
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view,error_msg, context);
                loading = true;
                break;
            }

        }
    }
    @Override
    public void onResponse(JSONObject response, int method) {
        switch (method) {
            case 0: {
                // 0: is first page Loding
                Utills.subjectsItemList.clear();
                Utills.allSubjectsList.clear();
                loadheader(response);
                break;
            }
            case 1: {
                // 1: is next page Loding
                loadheader(response);
                break;
            }
        }
    }
}
