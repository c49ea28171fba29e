/*
 * Records one flag raised against an answer: which answer (by id), the flag type, the flagging
 * user's id and the flag time, all as strings. The fields are public and mirrored by getters and
 * setters, and the no-argument constructor leaves all four null.
 */
package com.zenlator.salahmashwara.Models;

public class FlagAnswer {
    public String answerId;
    public String flagType;
    public String flagByUserId;
    /**
     * The time is kept as text, and no format is enforced here.
     */
    public String flagTime;

    public FlagAnswer() {
    }

    public FlagAnswer(String answerId, String flagType, String flagByUserId, String flagTime) {
        this.answerId = answerId;
        this.flagType = flagType;
        this.flagByUserId = flagByUserId;
        this.flagTime = flagTime;
    }

    public String getAnswerId() {
        return answerId;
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

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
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
}
