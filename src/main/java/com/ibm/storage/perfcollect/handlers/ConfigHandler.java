package com.ibm.storage.perfcollect.handlers;

import com.ibm.storage.mdm.cli.rm.CliPasswordPrompt;

import java.text.MessageFormat;

public class ConfigHandler {
    public static boolean useJavaPasswordMasker;

    /**
     * Load the native library; fall back to the Java password masker if it is unavailable.
     */
    static {
        useJavaPasswordMasker = false;
        try {
            System.loadLibrary("perfcollect");
        } catch (UnsatisfiedLinkError e) {
            useJavaPasswordMasker = true;
        }
    }

    private native String readPassword();

    /**
     * Prompt user with prompt message.
     * @param prompt message
     * @return password
     */
    public String promptPassword(String prompt) {
        System.out.println(prompt);
        String password;
        // The flag is set once when the class loads; the native readPassword is only called when
        // the library loaded.
        if (!useJavaPasswordMasker) {
            password = readPassword();
        } else {
            password = CliPasswordPrompt.readPassword("");
        }
        return password;
    }

    /**
     * Prompt user with some text.
     * @param result message pattern
     * @param text argument inserted into the message pattern.
     * @return password
     */
    public String promptPasswordWithText(String result, String text) {
        // MessageFormat substitutes text for {0} in the pattern, so "Password for {0}:" with
        // "admin" gives "Password for admin:". Single quotes in the pattern are escape characters
        // and are dropped.
        String prompt = MessageFormat.format(result, new String[]{text});
        System.out.print(prompt);
        String password;
        if (!useJavaPasswordMasker) {
            password = readPassword();
        } else {
            password = CliPasswordPrompt.readPassword("");
        }
        // The typed input is not echoed, so this ends the prompt line that print left open.
        System.out.println("");
        return password;
    }
}
