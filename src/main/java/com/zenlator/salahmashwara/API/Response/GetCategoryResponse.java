/*
 * Gson model of a category reply holding a status flag, a message and one nested Category. status
 * is a Boolean object, so a reply without it gives null, and unboxing null throws.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class GetCategoryResponse {

    @SerializedName("status")
    public Boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("category")
    public Category category;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Category getCategory() {
        return category;
    }
}
