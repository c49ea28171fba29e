package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

/**
 * Same fields as StatusMessageResponse plus votesCount. Here votesCount is an Integer, while
 * Question holds it as a String. Unboxing a null votesCount to int throws NullPointerException.
 */
public class VoteRemovedResponse {

    @b_2("status")
    public Boolean status;

    @b_2("reasonCode")
    public Integer reasonCode;

    @b_2("message")
    public String message;

    @b_2("votesCount")
    public Integer votesCount;

    public String getMessage() {
        return message;
    }

    public Integer getReasonCode() {
        return reasonCode;
    }

    public Boolean getStatus() {
        return status;
    }

    public Integer getVotesCount() {
        return votesCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReasonCode(Integer reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setVotesCount(Integer votesCount) {
        this.votesCount = votesCount;
    }
}
