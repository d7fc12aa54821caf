package com.ibm.storage.ess.ni.exception;

/**
 * Failure of a copy-logical-configuration step, with the NI return code and the severity given by
 * the thrower.
 */
public class NICLException extends NIServerException
{
    private static final long serialVersionUID = 1L;

    private final long returnCode;

    private final int severity;

    public NICLException(long returnCode, int severity)
    {
        // The severity also goes to the NIServerException constructor. It is kept here as well so
        // getSeverity can return it.
        super(severity, "NICLException return code: " + returnCode + " severity: " + severity);
        this.returnCode = returnCode;
        this.severity = severity;
    }

    public NICLException(long returnCode, int severity, Throwable cause)
    {
        this(returnCode, severity);
        // The cause is attached after construction because the two-argument constructor takes
        // none.
        initCause(cause);
    }

    public long getReturnCode()
    {
        return returnCode;
    }

    public int getSeverity()
    {
        return severity;
    }
}
