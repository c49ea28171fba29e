/*
 * Wraps a Gson-decoded reply holding status, message and an answers array of ModAnswer records. It
 * uses the same keys and element type as GetAllAnswersModResponse. The answers list stays null
 * when its key is missing, so check it before looping.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllAnswersAdminResponse {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("answers")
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
