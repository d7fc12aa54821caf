package com.ibm.replication;

/**
* A ConfigurationError occurs when there is something wrong with the
* configuration of the environment such that the client cannot run. For example,
* not being able to find the default implementation on the classpath, or being
* unable to load a copy of the CSM client.
*/
public class ConfigurationError extends Error {

    /**
     * Fixed serial version; keep in step with any change to the serialized form of this error.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor of a ConfigurationError with a String which should describe
     * the configuration problem.
     * 
     * @param s issue to be used when building this error.
     */
    public ConfigurationError(String s) {
        // Extends Error rather than Exception, so it is unchecked and passes through the
        // ClientException-only throws clauses.
        super(s);
    }
    
    /**
     * Constructor of a ConfigurationError with a Throwable which should explain
     * the configuration problem.
     * 
     * @param throwable explaining the cause of the issue to be used when
     *        building this error.
     */
    public ConfigurationError(Throwable throwable) {
        super(throwable);
    }
    
    /**
     * Constructor of a ConfigurationError with a String and a Throwable.
     * 
     * @param s string explaining the error.
     * @param throwable that caused the configuration issue.
     */
    public ConfigurationError(String s, Throwable throwable) {
        super(s, throwable);
    }
}
