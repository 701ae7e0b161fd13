/*
 * Wraps an array of QuestionsModel items; the setter stores the caller's array reference without
 * copying.
 */
package com.evnetor.pscgk.model;

public class Question_class
{

    QuestionsModel questionsModels[];

    public QuestionsModel[] getQuestionsModels() {
        return questionsModels;
    }

    public void setQuestionsModels(QuestionsModel[] questionsModels)
    {
        this.questionsModels = questionsModels;
    }
}
