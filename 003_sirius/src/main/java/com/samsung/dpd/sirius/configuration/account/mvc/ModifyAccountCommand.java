/*
 * Holds the changes to one account: its id, name and e-mail, a flag to reset the password, and the
 * new password with its confirmation. The bean does not compare the two passwords or check them
 * against the flag.
 */
package com.samsung.dpd.sirius.configuration.account.mvc;

public class ModifyAccountCommand {
    private Long id;
    private String name;
    private String email;
    /**
     * A primitive, so it is false when not set.
     */
    private boolean resetPassword;
    private String newPassword;
    private String confirmPassword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isResetPassword() {
        return resetPassword;
    }

    public void setResetPassword(boolean resetPassword) {
        this.resetPassword = resetPassword;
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
