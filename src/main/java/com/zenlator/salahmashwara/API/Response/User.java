package com.zenlator.salahmashwara.API.Response;

import d.c.e.b0.b_2;

/**
 * Account record in which every value, including isAdmin, isSuspended, isModerator and
 * isEmailVerified, is a String. Compare these with equals and allow for null, the default for
 * fields that were never set. The fields are public, so the setters enforce nothing.
 */
public class User {

    @b_2("userEmail")
    public String userEmail;

    @b_2("userId")
    public String userId;

    @b_2("userLastLoginOn")
    public String userLastLoginOn;

    /**
     * userPassword is a plain String field with a public getter and setter, so any code holding a
     * User can read or replace it.
     */
    @b_2("userPassword")
    public String userPassword;

    @b_2("userType")
    public String userType;

    @b_2("isAdmin")
    public String isAdmin;

    @b_2("isSuspended")
    public String isSuspended;

    @b_2("userName")
    public String userName;

    @b_2("userImageUrl")
    public String userImageUrl;

    @b_2("userDeviceId")
    public String userDeviceId;

    @b_2("isEmailVerified")
    public String isEmailVerified;

    @b_2("isModerator")
    public String isModerator;

    /**
     * userCreatedOn and userLastLoginOn are unparsed strings. compareTo orders them as text, not
     * as times, unless they are parsed first.
     */
    @b_2("userCreatedOn")
    public String userCreatedOn;

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public String getIsModerator() {
        return isModerator;
    }

    public String getIsSuspended() {
        return isSuspended;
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

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsModerator(String isModerator) {
        this.isModerator = isModerator;
    }

    public void setIsSuspended(String isSuspended) {
        this.isSuspended = isSuspended;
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
}
