package com.ibm.csm.common.communication;

/**
 * CommandStatusEvent is a specific type of CSMEvent
 */
public final class CommandStatusEvent extends CSMEvent {
    private static final long serialVersionUID = 1746785647656750001L;

    /** The ID of the command being executed on the server */
    private long commandID;

    /** The name of the command being executed on the server */
    private String commandName;

    /** The total units of work to be performed for this command */
    private int totalWorkUnits;

    /** The units completed */
    private int completedWorkUnits;

    /**
     * Total and completed work units are fixed here; only the command name and ID can be changed
     * afterwards.
     */
    public CommandStatusEvent( int totalWorkUnits, int completedWorkUnits ) {
        this.totalWorkUnits = totalWorkUnits;
        this.completedWorkUnits = completedWorkUnits;
    }

    public void setCommandName( String name ) {
        this.commandName = name;
    }

    public String getCommandName() {
        return commandName;
    }
    
    public void setCmdID( long id ) {
        this.commandID = id;
    }

    public long getCmdID() {
        return commandID;
    }
    
    public Long getCmdIDLong() {
        return new Long( commandID );
    }

    /** @return The total units of work to be performed for this command */
    public int getTotalWorkUnits() {
        return totalWorkUnits;
    }

    /** @return The units completed */
    public int getCompletedWorkUnits() {
        return completedWorkUnits;
    }
    
    /** @return The percent done */
    public double getPercentComplete() {
        // Example: 3 of 12 units gives 25.0; with totalWorkUnits of 0 the result is NaN or
        // Infinity, not an exception.
        return ((double)completedWorkUnits/(double)totalWorkUnits) * 100;
    }
}
