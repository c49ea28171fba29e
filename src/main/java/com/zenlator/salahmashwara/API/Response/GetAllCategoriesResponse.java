package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

import java.util.List;

public class GetAllCategoriesResponse {

    @b_2("status")
    public Boolean status;
    @b_2("message")
    public String message;
    /**
     * The annotation string is "Categorys" with an upper-case C, unlike the field name, so keep
     * both spellings. The list starts as null rather than empty.
     */
    @b_2("Categorys")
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
