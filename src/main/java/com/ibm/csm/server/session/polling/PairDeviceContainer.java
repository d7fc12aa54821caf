/*
 * Collects source/target volume pairs and their state strings for one source box in three parallel
 * lists. addPair appends to all three together, so index i of the arrays from the three getters
 * describes the same pair, in the order the pairs were added.
 */
package com.ibm.csm.server.session.polling;

import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;

import java.util.LinkedList;

/**
 * <pre>
 * The {@link PairDeviceContainer} is internally used to group together all source/target volume pairs belonging
 * to the same ESS base.
 * </pre>
 *
 */
public final class PairDeviceContainer {
	private final String sourceBoxName;
	private final LinkedList sourceVolumes;
	private final LinkedList targetVolumes;
	private final LinkedList pairStates;
	
	public PairDeviceContainer(String sourceBoxName){
		this.sourceBoxName = sourceBoxName;
		this.sourceVolumes = new LinkedList();
		this.targetVolumes = new LinkedList();
		this.pairStates = new LinkedList();
	}

	/**
	 * The three appends must stay together; adding to one list alone would put every later pair
	 * out of step.
	 */
	public final void addPair(ESSVolumeIdentification sourceVolume, ESSVolumeIdentification targetVolume, String pairState){
		sourceVolumes.addLast(sourceVolume);
		targetVolumes.addLast(targetVolume);
		pairStates.addLast(pairState);
	}
		
	public final ESSVolumeIdentification[] getSourceVolumes(){
		// Each getter copies its list into a new array, so changing a returned array does not
		// affect the container.
		return(ESSVolumeIdentification[]) sourceVolumes.toArray(new ESSVolumeIdentification[sourceVolumes.size()]);
	}

	public final ESSVolumeIdentification[] getTargetVolumes(){
		return(ESSVolumeIdentification[]) targetVolumes.toArray(new ESSVolumeIdentification[targetVolumes.size()]);
	}

	public final String[] getPairStates(){
		return(String[]) pairStates.toArray(new String[pairStates.size()]);
	}
	
	public final String getSourceBoxName() {
		return this.sourceBoxName;
	}
	
	public final String toString(){
		return this.sourceBoxName;
	}
}
