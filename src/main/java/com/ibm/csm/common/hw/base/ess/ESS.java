package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a physical ESS box by it's box name extracted from a standard
 * element ID. For Example "ESS:BOX:2107.70805" as a call to new ESS("ESS:BOX:2107.70805")
 * will result in boxName = 2107.70805
 * <p>
 * Note that the constructor arg of ESS(String elementId) does NOT want the full ESS LUN's elementID
 * for example: ESS:BOX:2107.13033:LUN:02402
 * <p>
 * Note that VALID_ESS_ID_PATTERN must be allocated before any static element ('instance')
 * of ESS since static initializers run in the order the objects are defined
 */
public class ESS {

    /**
     * Accepts the ESS, DS6000 or DS8000 prefix followed by four digits, a dot and five
     * alphanumerics. Because matches() requires the whole string to match, a LUN suffix is
     * rejected.
     */
    private static final Pattern VALID_ESS_ID_PATTERN = Pattern.compile("^(?:ESS|DS6000|DS8000):BOX:(\\d{4}?\\.\\p{Alnum}{5}?)");
    private static final int BOX_NAME_GROUP = 1;

    //-----------------------------------------------------------------------------
    //- Instance variables
    //-----------------------------------------------------------------------------

    private String boxName;
    
	//-----------------------------------------------------------------------------
    //- Constructction methods
    //-----------------------------------------------------------------------------

    /**
     * See class documentation for details on what to use as input
     * @param elementId
     */
    public ESS(String elementId) {
        // A null id makes the matcher call throw; one that does not match throws
        // IllegalArgumentException, so a constructed ESS always holds a box name.
        parseElementID(elementId);
    }

    /**
     * See class documentation for details on what to use as input
     * @param element
     */
    public ESS(Element element) {
        // Fails with a NullPointerException when element is null.
        this(element.getElementID());
    }
    //-----------------------------------------------------------------------------
    //- End constructction methods
    //-----------------------------------------------------------------------------


    /**
     * Parses an element ID of the format ESS:BOX:2107.70403
     *
     * @param elementID
     */
    private void parseElementID(String elementID) {
        final Matcher matcher = VALID_ESS_ID_PATTERN.matcher(elementID);
        if(!matcher.matches()) {
            throw new IllegalArgumentException("Element ID (" + elementID + ") does not match expected pattern");
        }

        // The box name is the part after "BOX:", e.g. "2107.70805".
        boxName = matcher.group(BOX_NAME_GROUP);
    }


	//-----------------------------------------------------------------------------
	//- Start getters/setters
	//-----------------------------------------------------------------------------


	public String getBoxName() {
		return this.boxName;
	}
	//-----------------------------------------------------------------------------
	//- End getters/setters
	//-----------------------------------------------------------------------------

}
