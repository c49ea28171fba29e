/*
 * Decodes a JSON reply with the status, reasonCode, message and votesCount keys of
 * VoteRemovedResponse plus a voteId, through Gson; the boxed types mean each missing key reads as
 * null.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class VoteResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("reasonCode")
    public Integer reasonCode;

    @SerializedName("message")
    public String message;

    @SerializedName("votesCount")
    public Integer votesCount;

    /**
     * The id is text while votesCount is an Integer, so the two need different null and parse
     * handling; an absent voteId is null, not an empty string.
     */
    @SerializedName("voteId")
    public String voteId;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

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
