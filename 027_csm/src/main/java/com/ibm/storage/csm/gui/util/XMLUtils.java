package com.ibm.storage.csm.gui.util;

/**
 * Helpers that build the XML tags the GUI sends to the browser.
 */
public class XMLUtils
{
    /**
     * Returns the opening tag of the element, e.g. &lt;name&gt;.
     */
    public static String createOpenTag(String name)
    {
        return createOpenTag(name, null);
    }

    /**
     * Returns the opening tag of the element with its attributes, given as name, value pairs.
     * Values are written as given; callers escape them where needed. A null value is written empty.
     */
    public static String createOpenTag(String name, String[] attributes)
    {
        StringBuffer tag = new StringBuffer("<").append(name);
        for (int i = 0; attributes != null && i + 1 < attributes.length; i += 2)
        {
            tag.append(' ').append(attributes[i]).append("=\"")
               .append(attributes[i + 1] == null ? "" : attributes[i + 1]).append('"');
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
        if (text == null)
        {
            return "";
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':  buf.append("&amp;");  break;
                case '<':  buf.append("&lt;");   break;
                case '>':  buf.append("&gt;");   break;
                case '"':  buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }
}
