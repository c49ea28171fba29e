/*
 * Wraps a Gson-decoded reply whose answers array holds Answer items, alongside a Boolean status
 * and a message. The list keeps its null start value whenever the payload omits the key, so test
 * it before calling size() or iterating.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllAnswersResponse{

    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("answers")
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
