/*
 * Wraps a list reply decoded by Gson: a Boolean status, a message and the questions array as
 * AnsweredQuestion items. The list stays null when its key is absent, so check it before
 * iterating. status is a wrapper and can likewise be null.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllAnsweredQuestionsByUserResponse {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("questions")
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
