/*
 * Shows subjects as rows with a title and a server-loaded image. A tap on a row opens
 * QuestionsFragment with that subject's id, replacing the main frame and going onto the back
 * stack. filter rebuilds Utills.subjectsItemList from Utills.allSubjectsList by a case-insensitive
 * substring match on names. It then redraws the rows. The context given to the constructor must be
 * a FragmentActivity for taps to work.
 */
package com.jaltevia.ntstestpreparation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.fragments.QuestionsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;
    /**
     * Kept by reference, so changes made to the caller's list show after notifyDataSetChanged.
     */
    private List<TestModel> subjectsList;
    Context context;



    /**
     * Handles taps for one subject row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;

        ImageView iv_subject_image;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            iv_subject_image = view.findViewById(R.id.iv_subject_image);

            // The title and the whole row share this one handler, so a tap on either opens the
            // same subject.
            title.setOnClickListener(this);

            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {

            // The holder's current adapter position is used. It is -1 while the list awaits its
            // next layout, after a filter or a refresh, and such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the subject's id is passed on, under the key "id".
            final String ref_id = subjectsList.get(getAdapterPosition()).getId();

            Bundle bundle = new Bundle();


            // The cast needs context to be a FragmentActivity. Any other Context throws
            // ClassCastException on the first tap.
            FragmentTransaction fragmentTransaction = (((FragmentActivity) context).getSupportFragmentManager().beginTransaction());
            Fragment questionsFragment = new QuestionsFragment();
            bundle.putString("id", ref_id);
            questionsFragment.setArguments(bundle);
            // Replacing mainFrame and adding the transaction to the back stack means Back pops the
            // questions and shows this list again.
            fragmentTransaction.replace(R.id.mainFrame, questionsFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subjects_list_cell, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        TestModel post = subjectsList.get(position);

        String title = post.getName();

        // The stored image value is joined to Utills.ServerImage_Url by plain concatenation, with
        // no separator added.
        String img_url = post.getImage();
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.title.setText(title);

        img_url =Utills.ServerImage_Url+img_url;
        Utills.setImageViewResourcesPic(context,img_url, viewHolder.iv_subject_image);



    }
    List<TestModel> filteredList = new ArrayList<>();
    /**
     * The search always runs over Utills.allSubjectsList, and an empty query restores every subject.
     * The result goes into Utills.subjectsItemList, so it shows only where that is the list this
     * adapter displays.
     */
    public void filter(String charText, List<TestModel> subjectsList) {
        // names are compared in lower case, so the query is too
        charText = charText.toLowerCase(Locale.getDefault());
        // filteredList is reused between calls, so earlier matches are cleared first.
        filteredList.clear();
        // Example: the query "Bio" becomes "bio" and keeps a subject named "Human Biology", whose
        // lowercased name contains "bio".
        if (charText.length() == 0) {
            filteredList.addAll(Utills.allSubjectsList);
        } else {
            for (TestModel post : Utills.allSubjectsList) {
                if (post.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList.add(post);
                }
            }


        }
        // Results are copied into the existing Utills.subjectsItemList rather than assigned. Any
        // adapter holding that list object keeps it and sees the new contents.
        Utills.subjectsItemList.clear();
        Utills.subjectsItemList.addAll(filteredList);
        // Every row is redrawn, because the whole list may have changed.
        notifyDataSetChanged();

    }

    private boolean isPositionheader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // The count follows the list this adapter was given, which after a filter is
        // Utills.subjectsItemList only if that is the list passed in.
        return subjectsList.size();
    }

    public SubjectsAdapter(Context context, List<TestModel> subjectsList) {
        this.subjectsList = subjectsList;
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position reports TYPE_ITEM, matching the single subject cell layout.
        return TYPE_ITEM;

     }
}
