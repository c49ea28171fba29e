/*
 * Holds one question decoded by Gson from JSON, with the same keys as ModQuestion plus
 * userVotedQuestion, userFlagedQuestion and a locally used viewType. Every JSON-backed value is a
 * String, so numbers and booleans arrive as their text and a missing key leaves null. viewType is
 * a plain int without @SerializedName; under default Gson settings it is still matched by its own
 * name and stays 0 when the JSON lacks it. Getters and setters act directly on the public fields
 * without validation.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

/**
 * The implicit no-argument constructor leaves every String field null and viewType at 0 until Gson
 * or a setter fills them.
 */
public class Question {

    @SerializedName("questionId")
    public String questionId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("questionCreatedOn")
    public String questionCreatedOn;

    @SerializedName("flagsCount")
    public String flagsCount;

    /**
     * Text, not a number: compare numerically after Integer.parseInt, since as Strings "10" orders
     * before "9".
     */
    @SerializedName("answersCount")
    public String answersCount;

    @SerializedName("questionTitle")
    public String questionTitle;

    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @SerializedName("categoryImage")
    public String categoryImage;

    /**
     * Held as text, so updating it means parse, change, and store back as a String through
     * setVotesCount, e.g. "4" parsed to 4, plus one gives 5, stored as "5".
     */
    @SerializedName("votesCount")
    public String votesCount;

    @SerializedName("userName")
    public String userName;

    /**
     * Status text rather than a boolean; compare with equals, as == tests String identity.
     */
    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @SerializedName("userImageUrl")
    public String userImageUrl;

    @SerializedName("questionDescription")
    public String questionDescription;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;

    @SerializedName("userEmail")
    public String userEmail;

    /**
     * One String holding the tags as sent; it is not split into a list here.
     */
    @SerializedName("questionTags")
    public String questionTags;

    @SerializedName("categoryTags")
    public String categoryTags;

    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;

    /**
     * Kept as raw text, like questionCreatedOn; no parsing or time zone handling happens in this
     * class.
     */
    @SerializedName("questionLastUpdatedOn")
    public String questionLastUpdatedOn;

    /**
     * Decoded from the key userVotedQuestion; held as text like the other flags and null when that
     * key is absent.
     */
    @SerializedName("userVotedQuestion")
    public String userVotedQuestion;

    /**
     * The JSON key is spelled exactly as the field, so Gson fills it only when the response uses
     * this same spelling.
     */
    @SerializedName("userFlagedQuestion")
    public String userFlagedQuestion;

    public int getViewType() {
        return viewType;
    }

    /**
     * Any int is accepted; nothing here restricts the range.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Public and non-transient, so default Gson also writes it out if this object is serialized.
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

    /**
     * Returns the decoded text, possibly null, so calling a method on the result without a null
     * check can throw NullPointerException.
     */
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
