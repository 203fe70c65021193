/*
 * Binds a list of TestModel questions into rows that each show a question, a 1-based number and
 * four radio options, then grades the option the user picks. The mode is read from shared static
 * state each time a choice is made, not at bind time. While QuestionsFragment.flag_pause is 1,
 * choices are undone. When Utills.CurrentTab is "prep", the verdict is shown at once as coloured
 * text. In any other tab, the verdict is stored silently as user_ans, 1 for correct and 2 for
 * wrong, on both this adapter's list and Utills.questionsItemList.
 */
package com.jaltevia.ntstestpreparation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.ntstestpreparation.R;
import com.jaltevia.ntstestpreparation.common.Utills;
import com.jaltevia.ntstestpreparation.dataModels.TestModel;
import com.jaltevia.ntstestpreparation.fragments.QuestionsFragment;

import java.util.List;

public class QuestionsAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;
    /**
     * Kept by reference as passed to the constructor, so user_ans values written here reach the
     * caller's list too.
     */
    private List<TestModel> questionsList;
    /**
     * Needed by ContextCompat.getColor when a prep-tab verdict is coloured. Only the constructor
     * sets it.
     */
    Context context;


    /**
     * Looks up each view of an inflated row once, so binding only sets text, state and the
     * listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView question;
        public TextView ans;
        public TextView tv_pos;
        RadioButton rb_A, rb_B, rb_C, rb_D;
        RadioGroup rg_option;

        public ImageView image;


        public MyViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.tv_question);

            ans = view.findViewById(R.id.tv_ans);
            tv_pos = view.findViewById(R.id.tv_pos);
            rb_A=view.findViewById(R.id.rb_opt_1);
            rb_B=view.findViewById(R.id.rb_opt_2);
            rb_C=view.findViewById(R.id.rb_opt_3);
            rb_D=view.findViewById(R.id.rb_opt_4);
            rg_option=view.findViewById(R.id.rg_option);

            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View view) {
        }


    }

    /**
     * Every row uses the same layout whatever viewType is. That is what makes each MyViewHolder
     * cast in onBindViewHolder hold.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_question_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The position indexes questionsList directly, with no header offset. It is shown 1-based:
        // position 0 gives (0 + 1) + "" = "1", because the addition runs before the string
        // concatenation.
        final TestModel post = questionsList.get(position);

        final String questionTxt = post.getQuestion();


        ((MyViewHolder) holder).question.setText(questionTxt);



        // Options pair with buttons in order. opt_1 goes to rb_A, whose id rb_opt_1 is graded
        // against the letter "A", and so on through opt_4, rb_opt_4 and "D".
        final String opt_A = post.getOpt_1();
        final String opt_B = post.getOpt_2();
        final String opt_C = post.getOpt_3();
        final String opt_D = post.getOpt_4();



        ((MyViewHolder) holder).rb_A.setText(opt_A);
        ((MyViewHolder) holder).rb_B.setText(opt_B);
        ((MyViewHolder) holder).rb_C.setText(opt_C);
        ((MyViewHolder) holder).rb_D.setText(opt_D);


        ((MyViewHolder) holder).tv_pos.setText(position + 1+"");

        // A reused row starts unanswered: the old listener is dropped first, so clearing the
        // choice scores nothing.
        ((MyViewHolder) holder).rg_option.setOnCheckedChangeListener(null);
        ((MyViewHolder) holder).rg_option.clearCheck();
        ((MyViewHolder) holder).ans.setVisibility(View.GONE);

        ((MyViewHolder) holder).rg_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Runs on each change of checked option. The position it uses is the one captured when
            // the row was bound.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The answer key is a single letter, "A" to "D". A null key throws at the equals
                // call inside the try, so the choice is not scored.
                String strAns = questionsList.get(position).getAns();
                // While paused, all four options are unchecked, so nothing is graded or recorded.
                if(QuestionsFragment.flag_pause==1){
                    ((MyViewHolder) holder).rb_A.setChecked(false);
                    ((MyViewHolder) holder).rb_B.setChecked(false);
                    ((MyViewHolder) holder).rb_C.setChecked(false);
                    ((MyViewHolder) holder).rb_D.setChecked(false);
                }else{
                    try {
                        // Worked case: the key is "C" and the user taps rb_opt_1.
                        // strAns.equals("A") fails and the wrong branch runs: the prep tab shows
                        // the wrong text in red_light, and any other tab stores user_ans 2.
                        if(checkedId == R.id.rb_opt_1)
                        {
                            ((MyViewHolder) holder).rb_A.setChecked(true);
                            if(strAns.equals("A")){

                                // The prep tab shows the verdict and records nothing. Other tabs
                                // record it without showing anything.
                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.correct);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                }else {
                                    // The same position indexes both Utills.questionsItemList and
                                    // questionsList, so the two must hold the same questions in the
                                    // same order.
                                    Utills.questionsItemList.get(position).setUser_ans(1);
                                    questionsList.get(position).setUser_ans(1);
                                }

                            } else {
                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.wrong);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(2);
                                    questionsList.get(position).setUser_ans(2);
                                    // notifyDataSetChanged rebinds every row, and each bind clears
                                    // its group and hides its answer label. The correct-answer
                                    // branches store user_ans without this call.
                                    notifyDataSetChanged();
                                }

                            }
                        }
                        else if(checkedId == R.id.rb_opt_2)
                        {
                            ((MyViewHolder) holder).rb_B.setChecked(true);
                            // Same grading as option A, with rb_opt_2 checked against "B".
                            if(strAns.equals("B")){

                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.correct);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(1);
                                    questionsList.get(position).setUser_ans(1);
                                }

                            } else {
                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.wrong);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(2);
                                    questionsList.get(position).setUser_ans(2);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                        else if(checkedId == R.id.rb_opt_3)
                        {
                            ((MyViewHolder) holder).rb_C.setChecked(true);
                            // Option C: rb_opt_3 is checked against "C".
                            if(strAns.equals("C")){

                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.correct);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(1);
                                    questionsList.get(position).setUser_ans(1);
                                }

                            } else {
                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.wrong);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(2);
                                    questionsList.get(position).setUser_ans(2);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                        else if(checkedId == R.id.rb_opt_4)
                        {
                            ((MyViewHolder) holder).rb_D.setChecked(true);
                            // Option D: rb_opt_4 is checked against "D".
                            if(strAns.equals("D")){

                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.correct);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(1);
                                    questionsList.get(position).setUser_ans(1);
                                }

                            } else {
                                if(Utills.CurrentTab.equals("prep")){
                                    ((MyViewHolder) holder).ans.setVisibility(View.VISIBLE);
                                    ((MyViewHolder) holder).ans.setText(R.string.wrong);
                                    ((MyViewHolder) holder).ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                }else {
                                    Utills.questionsItemList.get(position).setUser_ans(2);
                                    questionsList.get(position).setUser_ans(2);
                                    notifyDataSetChanged();
                                }

                            }
                        }



                    } catch (Exception e) {
                        // Any exception while grading is only printed, and the listener returns
                        // normally. The choice may then be left unrecorded.
                        e.printStackTrace();
                    }
                }

            }
        });




    }

    private boolean isPositionheader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // The count follows questionsList alone. The test-tab writes index
        // Utills.questionsItemList with the same position, so that list needs at least as many
        // entries.
        return questionsList.size();
    }

    public QuestionsAdapter1(Context context, List<TestModel> questionsList) {
        this.questionsList = questionsList;
        this.context=context;
    }

    /**
     * Each position reports TYPE_ITEM, so the single row layout serves the whole list.
     */
    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;

    }
}
