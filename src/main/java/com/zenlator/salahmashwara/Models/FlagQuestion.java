/*
 * Records one flag raised against a question (by id), with the flag type, the flagging user's id
 * and the flag time, all held as strings. The fields are public and mirrored by getters and
 * setters, and the no-argument constructor leaves all four null.
 */
package com.zenlator.salahmashwara.Models;

public class FlagQuestion {
    public String questionId;
    public String flagType;
    public String flagByUserId;
    public String flagTime;

    public FlagQuestion() {
    }

    /**
     * All four parameters are Strings, so passing the type, user id and time in the wrong order
     * still compiles.
     */
    public FlagQuestion(String questionId, String flagType, String flagByUserId, String flagTime) {
        this.questionId = questionId;
        this.flagType = flagType;
        this.flagByUserId = flagByUserId;
        this.flagTime = flagTime;
    }

    public String getFlagByUserId() {
        return flagByUserId;
    }

    public String getFlagTime() {
        return flagTime;
    }

    public String getFlagType() {
        return flagType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setFlagByUserId(String flagByUserId) {
        this.flagByUserId = flagByUserId;
    }

    public void setFlagTime(String flagTime) {
        this.flagTime = flagTime;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
