package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllAnsweredQuestionsByUserResponse {

    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * The list starts as null, not empty, so getQuestions returns null until it is set. Check for
     * null before iterating. status is boxed and can be null too.
     */
    @b_2("questions")
    public List<AnsweredQuestion> questions = null;

    public String getMessage() {
        return message;
    }

    public List<AnsweredQuestion> getQuestions() {
        return questions;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<AnsweredQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
