package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.StorageIdentification;

/**
 * This class holds information during the execution of a 
 * command that acts on storage.  This information
 * comes directly from the storage server when a path/relationship/etc.
 * was involved.
 */
public class CommandResult extends HWCmdResult {

	/**
	 * Changing this value breaks deserialization of stored results.
	 */
	private static final long serialVersionUID = 177842623589340001L;
	
    // Return codes from commands
    /**
     * No return code has been set
     */
    public static final int NO_RETURN_CODE = 0;

    /**
     * The command return code.
     */
    private int commandReturnCode;
    /**
     * The command return info expressed as a String
     */
    private String stringReturnCode;
    /**
     * Any informational byte array spitout from the command.
     * Bytearray is useful to track any structured or raw data output
     * from the command. Bytearray can be used to store any read/write
     * pattern, sense data or any long and user defined information.
     */
    private byte[] byteArrayReturnInfo;
    private CommandResult[] theResults;
    private StorageIdentification storageIdentifier;

    /**
     * The return code starts as NO_RETURN_CODE and the sub-results start as null.
     */
    public CommandResult() {
        super("IWNH1000I", new String[0]);
    }

    /**
     * Constructor for use with HWResults class information
     */
    public CommandResult(int commandReturnCode) {
        this(commandReturnCode, null, "IWNH1000I", new String[0]);
        // This repeats what the delegated constructor already assigned, so it has no extra effect.
        this.commandReturnCode = commandReturnCode;
    }

    /**
     * Constructor for use with HWResults class information
     */
    public CommandResult(int commandReturnCode, CommandResult[] theResults) {
        this(commandReturnCode, theResults, "IWNH1000I", new String[0]);
        this.commandReturnCode = commandReturnCode;
        // This repeats the assignments made by the delegated constructor.
        this.theResults = theResults;
    }

    /**
     * Constructor for use with HWResults class information
     */
    public CommandResult(CommandResult[] theResults) {
        // theResults may be null here; callers of getTheResults must handle null.
        super("IWNH1000I", new String[0]);
        this.commandReturnCode = NO_RETURN_CODE;
        this.theResults = theResults;
    }

    /**
     * Constructor for use with message mechanism information
     */
    public CommandResult(String msgKey, String[] msgParms) {
        super(msgKey, msgParms);
    }

    /**
     * Constructor for use with HWResults class information
     */
    public CommandResult(int commandReturnCode, String msgKey, String[] msgParms) {
        this(commandReturnCode, null, msgKey, msgParms);
        // This repeats what the delegated constructor already assigned.
        this.commandReturnCode = commandReturnCode;
    }

    /**
     * Constructor for use with HWResults class information
     */
    public CommandResult(int commandReturnCode, CommandResult[] theResults, String msgKey, String[] msgParms) {
        super(msgKey, msgParms);
        this.commandReturnCode = commandReturnCode;
        this.theResults = theResults;
    }


    /**
     * Get the value of commandReturnCode.
     *
     * @return Value of commandReturnCode.
     */
    public int getCommandReturnCode() {
        return commandReturnCode;
    }

    /**
     * Set the value of commandReturnCode.
     *
     * @param commandReturnCode New value of commandReturnCode.
     */
    public void setCommandReturnCode(int commandReturnCode) {
        this.commandReturnCode = commandReturnCode;
    }

    /**
     * Get the multiple results from calling a method on multiple items.
     *
     * @return The results from the calls
     */
    public CommandResult[] getTheResults() {
        // The array is returned as it is, not as a copy, so changes made by the caller show up in
        // this result.
        return this.theResults;
    }

    /**
     * Set the multiple results from calling a method on multiple items.
     *
     * @param theResults
     */
    public void setTheResults(CommandResult[] theResults) {
        this.theResults = theResults;
    }

    /**
     * Get the storage identifier information from the request associated with this result.
     * @return the storage identifier for the result
     */
    public StorageIdentification getStorageIdentifier() {
        return storageIdentifier;
    }

    /**
     * Set the storage identifier for the result.
     * @param storageIdentifier the storage identifier
     */
    public void setStorageIdentifier(StorageIdentification storageIdentifier) {
        this.storageIdentifier = storageIdentifier;
    }


    /**
     * Get the stringReturnCode.
     *
     * @return Value of stringReturnCode.
     */
    public java.lang.String getStringReturnCode() {
        return stringReturnCode;
    }

    /**
     * Set the value of setStringReturnCode.
     *
     * @param stringReturnCode New value of stringReturnCode.
     */
    public void setStringReturnCode(java.lang.String stringReturnCode) {
        this.stringReturnCode = stringReturnCode;
    }

    /**
     * Get the value of byteArrayReturnInfo.
     *
     * @return Value of byteArrayReturnInfo.
     */
    public byte[] getByteArrayReturnInfo() {
        // The array is returned without copying, so the caller and this result share it.
        return byteArrayReturnInfo;
    }

    /**
     * Set the value of byteArrayReturnInfo.
     *
     * @param byteArrayReturnInfo New value of byteArrayReturnInfo.
     */
    public void setByteArrayReturnInfo(byte[] byteArrayReturnInfo) {
        this.byteArrayReturnInfo = byteArrayReturnInfo;
    }
}
