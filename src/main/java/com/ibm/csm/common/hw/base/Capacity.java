/*
 * Holds a storage size with its unit type and an optional device type, and renders it as text. The
 * localizedString methods use the requested units or, when none are given, units computed once by
 * calculateDefaultUnit and cached under a lock. The units then pick a track, cylinder or byte
 * formatter, and byte figures come from CapacityTools conversions of this object. Type, size and
 * specific type are fixed at construction, so the cached default stays valid; trackCount is a
 * separate settable value that the formatters never read.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;
import com.ibm.csm.util.CapacityTools;

import java.io.Serializable;
import java.util.Locale;

/**
 * Capacity descriptor class. <BR>
 * <BR>
 * Capacity object presents a lightweight mechanism to hold capacity component
 * of Topology Object.
 */
public class Capacity implements Serializable
{
    // Public Units
    public static final String UNIT_TRACKS     = "tracks";
    public static final String UNIT_CYLINDERS  = "Cyls";
    public static final String UNIT_KILOBYTES  = "KiB";
    public static final String UNIT_MEGABYTES  = "MiB";
    public static final String UNIT_GIGABYTES  = "GiB";
    public static final String UNIT_TERABYTES  = "TiB";

    /**
     * Negative values print in parentheses and grouping follows the locale, so -1 with "tracks"
     * gives "(1) tracks". The no-units format receives the same two arguments and ignores the
     * unit.
     */
    private static final String INTEGER_FORMAT_WITH_UNITS     = "%(,d %s";
    private static final String INTEGER_FORMAT_WITHOUT_UNITS  = "%d";

    // Private Units
    private static final String UNIT_CYLINDER   = "Cyl";
    /**
     * Singular labels, used only when the size is exactly 1.
     */
    private static final String UNIT_TRACK      = "track";
   
    private static final long serialVersionUID = 1L;

    /** Capacity Type */
    private CapacityType type = CapacityType.BYTES;

    /** Size in designated units */
    private long size = -1;

    /** Size in tracks */
    private long trackCount = -1;

    /** Default units for capacity */
    private String defaultUnits  = null;
    
    /** Specific type of the element */
    private String specificType = null;
    

    public Capacity(final CapacityType type, final long size)
    {
    	this(type,size,null);
    }
    
    /**
     * TestCapacity expects CapacityTools.getBytes to give different results for specificType 3390
     * and 3380 when type and size are equal.
     */
    public Capacity(final CapacityType type, final long size, final String specificType)
    {
        this.size = size;
        this.type = type;
        this.specificType = specificType;
    }
    
    public CapacityType getType() 
    {
    	return this.type;
    }
    
    public long getValue()
    {
    	return this.size;
    }
    
    public String getSpecificType()
    {
    	return this.specificType;
    }

    public String localizedString(Locale loc)
    {
        return this.localizedString(loc, getDefaultUnits());
    }
    
    
    public String localizedString(Locale loc, String units)
    {

    	if(units == null) {
        	units = getDefaultUnits();
    	}
       
    	/* the units may not match the capacity type; the units decide the output */
        String stringValue = null;
        if (UNIT_TRACKS.equalsIgnoreCase(units))// tracks requested
        {
        	
        	stringValue = getTracksString(loc,this.size, INTEGER_FORMAT_WITH_UNITS);
        }
        else if (UNIT_CYLINDERS.equalsIgnoreCase(units)) // cylinders requested
        {
        	stringValue = getCylindersString(loc, INTEGER_FORMAT_WITH_UNITS);
        }
        else  // not tracks nor cylinders implies bytes requested
        {
        	// Anything other than tracks or cylinders, including an unrecognized string, is
        	// treated as a byte unit.
        	stringValue = getBytesString(loc, units);
        }
        return stringValue;
    } 

    public String localizedStringNoUnits(Locale loc)
    {
        return this.localizedStringNoUnits(loc, null);
    }
    
    
    /**
     * Uses the same unit selection as localizedString, but returns a bare number with no grouping
     * or parentheses, e.g. "1234.5" rather than "1,234.5 MiB", and "-1" for a negative track
     * count.
     */
    public String localizedStringNoUnits(Locale loc, String units)
    {

    	if(units == null) {
        	units = getDefaultUnits();
    	}
       
    	/* the units may not match the capacity type; the units decide the output */
        String stringValue = null;
        if (UNIT_TRACKS.equalsIgnoreCase(units))// tracks requested
        {
        	stringValue = getTracksString(loc,this.size, INTEGER_FORMAT_WITHOUT_UNITS);
        }
        else if (UNIT_CYLINDERS.equalsIgnoreCase(units)) // cylinders requested
        {
        	stringValue = getCylindersString(loc, INTEGER_FORMAT_WITHOUT_UNITS);
        }
        else  // not tracks nor cylinders implies bytes requested
        {
        	stringValue = getBytesStringNoUnits(loc, units);
        }
        return stringValue;
    } 
    
    
    /**
     * Synchronized so the lazy calculation and the write to defaultUnits are seen consistently
     * across threads. The value is computed at most once per object and is serialized along with
     * it.
     */
    public synchronized String getDefaultUnits()
    {
        if (this.defaultUnits == null)
        {
            defaultUnits = this.calculateDefaultUnit();
        }
        return defaultUnits;
    }

    @Override
    public String toString()
    {
        // A null locale makes String.format apply no localization.
        return this.localizedString(null);
    }
    
    private String getTracksString(Locale loc, long sizeInTracks, String format)
    {
    	String units = UNIT_TRACKS;
    	// Reads the parameter rather than this.size, although both callers pass this.size.
    	if (sizeInTracks == 1)
        {
            units = UNIT_TRACK;
        }
        return String.format(loc, format, sizeInTracks, units);
    }
    
    private String getCylindersString(Locale loc, String format)
    {        
    	String units = UNIT_CYLINDERS;
        if ((this.size) == 1)
        {
            units = UNIT_CYLINDER;
        }
        return String.format(loc, format, size, units);
    }
    
    private String getBytesString(Locale loc, String units)
    {
    	double sizeInUnits = 0.0;
    	// Every branch uses this one-decimal format. The label printed is the units string as
    	// given, so "tib" stays lowercase.
    	String format = "%(,.1f %s";
    	if (UNIT_KILOBYTES.equalsIgnoreCase(units)) // KB requested
        {
            sizeInUnits = CapacityTools.getKilobytes(this);
        }
        else if (UNIT_MEGABYTES.equalsIgnoreCase(units)) // MB requested
        {
            sizeInUnits = CapacityTools.getMegabytes(this);
        }
        else if (UNIT_GIGABYTES.equalsIgnoreCase(units)) // GB requested
        {
            sizeInUnits = CapacityTools.getGigabytes(this);
            format = "%(,.1f %s";
        }
        else  // not KB, MB, nor GB
        {
            // Any units other than KiB, MiB or GiB, including TiB and unrecognized strings,
            // convert to terabytes.
            sizeInUnits = CapacityTools.getTerabytes(this);
            format = "%(,.1f %s";
        }
        return String.format(loc, format, sizeInUnits, units);
    }

    private String getBytesStringNoUnits(Locale loc, String units)
    {
    	double sizeInUnits = 0.0;
    	String format = "%(.1f";
    	if (UNIT_KILOBYTES.equalsIgnoreCase(units)) // KB requested
        {
            sizeInUnits = CapacityTools.getKilobytes(this);
        }
        else if (UNIT_MEGABYTES.equalsIgnoreCase(units)) // MB requested
        {
            sizeInUnits = CapacityTools.getMegabytes(this);
        }
        else if (UNIT_GIGABYTES.equalsIgnoreCase(units)) // GB requested
        {
            sizeInUnits = CapacityTools.getGigabytes(this);
        }
        else  // not KB, MB, nor GB
        {
            sizeInUnits = CapacityTools.getTerabytes(this);
        }
        // The units argument has no matching specifier here, so it is ignored.
        return String.format(loc, format, sizeInUnits, units);
    }

    /**
     * Picks the largest binary unit the byte count reaches: 65536 bytes is under 1024 × 1024, so
     * it gives KiB and prints as "64.0 KiB".
     */
    private String calculateDefaultUnit()
    {
        String defaultUnits = null;
        
        // BYTES, BYTES_2105 and UNKNOWN sizes are taken as bytes directly.
        long bytes = size;

        // Tracks and MiB sizes are converted to bytes first, so a TRACKS capacity defaults to a
        // byte unit, never to tracks.
        if (type == CapacityType.TRACKS)
        {
        	bytes = CapacityTools.getBytes(this);
        }
        else if (type == CapacityType.MIB) {
        	bytes = CapacityTools.getBytes(this);
        }
        
        // Cylinders always default to Cyls regardless of size.
        if (type == CapacityType.CYLINDERS)
        {
        	defaultUnits = UNIT_CYLINDERS;
        }
        else if (bytes < (1024L * 1024L))
        {
            defaultUnits = UNIT_KILOBYTES;
        }
        else if (bytes < (1024L * 1024L * 1024L))
        {
            defaultUnits = UNIT_MEGABYTES;
        }
        else if (bytes < (1024L * 1024L * 1024L * 1024L))
        {
            defaultUnits = UNIT_GIGABYTES;
        }
        else // TB
        {
            defaultUnits = UNIT_TERABYTES;
        }

        return defaultUnits;
    }  
    

	/**
	 * Returns the trackCount.
	 * 
	 * @return the trackCount
	 */
	public long getTrackCount() {
		return trackCount;
	}

	/**
	 * Sets the trackCount.
	 * 
	 * @param trackCount
	 *            the trackCount
	 */
	public void setTrackCount(long trackCount) {
		this.trackCount = trackCount;
	}
    
    /**
     * Keeps the element type as specificType, for example "3390".
     */
    public static Capacity fromElement(Element elem) {
    	long cap = elem.getCapacity();
		CapacityType capType = CapacityType.fromElement(elem);
		return new Capacity(capType, cap, elem.getElementType());
    }
    
}
