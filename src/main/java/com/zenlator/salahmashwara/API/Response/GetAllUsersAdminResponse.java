/*
 * Wraps a Gson-decoded reply of message, status and a users array of AdminUser items. Field order
 * here does not matter to Gson, which matches by key. A missing users key leaves the list null, so
 * check before iterating.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllUsersAdminResponse {

    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public Boolean status;
    @SerializedName("users")
    public List<AdminUser> users = null;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public List<AdminUser> getUsers() {
        return users;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUsers(List<AdminUser> users) {
        this.users = users;
    }
}
