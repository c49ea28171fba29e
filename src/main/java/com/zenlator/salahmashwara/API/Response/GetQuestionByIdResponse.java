/*
 * Wraps a Gson-decoded reply carrying one Question object under the question key, plus status and
 * message. When the key is absent the question stays null, so check both status and question
 * before reading from it.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class GetQuestionByIdResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("question")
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
