package com.ibm.storage.csm.system;

import java.io.Serializable;

/**
 * Ordered by name only, while equals compares name and classification, so compareTo can return 0
 * for two users that are not equal.
 */
public class  User implements Comparable, Serializable
{
    private String name;
    private int classification;
    private String role;

    //constants
    public static final int USER = 0;
    /**
     * Values for classification. The constructors accept any int.
     */
    public static final int GROUP = 1;
  
    public static final String ADMINISTRATOR = "Administration";
    
    /**
     * Creates a new instance of User from the specified name and classification
     * @param name java.lang.String
     * @param classification int
     */
    public User(String name, int classification)
    {
        this.name = name;
        this.classification = classification;
        // Role defaults to an empty string, not null.
        role = "";
    }

    public User(String name, int classification, String role )
    {
        this.name = name;
        this.classification = classification;
        this.role = role;
    }
    
    /**
     * gets the name of the user
     * @return java.lang.String
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * gets the classification of the user
     * @return int
     */
    public int getClassification()
    {
        return classification;
    }
    
    /**
     * sets the role of the user
     */
     public void setRole( String role )
     {
       this.role = role;
     }
     
    /**
     * gets the role of the user
     * @return java.lang.String
     */
    public String getRole()
    {
        return role;
    }
    
    /**
     * compareTo method for the Comparable interface
     * This allows users to be sorted by their names
     * java.util.Collections.sort method can be used to sort by name
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof User)
        {
            //cast
            User u = (User)obj;
            // Throws if either name is null.
            return name.compareTo(u.getName());
        }
        
        // Lets a user be compared straight to a name string. Any other type throws
        // ClassCastException.
        return name.compareTo( (String)obj );
    }
    
    /**
     * Checks to see if the objects passed in are equal by first checking instanceof and then
     * the user name and user classification
     * @param user_in Object
     * @return boolean True if the passed in user is the same, otherwise false
     */
    @Override
    public boolean equals(Object user_in)
    {
        // hashCode is overridden to match, so equal users hash alike in hash-based
        // collections.
        if (user_in instanceof User)
        {
            //determines if names and classifications match
            User u = (User)user_in;
            return ((name.equals(u.getName())) 
                    && (classification == u.getClassification()));
        }
        
        //this is not a user, so the objects cannot be the same
        return false;
    }

    /**
     * Hash code built from the user name and user classification, matching equals
     * @return int
     */
    @Override
    public int hashCode()
    {
        return 31 * (name == null ? 0 : name.hashCode()) + classification;
    }
}
