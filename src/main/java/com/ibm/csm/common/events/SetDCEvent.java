package com.ibm.csm.common.events;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;

/**
 * <b>SetDCEvent</b> represents a dual control event that sets the dual control mode
 * (enabled, disabled or session group coordinator mode).
 */
public class SetDCEvent extends DualControlEvent implements Serializable 
{
	private static final long serialVersionUID = 1L;
    
    //The dual control mode.
    public enum DualControlMode 
	{
		enabled, 
		disabled, 
		sgc_mode
	}
    
    /**
     * Defaults to disabled, but the constructor replaces it with the given mode. A null mode makes
     * the is* checks throw.
     */
    private DualControlMode dcMode = DualControlMode.disabled;
	
	/**
	 * Constructor
	 * @param user the name of the user making the request.
	 * @param mode do you wish to enable or disable CSM dual control. (Cannot be <code>null</code>)
	 */
	public SetDCEvent(String user, DualControlMode mode) {
		super(DualControlEventType.SET_DUALCONTROL,user);
		setDCMode(mode);
	}

	/**
	 * Indicates if the dual control is being enabled or disabled.
	 * @return The dual control mode.
	 */
	public DualControlMode getMode() {
		return dcMode;
	}
	
	/**
	 * Is request enabling dual control.
	 * @return true if setting dual control to enabled else false.
	 */
	public boolean isEnable() {
		return dcMode.equals(DualControlMode.enabled);
	}
	
	/**
	 * Is request enabling session group coordinator mode level dual control.
	 * @return true if set to enabled else false
	 */
	public boolean isSGCMode() {
	    return dcMode.equals(DualControlMode.sgc_mode);
	}
	
	/**
	 * Is request disabling dual control.
	 * @return true if setting dual control to disabled else false.
	 */
	public boolean isDisable() {
		return dcMode.equals(DualControlMode.disabled);
	}
	
	/**
	 * Sets the dual control mode.
	 * @param mode The new mode dual control is to be set to.
	 */
	public void setDCMode(DualControlMode mode) {
		dcMode = mode;
	}
	
	/**
	 * This creates a summary record of the dual control event to enable/disable dual control.
	 * 
	 * @return Is never <code>null</code>.
	 */
	@Override
	public CmdResult getSummary() {
		// Each mode maps to its own message key. Any mode other than enabled or sgc_mode is
		// reported as disabled.
		if (isEnable()) {
			return new CmdResult("IWNR2608I",
					getRequestingUser(),
					RMUtil.getFormattedDate(getTimeRequested()));
		}
		else if(isSGCMode()){
		    return new CmdResult("IWNR2614I",
		            getRequestingUser(),
		            RMUtil.getFormattedDate(getTimeRequested()));
		}
		else {
			return new CmdResult("IWNR2609I",
					getRequestingUser(),
					RMUtil.getFormattedDate(getTimeRequested()));
		}
	}
	

    /**
     * toSting overridden to provide more meaningful information
     */
	@Override
	public String toString() {
		StringBuffer text = new StringBuffer(super.toString());
		text.append(System.getProperty("line.separator")); //$NON-NLS-1$
		text.append("      "+"Mode = "+getMode().toString()+System.getProperty("line.separator"));  //$NON-NLS-1$ //$NON-NLS-2$
		return text.toString();
	}
}
