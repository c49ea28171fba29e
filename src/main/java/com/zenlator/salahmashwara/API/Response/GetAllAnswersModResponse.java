package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllAnswersModResponse {

    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * Shares the ModAnswer element type with GetAllAnswersAdminResponse. The list starts as null
     * rather than empty, so guard it before iterating or calling size().
     */
    @b_2("answers")
    public List<ModAnswer> answers = null;

    public List<ModAnswer> getAnswers() {
        return answers;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnswers(List<ModAnswer> answers) {
        this.answers = answers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
