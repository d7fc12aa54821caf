/*
 * Holds a named command with one MessageFormat pattern per platform family and builds the concrete
 * string for the running OS. getCommandString picks the Windows pattern when OSConfig.isWindows()
 * is true, the redhat pattern for OSConfig.getOS() 34, the suse pattern for 33, and the aix
 * pattern otherwise. It resolves variables in the pattern and in each argument through the
 * CommandEnvironment, then fills {0}, {1} and so on. A null pattern yields null, which CmdRunner
 * treats as nothing to run.
 */
package com.ibm.tpcrm.install.beans;

import com.ibm.tpcrm.install.beans.config.OSConfig;

import java.text.MessageFormat;

/*
 * Command Encapsulates an external command to run.  Allows for the command string to
 * be platform-specific
 */
public class Command {

	/**
	 * Example: with argument "1234" off Windows this yields "kill -9 1234".
	 */
	public static final Command KillProcess = new Command("Kill PID", "taskkill /f /PID {0}", "kill -9 {0}");
	private String name = null;
	private String windowsCommandFormat = null;
	private String redhatCommandFormat = null;
	private String suseCommandFormat = null;
	private String aixCommandFormat = null;
	
	/**
	 * The three-argument form reuses the unix pattern for redhat, suse and aix. The four-argument
	 * form shares one pattern between redhat and suse.
	 */
	public Command(String name, String windowsCommand, String unixCommand){
		this(name, windowsCommand, unixCommand, unixCommand);
	}
	
	public Command(String name, String windowsCommand, String redhat_and_suseCommand, String aixCommand){
		this(name, windowsCommand, redhat_and_suseCommand, redhat_and_suseCommand, aixCommand);
	}

	public Command(String name, String windowsCommand, String redhatCommand, String suseCommand, String aixCommand) {
		this.name = name;
		this.windowsCommandFormat = windowsCommand;
		this.redhatCommandFormat = redhatCommand;
		this.suseCommandFormat = suseCommand;
		this.aixCommandFormat = aixCommand;
	}
	
	public String getName(){
		return name;
	}
	
	public String getCommandString(CommandEnvironment env){
		return getCommandString(env, (String[])null);	
	}

	public String getCommandString(CommandEnvironment env, String argument){
		return getCommandString(env, new String[]{argument});	
	}

	
	public String getCommandString(CommandEnvironment env, String[] arguments){

		String commandFormat = null;
		if (OSConfig.isWindows()) commandFormat = windowsCommandFormat;
		else if (OSConfig.getOS()==34) commandFormat = redhatCommandFormat;
		else if (OSConfig.getOS()==33) commandFormat = suseCommandFormat;
		else commandFormat = aixCommandFormat;
		if(commandFormat==null) return null;
	
		// Variables are expanded before formatting, so MessageFormat then treats any single quote
		// in the result as quoting; a literal ' has to reach it as ''.
		commandFormat = env.resolve(commandFormat);
		
		String[] resolvedArguments = null;
		if(arguments!=null){
			resolvedArguments = new String[arguments.length];
			for(int i=0; i<resolvedArguments.length; i++){
				resolvedArguments[i] = env.resolve(arguments[i]);
			}
		}
		
		// With null arguments the resolved pattern is returned as is, so placeholders like {0}
		// stay literal and '' is not collapsed.
		if(arguments!=null) return MessageFormat.format(commandFormat, (Object[])resolvedArguments);
		else return commandFormat;	
	}

}
