package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllFlaggedQuestionsResponse {
    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * The annotation string "FlagQuestions" starts upper-case, unlike the field name. Elements are
     * the FlagQuestion class above. The list starts as null rather than empty.
     */
    @b_2("FlagQuestions")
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
