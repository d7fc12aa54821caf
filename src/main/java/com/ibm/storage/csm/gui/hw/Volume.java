package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.Element;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * A volume of a storage device as the GUI shows it, made from the element the server's element
 * catalog returns.
 */
public class Volume
{
    private static final String VOLUME_XML_TAGNAME = "volume";

    private final Element element;

    public Volume(Element element)
    {
        this.element = element;
    }

    /**
     * Makes a volume of each element; a null array gives no volumes.
     */
    public static Volume[] getVolumesFromElements(Element[] elements)
    {
        if (elements == null)
        {
            // A null array gives an empty array, never null.
            return new Volume[0];
        }
        Volume[] volumes = new Volume[elements.length];
        for (int i = 0; i < elements.length; i++)
        {
            volumes[i] = new Volume(elements[i]);
        }
        return volumes;
    }

    /** The element id of the volume. */
    public String getIdentifier()
    {
        return element.getElementID();
    }

    public String getAsXML()
    {
        return getAsXML(false);
    }

    /** The volume as XML, marked so that the page shows it but does not let it be picked. */
    public String getAsXMLGrayedOut()
    {
        return getAsXML(true);
    }

    private String getAsXML(boolean grayedOut)
    {
        // Attributes go as name, value pairs in one array. The tag has no body, only the open tag
        // directly followed by the close tag.
        return XMLUtils.createOpenTag(VOLUME_XML_TAGNAME, new String[] {
                    "id", getIdentifier(),
                    "name", EncodingUtils.unicodeToAscii(XMLUtils.escapeString(element.getNickname())),
                    "type", element.getElementType(),
                    "capacity", String.valueOf(element.getCapacity()),
                    "capacityType", element.getCapacityType(),
                    "grayedOut", String.valueOf(grayedOut) })
            + XMLUtils.createCloseTag(VOLUME_XML_TAGNAME);
    }
}
