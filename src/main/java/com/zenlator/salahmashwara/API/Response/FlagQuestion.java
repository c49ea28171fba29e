/*
 * Holds one flagged-question record that Gson decodes from JSON, flattened into a single object:
 * the flag (id, time, type and the flagByUser* account), the question's text, tags, dates and
 * counts, its category, a user* account and that account's is* state flags. Gson fills each public
 * field from the JSON key named in its @SerializedName annotation. A key missing from the payload
 * leaves that field null, and any key with no matching field is ignored. Every field is a String,
 * including counts, timestamps and yes/no values, so callers do their own parsing and comparison.
 * Getters and setters read and write these same public fields, so direct access and accessor calls
 * always see the same state.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class FlagQuestion {

    /**
     * answersCount, flagsCount and votesCount arrive as text, not numbers, so any arithmetic needs
     * a parse first. Integer.parseInt throws NumberFormatException on null, on an empty string or
     * on any non-digit text, so guard the value before parsing it.
     */
    @SerializedName("answersCount")
    public String answersCount;
    @SerializedName("categoryId")
    public String categoryId;
    /**
     * The category fields are kept exactly as the server sends them. categoryTags, like
     * questionTags, is one String, so splitting it into separate tags is left to the caller.
     */
    @SerializedName("categoryImage")
    public String categoryImage;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("categoryTags")
    public String categoryTags;
    /**
     * The flagByUser* fields and the user* fields are two independent sets read from differently
     * prefixed keys. A screen must pick the set that matches the account it means to show, because
     * nothing here links or checks one against the other.
     */
    @SerializedName("flagByUserEmail")
    public String flagByUserEmail;
    @SerializedName("flagByUserId")
    public String flagByUserId;
    /**
     * This key alone starts with an uppercase letter. Gson matches names case-sensitively, so a
     * payload that sends flagByUserImageUrl instead would leave this field null.
     */
    @SerializedName("FlagByUserImageUrl")
    public String flagByUserImageUrl;
    @SerializedName("flagByUserName")
    public String flagByUserName;
    /**
     * flagId and questionId are opaque text identifiers, and nothing here checks that they are
     * present, so either may be null after decoding.
     */
    @SerializedName("flagId")
    public String flagId;
    /**
     * flagTime, like questionCreatedOn, questionLastUpdatedOn and the other date fields below, is
     * stored as the raw server string with no parsing. Its format is whatever the payload uses.
     */
    @SerializedName("flagTime")
    public String flagTime;
    @SerializedName("flagType")
    public String flagType;
    @SerializedName("flagsCount")
    public String flagsCount;
    /**
     * The is* fields hold yes/no state as text rather than boolean. Tests must compare strings
     * with equals, not ==, against the exact form the server sends, and a missing key gives null
     * rather than false.
     */
    @SerializedName("isAdmin")
    public String isAdmin;
    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;
    /**
     * isApprovedByAdminId and isRejectedByAdminId come from their own keys, separate from the
     * matching is* flags. Each flag and its id are filled independently, so either one can be null
     * or set without the other.
     */
    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;
    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;
    @SerializedName("isEmailVerified")
    public String isEmailVerified;
    @SerializedName("isModerator")
    public String isModerator;
    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;
    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;
    @SerializedName("isSuspended")
    public String isSuspended;
    @SerializedName("questionCreatedOn")
    public String questionCreatedOn;
    @SerializedName("questionDescription")
    public String questionDescription;
    @SerializedName("questionId")
    public String questionId;
    @SerializedName("questionLastUpdatedOn")
    public String questionLastUpdatedOn;
    @SerializedName("questionTags")
    public String questionTags;
    @SerializedName("questionTitle")
    public String questionTitle;
    @SerializedName("userCreatedOn")
    public String userCreatedOn;
    @SerializedName("userDeviceId")
    public String userDeviceId;
    @SerializedName("userEmail")
    public String userEmail;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userImageUrl")
    public String userImageUrl;
    @SerializedName("userLastLoginOn")
    public String userLastLoginOn;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userPassword")
    public String userPassword;
    /**
     * userType is also plain text, so any role check built on it, or on isAdmin and isModerator,
     * is a string comparison.
     */
    @SerializedName("userType")
    public String userType;
    @SerializedName("votesCount")
    public String votesCount;

    /**
     * Each getter returns its field as it is, with no copy, default or conversion, so a null field
     * yields null here.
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

    public String getFlagByUserEmail() {
        return flagByUserEmail;
    }

    public String getFlagByUserId() {
        return flagByUserId;
    }

    public String getFlagByUserImageUrl() {
        return flagByUserImageUrl;
    }

    public String getFlagByUserName() {
        return flagByUserName;
    }

    public String getFlagId() {
        return flagId;
    }

    public String getFlagTime() {
        return flagTime;
    }

    public String getFlagType() {
        return flagType;
    }

    public String getFlagsCount() {
        return flagsCount;
    }

    public String getIsAdmin() {
        return isAdmin;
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

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getIsModerator() {
        return isModerator;
    }

    public String getIsRejectedByAdmin() {
        return isRejectedByAdmin;
    }

    public String getIsRejectedByAdminId() {
        return isRejectedByAdminId;
    }

    public String getIsSuspended() {
        return isSuspended;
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

    public String getUserCreatedOn() {
        return userCreatedOn;
    }

    public String getUserDeviceId() {
        return userDeviceId;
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

    public String getUserLastLoginOn() {
        return userLastLoginOn;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserType() {
        return userType;
    }

    public String getVotesCount() {
        return votesCount;
    }

    /**
     * Each setter overwrites one public field without validation. Because the fields are public
     * too, a value set through a setter cannot be told apart from one assigned directly.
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

    public void setFlagByUserEmail(String flagByUserEmail) {
        this.flagByUserEmail = flagByUserEmail;
    }

    public void setFlagByUserId(String flagByUserId) {
        this.flagByUserId = flagByUserId;
    }

    public void setFlagByUserImageUrl(String flagByUserImageUrl) {
        this.flagByUserImageUrl = flagByUserImageUrl;
    }

    public void setFlagByUserName(String flagByUserName) {
        this.flagByUserName = flagByUserName;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setFlagTime(String flagTime) {
        this.flagTime = flagTime;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
    }

    public void setFlagsCount(String flagsCount) {
        this.flagsCount = flagsCount;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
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

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsModerator(String isModerator) {
        this.isModerator = isModerator;
    }

    public void setIsRejectedByAdmin(String isRejectedByAdmin) {
        this.isRejectedByAdmin = isRejectedByAdmin;
    }

    public void setIsRejectedByAdminId(String isRejectedByAdminId) {
        this.isRejectedByAdminId = isRejectedByAdminId;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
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

    public void setUserCreatedOn(String userCreatedOn) {
        this.userCreatedOn = userCreatedOn;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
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

    public void setUserLastLoginOn(String userLastLoginOn) {
        this.userLastLoginOn = userLastLoginOn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVotesCount(String votesCount) {
        this.votesCount = votesCount;
    }
}
