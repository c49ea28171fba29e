package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

/**
 * status and reasonCode are boxed and can be null, and unboxing a null into boolean or int throws
 * NullPointerException. flagId stays null until it is set.
 */
public class FlagResponse {
    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    @b_2("flagId")
    public String flagId;
    @b_2("reasonCode")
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
