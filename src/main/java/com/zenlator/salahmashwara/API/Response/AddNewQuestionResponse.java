/*
 * Carries the reply to adding a question: Gson fills status, message and questionId from the
 * matching JSON keys, and each getter or setter only reads or assigns one public field.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class AddNewQuestionResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("questionId")
    public String questionId;

    public AddNewQuestionResponse(){

    }


    public String getMessage() {
        return message;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
