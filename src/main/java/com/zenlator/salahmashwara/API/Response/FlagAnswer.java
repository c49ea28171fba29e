/*
 * Holds one flagged-answer row as Gson reads it from JSON, flattened so that the answer, the flag
 * itself, the user who raised it and a full set of user account fields share one object. Every
 * field is a public String named by @SerializedName, and each getter or setter only reads or
 * assigns one field, listed alphabetically rather than in declaration order. Only the no-arg
 * constructor exists, so Gson or the setters fill an instance, and any key absent from the JSON
 * stays null.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class FlagAnswer {

    @SerializedName("answerCreatedOn")
    public String answerCreatedOn;

    @SerializedName("answerId")
    public String answerId;

    @SerializedName("answerText")
    public String answerText;

    @SerializedName("answererUserId")
    public String answererUserId;

    /**
     * The flagBy fields describe who raised the flag and are separate keys from the userId,
     * userName and userEmail fields further down.
     */
    @SerializedName("flagByUserId")
    public String flagByUserId;

    /**
     * The JSON key starts with a capital F while the neighbouring keys do not; Gson matches names
     * case-sensitively, so the server must send exactly FlagByUserImageUrl for this field to be
     * filled.
     */
    @SerializedName("FlagByUserImageUrl")
    public String flagByUserImageUrl;

    @SerializedName("flagByUserName")
    public String flagByUserName;

    @SerializedName("flagByUserEmail")
    public String flagByUserEmail;

    /**
     * flagId and answerId are separate keys, so the flag and the flagged answer each keep their
     * own id.
     */
    @SerializedName("flagId")
    public String flagId;

    /**
     * flagTime and flagType are kept as raw strings, with no parsing into a time or an enum.
     */
    @SerializedName("flagTime")
    public String flagTime;

    @SerializedName("flagType")
    public String flagType;

    /**
     * flagsCount and votesCount are strings; Integer.parseInt throws on null or non-numeric text,
     * so check before counting.
     */
    @SerializedName("flagsCount")
    public String flagsCount;

    /**
     * Moderation flags and their AdminId companions are stored independently; nothing here keeps
     * them consistent.
     */
    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;

    @SerializedName("votesCount")
    public String votesCount;

    @SerializedName("questionId")
    public String questionId;

    /**
     * From here on the fields mirror the user record keys, including flags such as isModerator and
     * isSuspended, all as strings.
     */
    @SerializedName("isModerator")
    public String isModerator;

    @SerializedName("isEmailVerified")
    public String isEmailVerified;

    @SerializedName("isSuspended")
    public String isSuspended;

    @SerializedName("userCreatedOn")
    public String userCreatedOn;

    /**
     * userDeviceId, userCreatedOn and userLastLoginOn are raw strings with no format enforced.
     */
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

    @SerializedName("userType")
    public String userType;

    /**
     * userPassword is mapped like any other key, so whatever the JSON carries under it ends up in
     * this public field and is written back out if the object is serialized with Gson.
     */
    @SerializedName("userPassword")
    public String userPassword;

    /**
     * isAdmin is declared last but gets the same string-flag handling as isModerator.
     */
    @SerializedName("isAdmin")
    public String isAdmin;


    /**
     * Gson creates the object through this constructor before assigning fields from the JSON.
     */
    public FlagAnswer() {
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

    public String getFlagByUserEmail() {
        return flagByUserEmail;
    }

    public String getFlagByUserId() {
        return flagByUserId;
    }

    /**
     * Returns the value read from the capitalised FlagByUserImageUrl key.
     */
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

    /**
     * Returns the raw isAdmin string, so callers compare text, not a boolean.
     */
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

    public String getQuestionId() {
        return questionId;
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
     * Setters store their argument as is, without validation, and change only this object.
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

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    /**
     * Accepts any string, so a non-numeric value is only caught when a caller parses it.
     */
    public void setVotesCount(String votesCount) {
        this.votesCount = votesCount;
    }
}
