/*
 * Holds one answer as Gson reads it from JSON: answer text and ids, admin moderation fields, vote
 * and flag counts, and user details delivered flattened into the same object. Every field is a
 * public String named by @SerializedName, and the getters and setters only read or assign one
 * field each. Instances come either from Gson through the no-arg constructor or from the
 * 17-argument constructor, which fills every field.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class Answer {

    @SerializedName("answerCreatedOn")
    public String answerCreatedOn;

    @SerializedName("answerId")
    public String answerId;

    @SerializedName("answerText")
    public String answerText;

    @SerializedName("answererUserId")
    public String answererUserId;

    /**
     * Approval, block and rejection flags are kept as raw strings; nothing here ties them
     * together, so an answer can hold any mix of them.
     */
    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;

    /**
     * isApprovedByAdminId and isRejectedByAdminId are separate keys from the flags above and are
     * stored independently of them.
     */
    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;

    /**
     * Counts arrive as strings; Integer.parseInt on them throws NumberFormatException if the value
     * is null or not numeric, so callers must guard before doing arithmetic.
     */
    @SerializedName("votesCount")
    public String votesCount;

    @SerializedName("flagsCount")
    public String flagsCount;

    /**
     * User name, email and image come flattened into the same JSON object as the answer.
     */
    @SerializedName("userName")
    public String userName;

    @SerializedName("userEmail")
    public String userEmail;

    @SerializedName("userImageUrl")
    public String userImageUrl;

    /**
     * userFlagedAnswer and userVotedAnswer are stored exactly as received; their accessors below
     * keep a lowercase u, as in getuserFlagedAnswer and setuserVotedAnswer.
     */
    @SerializedName("userFlagedAnswer")
    public String userFlagedAnswer;

    @SerializedName("userVotedAnswer")
    public String userVotedAnswer;

    @SerializedName("questionId")
    public String questionId;


    /**
     * Used by Gson; keys absent from the JSON leave their fields null.
     */
    public Answer(){

    }

    /**
     * Parameters run answerId, questionId, answerText, answerCreatedOn, answererUserId, then the
     * moderation fields, counts and user fields, which differs from field declaration order; since
     * all 17 are Strings, the compiler will not catch two swapped arguments, so callers must
     * follow this order exactly.
     */
    public Answer(String answerId, String questionId, String answerText, String answerCreatedOn, String answererUserId, String isApprovedByAdmin, String isBlockedByAdmin, String isApprovedByAdminId, String isRejectedByAdmin, String isRejectedByAdminId, String votesCount, String flagsCount, String userName, String userEmail, String userImageUrl, String userFlagedAnswer, String userVotedAnswer) {
        this.answerId = answerId;
        this.questionId = questionId;
        this.answerText = answerText;
        this.answerCreatedOn = answerCreatedOn;
        this.answererUserId = answererUserId;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.isBlockedByAdmin = isBlockedByAdmin;
        this.isApprovedByAdminId = isApprovedByAdminId;
        this.isRejectedByAdmin = isRejectedByAdmin;
        this.isRejectedByAdminId = isRejectedByAdminId;
        this.votesCount = votesCount;
        this.flagsCount = flagsCount;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userImageUrl = userImageUrl;
        this.userFlagedAnswer = userFlagedAnswer;
        this.userVotedAnswer = userVotedAnswer;
    }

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
     * The lowercase u in the name must be matched exactly by callers.
     */
    public String getuserFlagedAnswer() {
        return userFlagedAnswer;
    }

    public String getuserVotedAnswer() {
        return userVotedAnswer;
    }

    /**
     * Setters store their argument as is, without validation.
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

    public void setuserFlagedAnswer(String userFlagedAnswer) {
        this.userFlagedAnswer = userFlagedAnswer;
    }

    public void setuserVotedAnswer(String userVotedAnswer) {
        this.userVotedAnswer = userVotedAnswer;
    }
}
