package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

public class GetQuestionByIdResponse {
    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * question stays null until it is set, and status is a boxed Boolean that may be null. Check
     * both before reading the question's fields.
     */
    @b_2("question")
    public Question question;


    public String getMessage() {
        return message;
    }

    public Question getQuestion() {
        return question;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
