/*
 * Shows each TestModel in a spinner by its name, drawing a new black TextView for both the closed
 * view and each drop-down row instead of inflating the resource passed to the constructor.
 */
package com.jaltevia.ntstestpreparation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltevia.ntstestpreparation.dataModels.TestModel;

import java.util.ArrayList;

public class SpinAdapter extends ArrayAdapter<TestModel> {
    private Context context;
    private ArrayList<TestModel> values;

    public SpinAdapter(Context context, int textViewResourceId,
                            ArrayList<TestModel> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount(){
        // The size comes from the list kept here, which is the same list handed to ArrayAdapter.
        return values.size();
    }

    @Override
    public TestModel getItem(int position){
        return values.get(position);
    }

    @Override
    public long getItemId(int position){
        // Ids are positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // convertView is not reused, so each call builds a fresh label. setPadding takes pixels
        // and setTextSize(16) takes sp.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        label.setPadding(16, 0, 16, 0);
        label.setTextSize(16);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        // Drop-down rows get 36 pixels above and below, where the closed view has none.
        label.setPadding(16, 36, 16, 36);
        label.setTextSize(16);
        return label;
    }

}
