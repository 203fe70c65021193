/*
 * Binds a list of TestModel entries to announcement cells that show a title, a body and a
 * formatted creation time; the image is hidden on every bind. Every row has one view type, so the
 * default branch of onBindViewHolder handles all of them. A tap on the title or anywhere on the
 * cell opens DetailActivity with the tapped adapter position.
 */
package com.jaltevia.ntstestpreparation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.activities.DetailActivity;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;
    /**
     * Kept as the constructor received it, not copied, so changes the caller makes to the list
     * appear once the adapter is notified.
     */
    private List<TestModel> announcementsList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, description,time;
        public ImageView image;
        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.body);
            time = view.findViewById(R.id.time);
            image = view.findViewById(R.id.image);
            // The title and the whole cell both route to the same onClick, so either tap opens the
            // same detail screen.
            title.setOnClickListener(this);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The extra is the adapter position, not an item id. It identifies the item only while
            // the list order matches what DetailActivity reads. During a pending layout update it
            // is RecyclerView.NO_POSITION (-1), and the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(context, DetailActivity.class);
            // The "type" extra is "tlt" for every announcement.
            intent.putExtra("type","tlt");
            intent.putExtra("position",position);
            context.startActivity(intent);
        }

    }


    public AnnouncementsAdapter(Context context,List<TestModel> announcementsList) {
        this.announcementsList = announcementsList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.announcements_list_cell, parent, false);
            return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            default:
                MyViewHolder viewHolder = (MyViewHolder) holder;

                TestModel model = announcementsList.get(position);

                String name = model.getName();
                String description = model.getDescription();

                viewHolder.image.setVisibility(View.GONE);

                String created_at = model.getCreated_at();
                Date created_at_date = null;
                try {
                    // The created_at text must match the Utills.df1 pattern. On a ParseException
                    // the stack trace is printed, and the null date is still passed to
                    // Utills.GetMSGtDateTime.
                    created_at_date = Utills.df1.parse(created_at);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String time = Utills.GetMSGtDateTime(created_at_date);
                viewHolder.time.setText(time);
                viewHolder.title.setText(name);
                viewHolder.description.setText(description);
        }
    }

    @Override
    public int getItemCount() {
        return announcementsList.size();
    }

    private boolean isPositionheader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Always TYPE_ITEM, so every holder comes from onCreateViewHolder as a MyViewHolder, and
        // the cast in onBindViewHolder holds.
        return TYPE_ITEM;
    }
}
