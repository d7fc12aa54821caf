package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.performance.NIPortPerformanceResult;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;

import java.io.Serializable;
import java.util.Calendar;

/**
 * These results are returned when the statuses of the performance calls have completed.(PPRC)
 */
public class NIPortPerformanceResultImpl
    extends NIResultImpl
    implements NIPortPerformanceResult, Serializable
{
    /**
     * Counters are stored exactly as given; byteIncrement and timeIncrement are kept beside them
     * and are never applied to them here.
     */
    private NIIOPortID IOPort;
    private byte linkType;
    private byte byteIncrement;
    private byte timeIncrement;
    private long ECKDBytesRead;
    private long ECKDBytesWrite;
    private long ECKDReadOperations;
    private long ECKDWriteOperations;
    private long ECKDAccumulatedReadTime;
    private long ECKDAccumulatedWriteTime;
    private long PPRCBytesSend;
    private long PPRCBytesReceived;
    private long PPRCSendOperations;
    private long PPRCReceivedOperations;
    private long PPRCSendTimeAccumulated;
    private long PPRCReceivedTimeAccumulted;
    private long SCSIBytesRead;
    private long SCSIBytesWrite;
    private long SCSIReadOperations;
    private long SCSIWriteOperations;
    private long SCSIReadTimeAccumlated;
    private long SCSIWriteTimeAccumlated;
    private Calendar calendar;

    private static final long serialVersionUID = 1;

    /**
     * Instantiates an NIPortPerformanceResult object.
     *
     * @param linkType The link type type.
     * @param calendar The date and time of the results.
     * @param IOPort The I/O port id.
     * @param byteIncrement The byte increment.
     * @param timeIncrement The time increment in seconds.
     * @param ECKDBytesRead The number of bytes read for ECKD operations.
     * @param ECKDReadOperations The number of ECKD read operations.
     * @param ECKDBytesWrite The number of byte written for ECKD operations.
     * @param ECKDWriteOperations The number of ECKD write operations.
     * @param ECKDAccumulatedReadTime The accumulated read time in miliseconds for ECKD operations.
     * @param ECKDAccumulatedWriteTime The accumulated write time in miliseconds for ECKD operations.
     * @param SCSIBytesRead The number of bytes read for SCSI operations.
     * @param SCSIReadOperations The number of SCSI read operations.
     * @param SCSIBytesWrite The number of byte written for SCSI operations.
     * @param SCSIWriteOperations The number of SCSI write operations.
     * @param PPRCBytesReceived The number of byte received for PPRC operations.
     * @param PPRCBytesSend The number of bytes sent for PPRC operations.
     * @param PPRCSendOperations The number of PPRC send operations.
     * @param PPRCReceivedOperations the number of PPRC receive operations.
     * @param PPRCSendTimeAccumulated The accumulated send time in miliseconds for PPRC operations.
     * @param PPRCReceivedTimeAccumulted The accumulated receive time in miliseconds for PPRC operations.
     * @param SCSIReadTimeAccumlated The accumulated read time in miliseconds for SCSI operations.
     * @param SCSIWriteTimeAccumlated The accumulated write time in miliseconds for SCSI operations.
     * @param theSuccess The operation completed successfully.
     * @param theErrorCode The error code.
     */
    public NIPortPerformanceResultImpl(byte linkType,
                                       Calendar calendar,
                                       NIIOPortID IOPort,
                                       byte byteIncrement,
                                       byte timeIncrement,
                                       long ECKDBytesRead,
                                       long ECKDReadOperations,
                                       long ECKDBytesWrite,
                                       long ECKDWriteOperations,
                                       long ECKDAccumulatedReadTime,
                                       long ECKDAccumulatedWriteTime,
                                       long SCSIBytesRead,
                                       long SCSIReadOperations,
                                       long SCSIBytesWrite,
                                       long SCSIWriteOperations,
                                       long PPRCBytesReceived,
                                       long PPRCBytesSend,
                                       long PPRCSendOperations,
                                       long PPRCReceivedOperations,
                                       long PPRCSendTimeAccumulated,
                                       long PPRCReceivedTimeAccumulted,
                                       long SCSIReadTimeAccumlated,
                                       long SCSIWriteTimeAccumlated,
                                       boolean theSuccess,
                                       long theErrorCode)
    {

        // Constructor arguments come in an order that differs from the field order, with SCSI
        // counts before PPRC and the SCSI times last; callers must match the parameter list, not
        // the getter order.
        super(theSuccess, theErrorCode);
        this.linkType = linkType;
        this.calendar = calendar;
        this.IOPort = IOPort;
        this.byteIncrement = byteIncrement;
        this.timeIncrement = timeIncrement;
        this.ECKDBytesRead = ECKDBytesRead;
        this.ECKDReadOperations = ECKDReadOperations;
        this.ECKDBytesWrite = ECKDBytesWrite;
        this.ECKDWriteOperations = ECKDWriteOperations;
        this.ECKDAccumulatedReadTime = ECKDAccumulatedReadTime;
        this.ECKDAccumulatedWriteTime = ECKDAccumulatedWriteTime;
        this.SCSIBytesRead = SCSIBytesRead;
        this.SCSIReadOperations = SCSIReadOperations;
        this.SCSIBytesWrite = SCSIBytesWrite;
        this.SCSIWriteOperations = SCSIWriteOperations;
        this.PPRCBytesReceived = PPRCBytesReceived;
        this.PPRCBytesSend = PPRCBytesSend;
        this.PPRCSendOperations = PPRCSendOperations;
        this.PPRCReceivedOperations = PPRCReceivedOperations;
        this.PPRCSendTimeAccumulated = PPRCSendTimeAccumulated;
        this.PPRCReceivedTimeAccumulted = PPRCReceivedTimeAccumulted;
        this.SCSIReadTimeAccumlated = SCSIReadTimeAccumlated;
        this.SCSIWriteTimeAccumlated = SCSIWriteTimeAccumlated;
    }
    
    /**
     * Instantiates an NIPortPerformanceResultImpl object to report an error condition.
     * 
     * @param errorCode the error code
     * @param port the I/O port id
     */    
    public NIPortPerformanceResultImpl(long errorCode, NIIOPortID port)
    {
        // The error form sets only the port and the current time, so every counter stays 0, the
        // bytes stay 0, and getCode carries the failure.
        super(false, errorCode);
        this.IOPort = port;
        // The time is filled in here so that toString, which calls calendar.getTime(), does not
        // throw for error results.
        this.calendar = Calendar.getInstance(); 
    }
    
    /**
     * Get the I/O port id
     * @return the I/O port id
     */
    public NIIOPortID getIOPort()
    {
        return IOPort;
    }
    /**
     * Get the Link type
     * @return the link type
     */
    public byte getLinkType()
    {
        return linkType;
    }
    /**
     * Get the byte increment
     * @return the byte increment
     */
    public byte getByteIncrement()
    {
        return byteIncrement;
    }
    /**
     * Get the time increment in seconds
     * @return the time increment in seconds
     */
    public byte getTimeIncrement()
    {
        // The value is a signed byte, so it can only hold numbers from -128 to 127.
        return timeIncrement;
    }
    /**
     * Get the number of bytes read for ECKD operations.
     * @return the number of bytes read for ECKD operations
     */
    public long getECKDBytesRead()
    {
        return ECKDBytesRead;
    }
    /**
     * Get the number of bytes written for ECKD operations.
     * @return the number of bytes written for ECKD operations
     */
    public long getECKDBytesWrite()
    {
        return ECKDBytesWrite;
    }
    /**
     * Get the number of ECKD read operations.
     * @return the number of ECKD read operations
     */
    public long getECKDReadOperations()
    {
        return ECKDReadOperations;
    }
    /**
     * Get the number of ECKD write operations.
     * @return the number of ECKD  write operations
     */
    public long getECKDWriteOperations()
    {
        return ECKDWriteOperations;
    }
    /**
     * Get the accumulated read time in miliseconds for ECKD operations.
     * @return the accumulated read time in miliseconds for ECKD operations
     */
    public long getECKDAccumulatedReadTime()
    {
        return ECKDAccumulatedReadTime;
    }
    /**
     * Get the accumulated write time in miliseconds for ECKD operations.
     * @return the accumulated write time in miliseconds for ECKD operations
     */
    public long getECKDAccumulatedWriteTime()
    {
        return ECKDAccumulatedWriteTime;
    }
    /**
     * Get the number of bytes sent for PPRC operations.
     * @return the number of bytes sent for PPRC operations
     */
    public long getPPRCBytesSend()
    {
        return PPRCBytesSend;
    }
    /**
     * Get the number of received bytes for PPRC operations.
     * @return the number of received bytes for PPRC operations
     */
    public long getPPRCBytesReceived()
    {
        return PPRCBytesReceived;
    }
    /**
     * Get the number of send operations for PPRC channels
     * @return the  number of send operations for PPRC channels
     */
    public long getPPRCSendOperations()
    {
        return PPRCSendOperations;
    }
    /**
     * Get the number of received operations for PPRC channels
     * @return the number of received operations for PPRC channels
     */
    public long getPPRCReceivedOperations()
    {
        return PPRCReceivedOperations;
    }
    /**
     * Get the the accumulated send time in miliseconds on PPRC channels
     * @return the  accumulated send time in miliseconds on PPRC channels
     */
    public long getPPRCSendTimeAccumulated()
    {
        return PPRCSendTimeAccumulated;
    }
    /**
     * Get the accumulated receive time in miliseconds on PPRC channels
     * @return the accumulated receive time in miliseconds on PPRC channels
     */
    public long getPPRCReceivedTimeAccumulted()
    {
        return PPRCReceivedTimeAccumulted;
    }
    /**
     * Get the number of bytes read for SCSI operations
     * @return the number of bytes read for SCSI operations
     */
    public long getSCSIBytesRead()
    {
        return SCSIBytesRead;
    }
    /**
     * Get the number of bytes written for SCSI operations
     * @return the number of bytes written for SCSI operations
     */
    public long getSCSIBytesWrite()
    {
        return SCSIBytesWrite;
    }
    /**
     * Get the number of SCSI read operations
     * @return the number of SCSI read operations
     */
    public long getSCSIReadOperations()
    {
        return SCSIReadOperations;
    }
    /**
     * Get the number of SCSI write operations
     * @return the number of SCSI write operations
     */
    public long getSCSIWriteOperations()
    {
        return SCSIWriteOperations;
    }
    /**
     * Get the accumulated read time in miliseconds for SCSI operations
     * @return the accumulated read time in miliseconds for SCSI operations
     */
    public long getSCSIReadTimeAccumlated()
    {
        return SCSIReadTimeAccumlated;
    }
    /**
     * Get the accumulated write time in miliseconds for SCSI operations
     * @return the accumulated write time in miliseconds for SCSI operations
     */
    public long getSCSIWriteTimeAccumlated()
    {
        return SCSIWriteTimeAccumlated;
    }
    /**
     * Get the Calendar object defining time and date
     * @return the Calendar object defining time and date
     */
    public Calendar getTime()
    {
        return calendar;
    }

    /**
     * Override the toString method to display the port performance information.
     *
     * @return the string representation of the object
     */
    public String toString()
    {

        StringBuffer buff = new StringBuffer("PERF Port >>>: NIPortPerformanceResult: [");
        // getCode is printed along with the counters, so an error result shows the code and
        // all-zero values.
        buff.append("Error Code : " + getCode() + ", ");
        buff.append("IOPort ID = " + getIOPort() + ", ");
        buff.append("Link Type = " + getLinkType() + ", ");
        buff.append("Byte Increment = " + getByteIncrement() + ", ");
        buff.append("Time Increment = " + getTimeIncrement() + ", ");
        buff.append("ECKD Bytes Read = " + getECKDBytesRead() + ", ");
        buff.append("ECKD Byte Writes = " + getECKDBytesWrite() + ", ");
        buff.append("ECKD Read Operations = " + getECKDReadOperations() + ", ");
        buff.append("ECKD Write Operations = " + getECKDWriteOperations() + ", ");
        buff.append("ECKD Accumulated Read Time = " + getECKDAccumulatedReadTime() + ", ");
        // The newline splits the output so that the PPRC and SCSI counters start on a second "PERF
        // Port >>>:" line.
        buff.append("ECKD Accumulated Write Time = " + getECKDAccumulatedWriteTime() + "\n");
        buff.append("PERF Port >>>: PPRC Bytes Send = " + getPPRCBytesSend() + ", ");
        buff.append("PPRC Bytes Received = " + getPPRCBytesReceived() + ", ");
        buff.append("PPRC Send Operations = " + getPPRCSendOperations() + ", ");
        buff.append("PPRC Received Operations = " + getPPRCReceivedOperations() + ", ");
        buff.append("PPRC Send Time Accumulated = " + getPPRCSendTimeAccumulated() + ", ");
        buff.append("PPRC Received Time Accumulted = " + getPPRCReceivedTimeAccumulted() + ", ");
        buff.append("SCSI Bytes Read = " + getSCSIBytesRead() + ", ");
        buff.append("SCSI Bytes Write = " + getSCSIBytesWrite() + ", ");
        buff.append("SCSI Read Operations = " + getSCSIReadOperations() + ", ");
        buff.append("SCSI Write Operations = " + getSCSIWriteOperations() + ", ");
        buff.append("SCSI Read Accumulated Time On Channel = " + getSCSIReadTimeAccumlated() + ", ");
        buff.append("SCSI Write Accumulated Time On Channel = " + getSCSIWriteTimeAccumlated() + ", ");

        // This line throws NullPointerException if the full constructor was given a null calendar.
        buff.append("Date = " + calendar.getTime() + "]");
        return buff.toString();
    }
    
}
