/*
 * Wraps a Gson-decoded reply of status, message and a list of FlagQuestion records read from the
 * capitalised key FlagQuestions. Each element is that flat all-String record. A differently cased
 * or missing key leaves the list null, so check before iterating.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllFlaggedQuestionsResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("FlagQuestions")
    public List<FlagQuestion> flagQuestions = null;

    public List<FlagQuestion> getFlagQuestions() {
        return flagQuestions;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setFlagQuestions(List<FlagQuestion> flagQuestions) {
        this.flagQuestions = flagQuestions;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
