package com.ibm.storage.ess.ni.sa.remotevpn;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Exception thrown by the remote client. The message is a message key that
 * can be translated with toString(String).
 */
public class IBMRemoteException extends Exception {

    /**
     * Constructor that sets the msgKey
     * 
     * @param message the string value that goes to the super constructor
     */
    
    public IBMRemoteException(String message) {
        super(message);
    }

    /**
     * Formats the message key using the specified resource bundle name.
     * <p>
     * If the resource bundle name is an empty string, no formatting is
     * attempted and only the message key is printed.
     * 
     * @param bundleName the resource bundle as passed to
     *            ResourceBundle.getBundle(String baseName)
     * @return the formatted message
     */
    public String toString(String bundleName) {

        StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
        boolean found = false;
        ResourceBundle res = null;

        // An empty name skips lookup, so only the key is printed; a null name throws
        // NullPointerException.
        if (bundleName.equals("") == false) { //$NON-NLS-1$
            try {
                res = ResourceBundle.getBundle(bundleName);
                found = true;
            }
            catch (MissingResourceException mre1) {
                // The key is still appended after this text below, since found stays false.
                buffer.append("Error accessing resource bundle: Message text cannot be printed"); //$NON-NLS-1$
            }
        }

        if (this.getMessage() != null) {
            if (found == true) {
                try {
                    // Currently format with null array - put in some sort of
                    // code to add items in the ::'s escapes
                    buffer.append(MessageFormat.format(res.getString(this
                            .getMessage()), null));
                }
                catch (MissingResourceException mre1) {
                    // The key is missing from the bundle - print the key itself
                    buffer.append("MsgKey = " + this.getMessage()); //$NON-NLS-1$
                }
            }
            else {
                buffer.append("MsgKey = " + this.getMessage()); //$NON-NLS-1$
            }
        }
        return buffer.toString();
    }
}
