package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

public class AddNewAnswerResponse {

    /**
     * status is a boxed Boolean and stays null until set, so unboxing it directly in a condition
     * throws NullPointerException.
     */
    @b_2("status")
    public Boolean status;

    @b_2("message")
    public String message;

    @b_2("answerId")
    public String answerId;


    public AddNewAnswerResponse(){

    }

    public String getAnswerId() {
        return answerId;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
