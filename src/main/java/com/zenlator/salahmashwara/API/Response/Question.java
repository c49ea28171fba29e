package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

/**
 * Same String-valued question record as ModQuestion, plus userVotedQuestion, userFlagedQuestion
 * and an int viewType. The fields are public, so the accessors enforce nothing and direct writes
 * skip them.
 */
public class Question {

    /**
     * The annotation string and the field name are spelled alike but are separate, so editing one
     * does not change the other.
     */
    @b_2("questionId")
    public String questionId;

    @b_2("userId")
    public String userId;

    @b_2("categoryName")
    public String categoryName;

    @b_2("questionCreatedOn")
    public String questionCreatedOn;

    /**
     * Counts are held as text. Integer.parseInt("5") gives 5, but null or non-numeric text throws
     * NumberFormatException.
     */
    @b_2("flagsCount")
    public String flagsCount;

    @b_2("answersCount")
    public String answersCount;

    @b_2("questionTitle")
    public String questionTitle;

    @b_2("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @b_2("categoryImage")
    public String categoryImage;

    @b_2("votesCount")
    public String votesCount;

    @b_2("userName")
    public String userName;

    @b_2("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @b_2("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @b_2("userImageUrl")
    public String userImageUrl;

    @b_2("questionDescription")
    public String questionDescription;

    @b_2("categoryId")
    public String categoryId;

    @b_2("isRejectedByAdminId")
    public String isRejectedByAdminId;

    @b_2("userEmail")
    public String userEmail;

    @b_2("questionTags")
    public String questionTags;

    @b_2("categoryTags")
    public String categoryTags;

    @b_2("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @b_2("questionLastUpdatedOn")
    public String questionLastUpdatedOn;

    /**
     * The per-user vote state is a String like the other flags. Test it with equals and treat null
     * as not set.
     */
    @b_2("userVotedQuestion")
    public String userVotedQuestion;

    /**
     * The spelling userFlagedQuestion is used in the annotation, the field and its accessors
     * alike. Changing one spelling does not update the others.
     */
    @b_2("userFlagedQuestion")
    public String userFlagedQuestion;

    /**
     * viewType is the only value that is not a String and the only field with no annotation.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * As a primitive int this starts at 0 and can never be null, so any code that branches on
     * viewType reads 0 for an instance that was never given a value.
     */
    public int viewType;

    public String getAnswersCount() {
        return answersCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTags() {
        return categoryTags;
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

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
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

    public void setAnswersCount(String answersCount) {
        this.answersCount = answersCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryTags(String categoryTags) {
        this.categoryTags = categoryTags;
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

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getUserVotedQuestion() {
        return userVotedQuestion;
    }

    public void setUserVotedQuestion(String userVotedQuestion) {
        this.userVotedQuestion = userVotedQuestion;
    }

    public String getUserFlagedQuestion() {
        return userFlagedQuestion;
    }

    public void setUserFlagedQuestion(String userFlagedQuestion) {
        this.userFlagedQuestion = userFlagedQuestion;
    }
}
