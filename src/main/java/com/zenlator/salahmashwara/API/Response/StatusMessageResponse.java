/*
 * Decodes a JSON reply of a status flag, a numeric reason code and a message through Gson. The
 * boxed Boolean and Integer make a missing key null rather than false or 0, so unboxing as in if
 * (getStatus()) then throws NullPointerException.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class StatusMessageResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("reasonCode")
    public Integer reasonCode;

    @SerializedName("message")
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
