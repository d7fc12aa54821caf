package com.ibm.storage.csm.gui.util;

/**
 * Builds the XML tags the GUI sends to the browser: the closing tag and escaping are the
 * common ones; attribute values are written as given.
 */
public class XMLUtils extends com.ibm.csm.util.XMLUtils
{
    /**
     * Returns the opening tag of the element, e.g. &lt;name&gt;.
     */
    public static String createOpenTag(String name)
    {
        // Same as a tag with no attributes, e.g. "row" gives <row>.
        return createOpenTag(name, null);
    }

    /**
     * Returns the opening tag of the element with its attributes, given as name, value pairs.
     * Values are written as given; callers escape them where needed. A null value is written empty.
     */
    public static String createOpenTag(String name, String[] attributes)
    {
        StringBuffer tag = new StringBuffer("<").append(name);
        // A null array gives a bare tag, and an odd last name with no value is dropped; {"id",
        // "7"} on "row" gives <row id="7">.
        for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2)
        {
            tag.append(' ').append(attributes[i]).append("=\"")
               .append(attributes[i + 1] == null ? "" : attributes[i + 1]).append('"');
        }
        return tag.append('>').toString();
    }
}
