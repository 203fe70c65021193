package com.jaltevia.ntstestpreparation.dataModels;

/**
 * One row of any list the app shows: a subject, an announcement or a question.
 * user_ans holds the answer code that the question adapters record (0 means unanswered).
 */
public class TestModel {
    private String id, name, image, description, created_at;
    private String question, opt_1, opt_2, opt_3, opt_4, ans;
    private int user_ans;

    /** An announcement: its title is kept as the name. */
    public TestModel(String id, String name, String description, String created_at) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.created_at = created_at;
    }

    /** A subject with its image. */
    public TestModel(String id, String name, String image, String created_at, String description) {
        this(id, name, description, created_at);
        this.image = image;
    }

    /** A question with its four options and the answer letter A to D. */
    public TestModel(String id, String question, String opt_1, String opt_2, String opt_3, String opt_4,
                     String ans, String created_at, int user_ans) {
        this.id = id;
        this.question = question;
        this.opt_1 = opt_1;
        this.opt_2 = opt_2;
        this.opt_3 = opt_3;
        this.opt_4 = opt_4;
        this.ans = ans;
        this.created_at = created_at;
        this.user_ans = user_ans;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getQuestion() {
        return question;
    }

    public String getOpt_1() {
        return opt_1;
    }

    public String getOpt_2() {
        return opt_2;
    }

    public String getOpt_3() {
        return opt_3;
    }

    public String getOpt_4() {
        return opt_4;
    }

    public String getAns() {
        return ans;
    }

    public int getUser_ans() {
        return user_ans;
    }

    public void setUser_ans(int user_ans) {
        this.user_ans = user_ans;
    }
}
