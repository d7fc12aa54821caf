package com.installshield.tpcrminstall.event;

import com.installshield.event.product.ComponentInstallContext;
import com.installshield.event.product.ComponentReplaceContext;

/**
 * Every handler only writes a debug log line and changes nothing in the install. The first replace
 * and install handlers spell "component1" with a lowercase c, unlike the others, and callers must
 * match each name exactly.
 */
public class InstallScript {
	
	/**
	 * Logs that component 1 is being replaced.
	 */
	
	public void onReplacingcomponent1(ComponentReplaceContext context){
		// Replace handlers receive a ComponentReplaceContext and install handlers a
		// ComponentInstallContext. Each uses its context only to reach the logger.
		context.getServices().logEvent(this, "dbg", "....................Replacing component 1 .......................");
	}
	
	/**
	 * Logs that component 2 is being replaced.
	 */
	public void onReplacingComponent2(ComponentReplaceContext context){
		context.getServices().logEvent(this, "dbg", "....................Replacing component 2 .......................");
	}
	

	/**
	 * Logs that component 3 is being replaced.
	 */
	public void onReplacingComponent3(ComponentReplaceContext context){
		context.getServices().logEvent(this, "dbg", "....................Replacing component 3 .......................");
	}
	
	
	/**
	 * Logs that component 4 is being replaced.
	 */
	public void onReplacingComponent4(ComponentReplaceContext context){
		context.getServices().logEvent(this, "dbg", "....................Replacing component 4 .......................");
	}
	
	/**
	 * Logs that component 5 is being replaced.
	 */
	public void onReplacingComponent5(ComponentReplaceContext context){
		context.getServices().logEvent(this, "dbg", "....................Replacing component 5 .......................");
	}
	
	/**
	 * Logs that component 6 is being replaced.
	 */
	public void onReplacingComponent6(ComponentReplaceContext context){
		context.getServices().logEvent(this, "dbg", "....................Replacing component 6 .......................");
	}

	/**
	 * Logs that component 1 is being installed.
	 */
	public void onInstallingcomponent1(ComponentInstallContext context) {
		// Log searches must match this text exactly, including "Installaing" as written in all six
		// install handlers.
		context.getServices().logEvent(this, "dbg", "....................Installaing component 1 .......................");
	}


	/**
	 * Logs that component 2 is being installed.
	 */
	public void onInstallingComponent2(ComponentInstallContext context) {
		context.getServices().logEvent(this, "dbg", "....................Installaing component 2 .......................");
	}
	
	
	/**
	 * Logs that component 3 is being installed.
	 */
	public void onInstallingComponent3(ComponentInstallContext context) {
		context.getServices().logEvent(this, "dbg", "....................Installaing component 3 .......................");
	}

	/**
	 * Logs that component 4 is being installed.
	 */
	public void onInstallingComponent4(ComponentInstallContext context) {
		context.getServices().logEvent(this, "dbg", "....................Installaing component 4 .......................");
	}

	/**
	 * Logs that component 5 is being installed.
	 */
	public void onInstallingComponent5(ComponentInstallContext context) {
		context.getServices().logEvent(this, "dbg", "....................Installaing component 5 .......................");
	}
	
	/**
	 * Logs that component 6 is being installed.
	 */
	public void onInstallingComponent6(ComponentInstallContext context) {
		context.getServices().logEvent(this, "dbg", "....................Installaing component 6 .......................");
	}

}
