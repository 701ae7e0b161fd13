/*
 * Holds one multiple-choice question: its id, text, category, four options, answer, hint and a
 * status flag that starts false. The id is kept as a string, but getId and setId convert it to and
 * from int.
 */
package com.evnetor.pscgk.model;

public class QuestionsModel
{
    String questions_id;
    String question;
    String category;
    String option1;
    String option2;
    String option3;
    String option4;
    String answer;
    Object hint;
    boolean status = false;


    /**
     * Parses questions_id, so a null or non-numeric id such as "12a" throws NumberFormatException,
     * while "42" gives 42.
     */
    public int getId() {
        return  Integer.valueOf(questions_id);
    }

    public void setId(int id) {
        this.questions_id = String.valueOf(id);
    }

    public String getQuestions_id() {
        return questions_id;
    }

    public void setQuestions_id(String questions_id) {
        this.questions_id = questions_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Converts hint with String.valueOf, so a null hint returns the text "null" rather than null.
     */
    public String getHint() {
        return String.valueOf(hint);
    }

    /**
     * Stores the string in the Object field, so getHint later returns it unchanged.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
