package com.ibm.csm.common.communication;

/**
 * A client side class that sends a command to a CSM component. T is the result type the command
 * answers with.
 */
public final class CommandParcel<T> extends BaseParcel
{
	private final static long serialVersionUID = 1L;

	private final String cmd;
	private final CommandParameter[] parameters;
	private final Class componentInterface;
	
    /**
     * The interface and command are required; the parameter array may be null and is then read
     * back as empty.
     */
    public CommandParcel( Class componentInterface, 
    						String cmd, 
    							CommandParameter... parameters )
    {
    	if ( componentInterface == null )
    		throw new IllegalArgumentException( "componentInterface cannot be null" );
    	if ( cmd == null )
    		throw new IllegalArgumentException( "cmd cannot be null" );
    		
        this.componentInterface = componentInterface;
        this.cmd = cmd;
        this.parameters = parameters;
    }

    public String getCmd()
    {
        return cmd;
    }

    /**
     * A null parameter array means there were no parameters for this
     * command; an empty array is returned in that case.
     */
    public CommandParameter[] getParameters()
    {
    	// A new empty array is built on every call, so callers never get null here.
    	if ( parameters == null )
    		return new CommandParameter[0];
		else
			return parameters;
    }
    
    public Class getComponent()
    {
        return componentInterface;
    }

	/**
	 * The parameters are left out of the trace text.
	 */
	public String getTraceInfo()
    {
        return new String( 
        			new StringBuffer()
        				.append( "Command: " )
        					.append( componentInterface.getName() )
        					.append( " " )
        						.append( cmd )
        							.toString() );
    }
}
