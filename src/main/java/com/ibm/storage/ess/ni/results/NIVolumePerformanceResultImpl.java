/*
 * Holds one volume's cache, write, transfer and physical-storage performance counters, with the
 * volume, time, extent pool and extent type they were taken for. The full constructor copies every
 * counter, flag, pool number and extent type straight into fields without scaling or checking
 * them. It also forwards the final flag and the time-to-live value to NIResultImpl. The short
 * constructor builds an empty result that carries only a volume and the current time. No setters
 * exist, so fields change only in constructors; getters return the stored values unchanged, and
 * toString lays them out as tagged, multi-line text.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.performance.NIVolumePerformanceResult;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.io.Serializable;
import java.util.Calendar;

/**
 * <p>
 * Volume level performance counter results.
 * <p>
 * 
 */

public class NIVolumePerformanceResultImpl extends NIResultImpl implements
        NIVolumePerformanceResult, Serializable
{
    public static final int BYTE_INCREMENT_128KB = 128;

    public static final int TIME_INCREMENT_16MS = 16;

    /**
     * Explicit version id for Java serialization; it stays 1 whatever fields are added or removed,
     * so the serialized field layout alone decides whether old streams still read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set by both constructors and printed through its own toString in the first line of the dump.
     */
    private NIVolumeID volume;

    /**
     * Printed with a leading 'P' in toString; left at 0 by the short constructor.
     */
    private int extendPoolNumber;

    /**
     * Never set by the short constructor, so it can be null, and toString then prints 'null' for
     * it.
     */
    private NIExtentType extentType;

    /**
     * The full constructor keeps the caller's Calendar as given, possibly null; the short one
     * fills it with Calendar.getInstance().
     */
    private Calendar calendar;

    /**
     * Counters from here through NVSSpaceAllociations are raw long totals copied in by the full
     * constructor; nothing in this class derives ratios or checks that hit counts stay at or below
     * request counts.
     */
    private long normalReadRequests;

    private long normalReadHits;

    private long sequentialReadRequests;

    private long sequentalReadHits;

    private long normalWriteRequests;

    private long sequentialWriteRequests;

    private long cacheFastWriteReadRequests;

    private long cacheFastWriteReadHits;

    private long cacheFastWriteRequests;

    private long cacheFastWriteHits;

    private long DFWHits;

    private long DFWSequentialHits;

    private long inhibityCacheLoadingRequests;

    private long bypassCacheRequests;

    private long sequentialDASDCacheTransfers;

    private long DASDCacheTransfers;

    private long cacheDASDTransfer;

    private long normalDFWOperations;

    private long sequentialAccessDFWOperations;

    private long NVSSpaceDelayingDFW;

    private long cacheSpaceDelay;

    private long recordCacheMisses;

    private long quickWritePromotes;

    private long irregularTrackAccesses;

    private long irregularTrackHits;

    private long recordModeReads;

    private long sideFileTracksReads;

    private long contaminatingWrites;

    private long PPRCTracks;

    private long NVSSpaceAllociations;

    /**
     * Stored exactly as passed; neither constructor falls back to BYTE_INCREMENT_128KB, so a
     * result from the short constructor holds 0 here.
     */
    private int byteIncrement;

    /**
     * Stored exactly as passed, like byteIncrement; TIME_INCREMENT_16MS is not substituted when
     * the caller gives 0.
     */
    private int timeIncrement;

    private long lowerInterfaceActivity;

    /**
     * Only returned by isPhysicalStorageCounterValid and printed; no getter here consults it
     * before returning a physical storage counter, so any such check is left to the caller.
     */
    private boolean physicalStorageValid;

    private long physicalStorageReadOperations;

    private long physicalStorageWriteOperations;

    private long physicalStorageBytesRead;

    private long physicalStorageBytesWritten;

    private long physicalStorageReadTime;

    private long physicalStorageWriteTime;

    /**
     * Like physicalStorageValid, this is only returned and printed; bytesRead and the other
     * counters come back from their getters whatever it holds.
     */
    private boolean readWriteCounterValid;

    private long bytesRead;

    private long bytesWritten;

    private long accumulatedReadTime;

    private long accumulatedWriteTime;

    /**
     * The three flags are stored as passed and stay false after the short constructor.
     */
    private boolean migrationErrorFlag;

    private boolean dynamicExtentAllocationFlag;

    private boolean dataSharingFlag;

    /**
     * Assigns each u-prefixed parameter to the field of the matching name in one pass. Because
     * nearly all parameters are long, swapping two positional arguments still compiles and
     * silently mislabels counters, so callers must keep this exact order. The Calendar and
     * NIVolumeID are kept by reference.
     */
    public NIVolumePerformanceResultImpl(NIVolumeID v, Calendar c,
            long unormalReadRequests, long unormalReadHits, long usequentialReadRequests,
            long usequentalReadHits, long unormalWriteRequests,
            long usequentialWriteRequests, long ucacheFastWriteReadRequests,
            long ucacheFastWriteReadHits, long ucacheFastWriteRequests,
            long ucacheFastWriteHits, long uDFWHits, long uDFWSequentialHits,
            long uinhibityCacheLoadingRequests, long ubypassCacheRequests,
            long usequentialDASDCacheTransfers, long uDASDCacheTransfers,
            long ucacheDASDTransfer, long unormalDFWOperations,
            long usequentialAccessDFWOperations, long uNVSSpaceDelayingDFW,
            long ucacheSpaceDelay, long urecordCacheMisses, long uquickWritePromotes,
            long uirregularTrackAccesses, long uirregularTrackHits,
            long urecordModeReads, long usideFileTracksReads,
            long ucontaminatingWrites, long uPPRCTracks, long uNVSSpaceAllociations,
            int ubyteIncrement, int utimeIncrement, long ulowerInterfaceActivity,
            int uextendPoolNumber, NIExtentType uextentType,
            boolean uphysicalStorageValid, long uphysicalStorageReadOperations,
            long uphysicalStorageWriteOperations, long uphysicalStorageBytesRead,
            long uphysicalStorageBytesWritten, long uphysicalStorageReadTime,
            long uphysicalStorageWriteTime, boolean ureadWriteCounterValid,
            long ubytesRead, long ubytesWritten, long uaccumulatedReadTime,
            long uaccumulatedWriteTime, boolean umigrationErrorFlag,
            boolean udynamicExtentAllocationFlag, boolean udataSharingFlag,
            boolean uisFinal, long utimeToLive)
    {
        // Java requires this call first; uisFinal and utimeToLive go to NIResultImpl's constructor
        // and are not kept in fields of this class.
        super(uisFinal, utimeToLive);

        extendPoolNumber = uextendPoolNumber;
        extentType = uextentType;

        volume = v;
        calendar = c;
        normalReadRequests = unormalReadRequests;
        normalReadHits = unormalReadHits;
        sequentialReadRequests = usequentialReadRequests;
        sequentalReadHits = usequentalReadHits;
        normalWriteRequests = unormalWriteRequests;
        sequentialWriteRequests = usequentialWriteRequests;
        cacheFastWriteReadRequests = ucacheFastWriteReadRequests;

        cacheFastWriteReadHits = ucacheFastWriteReadHits;
        cacheFastWriteRequests = ucacheFastWriteRequests;
        cacheFastWriteHits = ucacheFastWriteHits;
        DFWHits = uDFWHits;
        DFWSequentialHits = uDFWSequentialHits;
        inhibityCacheLoadingRequests = uinhibityCacheLoadingRequests;
        bypassCacheRequests = ubypassCacheRequests;
        sequentialDASDCacheTransfers = usequentialDASDCacheTransfers;
        DASDCacheTransfers = uDASDCacheTransfers;
        cacheDASDTransfer = ucacheDASDTransfer;
        normalDFWOperations = unormalDFWOperations;
        sequentialAccessDFWOperations = usequentialAccessDFWOperations;
        NVSSpaceDelayingDFW = uNVSSpaceDelayingDFW;
        cacheSpaceDelay = ucacheSpaceDelay;
        recordCacheMisses = urecordCacheMisses;
        quickWritePromotes = uquickWritePromotes;
        irregularTrackAccesses = uirregularTrackAccesses;
        irregularTrackHits = uirregularTrackHits;
        recordModeReads = urecordModeReads;
        sideFileTracksReads = usideFileTracksReads;
        contaminatingWrites = ucontaminatingWrites;
        PPRCTracks = uPPRCTracks;
        NVSSpaceAllociations = uNVSSpaceAllociations;
        byteIncrement = ubyteIncrement;
        timeIncrement = utimeIncrement;
        lowerInterfaceActivity = ulowerInterfaceActivity;
        physicalStorageValid = uphysicalStorageValid;
        physicalStorageReadOperations = uphysicalStorageReadOperations;
        physicalStorageWriteOperations = uphysicalStorageWriteOperations;
        physicalStorageBytesRead = uphysicalStorageBytesRead;
        physicalStorageBytesWritten = uphysicalStorageBytesWritten;
        physicalStorageReadTime = uphysicalStorageReadTime;
        physicalStorageWriteTime = uphysicalStorageWriteTime;
        readWriteCounterValid = ureadWriteCounterValid;

        bytesRead = ubytesRead;
        bytesWritten = ubytesWritten;
        accumulatedReadTime = uaccumulatedReadTime;
        accumulatedWriteTime = uaccumulatedWriteTime;

        migrationErrorFlag = umigrationErrorFlag;
        dynamicExtentAllocationFlag = udynamicExtentAllocationFlag;
        dataSharingFlag = udataSharingFlag;

    }

    /**
     * Builds a placeholder result: false goes up as the final flag and uutl as the second
     * superclass argument, only volume and time are set, every counter stays 0, every flag false
     * and extentType null.
     */
    public NIVolumePerformanceResultImpl(long uutl, NIVolumeID vol)
    {
        super(false, uutl);
        volume = vol;
        // Taken when this object is built, so the timestamp marks construction time rather than
        // when any counter was sampled.
        calendar = Calendar.getInstance();
    }

    public NIVolumeID getVolume()
    {
        return volume;
    }

    /**
     * Returns the stored Calendar itself, so a caller who changes it also changes this result's
     * time and the Date that toString prints.
     */
    public Calendar getTime()
    {
        return calendar;
    }

    public long getNormalReadRequests()
    {
        return normalReadRequests;
    }

    public long getNormalReadHits()
    {
        return normalReadHits;
    }

    public long getNormalWriteRequests()
    {
        return normalWriteRequests;
    }

    public long getDFWHits()
    {
        return DFWHits;
    }

    public long getSequentialReadRequests()
    {
        return sequentialReadRequests;
    }

    public long getSequentalReadHits()
    {
        return sequentalReadHits;
    }

    public long getSequentialWriteRequests()
    {
        return sequentialWriteRequests;
    }

    public long getDFWSequentialHits()
    {
        return DFWSequentialHits;
    }

    public long getCacheFastWriteReadRequests()
    {
        return cacheFastWriteReadRequests;
    }

    public long getCacheFastWriteReadHits()
    {
        return cacheFastWriteReadHits;
    }

    public long getCacheFastWriteRequests()
    {
        return cacheFastWriteRequests;
    }

    public long getCacheFastWriteHits()
    {
        return cacheFastWriteHits;
    }

    public long getInhibityCacheLoadingRequests()
    {
        return inhibityCacheLoadingRequests;
    }

    public long getBypassCacheRequests()
    {
        return bypassCacheRequests;
    }

    public long getSequentialDASDCacheTransfers()
    {
        return sequentialDASDCacheTransfers;
    }

    public long getDASDCacheTransfers()
    {
        return DASDCacheTransfers;
    }

    public long getCacheDASDTransfer()
    {
        return cacheDASDTransfer;
    }

    public long getNVSSpaceDelayingDFW()
    {
        return NVSSpaceDelayingDFW;
    }

    public long getNormalDFWOperations()
    {
        return normalDFWOperations;
    }

    public long getSequentialAccessDFWOperations()
    {
        return sequentialAccessDFWOperations;
    }

    public long getRecordCacheMisses()
    {
        return recordCacheMisses;
    }

    public long getQuickWritePromotes()
    {
        return quickWritePromotes;
    }

    /**
     * Reports the stored value, not BYTE_INCREMENT_128KB, so a short-constructor result reports 0.
     */
    public int getByteIncrement()
    {
        return byteIncrement;
    }

    public int getTimeIncrement()
    {
        return timeIncrement;
    }

    public boolean isReadWriteCounterValid()
    {
        return readWriteCounterValid;
    }

    public long getIrregularTrackAccesses()
    {
        return irregularTrackAccesses;
    }

    public long getIrregularTrackHits()
    {
        return irregularTrackHits;
    }

    public long getCacheSpaceDelay()
    {
        return cacheSpaceDelay;
    }

    public long getLowerInterfaceActivity()
    {
        return lowerInterfaceActivity;
    }

    /**
     * Reads physicalStorageValid; the getter and the field have different names, so search for
     * both when changing either.
     */
    public boolean isPhysicalStorageCounterValid()
    {
        return physicalStorageValid;
    }

    public int getExtendPoolNumber()
    {
        return extendPoolNumber;
    }

    public NIExtentType getExtentType()
    {
        return extentType;
    }

    public boolean isDynamicExtentAllocationFlagSet()
    {
        return dynamicExtentAllocationFlag;
    }

    public boolean isDataSharingFlagSet()
    {
        return dataSharingFlag;
    }

    public boolean isMigrationErrorFlagSet()
    {
        return migrationErrorFlag;
    }

    public long getPhysicalStorageReadOperations()
    {
        return physicalStorageReadOperations;
    }

    public long getPhysicalStorageWriteOperations()
    {
        return physicalStorageWriteOperations;
    }

    public long getPhysicalStorageBytesRead()
    {
        return physicalStorageBytesRead;
    }

    public long getPhysicalStorageBytesWritten()
    {
        return physicalStorageBytesWritten;
    }

    public long getRecordModeReads()
    {
        return recordModeReads;
    }

    public long getSideFileTracksReads()
    {
        return sideFileTracksReads;
    }

    public long getContaminatingWrites()
    {
        return contaminatingWrites;
    }

    public long getPPRCTracks()
    {
        return PPRCTracks;
    }

    public long getNVSSpaceAllociations()
    {
        return NVSSpaceAllociations;
    }

    public long getPhysicalStorageReadTime()
    {
        return physicalStorageReadTime;
    }

    public long getPhysicalStorageWriteTime()
    {
        return physicalStorageWriteTime;
    }

    public long getBytesRead()
    {
        return bytesRead;
    }

    public long getBytesWritten()
    {
        return bytesWritten;
    }

    public long getAccumulatedReadTime()
    {
        return accumulatedReadTime;
    }

    public long getAccumulatedWriteTime()
    {
        return accumulatedWriteTime;
    }

    /**
     * Builds one bracketed, labelled dump of the fields over several lines split by '\n', each
     * line after the first opened by a 'PERF ... >>>:' tag. The Date entry calls
     * getTime().getTime(), so a null Calendar from the full constructor makes this throw
     * NullPointerException.
     */
    public String toString()
    {

        try
        {
            // Asks for a sleep of 0 ms plus 1 ns before formatting; the caught
            // InterruptedException is discarded, so toString never throws it.
            Thread.sleep(0, 1);
        }
        catch (InterruptedException iex)
        {
        }
        // The buffer is local to this call, so StringBuffer's synchronization guards nothing
        // shared; each append also builds its own concatenated string first.
        StringBuffer formattedOutput = new StringBuffer(
                "PERF Vol >>>: NIVolumePerformanceResult: [");
        formattedOutput.append("Volume ID = " + volume + ", ");
        // For example, extendPoolNumber 3 prints as 'Extend Pool Number = P3, '.
        formattedOutput.append("Extend Pool Number = P" + extendPoolNumber + ", ");
        formattedOutput.append("Extent_Type  = " + extentType + ", ");
        // Date's default text comes from getTime() on the Calendar, so it follows the JVM's
        // default time zone rather than the Calendar's own zone.
        formattedOutput.append("Date = " + getTime().getTime() + ", ");
        formattedOutput.append("NormalReadRequests = " + normalReadRequests + ", ");
        formattedOutput.append("NormalReadHits = " + normalReadHits + "\n");
        formattedOutput.append("PERF Vol >>>: NormalWriteRequests = " + normalWriteRequests
                + ", ");
        formattedOutput.append("DFWHits = " + DFWHits + ", ");
        formattedOutput.append("SequentialReadRequests = " + sequentialReadRequests + ", ");
        formattedOutput.append("SequentalReadHits = " + sequentalReadHits + ", ");
        formattedOutput.append("SequentialWriteRequests  = " + sequentialWriteRequests + ", ");
        formattedOutput.append("DFWSequentialHits = " + DFWSequentialHits + ", ");
        formattedOutput.append("CacheFastWriteReadRequests = " + cacheFastWriteReadRequests
                + ", ");
        formattedOutput.append("CacheFastWriteReadHits = " + cacheFastWriteReadHits + ", ");
        // The '\n ' here leaves one leading space before the next 'PERF Vol >>>:' tag, unlike the
        // other line breaks.
        formattedOutput.append("CacheFastWriteRequests  = " + cacheFastWriteRequests + "\n ");
        formattedOutput.append("PERF Vol >>>: CacheFastWriteHits = " + cacheFastWriteHits
                + ", ");
        formattedOutput.append("InhibityCacheLoadingRequests  = " + inhibityCacheLoadingRequests
                + ", ");
        formattedOutput.append("BypassCacheRequests = " + bypassCacheRequests + ", ");
        formattedOutput.append("SequentialDASDCacheTransfers  = " + sequentialDASDCacheTransfers
                + ", ");
        formattedOutput.append("DASDCacheTransfers = " + DASDCacheTransfers + ", ");
        formattedOutput.append("CacheDASDTransfer = " + cacheDASDTransfer + ", ");
        formattedOutput.append("NVSSpaceDelayingDFW = " + NVSSpaceDelayingDFW + ", ");
        formattedOutput.append("normalDFWOperations = " + normalDFWOperations + ", ");
        formattedOutput.append("sequentialAccessDFW = " + sequentialAccessDFWOperations + ", ");
        formattedOutput.append("RecordCacheMisses = " + recordCacheMisses + ", ");
        formattedOutput.append("QuickWritePromotes = " + quickWritePromotes + ", ");
        formattedOutput.append("byteIncrement = " + byteIncrement + ", ");
        formattedOutput.append("timeIncrement = " + timeIncrement + "\n");
        // Flags in this part are read through their boolean getters rather than the fields; each
        // getter returns its field directly, so the printed values are the same.
        formattedOutput
                .append("PERF Vol >>>: readWriteCounterValid = " + isReadWriteCounterValid()
                        + ", ");
        formattedOutput.append("IrregularTrackAccesses  = " + irregularTrackAccesses + ", ");
        formattedOutput.append("IrregularTrackHits  = " + irregularTrackHits + ", ");
        formattedOutput.append("CacheSpaceDelay = " + cacheSpaceDelay + ", ");
        formattedOutput.append("LowerInterfaceActivity  = " + lowerInterfaceActivity + ", ");
        formattedOutput.append("physicalStorageValid = " + isPhysicalStorageCounterValid() + ", ");
        formattedOutput.append("dynamicExtentAllocationFlag = "
                        + isDynamicExtentAllocationFlagSet() + ", ");
        formattedOutput.append("dataSharingFlag = " + isDataSharingFlagSet() + ", ");
        formattedOutput.append("migrationErrorFlag = " + isMigrationErrorFlagSet() + ", ");
        formattedOutput.append("PhysicalStorageReadOperations  = "
                + physicalStorageReadOperations + ", ");
        formattedOutput.append("PhysicalStorageWriteOperations  = "
                + physicalStorageWriteOperations + ", ");
        formattedOutput
                .append("PhysicalStorageBytesRead  = " + physicalStorageBytesRead + ", ");
        formattedOutput.append("PhysicalStorageBytesWritten = " + physicalStorageBytesWritten
                + "\n");
        // This line opens with the 'PERF 70 >>>:' tag instead of 'PERF Vol >>>:', so anything that
        // splits the output by tag must accept both.
        formattedOutput.append("PERF 70 >>>: RecordModeReads = " + recordModeReads + ", ");
        formattedOutput.append("SideFileTracksReads = " + sideFileTracksReads + ", ");
        formattedOutput.append("ContaminatingWrites = " + contaminatingWrites + ", ");
        formattedOutput.append("PPRCTracks = " + PPRCTracks + ", ");
        formattedOutput.append("NVSSpaceAllociations = " + NVSSpaceAllociations + ", ");
        formattedOutput
                .append("PhysicalStorageReadTime = " + physicalStorageReadTime + ", ");
        formattedOutput.append("PhysicalStorageWriteTime  = " + physicalStorageWriteTime
                + "]");

        // The final group prints bytesRead, bytesWritten and both accumulated times, and closes
        // with ']'.
        formattedOutput.append("bytesRead = " + bytesRead + ", ");
        formattedOutput
                .append("bytesWritten  = " + bytesWritten + ", ");
        formattedOutput
                .append("accumulatedReadTime  = " + accumulatedReadTime + ", ");
        formattedOutput.append("accumulatedWriteTime = " + accumulatedWriteTime
                + "]");

        return formattedOutput.toString();
    }
}
