package com.ibm.csm.common.connections;

import java.io.Serializable;

/**
 * This class holds a username and password
 *
 */
public class PasswordAuthentication implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private String userName;
    /**
     * Kept as a char array, which can be cleared in place, unlike a String.
     */
    private char[] password;

    /**
     * Constructor for the PasswordAuthentication class.
     * 
     * @param userName   The user name.
     * @param password   The password.
     */
    public PasswordAuthentication(String userName, char[] password)
    {
        this.userName = userName;
        // Stores the caller's array, not a copy, so clearing the array afterwards also clears this
        // password.
        this.password = password;
    }
    
    /**
     * Getter for userName.
     * @return Returns the user name string.
     */
    public String getUserName()
    {
        return userName;
    }    
    
    /**
     * Getter for password.
     * @return Returns the password character array.
     */
    public char[] getPassword()
    {
        // Returns the stored array itself, so any change made through it alters this object's
        // password.
        return password;
    }  
    
}
