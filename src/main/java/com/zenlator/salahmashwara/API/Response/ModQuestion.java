/*
 * Holds one question record decoded by Gson from a JSON response, with each @SerializedName key
 * mapped to the public field of the same name. Every value, counts and admin flags included, is
 * kept as a String, so Gson's string adapter stores a JSON number such as 12 as "12" and a boolean
 * as "true" or "false". A key absent from the JSON leaves its field null. The getters and setters
 * read and write these same public fields directly, with no checks, so a change made through
 * either route is seen through both.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with all fields null
 * until Gson or a setter fills them.
 */
public class ModQuestion {

    @SerializedName("questionId")
    public String questionId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("categoryName")
    public String categoryName;

    /**
     * Timestamp kept exactly as the server's text; nothing here parses it, so ordering or
     * formatting needs a separate parse step.
     */
    @SerializedName("questionCreatedOn")
    public String questionCreatedOn;

    /**
     * Count held as text; arithmetic on it needs parsing first, and Integer.parseInt throws
     * NumberFormatException on null, so an absent key needs a null check before parsing.
     */
    @SerializedName("flagsCount")
    public String flagsCount;

    /**
     * Same text form as flagsCount, so ordering must be numeric after parsing: as plain Strings
     * "10" sorts before "3" because '1' precedes '3'.
     */
    @SerializedName("answersCount")
    public String answersCount;

    /**
     * Admin state kept as text rather than a boolean; test it with equals, since == on two Strings
     * compares references and can be false for equal text.
     */
    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @SerializedName("questionTitle")
    public String questionTitle;

    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;

    /**
     * Decoded independently of isApprovedByAdmin, so one may hold text while the other stays null
     * when the response carries only one of the two keys.
     */
    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @SerializedName("categoryImage")
    public String categoryImage;

    @SerializedName("questionLastUpdatedOn")
    public String questionLastUpdatedOn;

    /**
     * All tags arrive as one String, not a list; any splitting is left to whoever reads this
     * field.
     */
    @SerializedName("questionTags")
    public String questionTags;

    @SerializedName("categoryTags")
    public String categoryTags;

    @SerializedName("votesCount")
    public String votesCount;

    @SerializedName("userName")
    public String userName;

    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;

    @SerializedName("userImageUrl")
    public String userImageUrl;

    @SerializedName("questionDescription")
    public String questionDescription;

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("userEmail")
    public String userEmail;

    /**
     * Returns the stored text unchanged, possibly null; no default is substituted.
     */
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

    /**
     * Overwrites the public field directly and accepts null or any text, so a non-numeric value
     * here only fails when something later parses it.
     */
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
}
