/*
 * Holds a Gson-filled reply with the keys status, message and total; total is kept as the String
 * the JSON gave, with no parsing.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class TotalResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("total")
    public String total;

    public Boolean getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }
}
