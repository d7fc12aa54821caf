package com.ibm.storage.csm.gui.messages;

/**
 * Fixes message patterns from the resource bundles before they go to MessageFormat.
 */
public class FixMessageFormat
{
    /**
     * Doubles each single apostrophe that is not already followed by another one, so that
     * MessageFormat prints it instead of taking it as the start of a quoted part.
     */
    public static String fixPattern(String pattern)
    {
        // Null passes through unchanged.
        if (pattern == null)
        {
            return null;
        }
        StringBuffer buf = new StringBuffer(pattern.length() + 8);
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            buf.append(c);
            if (c == '\'')
            {
                // A quote already doubled is copied as that one pair and i skips its second quote,
                // while a lone quote gets a second one. So "it''s" stays as it is and "it's"
                // becomes "it''s".
                if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'')
                {
                    buf.append('\'');
                    i++;
                }
                else
                {
                    buf.append('\'');
                }
            }
        }
        return buf.toString();
    }
}
