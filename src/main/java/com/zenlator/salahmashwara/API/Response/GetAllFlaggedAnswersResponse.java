/*
 * Wraps a Gson-decoded reply of status, message and a FlagAnswer list read from the key
 * FlagAnswers, which starts with a capital letter. Gson matches keys case-sensitively, so any
 * other casing, or an absent key, leaves flagAnswers null.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllFlaggedAnswersResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("FlagAnswers")
    public List<FlagAnswer> flagAnswers = null;

    public List<FlagAnswer> getFlagAnswers() {
        return flagAnswers;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setFlagAnswers(List<FlagAnswer> flagAnswers) {
        this.flagAnswers = flagAnswers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
