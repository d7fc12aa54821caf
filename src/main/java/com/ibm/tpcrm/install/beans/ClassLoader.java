/*
 * Registers a fixed list of installer bean classes, including several nested ones, with an
 * ArchiveBuilderSupport so they go into the built installer, then adds derby.jar as a whole
 * archive. Each class is looked up lazily through classForName and cached in a static field, so
 * later calls to loadAll reuse the same Class objects. Only the class name is passed to putClass.
 * An IOException from any put stops the remaining registrations and is only logged. A class that
 * cannot be found surfaces as NoClassDefFoundError, which loadAll does not catch.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.archive.AllArchiveFilter;
import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.Log;

import java.io.IOException;

/**
 * ClassLoader is for automatically adding the installer classes to the installer jar.
 */

public class ClassLoader {

	/**
	 * Static caches, one per class registered in loadAll; each is null until the first call
	 * resolves it and is then shared by every later call.
	 */
	static Class cmdRunnerClass;
	static Class cmdRunnerReaderClass;
	static Class commandClass;
	static Class commandEnvironmentClass;
	static Class progressTrackerClass;
	static Class webSphereCommandsClass;
	static Class adminTaskCommandsClass;
	static Class osConfigClass;
	static Class webSphereConfigClass;
	static Class serverStopperClass;
	static Class wasMessageClass;
	static Class db2ConfigClass;
	static Class authConfigClass;
	static Class propHandlerClass;
	static Class propClass;
	static Class fileExtractorClass;
	static Class discoverDb2ProfileClass;
	static Class discoverEntryClass;
	static Class manifestReaderClass;
	static Class internalFilenameFilterClass;
	
	/**
	 * The puts run in a fixed order, and the first IOException skips every class after it as well
	 * as derby.jar. Nested classes such as CmdRunner$Reader are listed separately under their
	 * binary '$' names, the form Class.forName accepts.
	 */
	public static void loadAll(ArchiveBuilderSupport support, Log log){
		
		log.logEvent(log, "dbg", "Going to load classes.");
		
		try {

			// load beans first
			support.putClass(
					(cmdRunnerClass == null ? (cmdRunnerClass = classForName("com.ibm.tpcrm.install.beans.CmdRunner")) : cmdRunnerClass).getName());
			support.putClass(
					(cmdRunnerReaderClass == null ? (cmdRunnerReaderClass = classForName("com.ibm.tpcrm.install.beans.CmdRunner$Reader")) : cmdRunnerReaderClass).getName());
			support.putClass(
					(commandClass == null ? (commandClass = classForName("com.ibm.tpcrm.install.beans.Command")) : commandClass).getName());
			support.putClass(
					(commandEnvironmentClass == null ? (commandEnvironmentClass = classForName("com.ibm.tpcrm.install.beans.CommandEnvironment")) : commandEnvironmentClass).getName());
			// Each of these lines follows the same pattern: resolve the class and cache it on
			// first use, then hand its getName() string to putClass.
			support.putClass((progressTrackerClass == null ? (progressTrackerClass = classForName("com.ibm.tpcrm.install.beans.ProgressTracker")) : progressTrackerClass).getName());
			support.putClass(
					(webSphereCommandsClass == null ? (webSphereCommandsClass = classForName("com.ibm.tpcrm.install.beans.WebSphereCommands")) : webSphereCommandsClass).getName());
			support.putClass(
					(adminTaskCommandsClass == null ? (adminTaskCommandsClass = classForName("com.ibm.tpcrm.install.beans.WebSphereCommands$AdminTaskCommands")) : adminTaskCommandsClass).getName());

			support.putClass(
					(osConfigClass == null ? (osConfigClass = classForName("com.ibm.tpcrm.install.beans.config.OSConfig")) : osConfigClass).getName());
			support.putClass(
					(webSphereConfigClass == null ? (webSphereConfigClass = classForName("com.ibm.tpcrm.install.beans.config.WebSphereConfig")) : webSphereConfigClass).getName());
			support.putClass(
					(serverStopperClass == null ? (serverStopperClass = classForName("com.ibm.tpcrm.install.beans.config.WebSphereConfig$ServerStopper")) : serverStopperClass).getName());
			support.putClass(
					(wasMessageClass == null ? (wasMessageClass = classForName("com.ibm.tpcrm.install.beans.config.WebSphereConfig$WasMessage")) : wasMessageClass).getName());
			support.putClass(
					(db2ConfigClass == null ? (db2ConfigClass = classForName("com.ibm.tpcrm.install.beans.config.DB2Config")) : db2ConfigClass).getName());
			support.putClass(
					(authConfigClass == null ? (authConfigClass = classForName("com.ibm.tpcrm.install.beans.config.AuthConfig")) : authConfigClass).getName());
			support.putClass(
					(propHandlerClass == null ? (propHandlerClass = classForName("com.ibm.tpcrm.install.beans.config.PropHandler")) : propHandlerClass).getName());
			support.putClass((propClass == null ? (propClass = classForName("com.ibm.tpcrm.install.beans.config.PropHandler$Prop")) : propClass).getName());
			support.putClass(
					(fileExtractorClass == null ? (fileExtractorClass = classForName("com.ibm.tpcrm.install.beans.FileExtractor")) : fileExtractorClass).getName());
			support.putClass(
					(discoverDb2ProfileClass == null ? (discoverDb2ProfileClass = classForName("com.ibm.tpcrm.install.beans.config.DiscoverDB2Profile")) : discoverDb2ProfileClass).getName());
			support.putClass(
					(discoverEntryClass == null ? (discoverEntryClass = classForName("com.ibm.tpcrm.install.beans.config.DiscoverDB2Profile$Entry")) : discoverEntryClass).getName());
			support.putClass(
					(manifestReaderClass == null ? (manifestReaderClass = classForName("com.ibm.tpcrm.install.beans.config.ManifestReader")) : manifestReaderClass).getName());
			support.putClass(
					(internalFilenameFilterClass == null ? (internalFilenameFilterClass = classForName("com.ibm.tpcrm.install.beans.TPCRMCopyFiles$InternalFilenameFilter")) : internalFilenameFilterClass).getName());

			// add derby.jar as an archive
			support.putArchive("derby.jar", new AllArchiveFilter());
			
		}
		catch(IOException e){
			// Only IOException is handled here, so the method returns normally after a failed put.
			// A missing class has already been turned into NoClassDefFoundError and passes through
			// to the caller.
			log.logEvent(log, "err", e);
		}
	}

	/**
	 * Class.forName loads and initializes the named class in the running JVM, so every listed
	 * class must be on that classpath. The checked ClassNotFoundException is rethrown as an
	 * unchecked error with the original as its cause, which lets the ternaries in loadAll call
	 * this without a try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast back before throwing.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
}
