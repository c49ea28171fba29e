/*
 * Decodes a JSON reply with the same status, reasonCode and message keys as StatusMessageResponse
 * plus a votesCount, all through Gson.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class VoteRemovedResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("reasonCode")
    public Integer reasonCode;

    @SerializedName("message")
    public String message;

    /**
     * Unlike the String counts in Question, this is a boxed Integer, so Gson needs a JSON number
     * or numeric string and leaves null when absent; unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("votesCount")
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
