/*
 * Parses the migration tool's command-line arguments into input files, a migration type, an output
 * file and an input directory. The constructor walks the array once: each recognized option
 * collects the following non-option tokens, joined with commas, and parseOption routes that string
 * to the matching parser, which splits it on commas and spaces. The values can also be set
 * directly through the setters. validate and validateInput then check that the required values are
 * present; only validateInput also requires the directory and reports which value is missing.
 */
package com.ibm.csm.migration.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.StringTokenizer;

public class InputParser
{
	/**
	 * The only options accepted; any other token in an option position makes the constructor
	 * throw.
	 */
	private static final HashSet optionMap = new HashSet();
	
	private static final String OPTION_F_STR = "-f";
	private static final String OPTION_T_STR = "-t";
	private static final String OPTION_O_STR = "-o";
	private static final String OPTION_D_STR = "-d";

	static
	{
		optionMap.add(OPTION_F_STR);
		optionMap.add(OPTION_T_STR);
		optionMap.add(OPTION_O_STR);
		optionMap.add(OPTION_D_STR);
	}
	
	private final ArrayList fileList = new ArrayList();
	private String type;
	private String outputFile;
	private String inputFileDir;
	
	public InputParser(String[] args)
	{
		if (args != null && args.length > 0)
		{
			int argIndex = 0;
			while (argIndex < args.length)
			{
				// The first token must be an option, so a value given before any option is
				// rejected.
				String option = args[argIndex++];
				if (!optionMap.contains(option))
				{
					throw new IllegalArgumentException(new StringBuffer("Invalid option: ").append(option).toString());
				}
				StringBuffer buf = new StringBuffer();
				// Collects values up to the next option; e.g. {"-f","a.xml","b.xml","-t","GM"}
				// gives "a.xml,b.xml," for -f, and the tokenizers later drop the trailing comma.
				while (argIndex < args.length && !optionMap.contains(args[argIndex]))
				{
					buf.append(args[argIndex++]).append(',');
				}
				
				// An option with no values arrives here as "" and is rejected in parseOption. A
				// repeated -t, -o or -d replaces the earlier value, while a repeated -f adds more
				// files.
				parseOption(option, buf.toString());
			}
		}
		else
		{			
			// Null or empty argument arrays are rejected outright.
			throw new IllegalArgumentException("Invalid input!");
		}
	}
	
	public boolean validate()
	{		
		// Unlike validateInput, this does not require the input directory.
		if (fileList.size() == 0 || type == null || outputFile == null)
		{
			return false;	
		}
		return true;		
	}
	
	public void setInputFileDirectory(String name)
	{
		inputFileDir = name;
	}
	
	public final String getInputFileDir()
	{
		return inputFileDir;
	}
		
	public void addFileName(String name)
	{
		fileList.add(name);
	}
	
	public final Collection getFileList()
	{
		return Collections.unmodifiableCollection(fileList);
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public final String getType()
	{
		return type;
	}
	
	public void setOutputFile(String name)
	{
		outputFile = name;
	}
	
	public final String getOutputFile()
	{
		//if output file doesnt have abs path/folder reference then  prepend input directory
		//to locate path.
		if ((getInputFileDir() != null)
				&& (outputFile != null) 
				&& (!outputFile.startsWith("/") &&
					!outputFile.startsWith("\\") &&
					!(outputFile.indexOf(':') != -1)))
		{
			return new StringBuffer(getInputFileDir()).append(File.separator).append(outputFile).toString();
		}		
		return outputFile;
	}
	
	public void parseFileOption(String data)
	{
		// Spaces and commas both separate names, so a single argument "a.xml b.xml" adds two
		// files; empty tokens are skipped.
		StringTokenizer tokens = new StringTokenizer(data, ", ");
		while (tokens.hasMoreTokens())
		{
			addFileName(tokens.nextToken().trim());
		}
	}
	
	public void parseType(String t)
	{
		StringTokenizer tokens = new StringTokenizer(t, ", ");
		// Exactly one token is allowed, so "GM,MM" is rejected, while the trailing comma the
		// constructor adds produces no extra token.
		if (tokens.countTokens() > 1)
		{
			throw new IllegalArgumentException("Invalid argument");
		}
		if (tokens.hasMoreTokens())
		{
			setType(tokens.nextToken());
		}
		else
		{
			throw new IllegalArgumentException("Specify type");
		}				
	}
	
	public void parseOutputFile(String file)
	{
		StringTokenizer tokens = new StringTokenizer(file, ", ");
		if (tokens.countTokens() > 1)
		{
			throw new IllegalArgumentException("Invalid argument");
		}
		if (tokens.hasMoreTokens())
		{
			setOutputFile(tokens.nextToken());			
		}
		else
		{
			throw new IllegalArgumentException("Specify Output file");
		}				
	}
	
	public void parseInputDir(String dir)
	{
		StringTokenizer tokens = new StringTokenizer(dir, ", ");
		if (tokens.countTokens() > 1)
		{
			throw new IllegalArgumentException("Invalid argument");
		}
		if (tokens.hasMoreTokens())
		{
			setInputFileDirectory(tokens.nextToken());			
		}
		else
		{
			throw new IllegalArgumentException("Specify input file directory");
		}				
	}

	public void parseOption(String option, String data)
	{
		if (!optionMap.contains(option))
		{
			throw new IllegalArgumentException(new StringBuffer("Invalid option: ").append(option).toString());
		}
		// Empty data means the option was given no value on the command line.
		if (data == null || data.length() == 0)
		{
			throw new IllegalArgumentException(new StringBuffer("Invalid input( ")
				.append(data).append(" )")
				.append(" for option: ")
				.append(option).toString());
		}
		if (option.equals(OPTION_F_STR))
		{
			parseFileOption(data);
		}
		else if (option.equals(OPTION_T_STR))
		{
			parseType(data.trim());
		}
		else if (option.equals(OPTION_O_STR))
		{
			parseOutputFile(data.trim());
		}
		else if (option.equals(OPTION_D_STR))
		{
			parseInputDir(data.trim());
		}
	}	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Goes through getOutputFile, so a relative output path is printed with the input
		// directory already prepended.
		buf.append("-f ").append(getFileList()).append(" -t ");
		buf.append(getType()).append(" -o ").append(getOutputFile());
		buf.append(" -d ").append(getInputFileDir()).append("\n");
		return buf.toString();
	}

	public boolean validateInput() throws IllegalArgumentException
	{
		if (getType() == null || getType().equals(""))
			throw new IllegalArgumentException("No migration type specified");
		else if ((getFileList() == null) || getFileList().isEmpty())
			throw new IllegalArgumentException("No input file specified");
		else if ((getOutputFile() == null) || getOutputFile().equals(""))
			throw new IllegalArgumentException("No output file specified");
		else if ((getInputFileDir() == null) || getInputFileDir().equals(""))
			throw new IllegalArgumentException("No input file directory specified");
		
		return true;
	}
}
