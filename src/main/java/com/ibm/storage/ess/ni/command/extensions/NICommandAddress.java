package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.Serializable;

/**
 * NICommandAddress is used to identify the source and destination address
 * of an {@link NICommand}. The source and destination is represented using an
 * {@link NIMessageRouterAddress}. A
 * <code>NICommandAddress</code> is important to have to be able to
 * return the {@link NICommand} to caller.
 * 
 */
public class NICommandAddress implements Serializable
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	// Member variables
	private NIMessageRouterAddress destinationAddress = null;
	private NIMessageRouterAddress returnAddress = null;

	/**
	 * <p>
	 * <code>getDestinationAddress</code> returns the destination address
	 * </p>
	 * 
	 * @return <code>destinationAddress</code>
	 */
	public NIMessageRouterAddress getDestinationAddress()
	{
		return destinationAddress;
	}

	/**
	 * <p>
	 * <code>getReturnAddress</code> returns the return address
	 * </p>
	 * 
	 * @return <code>returnAddress</code>
	 */
	public NIMessageRouterAddress getReturnAddress()
	{
		return returnAddress;
	}

	/**
	 * <p>
	 * <code>setDestinationAddress</code> sets the destination address
	 * </p>
	 * 
	 * @param address
	 *            <code>destinationAddress</code>
	 */
	public void setDestinationAddress(NIMessageRouterAddress address)
	{
		destinationAddress = address;
	}

	/**
	 * <p>
	 * <code>setReturnAddress</code> sets the return address
	 * </p>
	 * 
	 * @param address
	 *            <code>returnAddress</code>
	 */
	public void setReturnAddress(NIMessageRouterAddress address)
	{
		returnAddress = address;
	}

	/**
	 * <p>
	 * <code>reverseAddress</code> switches the return and destination
	 * addresses.
	 * </p>
	 */
	public void reverseAddress()
	{
		// Swapping makes the original sender the destination, so a received command can be sent
		// back as its own reply. Calling it twice restores the original order.
		NIMessageRouterAddress tempAddress = destinationAddress;
		destinationAddress = returnAddress;
		returnAddress = tempAddress;
	}
	
	/**
	 * <p><code>equals</code> returns true if this <code>NICommandAddress</code>
	 * is the same as the <code>NICommandAddress</code> pass in. The <code>destinationAddress</code>
	 * and <code>returnAddress</code> is looked at for both of the objects. If the some of these
	 * fields are <code>null</code> on both of the objects, then we still consider them to be equal.</p>
	 * 
	 * @param o
	 * 		the object (<code>NICommandAddress</code>) to compare with this <code>NICommandAddress</code>
	 * @return
	 * 		<code>true</code> if this <code>NICommandAddress</code> is semantically equivalent to the passed in
	 * 		<code>NICommandAddress</code>
	 */
	public boolean equals(Object o) {
		// Each field must match. A field that is null on both sides counts as a match, but null on
		// only one side does not.
		return this == o 
			|| ((o instanceof NICommandAddress)
				&& ((destinationAddress != null) ? destinationAddress.equals(((NICommandAddress) o).destinationAddress) : destinationAddress == ((NICommandAddress) o).destinationAddress)
				&& ((returnAddress != null) ? returnAddress.equals(((NICommandAddress) o).returnAddress) : returnAddress == ((NICommandAddress) o).returnAddress)); 
	}
	
	/**
	 * @return a hash code consistent with <code>equals</code>
	 */
	public int hashCode() {
		// A null field adds 0, which agrees with equals treating two nulls as equal. Field order
		// matters, so an address and its reversed form usually hash differently.
		int result = 17;
		result = 31 * result + ((destinationAddress != null) ? destinationAddress.hashCode() : 0);
		result = 31 * result + ((returnAddress != null) ? returnAddress.hashCode() : 0);
		return result;
	}

	/**
	 * @return The address as a string
	 */
	public String toString()
	{
		// StringBuffer appends null as "null", so an address with no return address prints as
		// "destination:null".
		StringBuffer s = new StringBuffer();
		s.append(destinationAddress);
		s.append(":");
		s.append(returnAddress);
		return s.toString();
	}
}
