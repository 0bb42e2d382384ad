/*
 * Holds the user's language and first day of the week, both marked with the property annotation
 * under the names language and firstDayOfWeek. It also holds form-only fields for the user type
 * and a password change. Only the two annotated fields have defaults; the other four stay null
 * until set.
 */
package com.samsung.dpd.sirius.userprofile;

import com.samsung.dpd.sirius.configuration.SerializableProperty;

/**
 * Settings of the signed-in user, stored as account properties, and the fields of the profile form
 */
public class UserProfile {
    /**
     * Defaults to en, so a profile with no stored language still has one.
     */
    @SerializableProperty(name = "language")
    private String language = "en";

    /**
     * The default is the day name MONDAY as a string, not a number.
     */
    @SerializableProperty(name = "firstDayOfWeek")
    private String firstDayOfWeek = "MONDAY";

    /**
     * These four fields have no property annotation, unlike the two above; they only carry the
     * user type and the current, new and confirmation password inputs.
     */
    private String userType;
    private String currentPassword;
    private String newPassword;
    private String confirmPassword;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(String firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
