package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllQuestionsModResponse {
    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * Shares the ModQuestion element type with GetAllQuestionsAdminResponse. The list starts as
     * null rather than empty, so getQuestions returns null until it is set.
     */
    @b_2("questions")
    public List<ModQuestion> questions = null;

    public String getMessage() {
        return message;
    }

    public List<ModQuestion> getQuestions() {
        return questions;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<ModQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


}
