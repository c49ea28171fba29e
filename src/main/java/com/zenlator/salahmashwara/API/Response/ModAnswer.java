/*
 * Holds one answer record decoded by Gson: the answer's own ids, text, creation time and counts,
 * its is* moderation state with the matching ids, and the answering account's name, email and
 * image URL. Every field is a String, and Gson fills each one from the key in its @SerializedName
 * annotation, leaving it null when that key is absent. Getters and setters read and write the same
 * public fields.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class ModAnswer {
    @SerializedName("answerId")
    public String answerId;
    @SerializedName("questionId")
    public String questionId;
    @SerializedName("answererUserId")
    public String answererUserId;
    @SerializedName("answerText")
    public String answerText;
    @SerializedName("answerCreatedOn")
    public String answerCreatedOn;
    /**
     * votesCount and flagsCount are text, so sorting or summing them needs a parse first.
     * Integer.parseInt throws NumberFormatException on null or on non-digit text, so guard the
     * value before parsing.
     */
    @SerializedName("votesCount")
    public String votesCount;
    @SerializedName("flagsCount")
    public String flagsCount;
    /**
     * The is* fields carry yes/no state as strings, so checks must use equals against the server's
     * exact text, and an absent key gives null rather than false.
     */
    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;
    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;
    /**
     * Each *ById field is decoded from its own key, separately from its is* flag, so the two can
     * be set or null independently.
     */
    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;
    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;
    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;
    /**
     * userName, userEmail and userImageUrl come from plain user* keys next to answererUserId.
     * Nothing here checks that they describe the same account as that id.
     */
    @SerializedName("userName")
    public String userName;
    @SerializedName("userEmail")
    public String userEmail;
    @SerializedName("userImageUrl")
    public String userImageUrl;

    /**
     * Gson uses this no-argument constructor to create each instance. With no field initialisers,
     * every field starts null and stays null unless its key appears in the payload.
     */
    public ModAnswer() {
    }

    /**
     * Each getter returns its field unchanged, with no default value, so callers handle null
     * themselves.
     */
    public String getAnswerCreatedOn() {
        return answerCreatedOn;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getAnswererUserId() {
        return answererUserId;
    }

    public String getFlagsCount() {
        return flagsCount;
    }

    public String getIsApprovedByAdmin() {
        return isApprovedByAdmin;
    }

    public String getIsApprovedByAdminId() {
        return isApprovedByAdminId;
    }

    public String getIsBlockedByAdmin() {
        return isBlockedByAdmin;
    }

    public String getIsRejectedByAdmin() {
        return isRejectedByAdmin;
    }

    public String getIsRejectedByAdminId() {
        return isRejectedByAdminId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getVotesCount() {
        return votesCount;
    }

    /**
     * Each setter assigns one public field without validation. Direct writes to the public fields
     * bypass these setters entirely, with the same result.
     */
    public void setAnswerCreatedOn(String answerCreatedOn) {
        this.answerCreatedOn = answerCreatedOn;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswererUserId(String answererUserId) {
        this.answererUserId = answererUserId;
    }

    public void setFlagsCount(String flagsCount) {
        this.flagsCount = flagsCount;
    }

    public void setIsApprovedByAdmin(String isApprovedByAdmin) {
        this.isApprovedByAdmin = isApprovedByAdmin;
    }

    public void setIsApprovedByAdminId(String isApprovedByAdminId) {
        this.isApprovedByAdminId = isApprovedByAdminId;
    }

    public void setIsBlockedByAdmin(String isBlockedByAdmin) {
        this.isBlockedByAdmin = isBlockedByAdmin;
    }

    public void setIsRejectedByAdmin(String isRejectedByAdmin) {
        this.isRejectedByAdmin = isRejectedByAdmin;
    }

    public void setIsRejectedByAdminId(String isRejectedByAdminId) {
        this.isRejectedByAdminId = isRejectedByAdminId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVotesCount(String votesCount) {
        this.votesCount = votesCount;
    }
}
