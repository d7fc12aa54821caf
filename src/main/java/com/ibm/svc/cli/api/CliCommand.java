package com.ibm.svc.cli.api;

/**
 * This interface needs to be used by any object that is intended to be used with
 * the connection implementation for sending commands to the hardware for processing
 */
public interface CliCommand
{
	/**
	 * Line separator used by implementations to split hardware output.
	 */
	static final String EOL = "\n";
	static final String DELIMITER = "|";
	/**
	 * The delimiter escaped for regular expressions, since a bare | in String.split means
	 * alternation.
	 */
	static final String ESCAPED_DELIMITER = "\\|";
	
    /**
     * Method to get the common name of this command
     * 
     * @return 	Command Name as a textual string
     */
    public String getCommandName();
    
    /**
     * Method to get the strings to be sent to the hardware
     * 
     * @return    command strings
     */
    public String[] getCommandStrings();
    
    
    

    /**
     * This method is provided by the class that implements the command and is 
     * used to parse the data that the hardware returns to the implementation.
     * 
     * @param return_code   This is the return code from the CLI implementation so
     *                      that the command processor can do it's processing
     * @param stdOutText    The hardware stdout stream as a string buffer
     * @param stdErrText    The hardware stderr stream as a string buffer
     * 
     * @return               The state and message as a CliResult
     */
    public CliResult parseResults(final int return_code, final StringBuffer stdOutText, final StringBuffer stdErrText);
    
}
