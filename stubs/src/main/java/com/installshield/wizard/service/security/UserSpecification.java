/* Stand-in for the installer engine (com.installshield): the description of an operating-system user to create. */
package com.installshield.wizard.service.security;

public class UserSpecification {
    private String userName;
    private String password;
    private boolean passwordChangeRequired;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordChangeRequired(boolean passwordChangeRequired) {
        this.passwordChangeRequired = passwordChangeRequired;
    }
}
