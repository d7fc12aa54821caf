package com.ibm.storage.ess.ni.command.extensions.timeouts;

import com.ibm.storage.ess.ni.application.resource.NIAuxVolume;
import com.ibm.storage.ess.ni.constants.NIConfigurationConstants;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos;

import java.lang.reflect.Method;

/**
 * This class represent the timeout calculator for createAuxVolume method.
 */
public class NIAuxVolTimeoutCalculator implements NITimeoutCalculator, NITimeoutConstants {
	
	private static final double TIMEOUT_PER_TB = 78000.0; 
	
	/**
	 * Converting the per-TB budget into a per-byte rate lets CKD cylinders and FB blocks share one
	 * scale.
	 */
	private static final double TIMEOUT_PER_BYTE = TIMEOUT_PER_TB / (double)NIConfigurationConstants.BYTES_IN_ONE_TB_BIN; 
	
	private static final double BYTES_PER_CYL = 860160.0;
	
	private static final double BYTES_PER_BLOCK = 512.0;
	
	/**
	 * Each cylinder is priced as 860160 bytes, so 1000 cylinders cost about 860 MB worth of time
	 * at the per-byte rate.
	 */
	private static final double REPOSITORY_CREATION_TIMEOUT_PER_CYL = TIMEOUT_PER_BYTE * BYTES_PER_CYL;
	
	private static final double REPOSITORY_CREATION_TIMEOUT_PER_BLOCK = TIMEOUT_PER_BYTE * BYTES_PER_BLOCK;
	
	public static final long MIN_REPOSITORY_CREATION_TIMEOUT = 15L * ONE_MINUTE;
	
	public static final long MAX_REPOSITORY_CREATION_TIMEOUT = MAX_COMMAND_TIMEOUT;	

    /**
     * Calculates the timeout for the command taking into consideration the requested capacity of the repositories.
     * 
     * @param method the method that needs to be executed.
     * @param params the parameter on which to execute the command.
     * @return returns the timeout calculated.
     */
	@Override
	public long calculateTimeout(final Method method, final Object[] params) {
		long totalFbCapacity = 0;
		long totalCkdCapacity = 0;
		// params[0] must be an NIAuxVolume array; volumes that are neither CKD nor FB repositories
		// add nothing to the timeout.
		for(int i = 0; i < ((NIAuxVolume[]) params[0]).length; i++) {
			NIAuxVolume volume =  ((NIAuxVolume[]) params[0])[i];
			if(volume.getAuxVolumeType() instanceof NIAuxVolumeTypeCKDRepos) {
				totalCkdCapacity += volume.getCapacityRequested();
			} else if (volume.getAuxVolumeType() instanceof NIAuxVolumeTypeFBRepos) {
				totalFbCapacity += volume.getCapacityRequested();
			}
		}		
		// The result is clamped from below to 15 minutes but never capped at
		// MAX_REPOSITORY_CREATION_TIMEOUT, so very large requests can exceed it.
		return Math.max(MIN_REPOSITORY_CREATION_TIMEOUT, (long) (REPOSITORY_CREATION_TIMEOUT_PER_CYL * totalCkdCapacity + REPOSITORY_CREATION_TIMEOUT_PER_BLOCK * totalFbCapacity));
	}

	/**
	 * Calculates the timeout for the command using the default configuration.
	 * @return returns the timeout calculated.
	 */
	@Override
	public long calculateTimeout() {
		return MIN_REPOSITORY_CREATION_TIMEOUT;
	}

}
