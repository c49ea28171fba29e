/*
 * Gson model for one category object; each field is filled from the JSON key of the same name, and
 * a missing key leaves it null. categoryTags has no getter and is read through its public field.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("categoryImage")
    public String categoryImage;

    @SerializedName("categoryTags")
    public String categoryTags;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
