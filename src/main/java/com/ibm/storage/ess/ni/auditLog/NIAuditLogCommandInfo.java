package com.ibm.storage.ess.ni.auditLog;

/**
 * What the audit log records about one command on one resource: the storage facility image, the
 * object, the input and output parameters and the exit code.
 */
public class NIAuditLogCommandInfo
{
    private String SFIID;
    private String objectID;
    private String inputParam;
    private String outputParam;
    private String exitCode;

    /**
     * Values are stored as given; no field is checked, so any of them may be null.
     */
    public NIAuditLogCommandInfo(String SFIID, String objectID, String inputParam, String outputParam, String exitCode)
    {
        this.SFIID = SFIID;
        this.objectID = objectID;
        this.inputParam = inputParam;
        this.outputParam = outputParam;
        this.exitCode = exitCode;
    }

    public String getSFIID()
    {
        return SFIID;
    }

    public String getObjectID()
    {
        return objectID;
    }

    public String getInputParam()
    {
        return inputParam;
    }

    /**
     * The input parameters are the only field that can change after construction; the other four
     * stay as built.
     */
    public void setInputParam(String inputParam)
    {
        this.inputParam = inputParam;
    }

    public String outputParam()
    {
        return outputParam;
    }

    public String getExitCode()
    {
        return exitCode;
    }
}
