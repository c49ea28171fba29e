/*
 * Holds one account record decoded by Gson from JSON, mapping each @SerializedName key to the
 * public field of the same name. Every value is a String, including the role and status flags, so
 * Gson stores JSON booleans or numbers as their text and leaves absent keys null. Getters and
 * setters read and write the public fields directly, with no checks or conversion.
 */
package com.zenlator.salahmashwara.API.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, so a new instance has all fields null.
 */
public class User {

    @SerializedName("userEmail")
    public String userEmail;

    @SerializedName("userId")
    public String userId;

    /**
     * Timestamp as raw server text; this class neither parses it nor changes it on its own.
     */
    @SerializedName("userLastLoginOn")
    public String userLastLoginOn;

    /**
     * Stored as the exact text received under this key; no transformation is applied in this
     * class.
     */
    @SerializedName("userPassword")
    public String userPassword;

    @SerializedName("userType")
    public String userType;

    /**
     * Role flag as text; test with equals, since == compares String references, and guard against
     * null when the key is missing.
     */
    @SerializedName("isAdmin")
    public String isAdmin;

    @SerializedName("isSuspended")
    public String isSuspended;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userImageUrl")
    public String userImageUrl;

    /**
     * Kept as sent; nothing here derives or validates it.
     */
    @SerializedName("userDeviceId")
    public String userDeviceId;

    @SerializedName("isEmailVerified")
    public String isEmailVerified;

    @SerializedName("isModerator")
    public String isModerator;

    @SerializedName("userCreatedOn")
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
