package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

public class StatusMessageResponse {

    /**
     * status is a boxed Boolean and may be null. if (getStatus()) unboxes it and throws
     * NullPointerException when it is null. The same applies to reasonCode when it is unboxed to
     * int.
     */
    @b_2("status")
    public Boolean status;

    @b_2("reasonCode")
    public Integer reasonCode;

    @b_2("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public Integer getReasonCode() {
        return reasonCode;
    }

    public Boolean getStatus() {
        return status;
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
