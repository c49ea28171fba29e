/*
 * Carries the reply to adding an answer: Gson fills status, message and answerId from the JSON
 * keys named in @SerializedName, and each getter or setter only reads or assigns one of those
 * public fields.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class AddNewAnswerResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("answerId")
    public String answerId;


    public AddNewAnswerResponse(){

    }

    public String getAnswerId() {
        return answerId;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
