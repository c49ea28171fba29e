/*
 * Holds one answer to a question as plain mutable data: its text, author, creation time, vote and
 * flag counters, and admin moderation state. Every field is public and also has a getter and
 * setter over the same storage, so a write through either path is seen by both. Timestamps stay
 * strings, and counters and moderation markers stay ints, with no checks on their range.
 */
package com.zenlator.salahmashwara.Models;

public class Answer {
    /**
     * Left null by both constructors, so an answer gets its id only from setAnswerId or a direct
     * field write.
     */
    public String answerId;
    public String questionId;
    public String answerText;
    public String answererUserId;
    /**
     * answererUserName and userImgUrl are not filled by any constructor, so they stay null until
     * set separately from answererUserId.
     */
    public String answererUserName;
    public String userImgUrl;
    public String answerCreatedOn;
    public int votesCount;
    /**
     * No constructor sets this, so it stays 0 unless written afterwards.
     */
    public int isFlaggedByUser;
    public int flagsCount;
    /**
     * Approval, block and rejection are separate ints, so nothing here stops more than one being
     * set at once; the two Id strings are stored apart from their markers.
     */
    public int isApprovedByAdmin;
    public String isApprovedByAdminId;
    public int isBlockedByAdmin;
    public int isRejectedByAdmin;
    public String isRejectedByAdminId;

    /**
     * Leaves every field at its default: strings null and ints 0.
     */
    public Answer() {
    }

    /**
     * The first argument goes into questionId, not answerId. The argument order differs from the
     * field order: the two admin-id strings come last, after the three moderation ints, as in
     * (qId, text, createdOn, userId, 0, 0, 0, 0, 0, null, null).
     */
    public Answer(String qId, String answerText, String answerCreatedOn, String answererUserId
            , int votesCount, int flagsCount, int isApprovedByAdmin, int isBlockedByAdmin, int isRejectedByAdmin,
                  String isApprovedByAdminId, String isRejectedByAdminId) {
        this.questionId = qId;
        this.answerText = answerText;
        this.answerCreatedOn = answerCreatedOn;
        this.answererUserId = answererUserId;
        this.votesCount = votesCount;
        this.flagsCount = flagsCount;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.isBlockedByAdmin = isBlockedByAdmin;
        this.isRejectedByAdmin = isRejectedByAdmin;
        this.isApprovedByAdminId = isApprovedByAdminId;
        this.isRejectedByAdminId = isRejectedByAdminId;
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

    public String getAnswererUserName() {
        return answererUserName;
    }

    public int getFlagsCount() {
        return flagsCount;
    }

    public int getIsApprovedByAdmin() {
        return isApprovedByAdmin;
    }

    public String getIsApprovedByAdminId() {
        return isApprovedByAdminId;
    }

    public int getIsBlockedByAdmin() {
        return isBlockedByAdmin;
    }

    public int getIsFlaggedByUser() {
        return isFlaggedByUser;
    }

    public int getIsRejectedByAdmin() {
        return isRejectedByAdmin;
    }

    public String getIsRejectedByAdminId() {
        return isRejectedByAdminId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public int getVotesCount() {
        return votesCount;
    }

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

    public void setAnswererUserName(String answererUserName) {
        this.answererUserName = answererUserName;
    }

    public void setFlagsCount(int flagsCount) {
        this.flagsCount = flagsCount;
    }

    public void setIsApprovedByAdmin(int isApprovedByAdmin) {
        this.isApprovedByAdmin = isApprovedByAdmin;
    }

    public void setIsApprovedByAdminId(String isApprovedByAdminId) {
        this.isApprovedByAdminId = isApprovedByAdminId;
    }

    public void setIsBlockedByAdmin(int isBlockedByAdmin) {
        this.isBlockedByAdmin = isBlockedByAdmin;
    }

    public void setIsFlaggedByUser(int isFlaggedByUser) {
        this.isFlaggedByUser = isFlaggedByUser;
    }

    public void setIsRejectedByAdmin(int isRejectedByAdmin) {
        this.isRejectedByAdmin = isRejectedByAdmin;
    }

    public void setIsRejectedByAdminId(String isRejectedByAdminId) {
        this.isRejectedByAdminId = isRejectedByAdminId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public void setVotesCount(int votesCount) {
        this.votesCount = votesCount;
    }
}
