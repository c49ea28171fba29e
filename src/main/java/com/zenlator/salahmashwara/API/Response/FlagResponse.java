/*
 * Holds a reply that Gson decodes from the status, message, flagId and reasonCode keys. status and
 * reasonCode are wrapper types, so a missing key leaves them null, and unboxing them, as in if
 * (getStatus()), then throws NullPointerException. Check for null first.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class FlagResponse {
    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("flagId")
    public String flagId;
    @SerializedName("reasonCode")
    public Integer reasonCode;

    public String getFlagId() {
        return flagId;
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

    public void setFlagId(String flagId) {
        this.flagId = flagId;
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
}
