/*
 * Holds one help-centre entry: a question, its answer and the numeric questionId that identifies
 * it. The constructor sets all three and only getters read them. It is Serializable, so lists of
 * entries can be passed between screens in an Intent.
 */
package com.dratevik.entity;

import java.io.Serializable;

/**
 * 描述:帮助中心->常见问题
 */
public class HelpCenter implements Serializable {
    private String question;
    private String answer;
    private int questionId;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public HelpCenter(String question, String answer, int questionId) {
        this.question = question;
        this.answer = answer;
        this.questionId = questionId;
    }

    @Override
    public String toString() {
        return "HelpCenter [question=" + question + ", answer=" + answer + ", questionId=" + questionId + "]";
    }
}
