/*
 * Wraps a Gson-decoded category list under status and message. The list key is spelled Categorys
 * with a capital C, and because Gson matches key names case-sensitively, a lowercase key would
 * leave categorys null. Check it for null before use.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllCategoriesResponse {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("message")
    public String message;
    @SerializedName("Categorys")
    public List<Category> categorys = null;

    public List<Category> getCategorys() {
        return categorys;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCategorys(List<Category> categorys) {
        this.categorys = categorys;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
