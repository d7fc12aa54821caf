package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIPortProfilesResult;

/**
 * Result holding the port profile strings of a port.
 */
public class NIPortProfilesResultImpl
    extends NIResultImpl
    implements NIPortProfilesResult
{

    private static final long serialVersionUID = 1;

    /**
     * Collection of port profile strings
     */
    private String[] portProfiles;

    /**
     * Constructor. The result is successful when the error code is zero.
     *
     * @param portProfiles - the port profile strings
     * @param errorCode - the error code
     */
    public NIPortProfilesResultImpl(String[] portProfiles, long errorCode)
    {
        // Success is derived from the code, never passed in: a code of 0 means success and any
        // other value means failure.
        super(errorCode == 0, errorCode);
        // The array is stored by reference and may be null, which toString prints as "null".
        this.portProfiles = portProfiles;
    }


    /**
     * The collection of port profile strings for the port.
     *
     * @return a string array containing the port profile strings
     */

    public String[] portProfiles()
    {
       return portProfiles;
    }

    /**
     * Override the toString method to display the port profiles information.
     *
     * @return the string representation of the object
     */
    public String toString()
    {

        String profileString = null;
        if (portProfiles != null)
        {
            profileString = "[";
            // This builds the same list format as the other results, with no trailing separator;
            // for {"a","b"} it gives "[a, b]".
            for (int i = 0; i < portProfiles.length - 1; i++)
            {
                profileString  += portProfiles[i] + ", ";
            }
            // Guards the last-element index when the array is empty, so an empty array prints as
            // "[]".
            if (portProfiles.length != 0)
            {
                profileString  += portProfiles[portProfiles.length - 1];
            }
            profileString  += "]";
        }

        return super.toString() + "; Port profiles: " + profileString;
    }

}
