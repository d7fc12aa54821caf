package com.ibm.csm.util;

/**
 * Helpers that build the XML tags the options and results write.
 */
public class XMLUtils
{
    /**
     * Returns the opening tag of the element with its attributes, given as name, value pairs,
     * e.g. createOpenTag("option", "name", "x", "value", "1") gives &lt;option name="x" value="1"&gt;.
     * Values are escaped; a null value is written empty.
     */
    public static String createOpenTag(String name, String... attributes)
    {
        StringBuilder tag = new StringBuilder("<").append(name);
        // Attributes are taken as name, value pairs. A trailing name with no value is dropped, so
        // ("a", "1", "b") writes only a="1". A null array writes just <name>.
        for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2)
        {
            tag.append(' ').append(attributes[i]).append("=\"").append(escapeString(attributes[i + 1])).append('"');
        }
        return tag.append('>').toString();
    }

    /**
     * Returns the closing tag of the element, e.g. &lt;/name&gt;.
     */
    public static String createCloseTag(String name)
    {
        return "</" + name + ">";
    }

    /**
     * Replaces the characters that XML reserves by their entities. A null string gives "".
     */
    public static String escapeString(String text)
    {
        // A null gives an empty string, so a null attribute value is written as value="".
        if (text == null)
        {
            return "";
        }
        // The length is only a starting capacity; each entity adds up to five characters more.
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':  buf.append("&amp;");  break;
                case '<':  buf.append("&lt;");   break;
                case '>':  buf.append("&gt;");   break;
                case '"':  buf.append("&quot;"); break;
                // Both quote kinds are escaped, so the result can sit inside either single or
                // double quotes.
                case '\'': buf.append("&apos;"); break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }
}
