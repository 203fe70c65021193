/*
 * Shows announcements in a RecyclerView, paging through a list served by the server. The first
 * page is requested with code 0 when the view is created and on pull-to-refresh; scrolling to the
 * end requests next_page_url with code 1. Both replies go through loadheader, which appends to the
 * shared Utills.ItemsList (cleared before a code 0 parse), tracks the last page loaded to skip
 * repeats and records whether another page exists. The static loading flag lets only one next-page
 * request be triggered at a time and is reset after each reply or error.
 */
package com.jaltevia.ntstestpreparation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.activities.MainActivity;
import com.jaltevia.ntstestpreparation.adapter.AnnouncementsAdapter;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.listener.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementsFrag extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener {
    public Context context;


    View viewLayout;
    public String bundleId;
    public String headerLoad;
    protected LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AnnouncementsAdapter adapter;
    public SwipeRefreshLayout swiperefreshlayout;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    int current_page_no;
    int last_page_no;
    String nextpage_Url = "";
    /**
     * Highest page number appended so far; 0 means none.
     */
    int Last_page_load_no = 0;
    /**
     * 1 when the last accepted reply reported a later page, else 0.
     */
    int is_next_page_available = 0;
    public static int flagDetailFrag = 0;
    /**
     * Static, so shared by all instances; true means a scroll to the end may request the next
     * page.
     */
    public static boolean loading = true;

    public AnnouncementsFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_screen, container, false);
        context = getActivity();
        initializeView(view);

        layoutManager = new LinearLayoutManager(context);
        // The adapter works on Utills.ItemsList itself, so rows added by loadheader show after
        // notifyDataSetChanged.
        adapter = new AnnouncementsAdapter(context, Utills.ItemsList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);



        Bundle bundle = getArguments();
        if (bundle != null) {
            headerLoad = bundle.getString("type");
            bundleId = bundle.getString("id");
        }


        swiperefreshlayout.post(new Runnable() {
            @Override
            public void run() {
                loadHeaderRequest();

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int scrollX, int scrollY) {
                // Only downward scrolls can trigger paging.
                if (scrollY > 0) {
                    try {
                        // Recycle view scrolling downwards...

                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // End of list reached when the visible rows reach the total; e.g. 5
                            // visible, first at 15, total 20 gives 20 >= 20.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                // Cleared before the request so further scroll events don't send
                                // it again; if there is no next page it stays false until a
                                // refresh reply or error resets it.
                                loading = false;
                                Log.v("...", "Last Item Wow !");
                                if (is_next_page_available != 0) {
                                    NextPage();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Re-enables paging so a later scroll can retry.
                        loading = true;
                        Log.d("scroll error", "Error: " + e.getMessage());
                        e.printStackTrace();
                        Utills.snakeBarShowInfinite(MainActivity.view, e.getMessage(), context);
                    }
                }
            }
        });

        viewLayout = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Empties the shared list so the next instance starts without stale rows.
            Utills.ItemsList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initializeView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        swiperefreshlayout = view.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(this);

    }



    /***
     * Load data on Volley Request
     */
    private void loadHeaderRequest() {
        swiperefreshlayout.setRefreshing(true);
        String url = Utills.URL_ANN;
        Utills.volleyJsonOjectGETRequest(context, url, 0, this);


    }

    private void loadheader(@NonNull JSONObject response) {
        try {
            String current_page = response.getString("current_page");
            String last_page = response.getString("last_page");
            current_page_no = Integer.parseInt(current_page);

            // Only append pages that have not been loaded yet, or the first page
            if (current_page_no > Last_page_load_no && Utills.ItemsList.size() != 0 || current_page_no == 1) {
                last_page_no = Integer.parseInt(last_page);
                // e.g. current 2 of last 5 marks a next page and stores its URL; current 5 of 5
                // turns paging off.
                if (last_page_no > current_page_no) {
                    is_next_page_available = 1;
                    nextpage_Url = response.getString("next_page_url");
                } else
                    is_next_page_available = 0;

                JSONArray feedArray = response.getJSONArray("data");
                int len = feedArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject feedObj = feedArray.getJSONObject(i);
                    String id = feedObj.getString("id");
                    String title = feedObj.getString("title");
                    String description = feedObj.getString("description");
                    String createdAt = feedObj.getString("created_at");

                    TestModel model = new TestModel(id, title, description, createdAt);
                    Utills.ItemsList.add(model);


                }

                Last_page_load_no = current_page_no;
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();

            }

            // Reached whether or not the page was accepted, reopening the scroll trigger.
            loading = true;
            swiperefreshlayout.setRefreshing(false);
        } catch (JSONException e) {
            Log.d("error", "Error: " + e.getMessage());
            e.printStackTrace();
            loading = true;
            swiperefreshlayout.setRefreshing(false);
            Utills.snakeBarShowInfinite(MainActivity.view, e.getMessage(), context);

        }
    }


    /**
     * Uses the URL from the latest accepted reply; code 1 keeps existing rows, so the page is
     * appended.
     */
    private void NextPage() {
        swiperefreshlayout.setRefreshing(true);

        String url = nextpage_Url;
        Utills.volleyJsonOjectGETRequest(context, url, 1, this);

    }

    @Override
    public void onRefresh() {
        if (Utills.isNetworkAvailable(context)) {
            // Reset so later pages pass the new-page test again; e.g. after loading up to page 3,
            // a refreshed page 2 would otherwise fail 2 > 3.
            Last_page_load_no = 0;

            loadHeaderRequest();
        } else {
            Utills.snakeBarShowInfinite(MainActivity.view, "No network found", context);
            swiperefreshlayout.setRefreshing(false);
        }


    }

    @Override
    public void onError(String error, int responseCode) {
        // Both codes stop the indicator, show the error and reopen paging.
        switch (responseCode) {
            case 0:
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view, error, context);
                loading = true;
                break;

            case 1:
                swiperefreshlayout.setRefreshing(false);
                Utills.snakeBarShowInfinite(MainActivity.view, error, context);
                loading = true;
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response, int responseCode) {
        switch (responseCode) {
            case 0:
                // A first-page load replaces the rows instead of adding to them.
                Utills.ItemsList.clear();
                loadheader(response);
                break;
            case 1:
                loadheader(response);
                break;
        }
    }
}
