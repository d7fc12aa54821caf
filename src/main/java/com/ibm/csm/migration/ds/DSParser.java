/*
 * Reads DS command text held in a CharBuffer one line at a time and turns option values into
 * normalized strings. getKeyword advances a line matcher kept on the instance, so successive calls
 * return successive lines as a lowercased {command word, rest of line} pair until it throws
 * EOFException. The static helpers take that rest string, together with one of the regex constants
 * or a pattern of their own, and return a flag, a captured value, or lists of port, volume and
 * volume-pair ids. Device ids written as ibm.NNNN-XXXXX have their '-' turned into '.', and ports
 * and expanded volume pairs are left-padded to four hex digits.
 */
package com.ibm.csm.migration.ds;

import java.io.EOFException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Parses DS command text one line at a time and pulls values out of each line with the regex
 * strings declared below; one instance reads each input file.
 */
public class DSParser
 {
	/**
	 * Each constant is passed as the keyword argument of parseBoolean, parseKeyword or
	 * parseKeywordAndConvert, with the option's value in group 1. The patterns are case-sensitive
	 * and use lowercase "ibm", so they match the lowercased text that getKeyword returns.
	 */
	static public String ACTION = "-action\\s+(\\w+)";
	static public String CGINTERVAL = "-cginterval\\s+(\\w+)";
	static public String COORDINATE = "-coordinate\\s+(\\w+)";
	/**
	 * Only the device id after "ibm." is captured, and the prefix is required, so a bare id after
	 * -dev does not match.
	 */
	static public String DEV = "-dev\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}))";
	static public String DRAIN  = "-drain\\s+(\\w+)";
	/**
	 * Group 1 is an optional device id that keeps its trailing '/', and group 2 is the one- or
	 * two-character LSS; parseKeywordAndConvert joins them.
	 */
	static public String LSS    = "-lss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
	static public String MODE   = "-mode\\s+(\\w+)";	
	/**
	 * NCP and PERSIST have no capture group, so they only suit parseBoolean.
	 */
	static public String NCP    = "-ncp\\s+";
	static public String PERSIST    = "-persist\\s+";
	static public String REMOTEDEV  = "-remotedev\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}))";
	static public String SESSION    = "-session\\s+(\\w+)";
	/**
	 * Matches the last word at the end of the argument text, with no option name in front of it.
	 */
	static public String SESSIONID  = "(\\w+)\\s*$";
	static public String SRCLSS = "-srclss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
	static public String TGTLSS = "-tgtlss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
	static public String TYPE   = "-type\\s+(\\w+)";
	/**
	 * Kept only so getKeyword can compare the end of a skipped line with the buffer's limit.
	 */
	private CharBuffer charBuffer = null;
	/**
	 * Holds the read position between getKeyword calls; each find() moves it to the next line.
	 */
	private Matcher lineMatcher = null;
	private Pattern keywordPattern = null;
	private Matcher keywordMatcher = null;
	
	
	/**
	 * Each call gets a parser of its own buffer (one per input file).
	 */
	public static DSParser getParser (CharBuffer charBuffer)
	 {
		return new DSParser(charBuffer);
	 }
	
	
	private DSParser (CharBuffer charBuffer)
	 {
		Pattern linePattern = null;
		try
		 {
			// A line is everything up to and including "\n", with an optional "\r" before it. A
			// final line with no terminator is matched up to the end of the text.
			linePattern = Pattern.compile(".*\r?\n|.+$");
			lineMatcher = linePattern.matcher(charBuffer);
			// Leading blanks, a word, at least one whitespace character, then the rest of the
			// line. A line whose first non-blank character is not a word character, such as
			// "#x\n", fails and is skipped. A whitespace-only line matches with an empty keyword.
			keywordPattern = Pattern.compile("^\\s*(\\w*)\\s+(.*)$", Pattern.MULTILINE);
		 }
		catch (PatternSyntaxException exception)
		 {
			System.out.println(exception.getMessage());
			// Prints the pattern error and stops the JVM with exit status 4; no parser is
			// returned.
			System.exit(4);
		 }
		this.charBuffer = charBuffer;
	 }
	
	
	/**
	 * Returns the next line that keywordPattern accepts, as {keyword, rest}, both lowercased. For
	 * example, "  mkpprc -dev ibm.2107-75abc12\n" gives {"mkpprc", "-dev ibm.2107-75abc12"}. Lines
	 * it rejects are skipped. EOFException signals that no more lines remain.
	 */
	public String[] getKeyword () throws EOFException
	 {
		while (true)
		 {
			if (! lineMatcher.find())
			 {
				throw new EOFException();
			 }
			CharSequence charSequence = (CharSequence) lineMatcher.group();
			keywordMatcher = keywordPattern.matcher(charSequence);
			if (keywordMatcher.find())
			 {
				return  new String[] { keywordMatcher.group(1).toLowerCase(), keywordMatcher.group(2).toLowerCase() };
			 }
			// A rejected line that reaches the buffer's limit ends the scan.
			if (lineMatcher.end() == charBuffer.limit())
			 {
				throw new EOFException();
			 }
		 }
	 }
	
	
	/**
	 * Compiles the pattern on every call and reports whether it occurs anywhere in arguments; the
	 * value after the option is not checked.
	 */
	protected static boolean parseBoolean (String keyword, String arguments)
	 {
		Pattern pattern = Pattern.compile(keyword);
		Matcher matcher = pattern.matcher(arguments);
		if (matcher.find())
		 {
			return true;
		 }
		else
		 {
			return false;
		 }
	 }
	
	
	/**
	 * Returns group 1 of the first match, or null when the option is absent. For LSS with no
	 * device prefix, group 1 is itself null, so null is returned even though the option was found.
	 */
	protected static String parseKeyword (String keyword, String arguments)
	 {
		Pattern pattern = Pattern.compile(keyword);
		Matcher matcher = pattern.matcher(arguments);
		if (matcher.find())
		 {
			return matcher.group(1);
		 }
		else
		 {
			return null;
		 }
	 }
	 
	
	/**
	 * Returns "" when there is no match. For LSS, "-lss ibm.2107-75abc12/1a" gives group 1
	 * "2107-75abc12/" and group 2 "1a", which produce "2107.75abc12/1a".
	 */
	protected static String parseKeywordAndConvert (String keyword, String arguments)
	 {
		Pattern pattern = Pattern.compile(keyword);
		Matcher matcher = pattern.matcher(arguments);
		String result = "";

		if (matcher.find())
		 {
			if (matcher.group(1) != null)
			 {
				result += matcher.group(1);
				// The replace runs before group 2 is appended, so only the device part has its '-'
				// turned into '.'.
				result = result.replace('-', '.');
			 }
			// One-group patterns such as DEV skip this step: "-dev ibm.2107-75abc12" gives
			// "2107.75abc12".
			if (matcher.groupCount() > 1)
			 {
				if (matcher.group(2) != null)
				 {
					result += matcher.group(2);
				 }
			 }
		 }
		
		return result;
	 }
	
	
	/**
	 * Collects every "source:target" port pair in the text, in the order found. For example,
	 * "ibm.2107-75abc12/i1a:i203" becomes "2107.75abc12/001a:0203", because the device group keeps
	 * its '/'.
	 */
	public static String[] parsePortPairs (String arguments)
	 {
		int i;
		Pattern portPattern = Pattern.compile("(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(i[0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(i[0-9a-f]{1,4})");
		Matcher portMatcher = portPattern.matcher(arguments);
		ArrayList pairList = new ArrayList();
		
		while (portMatcher.find())
		 {
			String source = "";
			if (portMatcher.group(1) != null)
			 {
				source = portMatcher.group(1);
				source = source.replace('-', '.');
			 }
			if (portMatcher.group(2) != null)
			 {
				String port = portMatcher.group(2);
				// Drops the leading 'i', then pads with zeros on the left to four digits, so "i1a"
				// becomes "001a".
				port = port.substring(1);
				for (i = port.length(); i < 4; i++)
				 {
					port = new StringBuffer("0").append(port).toString();
				 }
				source = new StringBuffer(source).append(port).toString();
			 }
			String target = "";
			if (portMatcher.group(3) != null)
			 {
				target = portMatcher.group(3);
				target = target.replace('-', '.');
			 }
			if (portMatcher.group(4) != null)
			 {
				String port = portMatcher.group(4);
				port = port.substring(1);
				for (i = port.length(); i < 4; i++)
				 {
					port = new StringBuffer("0").append(port).toString();
				 }
				target = new StringBuffer(target).append(port).toString();
			 }
			pairList.add(new StringBuffer(source).append(":").append(target).toString());
		 }
		return ((String[]) pairList.toArray(new String[pairList.size()]));
	 }
	
	
	/**
	 * "-volume 0100-0102,0200" yields "100", "101", "102", "0200". Range members come from
	 * toHexString and are neither padded nor leading-zeroed, while single ids keep their text as
	 * written. Returns null when there is no -volume option.
	 */
	public static String[] parseVolumes (String arguments)
	 {
		Pattern keywordPattern = Pattern.compile("-volume\\s+([\\w-,]+)");
		Matcher volumesMatcher = keywordPattern.matcher(arguments);
		String volumes = null;
		String volume = null;
		ArrayList volumeList = new ArrayList();
		int i;
		
		if (volumesMatcher.find())
		 {
			volumes = volumesMatcher.group(1);
			StringTokenizer st = new StringTokenizer(volumes,",");
			while (st.hasMoreTokens())
			 {
				String vols = st.nextToken();
				// Requires the '-' after the first character; a token that starts with '-' is
				// added unchanged.
				if (vols.indexOf('-') > 0)
				 {
					StringTokenizer ss = new StringTokenizer(vols,"-");
					String startVolume = ss.nextToken();
					String endVolume = null;
					if (ss.hasMoreTokens())
					 {
						endVolume =ss.nextToken();		
					 }
					// A non-hex start value throws NumberFormatException out of this method,
					// because only the end value is guarded.
					int first = Integer.parseInt(startVolume, 16);
					int last;
					try
					 {
						last = Integer.parseInt(endVolume, 16);
					 }
					catch (NumberFormatException exception)
					 {
						 // A missing or non-hex end, as in "0100-", makes the range a single
						 // volume.
						 last = first;
					 }
					for (i = first; i <= last; i++)
					 {
						volume = new String(Integer.toHexString(i));
						volumeList.add(volume);
					 }
				 }
				else
				 {
					volumeList.add(vols);
				 }
			 }
			return (String[]) volumeList.toArray(new String[volumeList.size()]);
		 }
		return null;
	 }


	/**
	 * Two passes: ranges "s1-s2:t1-t2" are expanded first, then single "s:t" pairs are added, so
	 * all range pairs come before single ones in the result. Only lowercase hex ids of one to four
	 * digits are recognized.
	 */
	public static String[] parseVolumePairs (String arguments)
	 {
		ArrayList pairList = new ArrayList();
		String sourceDevice;
		String targetDevice;
		String sourceStart;
		String sourceEnd;
		String targetStart;
		String targetEnd;
		int sourceFirst;
		int sourceLast;
		int targetFirst;
		int targetLast;
		int i;
		int j;
		int k;
		
		
		Pattern rangePattern = Pattern.compile("(?:^|\\s+)(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})-(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})-(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})");
		Matcher rangeMatcher = rangePattern.matcher(arguments);
		while (rangeMatcher.find())
		 {
			sourceDevice = "";
			targetDevice = "";
			if (sourceDevice.equals(""))
			 {
				// If the start of the source range has no device, the device given on the source
				// end (group 3) is used. The target side falls back from group 5 to group 7 in the
				// same way.
				if (rangeMatcher.group(1) != null)
				 {
					sourceDevice = rangeMatcher.group(1);
				 }
				else if (rangeMatcher.group(3) != null)
				 {
					sourceDevice = rangeMatcher.group(3);
				 }
				if (! sourceDevice.equals(""))
				 {		
					sourceDevice = sourceDevice.replace('-', '.');
					// Here the device group excludes the '/', so it is appended after the '-' to
					// '.' conversion.
					sourceDevice = new StringBuffer(sourceDevice).append("/").toString();
				 }
			 }
			if (targetDevice.equals(""))
			 {
				if (rangeMatcher.group(5) != null)
				 {
					targetDevice = rangeMatcher.group(5);
				 }
				else if (rangeMatcher.group(7) != null)
				 {
					targetDevice = rangeMatcher.group(7);
				 }
				if (! targetDevice.equals(""))
				 {
					targetDevice = targetDevice.replace('-', '.');
					targetDevice = new StringBuffer(targetDevice).append("/").toString();
				 }
			 }
			sourceStart = "";
			sourceEnd = "";
			targetStart = "";
			targetEnd = "";
			if (rangeMatcher.group(2) != null)
			 {
				sourceStart = rangeMatcher.group(2);
			 }
			if (rangeMatcher.group(4) != null)
			 {
				sourceEnd = rangeMatcher.group(4);
			 }
			if (rangeMatcher.group(6) != null)
			 {
				targetStart = rangeMatcher.group(6);
			 }
			if (rangeMatcher.group(8) != null)
			 {
				targetEnd = rangeMatcher.group(8);
			 }
			if (! sourceStart.equals("") && ! sourceEnd.equals("") && ! targetStart.equals("") && ! targetEnd.equals(""))
			 {
				try
				 {
					sourceFirst = Integer.parseInt(sourceStart, 16);
					sourceLast = Integer.parseInt(sourceEnd, 16);
					targetFirst = Integer.parseInt(targetStart, 16);
					targetLast = Integer.parseInt(targetEnd, 16);
					i = sourceFirst;
					j = targetFirst;
					// Stops when either range runs out. For example, "0100-0102:0200-0201" gives
					// only "0100:0200" and "0101:0201".
					while (i <= sourceLast && j <= targetLast)
					 {
						String source = Integer.toHexString(i);
						for (k = source.length(); k < 4; k++)
						 {
							source = new StringBuffer("0").append(source).toString();
						 }
						String target = Integer.toHexString(j);
						for (k = target.length(); k < 4; k++)
						 {
							target = new StringBuffer("0").append(target).toString();
						 }
						// Produces "device/ssss:device/tttt", and each device part is left out
						// when no device was given.
						pairList.add(new StringBuffer(sourceDevice).append(source).append(":").append(targetDevice).append(target).toString());
						i++;
						j++;
					 }
				 }
				catch (NumberFormatException exception)
				 {
				 }
			 }
		 }
		
		// The source id must start the arguments or follow whitespace. Inside a range that was
		// already expanded, the ids in the "s2:t1" middle follow a '-', not whitespace, so they
		// are not picked up a second time as a single pair.
		Pattern volumePattern = Pattern.compile("(?:^|\\s+)(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})");
		Matcher volumeMatcher = volumePattern.matcher(arguments);
		while (volumeMatcher.find())
		 {
			sourceDevice = "";
			targetDevice = "";
			if (sourceDevice.length() == 0)
			 {
				if (volumeMatcher.group(1) != null)
				 {
					sourceDevice = volumeMatcher.group(1);
				 }
				if (! sourceDevice.equals(""))
				 {
					sourceDevice = sourceDevice.replace('-', '.');
					sourceDevice = new StringBuffer(sourceDevice).append("/").toString();
				 }
			 }
			if (targetDevice.length() == 0)
			 {
				if (volumeMatcher.group(3) != null)
				 {
					targetDevice = volumeMatcher.group(3);
				 }
				if (! targetDevice.equals(""))
				 {
					targetDevice = targetDevice.replace('-', '.');
					targetDevice = new StringBuffer(targetDevice).append("/").toString();
				 }
			 }
			String source = "";
			String target = "";
			if (volumeMatcher.group(2) != null)
			 {
				source = volumeMatcher.group(2);
			 }
			if (volumeMatcher.group(4) != null)
			 {
				target = volumeMatcher.group(4);
			 }
			if (! source.equals("") && ! target.equals(""))
			 {
				// Unlike expanded ranges, single-pair ids are kept as written and not padded.
				pairList.add(new StringBuffer(sourceDevice).append(source).append(":").append(targetDevice).append(target).toString());
			 }
		 }
		return (String[]) pairList.toArray(new String[pairList.size()]);
	 }

 }
