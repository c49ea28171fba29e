/*
 * Wraps a Gson-decoded reply of status, message and questions, each a ModQuestion. If the payload
 * omits questions, the field keeps its null start value rather than becoming an empty list, so
 * guard any loop or size() call on it.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllQuestionsModResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("questions")
    public List<ModQuestion> questions = null;

    public String getMessage() {
        return message;
    }

    public List<ModQuestion> getQuestions() {
        return questions;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<ModQuestion> questions) {
        this.questions = questions;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }


}
