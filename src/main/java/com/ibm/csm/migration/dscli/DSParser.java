/*
 * Reads command text line by line and pulls option values out of each command's argument string.
 * getParser hands out one shared instance built on the first buffer it is given, and each
 * getKeyword call resumes the line scan where the previous call stopped, returning the leading
 * word and the rest of the line in lowercase until an EOFException marks the end. The static parse
 * methods do not touch that state: each compiles the pattern it is given, usually one of the
 * option patterns here, and searches the argument string for it. Along the way they turn device
 * ids from dash to dot form and pad port and volume numbers.
 */
package com.ibm.csm.migration.dscli;

import java.io.EOFException;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DSParser {
  /**
   * Option patterns for the parse methods, found anywhere in the argument string; their capturing
   * groups hold the values those methods return, and parseKeyword reads group 1, so a pattern
   * passed to it needs at least one group.
   */
  public static String ACTION = "-action\\s+(\\w+)";
  public static String CGINTERVAL = "-cginterval\\s+(\\w+)";
  public static String COORDINATE = "-coordinate\\s+(\\w+)";
  /**
   * Matches only a lowercase ibm. prefix, four digits, a dash and five to seven word characters;
   * group 1 keeps the dash, which parseKeywordAndConvert turns into a dot.
   */
  public static String DEV =
      "-dev\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}))";
  public static String DRAIN = "-drain\\s+(\\w+)";
  /**
   * Group 1 holds an optional device with its trailing slash and group 2 one or two LSS
   * characters, so parseKeywordAndConvert gives "1750.abc12/1a" for "-lss ibm.1750-abc12/1a" and
   * "1a" for "-lss 1a".
   */
  public static String LSS = "-lss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
  public static String MODE = "-mode\\s+(\\w+)";
  /**
   * Flag patterns with no group, meant for parseBoolean; the flag counts only when at least one
   * whitespace character follows it.
   */
  public static String NCP = "-ncp\\s+";
  public static String PERSIST = "-persist\\s+";
  public static String REMOTEDEV =
      "-remotedev\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}))";
  public static String SESSION = "-session\\s+(\\w+)";
  /**
   * Captures the last word of the string, ignoring trailing whitespace, so "-session 0100:0200 12"
   * gives "12".
   */
  public static String SESSIONID = "(\\w+)\\s*$";
  public static String SRCLSS = "-srclss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
  public static String TGTLSS =
      "-tgtlss\\s+(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(\\w{1,2})";
  public static String TYPE = "-type\\s+(\\w+)";
  /**
   * The single shared instance handed out by getParser.
   */
  private static DSParser parser = null;
  private CharBuffer charBuffer = null;
  /**
   * Steps through the buffer one line at a time, and its position carries over between getKeyword
   * calls.
   */
  private Matcher lineMatcher = null;
  private Pattern keywordPattern = null;
  private Matcher keywordMatcher = null;

  /**
   * Builds the parser on the first call only; later calls return that same instance and do not use
   * their buffer argument.
   */
  public static DSParser getParser(CharBuffer charBuffer) {
    if (parser == null) {
      parser = new DSParser(charBuffer);
    }
    return parser;
  }

  private DSParser(CharBuffer charBuffer) {
    Pattern linePattern = null;
    // each line match includes its terminator; a keyword line is split into keyword and arguments
    try {
      // A final line without a terminating newline is matched up to the end of the text.
      linePattern = Pattern.compile(".*\r?\n|.+$");
      lineMatcher = linePattern.matcher(charBuffer);
      // MULTILINE makes $ match before the line terminator, so group 2 never includes the
      // terminator.
      keywordPattern = Pattern.compile("^\\s*(\\w*)\\s+(.*)$", Pattern.MULTILINE);

    } catch (PatternSyntaxException pse) {
      // If a pattern fails to compile, its message is printed and the JVM ends with exit status 4.
      System.out.println(pse.getMessage());
      System.exit(4); // application diagnostics
    }

    this.charBuffer = charBuffer;
  }

  // returns key value pair in string[0] string[1]
  public String[] getKeyword() throws EOFException {
    // as long as we have lines to process, keep getting them
    while (lineMatcher.find()) {
      // get the next line
      CharSequence line = lineMatcher.group();
      // make sure it's not a line of all whitespace
      keywordMatcher = keywordPattern.matcher(line);
      // if it matches the constraints, DSparse it as a keyword
      if (keywordMatcher.find()) {
        // The keyword must be only word characters followed directly by whitespace, so "MKFLASH
        // -dev ibm.1750-ABC12 0100:0200\n" gives {"mkflash", "-dev ibm.1750-abc12 0100:0200"},
        // while a line starting with "#" or "-" fails and is skipped. Lowercasing here is what
        // lets the lowercase-only option patterns match.
        String keyword[] =
            new String[] {
              keywordMatcher.group(1).toLowerCase(), keywordMatcher.group(2).toLowerCase()
            };
        // The end of input is reported only by EOFException, never by null, so callers loop until
        // it is thrown; an unmatched line that ends at the buffer's limit also throws it at once.
        return (keyword);
      }
      // we have no match, bail if finished
      if (lineMatcher.end() == charBuffer.limit()) throw new EOFException();
    }
    // no more lines to process
    throw new EOFException();
  }

  /**
   * True when the pattern occurs anywhere in args, so a flag such as NCP is found wherever it sits
   * among the options; the pattern is compiled again on every call.
   */
  protected static boolean parseBoolean(String pattern, String args) {
    Pattern regEx = Pattern.compile(pattern);
    Matcher regExMatch = regEx.matcher(args);
    if (regExMatch.find()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns group 1 of the first match, or null when the pattern is absent, so SESSION on
   * "-session 5 -type mm" yields "5".
   */
  protected static String parseKeyword(String pattern, String args) {
    String keyword = null;
    Pattern regEx = Pattern.compile(pattern);
    Matcher regExMatch = regEx.matcher(args);
    if (regExMatch.find()) {
      keyword = regExMatch.group(1);
    }
    return keyword;
  }

  // used for converting the device part from dash to dot format, followed by the lss if present
  protected static String parseKeywordAndConvert(String pattern, String args) {
    // Starts empty, so a missing option gives "" here rather than parseKeyword's null.
    String keyWord = "";
    Pattern regEx = Pattern.compile(pattern);
    Matcher regExMatch = regEx.matcher(args);
    if (regExMatch.find()) {
      if (regExMatch.group(1) != null) {
        keyWord += regExMatch.group(1);
        // convert dashes to dots
        keyWord = keyWord.replace('-', '.');
      }
      // The group count check lets one-group patterns such as DEV through, so "-dev
      // ibm.1750-abc12" gives "1750.abc12".
      if ((regExMatch.groupCount() > 1) && (regExMatch.group(2) != null)) {
        keyWord += regExMatch.group(2);
      }
    }
    return (keyWord);
  }

  /**
   * Each match is a source and target port, each an i followed by one to four lowercase hex digits
   * and optionally preceded by a device with its slash, so "i1:ibm.1750-abc12/i230" becomes
   * "0001:1750.abc12/0230". Each match adds one entry in the order found, and no match gives an
   * empty array.
   */
  public static String[] parsePortPairs(String args) {
    Pattern pairs =
        Pattern.compile(
            "(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(i[0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7}/))?(i[0-9a-f]{1,4})");
    Matcher portMatcher = pairs.matcher(args);
    ArrayList pairList = new ArrayList();
    String pair;
    while (portMatcher.find()) {
      String sourceDevice = "";
      if (portMatcher.group(1) != null) {
        sourceDevice = portMatcher.group(1);
        sourceDevice = sourceDevice.replace('-', '.');
      }
      if (portMatcher.group(2) != null) {
        String sourceVolume = portMatcher.group(2);
        // strip off the leading i
        sourceVolume = sourceVolume.substring(1);
        // now pad out
        int fill = sourceVolume.length();
        // Prepends zeros until the number is four characters long; a four-digit number is left as
        // it is.
        while (fill < 4) {
          sourceVolume = "0" + sourceVolume;
          fill++;
        }
        // sourceDevice is either "" or the dot-form device with its slash, so the padded number
        // follows it directly.
        sourceDevice += sourceVolume;
      }
      String targetDevice = "";
      if (portMatcher.group(3) != null) {
        targetDevice = portMatcher.group(3);
        targetDevice = targetDevice.replace('-', '.');
      }
      if (portMatcher.group(4) != null) {
        String targetVolume = portMatcher.group(4);
        // strip off the leading i
        targetVolume = targetVolume.substring(1);
        // now pad out
        int fill = targetVolume.length();
        while (fill < 4) {
          targetVolume = "0" + targetVolume;
          fill++;
        }
        targetDevice += targetVolume;
      }
      pair = sourceDevice + ":" + targetDevice;
      pairList.add(pair);
    }
    return ((String[]) pairList.toArray(new String[pairList.size()]));
  }

  /**
   * Expands the comma list after -volume into single volumes, so "-volume 0100-0102,0200" gives
   * "100", "101", "102", "0200": range members come from Integer.toHexString without padding,
   * while plain items are kept as written. Returns null when -volume is absent.
   */
  public static String[] parseVolumes(String args) {
    String volumes = null;
    String volume = null;
    Pattern vols = Pattern.compile("-volume\\s+([\\w-,]+)");
    Matcher volumeMatcher = vols.matcher(args);
    ArrayList volList = new ArrayList();
    if (volumeMatcher.find()) {
      volumes = volumeMatcher.group(1);
      StringTokenizer st1 = new StringTokenizer(volumes, ",");
      while (st1.hasMoreTokens()) {
        String vol = st1.nextToken();
        // A dash marks a range only after the first character; an item that starts with a dash is
        // kept whole.
        if (vol.indexOf('-') > 0) {
          StringTokenizer st2 = new StringTokenizer(vol, "-");
          String first = st2.nextToken();
          String last1 = null;

          // For "0100-" the tokenizer gives only "0100", so last1 stays null, parseInt below
          // throws, and the range shrinks to the single volume "100".
          if (st2.hasMoreTokens()) last1 = st2.nextToken();
          // parse the hex volume range into integers and expand it into the individual volumes
          int start = 0;
          int end = 0;
          // A start that is not hex throws NumberFormatException to the caller, and an end below
          // the start adds no volumes.
          start = Integer.parseInt(first, 16);
          try {
            end = Integer.parseInt(last1, 16);
          } catch (NumberFormatException exc) {
            end = start;
          }
          for (int j = start; j <= end; j++) {

            volume = new String(Integer.toHexString(j));
            volList.add(volume);
          }
        } else {
          volList.add(vol);
        }
      }
      // the final array
      return ((String[]) volList.toArray(new String[volList.size()]));
    }
    return null;
  }

  /**
   * Collects range pairs first, then single pairs, in that order within the result. Volumes from
   * ranges are zero-padded to four hex digits, while single pairs keep their digits as written.
   * Each match starts args or follows whitespace.
   */
  public static String[] parseVolumePairs(String args) {
    ArrayList pairList = new ArrayList();
    String sourceDevice = "";
    String targetDevice = "";
    int start, next, end, startTarget, nextTarget, endTarget;
    String sourceVolString = "";
    String targetVolString = "";
    String sourceLastString = "";
    String targetLastString = "";
    String pair = "";

    // first match volume ranges on both sides, e.g. 0100-0103:0200-0203
    Pattern rangePairs =
        Pattern.compile(
            "(?:^|\\s+)(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})-(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})-(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})");
    // Groups 1 and 3 are optional devices before the source's first and last volume, and groups 2
    // and 4 are those volumes; groups 5 to 8 repeat this for the target. Device groups stop before
    // the slash, which is added back after conversion, and only lowercase hex digits match.
    Matcher rangePairMatcher = rangePairs.matcher(args);

    while (rangePairMatcher.find()) {
      sourceDevice = "";
      targetDevice = "";
      sourceVolString = "";
      sourceLastString = "";
      targetVolString = "";
      targetLastString = "";

      // A device before the first volume wins over one before the last, and
      // "ibm.1750-abc12/0100-0102" gives the prefix "1750.abc12/".
      if (sourceDevice.equals("")) {
        if (rangePairMatcher.group(1) != null) {
          sourceDevice = rangePairMatcher.group(1);
        } else {
          if (rangePairMatcher.group(3) != null) {
            sourceDevice = rangePairMatcher.group(3);
          }
        }
        // convert the device to dot format and append the separator
        if (!sourceDevice.equals("")) {
          sourceDevice = sourceDevice.replace('-', '.');
          sourceDevice += "/";
        }
      }

      if (targetDevice.equals("")) {
        if (rangePairMatcher.group(5) != null) {
          targetDevice = rangePairMatcher.group(5);
        } else {
          if (rangePairMatcher.group(7) != null) {
            targetDevice = rangePairMatcher.group(7);
          }
        }
        // convert the device to dot format and append the separator
        if (!targetDevice.equals("")) {
          targetDevice = targetDevice.replace('-', '.');
          targetDevice += "/";
        }
      }
      if (rangePairMatcher.group(2) != null) {
        sourceVolString = rangePairMatcher.group(2);
      }
      if (rangePairMatcher.group(4) != null) {
        sourceLastString = rangePairMatcher.group(4);
      }
      if (rangePairMatcher.group(6) != null) {
        targetVolString = rangePairMatcher.group(6);
      }
      if (rangePairMatcher.group(8) != null) {
        targetLastString = rangePairMatcher.group(8);
      }
      if (!sourceVolString.equals("")
          && !sourceLastString.equals("")
          && !targetVolString.equals("")
          && !targetLastString.equals("")) {
        try {
          start = Integer.parseInt(sourceVolString, 16);
          next = start;
          end = Integer.parseInt(sourceLastString, 16);

          startTarget = Integer.parseInt(targetVolString, 16);
          nextTarget = startTarget;
          endTarget = Integer.parseInt(targetLastString, 16);

        } catch (NumberFormatException exc) {
          // just skip it
          continue;
        }
        // Source and target advance in step and stop when either side runs out, so
        // "0100-0102:0200-0205" yields only 0100:0200, 0101:0201 and 0102:0202; a range that ends
        // below its start yields nothing.
        while (next <= end && nextTarget <= endTarget) {
          sourceVolString = Integer.toHexString(next);
          int fill = sourceVolString.length();

          while (fill < 4) {
            sourceVolString = "0" + sourceVolString;
            fill++;
          }
          // nail the target volume
          targetVolString = Integer.toHexString(nextTarget);
          fill = targetVolString.length();

          while (fill < 4) {
            targetVolString = "0" + targetVolString;
            fill++;
          }
          pair = sourceDevice + sourceVolString + ":" + targetDevice + targetVolString;
          pairList.add(pair);
          next++;
          nextTarget++;
        }
      }
    }
    // then match single volume pairs
    Pattern pairs =
        Pattern.compile(
            "(?:^|\\s+)(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4}):(?:ibm\\.([0-9]{4}-\\w{5,7})/)?([0-9a-f]{1,4})");
    // The required start of text or whitespace keeps this pass from matching the inner "0102:0200"
    // of a range already expanded above, because that text follows a dash.
    Matcher gooeyMatcher = pairs.matcher(args);

    while (gooeyMatcher.find()) {
      sourceDevice = "";
      targetDevice = "";
      sourceVolString = "";
      targetVolString = "";

      if (sourceDevice.length() == 0) {
        if (gooeyMatcher.group(1) != null) {
          sourceDevice = gooeyMatcher.group(1);
        }
        if (!sourceDevice.equals("")) {
          sourceDevice = sourceDevice.replace('-', '.');
          sourceDevice += "/";
        }
      }
      if (targetDevice.length() == 0) {
        if (gooeyMatcher.group(3) != null) {
          targetDevice = gooeyMatcher.group(3);
        }
        if (!targetDevice.equals("")) {
          targetDevice = targetDevice.replace('-', '.');
          targetDevice += "/";
        }
      }

      if (gooeyMatcher.group(2) != null) {
        sourceVolString = gooeyMatcher.group(2);
      }
      if (gooeyMatcher.group(4) != null) {
        targetVolString = gooeyMatcher.group(4);
      }
      // Both volume groups are required by the pattern, so each match adds one pair; for example
      // "ibm.1750-abc12/10:20" becomes "1750.abc12/10:20".
      if (!sourceVolString.equals("") && !targetVolString.equals("")) {
        pair = sourceDevice + sourceVolString + ":" + targetDevice + targetVolString;
        pairList.add(pair);
      }
    }
    return ((String[]) pairList.toArray(new String[pairList.size()]));
  }
}
