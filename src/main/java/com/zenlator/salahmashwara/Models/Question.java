/*
 * Holds one question as plain mutable data: title, description, created and last-updated times,
 * tags, author, category, counters for answers, votes and flags, admin moderation markers, and
 * per-viewer markers for flagging and voting. Three constructors take growing argument lists; each
 * repeats the assignments of the shorter one and adds the next few fields. None of them sets
 * questionId, userName, userImgUrl, isFlaggedByUser or isVotedByUser, so those come only from
 * setters or direct field writes. Every field is public and also has accessors over the same
 * storage.
 */
package com.zenlator.salahmashwara.Models;

public class Question {
    /**
     * Left null by all three constructors.
     */
    public String questionId;
    public String questionTitle;
    public String questionDescription;
    public String questionCreatedOn;
    public String questionLastUpdatedOn;
    /**
     * questionTags and category are single strings, and nothing here splits or validates them.
     */
    public String questionTags;
    public String userId;
    /**
     * userName and userImgUrl sit beside userId, but no constructor fills them, so a Question
     * built by a constructor has no author name or image until they are set.
     */
    public String userName;
    public String userImgUrl;
    public String category;
    /**
     * The counters are plain ints supplied by the caller. This class never increments or
     * decrements them, so keeping answersCount or votesCount in step with the stored answers and
     * votes falls to whatever code updates them.
     */
    public int answersCount;
    public int votesCount;
    public int flagsCount;
    /**
     * isFlaggedByUser and isVotedByUser describe the current viewer rather than the question
     * itself, and both start at 0.
     */
    public int isFlaggedByUser;
    /**
     * Approval, block and rejection are independent ints, so more than one can be nonzero at once;
     * the approval and rejection id strings are stored apart from those markers.
     */
    public int isApprovedByAdmin;
    public String isApprovedByAdminId;
    public int isBlockedByAdmin;
    public int isRejectedByAdmin;
    public String isRejectedByAdminId;
    public int isVotedByUser;

    /**
     * Leaves every string null and every int 0.
     */
    public Question() {
    }

    /**
     * Leaves isBlockedByAdmin and isRejectedByAdmin at 0 and both admin-id strings null.
     */
    public Question(String questionTitle, String questionDescription,
               String questionCreatedOn, String questionLastUpdatedOn,
               String questionTags, String userId, String category,
               int answersCount, int votesCount, int flagsCount, int isApprovedByAdmin) {
        this.questionTitle = questionTitle;
        this.questionDescription = questionDescription;
        this.questionCreatedOn = questionCreatedOn;
        this.questionLastUpdatedOn = questionLastUpdatedOn;
        this.questionTags = questionTags;
        this.userId = userId;
        this.category = category;
        this.answersCount = answersCount;
        this.votesCount = votesCount;
        this.flagsCount = flagsCount;
        this.isApprovedByAdmin = isApprovedByAdmin;
    }

    /**
     * Same as the eleven-argument form plus isBlockedByAdmin; the rejection marker stays 0 and
     * both admin ids stay null.
     */
    public Question(String questionTitle, String questionDescription,
                String questionCreatedOn, String questionLastUpdatedOn,
                String questionTags, String userId, String category,
                int answersCount, int votesCount, int flagsCount, int isApprovedByAdmin,
                int isBlockedByAdmin) {
        this.questionTitle = questionTitle;
        this.questionDescription = questionDescription;
        this.questionCreatedOn = questionCreatedOn;
        this.questionLastUpdatedOn = questionLastUpdatedOn;
        this.questionTags = questionTags;
        this.userId = userId;
        this.category = category;
        this.answersCount = answersCount;
        this.votesCount = votesCount;
        this.flagsCount = flagsCount;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.isBlockedByAdmin = isBlockedByAdmin;
    }

    /**
     * Full form: it adds isRejectedByAdmin and both admin ids, with the two id strings placed
     * last, after the three moderation ints.
     */
    public Question(String questionTitle, String questionDescription,
                String questionCreatedOn, String questionLastUpdatedOn,
                String questionTags, String userId, String category,
                int answersCount, int votesCount, int flagsCount, int isApprovedByAdmin,
                int isBlockedByAdmin, int isRejectedByAdmin, String isApprovedByAdminId, String isRejectedByAdminId) {
        this.questionTitle = questionTitle;
        this.questionDescription = questionDescription;
        this.questionCreatedOn = questionCreatedOn;
        this.questionLastUpdatedOn = questionLastUpdatedOn;
        this.questionTags = questionTags;
        this.userId = userId;
        this.category = category;
        this.answersCount = answersCount;
        this.votesCount = votesCount;
        this.flagsCount = flagsCount;
        this.isApprovedByAdmin = isApprovedByAdmin;
        this.isBlockedByAdmin = isBlockedByAdmin;
        this.isRejectedByAdmin = isRejectedByAdmin;
        this.isApprovedByAdminId = isApprovedByAdminId;
        this.isRejectedByAdminId = isRejectedByAdminId;
    }

    public int getAnswersCount() {
        return answersCount;
    }

    public String getCategory() {
        return category;
    }

    /**
     * getFlaggedByUser and getIsFlaggedByUser both return isFlaggedByUser, so either name reads
     * the same value.
     */
    public int getFlaggedByUser() {
        return isFlaggedByUser;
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

    public int getIsVotedByUser() {
        return isVotedByUser;
    }

    public String getQuestionCreatedOn() {
        return questionCreatedOn;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionLastUpdatedOn() {
        return questionLastUpdatedOn;
    }

    public String getQuestionTags() {
        return questionTags;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public void setAnswersCount(int answersCount) {
        this.answersCount = answersCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * setFlaggedByUser and setIsFlaggedByUser both write isFlaggedByUser, so whichever runs last
     * wins.
     */
    public void setFlaggedByUser(int isFlaggedByUser) {
        this.isFlaggedByUser = isFlaggedByUser;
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

    public void setIsVotedByUser(int isVotedByUser) {
        this.isVotedByUser = isVotedByUser;
    }

    public void setQuestionCreatedOn(String questionCreatedOn) {
        this.questionCreatedOn = questionCreatedOn;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionLastUpdatedOn(String questionLastUpdatedOn) {
        this.questionLastUpdatedOn = questionLastUpdatedOn;
    }

    public void setQuestionTags(String questionTags) {
        this.questionTags = questionTags;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVotesCount(int votesCount) {
        this.votesCount = votesCount;
    }
}
