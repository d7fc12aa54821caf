/*
 * Singleton NIPPRCRemovePath option whose getValue returns the constant 0x10000000. Its private
 * constructor leaves Option as the only instance this class makes.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCRemovePathFCP extends NIPPRCRemovePath {
	
	 public static final NIPPRCRemovePathFCP Option = new NIPPRCRemovePathFCP();

	 public static final int value = 0x10000000;
	 
	 private static final long serialVersionUID = 1;
    
	 private NIPPRCRemovePathFCP(){}
	
	 @Override
	 public int getValue() {
		return value;
	 }

}
