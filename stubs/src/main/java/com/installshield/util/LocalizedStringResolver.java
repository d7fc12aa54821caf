/* Stand-in for the installer engine (com.installshield): looks a key up in the named resource bundle and formats
 * it with MessageFormat; when the bundle or key is missing the key itself (with its arguments) is returned. */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {
    public static String resolve(String bundle, String key) {
        return resolve(bundle, key, new String[0]);
    }

    public static String resolve(String bundle, String key, String[] args) {
        try {
            String pattern = ResourceBundle.getBundle(bundle).getString(key);
            return MessageFormat.format(pattern, (Object[]) args);
        } catch (MissingResourceException e) {
            if (args == null || args.length == 0) {
                return key;
            }
            return key + " " + String.join(" ", args);
        }
    }
}
