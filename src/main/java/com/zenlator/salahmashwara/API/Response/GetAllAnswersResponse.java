package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllAnswersResponse{

    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * Elements are Answer, not the ModAnswer used by the admin and moderator responses. The list
     * starts as null rather than empty, so check it before use.
     */
    @b_2("answers")
    public List<Answer> answers = null;

    public List<Answer> getAnswers() {
        return answers;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
