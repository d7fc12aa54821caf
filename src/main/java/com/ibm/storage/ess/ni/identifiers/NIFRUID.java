/*
 * Identifies a replaceable unit inside an ESS enclosure by combining the enclosure parts (ESS,
 * machine type, model, sequence) with the unit's own serial, part number, location and class. Each
 * constructor fills both forms, the separate fields and an NIEnclosureID, so the getters agree
 * from the start. Only the ESS, model and sequence take part in compareTo and hashCode, so the
 * setters do not change an instance's order or hash. Serialization keeps the class by its name in
 * typeString, and readObject rebuilds it from that name.
 */
package com.ibm.storage.ess.ni.identifiers;

import java.io.IOException;
import java.io.ObjectInputStream;

public class NIFRUID extends NIResourceID
{
    private static final long serialVersionUID = 1L;
    
    private String machineType;
    private String model;
    private String sequence;
    
    private NIESSID essImage;
    private NIEnclosureID enclosureID;
    private String serialNumber;
    private String partNumber;
    private String locationCode;
    
    /**
     * Transient, so after deserialization it exists only if typeString was set alongside it.
     */
    private transient Class type;
    private String typeString;
    
    public NIFRUID(NIESSID essImage, String machineType, String model, String sequence,
        String serialNumber, String partNumber, String locationCode, Class type)
    {
        this.essImage = essImage;
        this.machineType = machineType;
        this.model = model;
        this.sequence = sequence;
        this.serialNumber = serialNumber;
        this.partNumber = partNumber;
        this.locationCode = locationCode;
        this.type = type;
        if (type != null)
            this.typeString = type.getName();
        // The enclosure id is built from the same four values stored above, which keeps
        // getEnclosureID consistent with the individual getters.
        this.enclosureID = new NIEnclosureID(essImage, machineType, model, sequence);
    }

    public NIFRUID(NIEnclosureID enclosureID,
        String serialNumber, String partNumber, String locationCode, Class type)
    {
        this.enclosureID = enclosureID;
        this.serialNumber = serialNumber;
        this.partNumber = partNumber;
        this.locationCode = locationCode;
        this.type = type;
        if (type != null)
            this.typeString = type.getName();
        // Every enclosure-level field is copied from enclosureID, so enclosureID must not be null.
        this.essImage = enclosureID.getESS();
        this.machineType = enclosureID.getType();
        this.model = enclosureID.getModel();
        this.sequence = enclosureID.getSerialNumber();
    }
    
    public NIESSID getESS()
    {
        return essImage;
    }
    
    public String getMachineType()
    {
        return machineType;
    }
    
    public String getModel()
    {
        return model;
    }
    
    public String getSequenceNum()
    {
        return sequence;
    }
    
    public NIEnclosureID getEnclosureID()
    {
        return enclosureID;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }
    
    public String toString()
    {
        // Enclosure text, then "/FRU:" and the serial, class name, part number and location joined
        // with dots; any null part prints as "null".
        return enclosureID.toString() + "/FRU:" + serialNumber + "." + typeString +
            "." + partNumber + "." + locationCode;
    }

    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NIFRUID p = (NIFRUID)o;
            
            cc = essImage.compareTo(p.essImage);
            if (cc == 0)
            {
                if (model != null && p.model != null)
                {
                    // The operands are swapped, so models sort in descending order: this "A"
                    // against "B" gives a positive result.
                    cc = p.model.compareTo(model);
                }
                else if (model != null)
                {
                    // A present model sorts before a missing one, and two missing models tie.
                    cc = -1;
                }
                else if (p.model != null)
                {
                    cc = 1;
                }
                else
                {
                    cc = 0;
                }
            }
            
            if (cc == 0)
            {
                if (sequence != null && p.sequence != null)
                {
                    // Sequences also sort in descending order, with a present sequence before a
                    // missing one.
                    cc = p.sequence.compareTo(sequence);
                }
                else if (sequence != null)
                {
                    cc = -1;
                }
                else if (p.sequence != null)
                {
                    cc = 1;
                }
                else
                {
                    cc = 0;
                }
            }
        }
        
        return cc;
    }

    public int hashCode()
    {
        // model and sequence may be null, as compareTo allows
        return essImage.hashCode() + (model == null ? 0 : model.hashCode()) +
            (sequence == null ? 0 : sequence.hashCode()) + this.getClass().hashCode();
    }
    
    public String getLocationCode()
    {
        return locationCode;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public Class getType()
    {
        return type;
    }

    public void setLocationCode(String locationCode)
    {
        this.locationCode = locationCode;
    }

    public void setPartNumber(String partNumber)
    {
        this.partNumber = partNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setType(Class type)
    {
        this.type = type;
        if (this.type != null)
            this.typeString = this.type.getName();
    }
    
    private void readObject(ObjectInputStream inputStream)
        throws IOException, ClassNotFoundException
    {
        // Restores every non-transient field, including typeString, before the class is looked up.
        inputStream.defaultReadObject();
        if (typeString != null)
        {
            // Throws ClassNotFoundException if the named class cannot be loaded here.
            type = Class.forName(typeString);
        }
    }
}
