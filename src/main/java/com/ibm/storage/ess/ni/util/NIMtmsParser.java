package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class parses the Machine Type, Model, and Serial Number (MTMS) string
 * into its various parts.
 */

public class NIMtmsParser
{
    // Variables

    private static final Logger logger = NILoggerFactory.getLogger(NIMtmsParser.class);
    
    /**
     * This prefix marks the SM and ESNI formats. Without it, the input is parsed as RAS.
     */
    private static String COMPANY = "IBM";
    public static final String UNKNOWN = "Unknown";
    private String type;
    private String model;
    private String sequence;
    private String manufactureplant;
    private int imageNumber;


    // Constructors

    /**
     * Constructor for NIMtmsParser when the Machine Type and Model are in
     * different Strings.  The first constructor argument is the Machine Type
     * & Serial and the second is the Model, which replaces any parsed model.
     * @param mtms  An ESS Machine Type & Serial String (5 digit serial num)
     * @param model A separate Model String may be passed (3 digits)
     */
    public NIMtmsParser(final String mtms, final String model)
    {
        this(mtms);
        // Overrides any model taken from the string. The ESNI parse sets no model, so this is its
        // only source there.
        this.model = model;
    }

    /**
     * Constructor for NIMtmsParser when the Machine Type, Model, and Serial
     * are a single String similar to a serial number.  This format works for
     * the RAS and ESNI MTMS formats.
     * @param mtms  An ESS Machine Type, Model & Serial String (5 digit serial num)
     */
    public NIMtmsParser(final String mtms)
    {
        int index = -1;

        try
        {
            // Only a null mtms can throw here, and the handler below logs it.
            index = mtms.indexOf(COMPANY);
        }
        catch (NullPointerException e)
        {
            logger.warning("WARNING - COMPANY is "+COMPANY );
            int length;
            if(mtms==null) {
                logger.warning("WARNING - mtms is NULL!!");
                length = -1;
            }
            else length = mtms.length();
            logger.warning("WARNING - NIMtmsParser constructor encountered NullPointerException");
            logger.warning("WARNING - The length of the mtms is " + length );
            logger.warning("WARNING - mtms contents: \""+mtms+"\"");
            logger.throwable(e);
            if(mtms!=null)
            {
            	logger.warning("WARNING - Attempting workaround (successful if no exceptions follow)...");
            	char mtmsArray[] = mtms.toCharArray();
            	// A null mtms skips this block and leaves index at -1, so parseRasMtms then
            	// receives null and fails outside the catch.
            	if(mtmsArray[0]==COMPANY.charAt(0) && mtmsArray[1]==COMPANY.charAt(1) && mtmsArray[2]==COMPANY.charAt(2)) index = 0;
            	logger.warning("WARNING - Workaround succeeded (index="+index+")!!" );
            }
        }
        if (index != -1)
        {
            // A 17-character string with the prefix is taken as SM: "IBM", a 4-character type, a
            // 3-character model, a 2-character plant, then the sequence.
            if (mtms.length() == 17)
            {
                parseSmMtms(mtms);
            }
            else
            {
                parseEssniMts(mtms);
            }
        }
        else
        {
            parseRasMtms(mtms);
        }
    }

    /**
     * This function parses the MTMS as if it is from a MTMS in the SM format.
     * @param mtms  The Serial Number
     */
    private void parseSmMtms(final String mtms)
    {
        // Split Serial #'s into appropriate substrings
        try
        {
            // Any string that is too short sets every field to UNKNOWN instead of leaving some
            // fields partly filled.
            type = mtms.substring(3, 7);
            model = mtms.substring(7, 10);
            manufactureplant = mtms.substring(10, 12);
            sequence = mtms.substring(12);
        }
        catch (IndexOutOfBoundsException e)
        {
            // Set all element to unknown if they are in an unknown format
            type = UNKNOWN;
            model = UNKNOWN;
            manufactureplant = UNKNOWN;
            sequence = UNKNOWN;
            imageNumber = 0;
        }
    }

    /**
     * This function parses the MTMS as if it is from a MTMS in the RAS format.
     * @param mtms  The Serial Number
     */
    private void parseRasMtms(final String mtms)
    {
        // example:  2105-Aaa*000012345
        // Split Serial #'s into appropriate substrings
        try
        {
            type = mtms.substring(0, 4);
            // Position 4 (the '-') and position 8 (the '*') are skipped as separators, as in the
            // example above.
            model = mtms.substring(5, 8);
            manufactureplant = mtms.substring(9, 11);
            sequence = mtms.substring(11);
        }
        catch (IndexOutOfBoundsException e)
        {
            // Set all element to unknown if they are in an unknown format
            type = UNKNOWN;
            model = UNKNOWN;
            manufactureplant = UNKNOWN;
            sequence = UNKNOWN;
            imageNumber = 0;
        }
    }

    /**
     * This function parses the MTMS as if it is from a MTMS in the ESNI format.
     * @param mtms  The Serial Number
     */
    private void parseEssniMts(String mtms)
    {
        // Both '.' and '-' split the tokens, so "IBM.2107-75ABCDE" gives IBM, 2107, 75ABCDE.
        StringTokenizer st = new StringTokenizer(mtms, ".-");
        String temp;

        try
        {
            // eat the IBM
            st.nextToken();

            // First token is the Type
            type =  st.nextToken();

            // Plant + Sequence
            temp = st.nextToken();
            // The first two characters are the plant and the rest is the sequence; model stays
            // null.
            manufactureplant = temp.substring(0, 2);
            sequence = temp.substring(2);

            try
            {
                // The trailing characters are parsed as a hex image number
                imageNumber = Integer.parseInt(temp.substring(6), 16);
            }
            catch (NumberFormatException e)
            {
                // Set imageNumber to zero when it can't be determined
                imageNumber = 0;
            }
        }
        catch (NoSuchElementException e)
        {
            // Set all element to unknown if they are in an unknown format
            type = UNKNOWN;
            model = UNKNOWN;
            manufactureplant = UNKNOWN;
            sequence = UNKNOWN;
            imageNumber = 0;
        }
        // Protect against a short serial #
        catch (IndexOutOfBoundsException e)
        {
            // Set all element to unknown if they are in an unknown format
            type = UNKNOWN;
            model = UNKNOWN;
            manufactureplant = UNKNOWN;
            sequence = UNKNOWN;
            imageNumber = 0;
        }
    }

    public String getType()
    {
        return type;
    }

    public String getModel()
    {
        return model;
    }

    public String getManufacturePlant()
    {
        return manufactureplant;
    }

    public String getSequence()
    {
        return sequence;
    }

    public int getImageNumber()
    {
        return imageNumber;
    }

    public String getSmString()
    {
        // A null model is written as "%%%", so the string keeps its fixed width.
        return "IBM" + type + ((model != null) ? model : "%%%") + manufactureplant + sequence;
    }

    public String getRASString()
    {
        return type + "-" + ((model != null) ? model : "%%%") + "*" + manufactureplant + sequence;
    }

    public String getESSNIString()
    {
        return "IBM." + type + "-" + manufactureplant + sequence;
    }

    public String toString()
    {
        return getESSNIString();
    }

    public static String convertEssSequenceToSFSequence(final String sequence)
    {
        // Drop the last char of the sequence
        String ret = "";
        // An empty sequence throws here, and so does a null one.
        ret = sequence.substring(0, sequence.length() - 1);

        // Append a 0 as the SF last char
        ret += "0";

        return ret;
    }

    // Takes an SF formatted sequence and a pool number and returns the ESS formatted sequence
    public static String convertSFSequenceToEssSequence(final String sfs, final int pool_info)
    {

        String ret = null;

        if (sfs != null)
        {
            // Replace the last char with the pool_info in upper case hex
            ret = sfs.substring(0, sfs.length() - 1);
            // A pool_info of 16 or more produces more than one hex digit and makes the result
            // longer than the input.
            ret += Integer.toHexString(pool_info).toUpperCase();
        }

        return ret;

    }

}
