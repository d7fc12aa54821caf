/*
 * Holds the configuration and usage figures of one storage extent pool, covering real and virtual
 * extents. It renders them either as a one-line debug string or as a single XML element. Most
 * setters pass their own name to addChangedMethod before storing the value, so edited attributes
 * can be told apart; the four virtual count and status setters do not. toXml walks the runtime
 * class's declared fields by reflection, so a field added to this class becomes an XML attribute
 * with no further code.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIExtentPool;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;

import java.lang.reflect.Field;

/**
 * Defines an extent pool and its attributes.
 */
public class NIExtentPoolImpl extends NIResourceImpl implements NIExtentPool
{
    /** Default Serial Id */
    private static final long serialVersionUID = 1L;

    /* Declaration order determines the attribute order written by toXml() */
    protected int            extentStatus;       /* extent status */
    protected int            numVolumes;         /* number of volumes currently allocated in the extent pool */
    /**
     * toXml writes this as number="N", using the extent pool number instead of the field name.
     */
    protected NIExtentPoolID id;                 /* extent pool ID */
    protected String         userName;           /* User defined label for the extent pool */
    protected int            rankGroup;          /* Rank Group */
    protected int            numRanks;           /* number of ranks in the extent pool */
    protected long           numExtents;         /* number of storage extents in the pool */
    protected boolean        extentLimitEnabled; /* whether the extent allocation limit is enabled */
    protected float          extentLimit;        /* extent allocation limit */
    protected float          extentThreshold;    /* extent allocation warning threshold */
    /**
     * toXml writes FB or CKD for the two known subclasses and an empty value for any other
     * NIExtentType.
     */
    protected NIExtentType   type;               /* FB or CKD */

    /**
     * Fields declared from here on are also visited by toXml, after type; they hold the virtual
     * counterparts of the figures above.
     */
    protected long numVirtualExtents;

    protected int numVirtualRanks;

    protected int      numAuxiliaryVolumes;
    protected int      virtualExtentStatus;
    protected boolean  virtualExtentLimitEnabled;
    protected float    virtualExtentLimit;
    protected float    virtualExtentThreshold;

    /**
     * Copies each argument straight into its field, except the three virtual limit settings, which
     * go through their setters when they hold a non-default value. Nothing is checked, so a null
     * id, type or userName is stored as given.
     */
    public NIExtentPoolImpl(NIExtentPoolID id, int rankGroup, NIExtentType type, String userName, int numRanks, int numVirtualRanks, int numVolumes,int numAuxiliaryVolumes, long numExtents,
            long numVirtualExtents,boolean extentLimitEnabled,boolean virtualExtentLimitEnabled, float extentLimit,float virtualExtentLimit, float extentThreshold,float virtualExtentThreshold,
            int extentStatus,int virtualExtentStatus)
    {
        this.id = id;
        this.rankGroup = rankGroup;
        this.type = type;
        this.userName = userName;
        this.id = id;
        this.numRanks = numRanks;
        this.numVirtualRanks = numVirtualRanks;
        this.numVolumes = numVolumes;
        this.numAuxiliaryVolumes =numAuxiliaryVolumes;
        this.numExtents = numExtents;
        this.numVirtualExtents = numVirtualExtents;
        this.extentLimitEnabled = extentLimitEnabled;
        this.extentLimit = extentLimit;
        this.extentThreshold = extentThreshold;
        this.extentStatus = extentStatus;
        this.virtualExtentStatus = virtualExtentStatus;

        // A true flag is stored through setVirtualExtentLimitEnabled, so it is recorded as a
        // change at construction time; false is assigned directly and records nothing.
        if(virtualExtentLimitEnabled == false)
            this.virtualExtentLimitEnabled = virtualExtentLimitEnabled;
        else
            this.setVirtualExtentLimitEnabled(virtualExtentLimitEnabled);

        // Same pattern: a limit of 80 calls setVirtualExtentLimit and records that name, while 0
        // or -0.0 is assigned silently because both compare equal to 0.
        if(virtualExtentLimit == 0)
            this.virtualExtentLimit = virtualExtentLimit;
        else
            this.setVirtualExtentLimit(virtualExtentLimit);

        // The threshold follows the same rule; any non-zero value, NaN included, goes through the
        // setter.
        if(virtualExtentThreshold == 0)
            this.virtualExtentThreshold = virtualExtentThreshold;
        else
            this.setVirtualExtentThreshold(virtualExtentThreshold);
    }


    /**
     * Leaves every field at its Java default, including null id, type and userName; toXml then
     * omits those three attributes and getID returns null.
     */
    public NIExtentPoolImpl()
    {}

    public NIResourceID getID()
    {
        return id;
    }

    /**
     * The cast throws ClassCastException for any id that is not an NIExtentPoolID; a null id
     * passes through.
     */
    public void setID(NIResourceID id)
    {
        this.id = (NIExtentPoolID) id;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String name)
    {
        // The change is recorded before the value is stored, even when the new name equals the old
        // one.
        addChangedMethod("setUserName");
        this.userName = name;
    }

    public int getRankGroup()
    {
        return rankGroup;
    }

    public int getNumRanks()
    {
        return numRanks;
    }

    public int getNumVolumes()
    {
        return numVolumes;
    }

    public NIExtentType getExtentType()
    {
        return type;
    }

    public long getNumExtents()
    {
        return numExtents;
    }

    public boolean isExtentLimitEnabled()
    {
        return extentLimitEnabled;
    }

    public void setExtentLimitEnabled(boolean extentLimitEnabled)
    {
        addChangedMethod("setExtentLimitEnabled");
        this.extentLimitEnabled = extentLimitEnabled;
    }

    public float getExtentLimit()
    {
        return extentLimit;
    }

    public void setExtentLimit(float extentLimit)
    {
        addChangedMethod("setExtentLimit");
        this.extentLimit = extentLimit;
    }

    public float getExtentThreshold()
    {
        return extentThreshold;
    }

    public void setExtentThreshold(float extentThreshold)
    {
        addChangedMethod("setExtentThreshold");
        this.extentThreshold = extentThreshold;
    }

    public void setRankGroup(int rankGroup)
    {
        addChangedMethod("setRankGroup");
        this.rankGroup = rankGroup;
    }

    public void setNumRanks(int numRanks)
    {
        addChangedMethod("setNumRanks");
        this.numRanks = numRanks;
    }

    public void setNumVolumes(int numVolumes)
    {
        addChangedMethod("setNumVolumes");
        this.numVolumes = numVolumes;
    }

    public void setExtentType(NIExtentType type)
    {
        addChangedMethod("setExtentType");
        this.type = type;
    }

    public void setNumExtents(long numExtents)
    {
        addChangedMethod("setNumExtents");
        this.numExtents = numExtents;
    }

    public int getExtentStatus()
    {
        return extentStatus;
    }

    public long getNumVirtualExtents()
    {
        return numVirtualExtents;
    }

    /**
     * Like the setters for numVirtualRanks, numAuxiliaryVolumes and virtualExtentStatus, this
     * stores the value without calling addChangedMethod.
     */
    public void setNumVirtualExtents(long numVirtualExtents)
    {
        this.numVirtualExtents = numVirtualExtents;
    }

    public int getNumVirtualRanks()
    {
        return numVirtualRanks;
    }

    public void setNumVirtualRanks(int numVirtualRanks)
    {
        this.numVirtualRanks = numVirtualRanks;
    }

    public int getNumAuxiliaryVolumes()
    {
        return numAuxiliaryVolumes;
    }

    public void setNumAuxiliaryVolumes(int numAuxiliaryVolumes)
    {
        this.numAuxiliaryVolumes = numAuxiliaryVolumes;
    }

    public int getVirtualExtentStatus()
    {
        return virtualExtentStatus;
    }

    public void setVirtualExtentStatus(int virtualExtentStatus)
    {
        this.virtualExtentStatus = virtualExtentStatus;
    }

    public boolean isVirtualExtentLimitEnabled()
    {
        return virtualExtentLimitEnabled;
    }

    public void setVirtualExtentLimitEnabled(boolean virtualExtentLimitEnabled)
    {
        addChangedMethod("setVirtualExtentLimitEnabled");
        this.virtualExtentLimitEnabled = virtualExtentLimitEnabled;
    }

    public float getVirtualExtentLimit()
    {
        return virtualExtentLimit;
    }

    public void setVirtualExtentLimit(float virtualExtentLimit)
    {
        addChangedMethod("setVirtualExtentLimit");
        this.virtualExtentLimit = virtualExtentLimit;
    }

    public float getVirtualExtentThreshold()
    {
        return virtualExtentThreshold;
    }

    public void setVirtualExtentThreshold(float virtualExtentThreshold)
    {
        addChangedMethod("setVirtualExtentThreshold");
        this.virtualExtentThreshold = virtualExtentThreshold;
    }



    /**
     * Lists the attributes as label = value pairs in a fixed order; null fields print as null, and
     * extentStatus is not included.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("NIExtentPool: [");
        sb.append("id = " + id + ", ");
        sb.append("rankGroup = " + rankGroup + ", ");
        sb.append("type = " + type + ", ");
        sb.append("userName = " + userName +", ");
        sb.append("numRanks = " + numRanks + ", ");
        sb.append("numVolumes = " + numVolumes + ", ");
        sb.append("numExtents = " + numExtents + ", ");
        sb.append("extentLimitEnabled = " + extentLimitEnabled + ", ");
        sb.append("extentLimit = " + extentLimit + ", ");
        sb.append("extentThreshold = " + extentThreshold + ", ");
        sb.append("numVirtualExtents = " + numVirtualExtents + ", ");
        sb.append("numVirtualRanks = " + numVirtualRanks + ", ");
        sb.append("numAuxiliaryVolumes = " + numAuxiliaryVolumes + ", ");
        sb.append("virtualExtentStatus = " + virtualExtentStatus + ", ");
        sb.append("virtualExtentLimitEnabled = " + virtualExtentLimitEnabled + ", ");
        sb.append("virtualExtentLimit = " + virtualExtentLimit + ", ");
        sb.append("virtualExtentThreshold = " + virtualExtentThreshold + "]");
        return sb.toString();
    }

    /**
     * Builds one self-closing ExtentPool element with an attribute per visited field, for example
     * number="3" numVolumes="12" type="FB" and so on. Null fields are dropped, and the element is
     * closed even if nothing was written.
     */
    public String toXml()
    {
        // getDeclaredFields returns only the runtime class's own fields, so for a subclass
        // instance the fields declared here are not visited.
        Field[] fields = this.getClass().getDeclaredFields();

        Object value;
        String fieldName = "";
        String returnVal = "<ExtentPool ";

        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                // Array fields are skipped, and so is serialVersionUID while it is not accessible,
                // which is its state after construction. Every other field passes, static or not.
                if ( !fields[i].getType().isArray() && (fields[i].isAccessible() || !fields[i].getName().equals("serialVersionUID")))
                {
                    // Field.get boxes primitives, so int, long, float and boolean fields never
                    // yield null here; only id, userName and type can be null, and a null value is
                    // dropped.
                    value = fields[i].get(this);
                    if (value instanceof NIExtentPoolID)
                    {
                        // For extent pool number 3 this appends number="3".
                        int nVal = ((NIExtentPoolID) value).getExtentPoolNumber();
                        returnVal += "number=\"" + nVal + "\" ";
                    }
                    else if (value instanceof NIExtentType)
                    {
                        // Stays empty for an NIExtentType that is neither FB nor CKD, which gives
                        // type="".
                        String strExtType ="";
                        if(value instanceof NIExtentTypeFB)
                            strExtType = "FB";
                        else
                        if(value instanceof NIExtentTypeCKD)
                            strExtType = "CKD";
                        returnVal += fields[i].getName();
                        returnVal += "=\"" + strExtType + "\" ";
                    }
                    else
                        if (value != null)
                        {
                            returnVal += fields[i].getName();
                            // A value whose text is exactly -1 becomes an empty attribute. An int
                            // or long -1 gives extentStatus="", but a float -1.0 prints as -1.0
                            // and is passed through xmlEncode like any other value.
                            if (value.toString().equals("-1"))
                            {
                                returnVal += "=\"\" ";
                            }
                            else
                                returnVal += "=\"" + xmlEncode(value.toString()) + "\" ";
                        }
                }
            } catch (NullPointerException nulex)
            {
                // A NullPointerException raised while reading or formatting a value still writes
                // the field, with an empty value.
                returnVal += fields[i].getName();
                returnVal += "=\"" + "" + "\" ";
            } catch (IllegalAccessException ex)
            {
                // The field is left out, the message goes to standard output, and the loop carries
                // on with the next field.
                System.out.println(ex.toString());
            }
        }
        // With no attribute written the result is <ExtentPool />.
        returnVal += "/>";
        return returnVal;
    }

}
