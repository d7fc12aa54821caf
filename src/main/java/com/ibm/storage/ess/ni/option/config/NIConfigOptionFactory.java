package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIOption;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * Finds NIOption instances for a class by its static Option field, or by reflection for callers in
 * the listed packages.
 */
public class NIConfigOptionFactory {
	private static final Logger logger = NILoggerFactory
			.getLogger(NIConfigOptionFactory.class);
	/**
	 * Lazily created with no synchronisation, so concurrent first calls can each build a separate
	 * factory.
	 */
	private static NIConfigOptionFactory optionFactory = null;
	
	/**
	 * Matched as substrings against the stack trace text, so any frame from these packages grants
	 * creation.
	 */
	private static final String[] OPTION_CREATION_PACKAGES = { "com.ibm.storage.ess.ni.agent", "com.ibm.storage.ess.ni.converters", };
	
	/**
	 * private ctor for factory
	 */
	private NIConfigOptionFactory() {
	}

	public static NIConfigOptionFactory getOptionFactory() {
		if (optionFactory == null) {
			optionFactory = new NIConfigOptionFactory();
		}
		return optionFactory;
	}

	/**
	 * get an NIOption from the passed in class. Normally we get the Option public static
	 * field off the class, but if there is no public static field for the class
	 * and the class is in the allowed packages then the NIOption will be
	 * created from the pass in class. NIOption classes not in the allowed
	 * package list MUST have the public static definition for the option.
	 */
	public NIOption getOption(Class optionClass) {
		// Returns null when the field cannot be queried, read, or the instance cannot be created.
		NIOption option = null;
		// get the Option definition from the passed in class
		Field f = null;
		try {
			// getField finds only public fields, inherited ones included, so a non-public Option
			// field takes the reflective creation path.
			f = optionClass.getField("Option");
		} catch (SecurityException e) {
			logger.error("Security error querying option field.");
			logger.throwable(e);
			// A security failure ends the lookup at once, without the package check.
			return null;
		} catch (NoSuchFieldException e) {
			// just continue, we will check below if the caller is in the
			// allowed packages list.
			f = null;
		}

		if (f == null) {
			// if the field is not defined we need to check to see if we are in
			// the allowed packages to create packages or not.
			boolean inAllowedPackage = false;
			// Builds the stack trace text to find out which packages are in the current call
			// chain.
			String stacktrace = getStackTrace();
			for (int i = 0; i < OPTION_CREATION_PACKAGES.length; i++) {
				// Any frame that matches allows creation, even one deeper than the direct caller.
				if (stacktrace.toString().indexOf(OPTION_CREATION_PACKAGES[i]) != -1) {
					inAllowedPackage = true;
					break;
				}
			}
			// we were in the allowed package, let's create the class via
			// reflection.
			if (inAllowedPackage) {
				try {
					// newInstance needs an accessible no-argument constructor; the option classes
					// here have private ones, so they must be found through their Option field.
					option = (NIOption) optionClass.newInstance();
				} catch (Exception e) {
					logger
							.error("Unable to create option class "
									+ optionClass.getName()
									+ " in NIConfigOptionFactory.");
					logger.throwable(e);
				}				
			} else {
				logger
						.error("Unauthorized package tried to access an option without a .Option filed");
			}
		} else {
			try {
				// Passing null reads the field as a static field; an instance field would give an
				// exception here.
				option = (NIOption) f.get(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Null on every failure path; callers must check for it.
		return option;
	}

	/**
	 * get the stack trace.
	 */
	private String getStackTrace() {
		// The exception is never thrown; it only records the current call stack.
		Exception e = new Exception();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

}
