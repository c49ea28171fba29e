package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

/**
 * This class only holds data. All fields are public Strings, including the counts and the admin
 * flags, and the setters accept null or any text.
 */
public class Answer {

    @b_2("answerCreatedOn")
    public String answerCreatedOn;

    @b_2("answerId")
    public String answerId;

    @b_2("answerText")
    public String answerText;

    @b_2("answererUserId")
    public String answererUserId;

    /**
     * Admin state is spread over several independent String fields, and nothing here stops
     * approved and rejected from both being set.
     */
    @b_2("isApprovedByAdmin")
    public String isApprovedByAdmin;

    @b_2("isBlockedByAdmin")
    public String isBlockedByAdmin;

    @b_2("isApprovedByAdminId")
    public String isApprovedByAdminId;

    @b_2("isRejectedByAdmin")
    public String isRejectedByAdmin;

    @b_2("isRejectedByAdminId")
    public String isRejectedByAdminId;

    /**
     * votesCount and flagsCount are Strings, so parse them before doing arithmetic or sorting.
     * Text order puts "10" before "9", and parsing a null or non-numeric value throws.
     */
    @b_2("votesCount")
    public String votesCount;

    @b_2("flagsCount")
    public String flagsCount;

    @b_2("userName")
    public String userName;

    @b_2("userEmail")
    public String userEmail;

    @b_2("userImageUrl")
    public String userImageUrl;

    @b_2("userFlagedAnswer")
    public String userFlagedAnswer;

    @b_2("userVotedAnswer")
    public String userVotedAnswer;

    @b_2("questionId")
    public String questionId;


    /**
     * This constructor leaves every field null.
     */
    public Answer(){

    }

    /**
     * The argument order differs from the field declaration order, with questionId second here.
     * All seventeen parameters are Strings, so two swapped arguments still compile without
     * complaint.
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
     * The accessors for userFlagedAnswer and userVotedAnswer are spelled getuser/setuser with a
     * lowercase u, and callers must use that exact spelling.
     */
    public String getuserFlagedAnswer() {
        return userFlagedAnswer;
    }

    public String getuserVotedAnswer() {
        return userVotedAnswer;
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
