package com.ibm.csm.common.iface.hw;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.DeviceStatusListener;
import com.ibm.csm.common.communication.ElementStatusListener;

/**
 * Specifies all methods necessary to receive event notifications
 * 
 */
public interface IHwEvents {
	/**
	 * Adds a DeviceStatusListener to listen for device status events
	 * @param deviceStatusListener The listener to add
	 * @throws CSMException If anything goes wrong
	 */
	public void addDeviceStatusListener(DeviceStatusListener deviceStatusListener) throws CSMException;
	
	/**
	 * Removes the DeviceStatusListener from the list of device status listeners
	 * @param deviceStatusListener The listener to remove from the list
	 * @throws CSMException If anything goes wrong
	 */
	public void removeDeviceStatusListener(DeviceStatusListener deviceStatusListener) throws CSMException;

	/**
	 * Adds a ElementStatusListener to listen for element status events
	 * @param elementStatusListener The listener to add
	 * @throws CSMException If anything goes wrong
	 */
	public void addElementStatusListener(ElementStatusListener elementStatusListener) throws CSMException;
	
	/**
	 * Removes the ElementStatusListener from the list of element status listeners
	 * @param elementStatusListener The listener to remove from the list
	 * @throws CSMException If anything goes wrong
	 */
	public void removeElementStatusListener(ElementStatusListener elementStatusListener) throws CSMException;
}
