/*
 * Builds and parses keys of the form unitType*unitIdentifier*password*LRC, where LRC is the sum of
 * the char values of the first three fields joined by "*". One constructor assembles the key from
 * its parts; the other splits a given key and fills the same fields. isLRCGood parses a key and
 * recomputes that sum to compare with the stored number.
 */
package com.ibm.storage.ess.ni.messageRouter.authenticationService;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.StringTokenizer;

public class NIAuthenticationKey
{
    private static final Logger logger = NILoggerFactory.getLogger(NIAuthenticationService.class);
    String authenticationKey;
    private int LRC;
    private String unitIdentifier;
    private String password;
    private String unitType;
    public static String HMC = "HMC";
    public static String SU = "SU";
    String subKey;
    private byte[] authenticationKeyByteArray = new byte[16];

    public NIAuthenticationKey(String passWord, String suIdentifier, String whichUnitType)
    {
        super();
        // This compares references, so only the same String object as HMC (the constant or the
        // literal "HMC") selects HMC; any other value, null included, gives SU.
        if (HMC == whichUnitType)
        {
            unitType = HMC;
        }
        else
        {
            unitType = SU;
        }
        unitIdentifier = suIdentifier;
        password = passWord;
        subKey = unitType + "*" + unitIdentifier + "*" + password;
        // subKey must be set first, since setLRC sums over it.
        LRC = setLRC();
        authenticationKey = unitType + "*" + unitIdentifier + "*" + password + "*" + Integer.toString(LRC);
    }

    public NIAuthenticationKey(String authenKey)
    {
        super();
        authenticationKey = authenKey;
        setValues();
    }

    public String getAuthenticationKey()
    {
        return authenticationKey;
    }

    private void setValues()
    {
        StringTokenizer authenTokens;
        // Empty tokens are skipped, so fewer than four fields throws NoSuchElementException, and a
        // non-numeric fourth field throws NumberFormatException.
        authenTokens = new StringTokenizer(authenticationKey, "*");
        unitType = authenTokens.nextToken(); // SU or HMC
        unitIdentifier = authenTokens.nextToken();
        password = authenTokens.nextToken();
        subKey = unitType + "*" + unitIdentifier + "*" + password;
        LRC = Integer.parseInt(authenTokens.nextToken());
        System.out.println(LRC);
    }

    private int setLRC()
    {
        // call when building the authKey

        int tempLRC = 0;
        // For subKey "SU*1*a": 83+85+42+49+42+97 = 398.
        for (int i = 0; i < subKey.length(); i++)
        {
            tempLRC = tempLRC + subKey.charAt(i);
        }
        return (tempLRC);
    }

    public String getSUIdentifier()
    {
        return (unitIdentifier);
    }

    public String getUnitType()
    {
        return (unitType);
    }

    public String getPassword()
    {
        return (password);
    }

    /**
     * Parse failures propagate as exceptions rather than returning false.
     */
    public static boolean isLRCGood(String inputAuthenticationKey)
    {

        NIAuthenticationKey auth = new NIAuthenticationKey(inputAuthenticationKey);
        int tempSUM = 0;
        for (int i = 0; i < auth.subKey.length(); i++)
        {
            tempSUM = tempSUM + auth.subKey.charAt(i);
        }
        if (tempSUM == auth.LRC)
        {
            return (true);
        }
        else
        {
            return (false);
        }
    }

}
