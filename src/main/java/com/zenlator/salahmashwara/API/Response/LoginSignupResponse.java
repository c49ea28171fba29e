/*
 * Holds a reply that Gson fills from the JSON keys status, message and user; each getter returns
 * its field as read, which is null when the key was absent.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class LoginSignupResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("user")
    public User user;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
