package com.ibm.csm.server.hw;

/**
 * RuntimeException instances thrown by the Hardware Layer modules.
 */
public class HardwareRuntimeException extends RuntimeException 
{
    /**
     * Constructs a HardwareRuntimeException with the specified detail message.
     * @param msg the detail message.
     */
    public HardwareRuntimeException(String msg) 
    {
        // Unchecked, so callers need not declare it.
        super(msg);
    }

    /**
     * Constructs a HardwareRuntimeException with the specified detail message 
     * and cause.
     * @param  msg The detail message (which is saved for later retrieval by the 
     *			Throwable.getMessage() method).
     * @param  cause The cause (which is saved for later retrieval by the 
     *			Throwable.getCause() method). (A null value is permitted, 
     *			and indicates that the cause is nonexistent or unknown.)
     */    
     public HardwareRuntimeException(String msg, Throwable cause) 
     {
         // Keeps the cause for getCause().
         super(msg, cause);
     }

    /**
     * Constructs a HardwareRuntimeException with the specified cause.
     * @param  cause the cause (which is saved for later retrieval by the
     * 			Throwable.getCause() method).
     */
    public HardwareRuntimeException(Throwable cause) 
    {
        // Per RuntimeException, the message comes from the cause.
        super(cause);
    }
}
