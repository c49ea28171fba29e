package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllQuestionsResponse {
    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * Elements are Question, the same type GetQuestionByIdResponse holds singly. The list starts
     * as null rather than empty, so check it before iterating.
     */
    @b_2("questions")
    public List<Question> questions = null;

    public String getMessage() {
        return message;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
