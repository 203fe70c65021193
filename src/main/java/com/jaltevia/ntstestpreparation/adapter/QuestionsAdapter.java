/*
 * Shows multiple-choice questions, each with four radio options, and reacts when an option is
 * picked. On the "prep" tab of Utills.CurrentTab, the pick is judged at once and the result is
 * shown as text. On other tabs, an answer code is written to the same index of both this list and
 * Utills.questionsItemList: 1 for correct, 2 to 5 for a wrong A to D. While
 * QuestionsFragment.flag_pause is 1 outside prep, the stored answer is checked instead of the new
 * pick. A share icon sends the question and its options as text through Utills.shareAppData.
 */
package com.jaltevia.ntstestpreparation.adapter;

import android.content.Context;
import android.text.Html;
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

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;
    /**
     * Kept as passed in, not copied, so the answer codes written here are seen by whoever owns the
     * list.
     */
    private List<TestModel> questionsList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView question, ans, tv_pos;
        RadioGroup rg_option;
        RadioButton rb_A, rb_B, rb_C, rb_D;
        public ImageView iv_share_question;

        public MyViewHolder(View view) {
            super(view);

            iv_share_question = view.findViewById(R.id.iv_share_question);
            question = view.findViewById(R.id.tv_question);
            ans = view.findViewById(R.id.tv_ans);
            tv_pos = view.findViewById(R.id.tv_pos);
            rb_A = view.findViewById(R.id.rb_opt_1);
            rb_B = view.findViewById(R.id.rb_opt_2);
            rb_C = view.findViewById(R.id.rb_opt_3);
            rb_D = view.findViewById(R.id.rb_opt_4);
            rg_option = view.findViewById(R.id.rg_option);

            iv_share_question.setOnClickListener(this);
            // The whole row is also routed to onClick. Only the share icon's id has a case there,
            // so a tap elsewhere on the row does nothing.
            view.setOnClickListener(this);

            // Calls to setChecked below that check a different button re-enter this listener.
            // Re-checking the button that is already checked causes no new call.
            rg_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The adapter position is used directly as the list index, since there is no
                    // header row.
                    String correctAns = questionsList.get(position).getAns();
                    int user_ans = questionsList.get(position).getUser_ans();
                    // while paused outside the prep tab, the stored answer is restored instead of accepting a new one
                    if (QuestionsFragment.flag_pause == 1 && !Utills.CurrentTab.equals("prep")) {
                        if (user_ans == 1) {
                            // a correct choice was the answer's own option: A gives 2, D gives 5
                            user_ans = "ABCD".indexOf(correctAns) + 2;
                        }
                        // Codes 2 to 5 check A to D. Any other code clears all four. For example,
                        // when correctAns is not one of A to D, indexOf gives -1, plus 2 makes 1,
                        // and all options are cleared.
                        if (user_ans == 2) {
                            rb_A.setChecked(true);
                            rb_C.setChecked(false);
                            rb_B.setChecked(false);
                            rb_D.setChecked(false);
                        } else if (user_ans == 3) {
                            rb_A.setChecked(false);
                            rb_C.setChecked(false);
                            rb_B.setChecked(true);
                            rb_D.setChecked(false);
                        } else if (user_ans == 4) {
                            rb_A.setChecked(false);
                            rb_C.setChecked(true);
                            rb_B.setChecked(false);
                            rb_D.setChecked(false);
                        } else if (user_ans == 5) {
                            rb_A.setChecked(false);
                            rb_C.setChecked(false);
                            rb_B.setChecked(false);
                            rb_D.setChecked(true);
                        } else {
                            rb_A.setChecked(false);
                            rb_C.setChecked(false);
                            rb_B.setChecked(false);
                            rb_D.setChecked(false);
                        }
                    } else {
                        // Any exception in this branch is caught and printed, such as a null
                        // correct answer or a Utills.questionsItemList shorter than this list.
                        // Because the shared list is written first, a failed write there also
                        // skips the write to questionsList.
                        try {
                            if (checkedId == R.id.rb_opt_1) {
                                // Each branch re-checks its own button, then compares the stored
                                // answer with its letter, so the answer must be exactly "A" to "D"
                                // to count as correct.
                                rb_A.setChecked(true);
                                if (correctAns.equals("A")) {
                                    // On the prep tab, the result is only shown in the ans text
                                    // and nothing is stored. On other tabs, nothing is shown and
                                    // only the code is stored.
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        // The code is written to both lists at the same index, so
                                        // Utills.questionsItemList must have the same order as
                                        // questionsList and be at least as long.
                                        Utills.questionsItemList.get(position).setUser_ans(1);
                                        questionsList.get(position).setUser_ans(1);
                                    }
                                } else {
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    } else {
                                        // A wrong pick stores 2 for A, and the later branches
                                        // store 3, 4 and 5 for B, C and D, so the code alone tells
                                        // which wrong option was chosen.
                                        Utills.questionsItemList.get(position).setUser_ans(2);
                                        questionsList.get(position).setUser_ans(2);
                                    }
                                }

                            } else if (checkedId == R.id.rb_opt_2) {
                                rb_B.setChecked(true);
                                if (correctAns.equals("B")) {
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(1);
                                        questionsList.get(position).setUser_ans(1);
                                    }
                                } else {
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(3);
                                        questionsList.get(position).setUser_ans(3);
                                    }
                                }
                            } else if (checkedId == R.id.rb_opt_3) {
                                rb_C.setChecked(true);
                                if (correctAns.equals("C")) {

                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(1);
                                        questionsList.get(position).setUser_ans(1);
                                    }
                                } else {
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(4);
                                        questionsList.get(position).setUser_ans(4);
                                    }
                                }
                            } else if (checkedId == R.id.rb_opt_4) {
                                rb_D.setChecked(true);

                                if (correctAns.equals("D")) {

                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.correct);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.green_soft));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(1);
                                        questionsList.get(position).setUser_ans(1);
                                    }
                                } else {
                                    if (Utills.CurrentTab.equals("prep")) {
                                        ans.setVisibility(View.VISIBLE);
                                        ans.setText(R.string.wrong);
                                        ans.setTextColor(ContextCompat.getColor(context, R.color.red_light));
                                    } else {
                                        Utills.questionsItemList.get(position).setUser_ans(5);
                                        questionsList.get(position).setUser_ans(5);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_share_question:
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    String Q = questionsList.get(position).getQuestion();
                    String OPT_1 = questionsList.get(position).getOpt_1();
                    String OPT_2 = questionsList.get(position).getOpt_2();
                    String OPT_3 = questionsList.get(position).getOpt_3();
                    String OPT_4 = questionsList.get(position).getOpt_4();
                    // For a question "2+2" with options 3, 4, 5 and 6, the text is "Q - 2+2", then
                    // each option in its own paragraph as " A - 3" to " D - 6", ending with " Ans
                    // ?". The correct answer is never included.
                    String question = "Q - " + Q;
                    String OPT_1_REO = " \n\n A - " + OPT_1;
                    String OPT_2_REO = " \n\n B - " + OPT_2;
                    String OPT_3_REO = " \n\n C - " + OPT_3;
                    String OPT_4_REO = " \n\n D - " + OPT_4;
                    String ans = "\n\n Ans ?";
                    String shareQuestion = question + OPT_1_REO + OPT_2_REO + OPT_3_REO + OPT_4_REO + ans;
                    Utills.shareAppData(context, shareQuestion);
                    break;
            }
        }

    }


    public QuestionsAdapter(Context context, List<TestModel> questionsList) {
        this.questionsList = questionsList;
        this.context = context;
    }

    /**
     * A new holder is inflated for each position, because getItemViewType gives each position its
     * own type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_question_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // viewType is just the position here, so the switch always takes its default branch.
        int viewType = getItemViewType(position);
        switch (viewType) {
            default:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                // Only the texts are bound; the checked option and the result text are not reset
                // here. They stay with the right question because each position has its own view
                // type, so a holder is never reused for another question.
                TestModel model = questionsList.get(position);
                // Position 2 gives the prefix "Q 3 - ", so numbering starts at 1.
                String positionQ = "Q " + (position + 1) + " - ";
                String question = positionQ + model.getQuestion();
                // replace colours every occurrence of the prefix, and Html.fromHtml also reads any
                // markup inside the question text itself.
                question = question.replace(positionQ, "<font color='#00ADEF'>" + positionQ + "</font>");
                viewHolder.question.setText(Html.fromHtml(question));
                String OPT_1 = model.getOpt_1();
                String OPT_2 = model.getOpt_2();
                String OPT_3 = model.getOpt_3();
                String OPT_4 = model.getOpt_4();

                viewHolder.rb_A.setText(OPT_1);
                viewHolder.rb_B.setText(OPT_2);
                viewHolder.rb_C.setText(OPT_3);
                viewHolder.rb_D.setText(OPT_4);
        }
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    private boolean isPositionheader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct view type. The recycled pool then never
        // hands one question's holder, with its checked option and result text, to another
        // question. The cost is one inflated holder per question.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
