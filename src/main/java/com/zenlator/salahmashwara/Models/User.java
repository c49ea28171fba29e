/*
 * Holds one user account as plain mutable data: id, name, email, password string, creation and
 * last-login times, type, device id, image URL, and int markers for admin, suspended,
 * email-verified and moderator status. Four constructors fill different subsets. The three long
 * forms share the same first eleven parameters, and the later ones add isEmailVerified and then
 * isModerator. Any field a constructor skips stays null or 0, and every field is public as well as
 * reachable through a getter and setter over the same storage.
 */
package com.zenlator.salahmashwara.Models;

public class User {
    public String userId;
    public String userName;
    public String userEmail;
    /**
     * Holds whatever string the caller passes; this class does not transform it.
     */
    public String userPassword;
    /**
     * Creation and last-login times are strings, and nothing here parses or orders them.
     */
    public String userCreatedOn;
    public String userLastLoginOn;
    public String userType;
    public String userDeviceId;
    public String userImageUrl;
    /**
     * The four status markers are ints, not booleans, and are independent of each other. Nothing
     * here stops a user from being both admin and suspended, or limits the values to any range.
     */
    public int isAdmin;
    public int isSuspended;
    public int isEmailVerified;
    public int isModerator;

    /**
     * Leaves every string null and every int 0.
     */
    public User() {
    }

    /**
     * Sets only the name and email, so userId stays null and all four status markers stay 0.
     */
    public User(String userName, String userEmail) {
        this.userName = userName;
        this.userEmail = userEmail;
    }

    /**
     * Leaves isEmailVerified and isModerator at 0.
     */
    public User(String userId, String userName, String userEmail, String userPassword,
                String userCreatedOn, String userLastLoginOn, String userType,
                String userDeviceId, String userImageUrl, int isAdmin, int isSuspended) {
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.userCreatedOn = userCreatedOn;
        this.userLastLoginOn = userLastLoginOn;
        this.userType = userType;
        this.userDeviceId = userDeviceId;
        this.userImageUrl = userImageUrl;
        this.isAdmin = isAdmin;
        this.isSuspended = isSuspended;
    }

    /**
     * Takes the same parameters as the eleven-argument form plus isEmailVerified at the end;
     * isModerator stays 0.
     */
    public User(String userId, String userName, String userEmail, String userPassword, String userCreatedOn,
                String userLastLoginOn, String userType,
                String userDeviceId, String userImageUrl,
                int isAdmin, int isSuspended, int isEmailVerified) {
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.userCreatedOn = userCreatedOn;
        this.userLastLoginOn = userLastLoginOn;
        this.userType = userType;
        this.userDeviceId = userDeviceId;
        this.userImageUrl = userImageUrl;
        this.isAdmin = isAdmin;
        this.isSuspended = isSuspended;
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * The only constructor that sets every field. isModerator is the last argument, so a call with
     * twelve arguments resolves to the previous form instead.
     */
    public User(String userId, String userName, String userEmail, String userPassword, String userCreatedOn,
                String userLastLoginOn, String userType,
                String userDeviceId, String userImageUrl,
                int isAdmin, int isSuspended, int isEmailVerified, int isModerator) {
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.userCreatedOn = userCreatedOn;
        this.userLastLoginOn = userLastLoginOn;
        this.userType = userType;
        this.userDeviceId = userDeviceId;
        this.userImageUrl = userImageUrl;
        this.isAdmin = isAdmin;
        this.isSuspended = isSuspended;
        this.isEmailVerified = isEmailVerified;
        this.isModerator = isModerator;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    public int getIsModerator() {
        return isModerator;
    }

    public int getIsSuspended() {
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

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsEmailVerified(int isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsModerator(int isModerator) {
        this.isModerator = isModerator;
    }

    public void setIsSuspended(int isSuspended) {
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
