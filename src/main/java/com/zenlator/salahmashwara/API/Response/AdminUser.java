/*
 * Maps one user record from JSON into public String fields through Gson, keyed by the
 * @SerializedName names, with a getter and setter per field that only read or assign it. Flags,
 * timestamps and the user id are all kept as raw strings, so any parsing or comparison is left to
 * the caller. Nothing is validated here.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

public class AdminUser {

    /**
     * The isAdmin, isEmailVerified, isModerator and isSuspended flags stay as strings, so a check
     * must compare text rather than test a boolean.
     */
    @SerializedName("isAdmin")
    public String isAdmin;

    @SerializedName("isEmailVerified")
    public String isEmailVerified;

    @SerializedName("isModerator")
    public String isModerator;

    @SerializedName("isSuspended")
    public String isSuspended;

    /**
     * Creation and last-login times are stored unparsed, in whatever format the server sends.
     */
    @SerializedName("userCreatedOn")
    public String userCreatedOn;

    @SerializedName("userDeviceId")
    public String userDeviceId;

    @SerializedName("userEmail")
    public String userEmail;

    /**
     * userId is a string, not a number, so ids must be compared with equals.
     */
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
     * Gson builds instances through this no-arg constructor, and any key missing from the JSON
     * leaves its field null.
     */
    public  AdminUser(){

    }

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

    public String getUserType() {
        return userType;
    }

    /**
     * Setters assign without checks, so null or any string is stored as given.
     */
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

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
