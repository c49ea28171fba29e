/*
 * Holds one question row as Gson reads it from JSON, flattened so that question text and dates,
 * its category, moderation state, counts and two sets of user details sit side by side in one
 * object. Every field is a public String keyed by @SerializedName, and each getter or setter only
 * reads or assigns one field. The class has only the no-arg constructor, so instances are filled
 * by Gson or field by field through setters, and any key absent from the JSON leaves its field
 * null.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class AnsweredQuestion {

    /**
     * The answerer fields are distinct keys from userName, userEmail and userImageUrl below, so
     * one object can carry details of two different users at once.
     */
    @SerializedName("answererUserEmail")
    public String answererUserEmail;

    @SerializedName("answererUserImageUrl")
    public String answererUserImageUrl;

    @SerializedName("answererUserName")
    public String answererUserName;

    /**
     * answersCount, flagsCount and votesCount are strings; parse them before arithmetic, and guard
     * against null or non-numeric values, which make Integer.parseInt throw.
     */
    @SerializedName("answersCount")
    public String answersCount;

    @SerializedName("categoryId")
    public String categoryId;

    /**
     * categoryImage is kept as a plain string; it is not loaded or checked here.
     */
    @SerializedName("categoryImage")
    public String categoryImage;

    @SerializedName("categoryName")
    public String categoryName;

    /**
     * Category tags and question tags arrive as single strings; no splitting into separate tags
     * happens here.
     */
    @SerializedName("categoryTags")
    public String categoryTags;

    @SerializedName("flagsCount")
    public String flagsCount;

    /**
     * Moderation flags and the two AdminId fields are independent strings with no consistency
     * enforced between them.
     */
    @SerializedName("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @SerializedName("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @SerializedName("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @SerializedName("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @SerializedName("isRejectedByAdminId")
    public String isRejectedByAdminId;

    /**
     * Created and last-updated times stay in the server's string format; comparing them as text
     * orders them correctly only if that format sorts lexically.
     */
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

    @SerializedName("userEmail")
    public String userEmail;

    /**
     * userFlagedQuestion and userVotedQuestion are stored as received, with no conversion to
     * boolean.
     */
    @SerializedName("userFlagedQuestion")
    public String userFlagedQuestion;

    /**
     * userId sits beside the user name, email and image keys, separate from the answerer fields
     * above.
     */
    @SerializedName("userId")
    public String userId;

    @SerializedName("userImageUrl")
    public String userImageUrl;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userVotedQuestion")
    public String userVotedQuestion;

    @SerializedName("votesCount")
    public String votesCount;

    /**
     * Gson calls this constructor and then sets each field whose key appears in the JSON.
     */
    public AnsweredQuestion() {
    }

    /**
     * Getters return the stored reference directly, so an unset field yields null.
     */
    public String getAnswererUserEmail() {
        return answererUserEmail;
    }

    public String getAnswererUserImageUrl() {
        return answererUserImageUrl;
    }

    public String getAnswererUserName() {
        return answererUserName;
    }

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

    /**
     * questionId is a string, so ids must be compared with equals rather than ==.
     */
    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionLastUpdatedOn() {
        return questionLastUpdatedOn;
    }

    /**
     * Returns the whole tag string as stored, never a list.
     */
    public String getQuestionTags() {
        return questionTags;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserFlagedQuestion() {
        return userFlagedQuestion;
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

    public String getUserVotedQuestion() {
        return userVotedQuestion;
    }

    public String getVotesCount() {
        return votesCount;
    }

    /**
     * Setters assign without checks, so null or any string is kept.
     */
    public void setAnswererUserEmail(String answererUserEmail) {
        this.answererUserEmail = answererUserEmail;
    }

    public void setAnswererUserImageUrl(String answererUserImageUrl) {
        this.answererUserImageUrl = answererUserImageUrl;
    }

    public void setAnswererUserName(String answererUserName) {
        this.answererUserName = answererUserName;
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

    public void setUserFlagedQuestion(String userFlagedQuestion) {
        this.userFlagedQuestion = userFlagedQuestion;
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

    public void setUserVotedQuestion(String userVotedQuestion) {
        this.userVotedQuestion = userVotedQuestion;
    }

    /**
     * Like the other setters it does no parsing, so a non-numeric count is accepted here.
     */
    public void setVotesCount(String votesCount) {
        this.votesCount = votesCount;
    }
}
