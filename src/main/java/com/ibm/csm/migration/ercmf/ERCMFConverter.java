/*
 * Reads ERCMF configuration files named by the input parser and turns them into CLI sessions,
 * volume pairs, port pairs and storage devices for the session manager. parse() calls
 * parseFiles(), which reads each file line by line and hands each top-level marker to a clause
 * parser; parseClause() consumes lines from the same reader up to the end marker, so the outer
 * loop resumes after the clause. A VOLUME_SETS list opens one "<name>.dat" file per entry, and
 * parseVolumeSet() builds sessions from it using the site names, freeze policy and reserve flag
 * set by earlier lines. After parsing, sessions of type gm, mgm, pgm and pmm are processed before
 * all others, devices get their final site labels, and every device is handed to the session
 * manager.
 */
package com.ibm.csm.migration.ercmf;

import com.ibm.csm.migration.cli.CLICreationException;
import com.ibm.csm.migration.cli.CLIGMSession;
import com.ibm.csm.migration.cli.CLIMGMSession;
import com.ibm.csm.migration.cli.CLIPortPair;
import com.ibm.csm.migration.cli.CLISession;
import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.cli.CLIVolume;
import com.ibm.csm.migration.cli.CLIVolumePair;
import com.ibm.csm.migration.core.CsmCliConvertor;
import com.ibm.csm.migration.core.InputParser;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.Snmp;
import com.ibm.csm.migration.core.StorageDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * ERCMF Converter class
 */
public class ERCMFConverter extends CsmCliConvertor {


  // ERCMF Standard globals
  private static final String	ERCMF_G_TWOWAY =
              "TwoWay"; // ignored by CSM
  /**
   * Matched case-insensitively by prefix in parseFiles(); the remaining words on the line replace
   * the entries of sites in order.
   */
  private static final String	ERCMF_G_SITES =
              "SITES";
  /**
   * A line starting with this prefix (case-sensitive) always sets freezeStopPolicy: only an exact
   * "Freeze&Stop", ignoring case, makes it true, and any other value such as "Freeze&Go" makes it
   * false.
   */
  private static final String	ERCMF_FREEZE =
              "Freeze&";
  private static final String	ERCMF_FREEZE_GO =
              "Freeze&Go";
  private static final String	ERCMF_FREEZE_STOP =
              "Freeze&Stop";
  /**
   * A line equal to this, ignoring case, turns on removeReserves for every volume set session
   * created afterwards.
   */
  private static final String	ERCMF_REM_RESERVES =
              "RemoveSCSIReserve";

  // ERCMF Standard clause markers
  private static final String ERCMF_CSS_BEGIN =
              "BEGIN_CSS";
  /**
   * End markers are found by parseClause() with startsWith on the trimmed line, so any line that
   * begins with the marker text closes the clause.
   */
  private static final String ERCMF_CSS_END =
              "END_CSS";
  private static final String ERCMF_MC_BEGIN =
              "BEGIN_MC";
  private static final String ERCMF_MC_END =
              "END_MC";

  // ERCMF Standard keywords for BEGIN_CSS
  private static final String	ERCMF_SITE1_BOX =
              "SITE1_ESS";
  /**
   * In a CSS clause each SITEn_ESS line creates a new device in that site's table, and the CL0_IP
   * and CL1_IP lines that follow apply to the device created most recently.
   */
  private static final String	ERCMF_SITE2_BOX =
              "SITE2_ESS";
  private static final String	ERCMF_SITE3_BOX =
              "SITE3_ESS";
  private static final String	ERCMF_CL0_IP =
              "CL0_IP";
  private static final String	ERCMF_CL1_IP =
              "CL1_IP";

  // ERCMF Standard keywords for BEGIN_MC
  private static final String	ERCMF_ESS =
              "ESS";
  /**
   * In an MC clause a DS line names a device and a SITE line assigns it to one of the three site
   * tables by comparing against the current site names.
   */
  private static final String	ERCMF_DS =
              "DS";
  private static final String	ERCMF_MC_SITE =
              "SITE";

  // DEFAULT SITE VALUES
  private static final String ERCMF_SITE1 = "SITE1";
  /**
   * parse() compares the configured site names against these defaults; a site whose name still
   * equals its default, ignoring case, keeps whatever location its devices already have.
   */
  private static final String ERCMF_SITE2 = "SITE2";
  private static final String ERCMF_SITE3 = "SITE3";

  // ERCMF Standard keywords for BEGIN_ESS_PAIR
  private static final String ERCMF_BOX_PAIR = "BEGIN_ESS_PAIR";
  /**
   * Inside a box pair clause, the first line whose keyword ends in ESS or DS names the source box
   * and later ones name the target; PPRC_LINK lines go to whichever side was named last.
   */
  private static final String	ERCMF_BOX_PAIR_END = "END_ESS_PAIR";
    private static final String	ERCMF_NUM_PATHS = "NUM_LINKS";
    private static final String	ERCMF_PATH = "PPRC_LINK";
  /**
   * A line holding only LSS_PAIRS switches parseBoxPair() into LSS mode for every line after it in
   * the clause.
   */
  private static final String	ERCMF_LSS_PAIRS = "LSS_PAIRS";

  // ERCMF Standard keywords for VOLUME_SETS list
  private static final String ERCMF_VOLSETS = "VOLUME_SETS";
  /**
   * NAME must match the volume set name given in the VOLUME_SETS list, and TYPE selects which
   * session layout parseVolumeSet() builds.
   */
  private static final String ERCMF_VOLSET_NAME = "NAME";
  private static final String ERCMF_VOLSET_TYPE = "TYPE";
  /**
   * Only the first BEGIN_MASTER line of a volume set is used; it supplies the master sequence,
   * LSS, session id and optional interval and drain values.
   */
  private static final String	ERCMF_BEGIN_MASTER =
              "BEGIN_MASTER";

  // ERCMF Standard prefixes for volume sets
  private static final String	ERCMF_VOLSET_PRODUCTION =
              "PRODUCTION";
  /**
   * Both are matched as prefixes of the first token, so PRACTICESITE2FCPY is read as a practice
   * keyword and PRODUCTIONxyz as a production line.
   */
  private static final String	ERCMF_VOLSET_PRACTICE =
              "PRACTICE";

  // ERCMF Standard prefixes for volume sets GC
  private static final String	ERCMF_VOLSET_GM_PREFIX =
              "GLOBAL";
  /**
   * Volume set types that make a gm or pgm session whose tuple lines have six columns.
   */
  private static final String	ERCMF_VOLSET_GM =
              "GLOBALNOFCPY";
  private static final String	ERCMF_VOLSET_GM_FC2 =
              "GLOBALSITE2FCPY";

  // ERCMF Standard prefixes for volume sets METROGLOBAL
  private static final String ERCMF_VOLSET_MGM_PREFIX = "METROGLOBAL";
  /**
   * Volume set types that make an mgm session whose tuple lines have eight columns.
   */
  private static final String	ERCMF_VOLSET_MGM =
              "METROGLOBALNOFCPY";
  private static final String	ERCMF_VOLSET_MGM_FC3 =
              "METROGLOBALSITE3FCPY";

  // ERCMF Standard prefixes for volume sets MM
  private static final String ERCMF_VOLSET_MM = "NOFCPY";
  /**
   * Volume set types that make an mm or pmm session whose tuple lines have four columns.
   */
  private static final String	ERCMF_VOLSET_MMTERTIARY =
              "SITE2FCPY";

  // ERCMF Standard prefixes for volume sets practices
  private static final String	ERCMF_PRACTICE_NONE =
              "PRACTICENOFCPY";
  /**
   * Only PRACTICESITE2FCPY and PRACTICESITE3FCPY are compared in parseVolumeSet(); they decide
   * whether an extra practice fc session is created.
   */
  private static final String	ERCMF_PRACTICE_SITE1 =
              "PRACTICESITE1FCPY";
  private static final String	ERCMF_PRACTICE_SITE2 =
              "PRACTICESITE2FCPY";
  private static final String	ERCMF_PRACTICE_SITE3 =
              "PRACTICESITE3FCPY";

  // ERCMF Standard keywords for BEGIN_SNMP
  private static final String ERCMF_SNMP_BEGIN = "BEGIN_SNMP";
  /**
   * Each MANAGER line inside the SNMP clause passes a new Snmp built from its second token to the
   * session manager.
   */
  private static final String	ERCMF_SNMP_MGR =
              "MANAGER";
  private static final String	ERCMF_SNMP_END =
              "END_SNMP";

  // All paths are grouped into this session name
  private static final String DEFAULT_PATHS_SESSION_NAME =
              "pathsSession";

  // ERCMF Standard naming format for volume sets file.
  private static final String ERCMF_VS_FILE_EXT = ".dat";

  // Storage for boxes (md's)
  private Hashtable site1Boxes = new Hashtable();
  /**
   * Device tables keyed by the uppercased sequence; a later device with the same key replaces the
   * earlier one in the same table.
   */
  private Hashtable site2Boxes = new Hashtable();
  private Hashtable site3Boxes = new Hashtable();

  /**
   * Filled in parse() with the three site tables so all devices can be registered in one loop.
   */
  private ArrayList boxList = new ArrayList();

  // Site numbers and strings....configurable via "sites" ERCMF clause
  private String sites[] = {ERCMF_SITE1, ERCMF_SITE2, ERCMF_SITE3};

  /**
   * Index offsets into sites; the SITES handler writes sites[SITE1 + i - 1] for the i-th name on
   * the line.
   */
  private int SITE1 = 0;
  private int SITE2 = 1;
  private int SITE3 = 2;

  /**
   * Read when a volume set session is created, where it sets "-aftersuspend" to "hold" when true
   * and "release" when false.
   */
  private boolean freezeStopPolicy = false;
  /**
   * When true, each volume set session created afterwards gets the option "rmreserves" set to
   * "yes".
   */
  private boolean removeReserves = false;

  // logger stuff
  private final static Logger logger =
          Logger.getLogger(ERCMFConverter.class);
  /**
   * Reader for the current main input file; parseClause() and the VOLUME_SETS loop advance it, so
   * the outer loop continues after whatever they consume.
   */
  private LineNumberReader reader = null;


  /**
   * Passes the input parser to the base class, where getInputArgs() later returns it to
   * parseFiles().
   */
  public ERCMFConverter(InputParser input) {
    super(input);
    logger.debug("Entry: ERCMFConverter()");


    logger.debug("Exit: ERCMFConverter()");
  }

  /**
   * Does nothing beyond logging entry and exit.
   */
  public void init() {
    logger.debug("Entry: init()");


    logger.debug("Exit: init()");
  }




  /**
   * Runs the whole conversion: all files are parsed first, then sessions are processed in two
   * passes, then device locations are set and the devices are registered with the session manager.
   */
  public void parse() throws FileNotFoundException, IOException {
    logger.debug("Entry: parse()");
    CLISession session;

    // Must come first, because the session list and the site tables read below are only filled
    // while the files are parsed.
    parseFiles();

    CLISession[] sessions = CLISessionManager.getSessions();
    logger.debug("parse(): processing sessions");

    // With no sessions at all the method returns here, so site relabelling and device registration
    // are skipped too.
    if ( sessions == null ) {
      logger.debug("parse(): No sessions created.");
      return;
    }

    // first process all gm type sessions
    for (int i=0; i < sessions.length; ++i) {
      session = sessions[i];

      // First pass over the global mirror style types, so their process() calls run before those
      // of any fc or mm session, including the shared paths session.
      if (session.getType().equalsIgnoreCase( "gm" ) ||
          session.getType().equalsIgnoreCase( "mgm" ) ||
          session.getType().equalsIgnoreCase( "pgm" ) ||
          session.getType().equalsIgnoreCase( "pmm" )) {
        logger.debug("Processing " + session.getName());
        session.process();
      }
    }

    // now everything else
    logger.debug("parse(): processing flash copy and metro mirror sessions");
    // Second pass handles exactly the sessions the first pass skipped, so every session is
    // processed once.
    for (int i=0; i < sessions.length; ++i) {
      session = sessions[i];

      if ( !(session.getType().equalsIgnoreCase( "gm" ) ||
             session.getType().equalsIgnoreCase( "mgm" ) ||
             session.getType().equalsIgnoreCase( "pgm" ) ||
             session.getType().equalsIgnoreCase( "pmm" )) ) {
        logger.debug("Processing " + session.getName());
        session.process();
      }
    }

    SessionManager sm = getSessionManager();

    // set box locations properly
    if ( ! sites[0].equalsIgnoreCase( ERCMF_SITE1 ) ) {
      Enumeration benum = site1Boxes.elements();

      while ( benum.hasMoreElements() ) {
        StorageDevice box = (StorageDevice) benum.nextElement();

        box.setLocation( sites[0] );
      }
    }

    if ( ! sites[1].equalsIgnoreCase( ERCMF_SITE2 ) ) {
      Enumeration benum = site2Boxes.elements();

      while ( benum.hasMoreElements() ) {
        StorageDevice box = (StorageDevice) benum.nextElement();

        box.setLocation( sites[1] );
      }

    }

    if ( ! sites[2].equalsIgnoreCase( ERCMF_SITE3 ) ) {
      Enumeration benum = site3Boxes.elements();

      while ( benum.hasMoreElements() ) {
        StorageDevice box = (StorageDevice) benum.nextElement();

        box.setLocation( sites[2] );
      }

    }


    // Add all storage devices to session manager for later
    // addition to storage manager by caller.
    boxList.add( site1Boxes );
    // The three tables are added in site order; the loop below registers every device of site 1,
    // then site 2, then site 3.
    boxList.add( site2Boxes );
    boxList.add( site3Boxes );

    // Each device is passed to the session manager; the caller later adds them to the storage
    // manager.
    for ( int i=0; i < boxList.size(); ++i ) {
      Hashtable boxes =  (Hashtable) boxList.get(i);

      Enumeration benum = boxes.elements();

      while ( benum.hasMoreElements() ) {

        sm.addStorageDevice( (StorageDevice) benum.nextElement() );

      }

    }

    logger.debug("Exit: parse()");
  } // parse()


  /**
   * Walks the file list from the input parser, opening each file in the input directory and
   * dispatching every marker line it finds to the matching handler.
   */
  private final void parseFiles() throws FileNotFoundException, IOException {
    logger.debug("Entry: parse()");
    InputParser input = getInputArgs();
    String line;
    String dir = input.getInputFileDir();


    // iterate down list of files and parse each
    for ( Iterator it=input.getFileList().iterator(); it.hasNext(); ) {
      // The path is rebuilt for each file name taken from the list.
      StringBuffer buf = new StringBuffer();

      // A missing input directory stops all parsing at the first file, before any file is opened.
      if (dir == null) {
        logger.error("No input directory, can not continue");
        return;
      }

      // Path is directory, platform separator, then file name, for example "dir" and "a.cfg" give
      // "dir/a.cfg" on Unix.
      buf = new StringBuffer(dir).append(File.separator).
                append( (String) it.next() );

          logger.debug("parse(): parsing " + buf.toString() );
          try {
            // Stored in the field so the clause and volume set handlers below read from the same
            // position.
            reader = new LineNumberReader(
                         new FileReader( buf.toString() ) );
        line = null;
          } catch (FileNotFoundException e) {


            logger.error("Could not open file " + buf.toString() +
                         ": File not Found.");

            System.err.println("Could not open file " + buf.toString() +
                               ": File not Found.");

            // A missing file ends parseFiles() at once, so files later in the list are not read.
            return;
          }


      // Each line is trimmed, stripped of any "#" comment, and compared against the markers
      // case-insensitively, except the Freeze prefix.
      while ( (line = reader.readLine()) != null ) {
        // strip beginning and ending whitespace
        line = line.trim();

        // clip off any comments.
        String[] splitLine = line.split( "#" );

        // A line made only of "#" characters splits to an empty array and is skipped; "#text"
        // splits to an empty first part and is skipped as blank below.
        if ( splitLine.length < 1 )
          continue;


        // Keeps only the text before the first "#", trimmed again so trailing spaces before the
        // comment are removed.
        line = splitLine[0].trim();

        logger.debug( line );

        // skip any blank lines - probably whitespace
        if ((line == null) || (line.equals("")))
          continue;

        // look for file markers and parse accordingly
        if (line.toUpperCase().startsWith( ERCMF_G_SITES )) {
          // Split on runs of whitespace, so token 0 is the keyword and tokens 1 to 3 are site
          // names.
          String[] siteStr = line.split("\\s+");

              // At most three names are taken: "SITES A B" sets sites[0]="A" and sites[1]="B" and
              // leaves sites[2] at its earlier value, and a fourth name is ignored.
              for ( int i = 1; i < siteStr.length && i <= sites.length; ++i ) {
                sites[ SITE1 + i - 1 ] = siteStr[i];
              }

          for ( int i = 0; i < sites.length; ++i ) {
                logger.debug( "site " + (i+1) + ": " + sites[i] );
              }

        } else if (line.startsWith( ERCMF_FREEZE )) {
          // Freeze&Go or any other Freeze& value clears the flag, so the last such line before a
          // volume set is created wins.
          if (line.equalsIgnoreCase( ERCMF_FREEZE_STOP ))
            freezeStopPolicy = true;
          else
            freezeStopPolicy = false;

        } else if (line.equalsIgnoreCase( ERCMF_REM_RESERVES )) {
          removeReserves = true;

        } else if (line.equalsIgnoreCase( ERCMF_SNMP_BEGIN )) {
          // The clause lines come back without comments or blanks, and the reader is left just
          // past the end marker.
          String clause[] = parseClause( reader,
                                         ERCMF_SNMP_END );
          parseSnmp( clause );

        } else if (line.equalsIgnoreCase( ERCMF_MC_BEGIN )) {
          // Must come after any SITES line for custom site names to be matched inside the clause.
          String clause[] = parseClause( reader,
                                         ERCMF_MC_END );
          parseMC( clause );

        } else if (line.equalsIgnoreCase( ERCMF_CSS_BEGIN )) {
          // Devices created here go straight into the site tables, and a BEGIN_ESS_PAIR inside the
          // clause triggers box pair parsing over the same lines.
          String clause[] = parseClause( reader,
                                         ERCMF_CSS_END );
          parseCSS( clause );

        } else if (line.equalsIgnoreCase( ERCMF_BOX_PAIR ) ) {
          String clause[] = parseClause( reader,
                                         ERCMF_BOX_PAIR_END );
          // A standalone box pair clause adds port pairs to the shared paths session.
          parseBoxPair( clause );

        } else if ( line.equalsIgnoreCase( ERCMF_VOLSETS ) ) {

          // Every remaining line of the current file is read as a volume set name, since this list
          // has no end marker.
          line = reader.readLine();

          while ( line != null ) {
            // strip beginning and ending whitespace
            line = line.trim();

            // clip off any comments.
            String[] sLine = line.split( "#" );

            if ( sLine.length < 1 ) {

              // Comment-only lines are skipped by reading the next line before continuing, so the
              // loop does not spin on the same text.
              line = reader.readLine();
              continue;
            }


            line = sLine[0].trim();

            // skip any blank lines - probably whitespace
            if ((line == null) || (line.equals("")))  {

          // Blank lines are skipped the same way, reading ahead before the continue.
          line = reader.readLine();
              continue;
        }




                // parse the name of the file
                parseVolumeSet( line, dir );

                // Advances to the next name; at end of file line becomes null and both loops end.
                line = reader.readLine();
          }



        } else {
              // Unknown lines are only logged and parsing carries on with the next line.
              logger.debug("Invalid marker found: " + line );
        }

      }// while there are more lines to parse

        } // while there are more files to parse


  } // parseFiles()

  /**
   * Builds devices from DS and SITE lines and files each device into the site table whose name
   * matches; a device with no matching SITE line is never stored.
   */
  private final void parseMC( String[] clause ) {
    StorageDevice box = null;
    String sequence = null;
    int currSite = -1;
    boolean haveBox = false;

    logger.debug("parseMC(): entry");

    if (clause == null) {
      logger.error("parseMC(): input is null");
      return;
    }

    // process through all clause lines
    for ( int i=0; i < clause.length; ++i ) {
      logger.debug( clause[i] );

      // Splits on single whitespace characters, so the keyword and value must be separated by
      // exactly one space or tab for parsed[1] to hold the value.
      String parsed[] = clause[i].split("\\s");

      if ( parsed.length >= 2 ) {
        // if it is a box
        if ( parsed[0].equalsIgnoreCase( ERCMF_DS ) ) {
          // Each DS line replaces any earlier device still waiting for a site, which is then
          // dropped.
          logger.debug("parseCSS(): Creating DS storage device: " + parsed[1] );

          box = new StorageDevice( parsed[1] );
          sequence = parsed[1];

          haveBox = true;

        }
        // if it is a site assignment
        else if ( parsed[0].equalsIgnoreCase( ERCMF_MC_SITE )) {

          // Site names are compared against the current sites array, so "SITE Boston" sets
          // currSite to 1 only if a SITES line made "Boston" the first name; an unknown name
          // leaves currSite unchanged.
          if ( parsed[1].equalsIgnoreCase( sites[0] ) )
            currSite = 1;

          else if ( parsed[1].equalsIgnoreCase( sites[1] ) )
            currSite = 2;

          else if ( parsed[1].equalsIgnoreCase( sites[2] ) )
            currSite = 3;
        }

        // A device is stored once both a device and a site have been seen, in either order: "SITE
        // SITE2" then "DS X" stores X in site2Boxes when the DS line is handled.
        if ( haveBox ) {
          if ( currSite != -1 ) {

            if ( currSite == 1 ) {
              site1Boxes.put( sequence.toUpperCase(), box );
              logger.debug("parseCSS(): for site 1");
            } else if ( currSite == 2 ) {
              site2Boxes.put( sequence.toUpperCase(), box );
              logger.debug("parseCSS(): for site 2");
            } else if ( currSite == 3 ) {
              site3Boxes.put( sequence.toUpperCase(), box );
              logger.debug("parseCSS(): for site 3");
            }

            // Both are reset so the next device needs its own SITE line.
            haveBox = false;
            currSite = -1;
          }
        }
      }
    }

    logger.debug("parseMC(): exit");

  }

  /**
   * Creates a device for each SITEn_ESS line, sets the cluster addresses of the device created
   * most recently, and if the clause contains BEGIN_ESS_PAIR passes the whole clause to
   * parseBoxPair().
   */
  private final void parseCSS( String[] clause ) {
    StorageDevice s1box = null;
    StorageDevice s2box = null;
    StorageDevice s3box = null;
    StorageDevice curBox = null;
    boolean boxPairsPresent = false;

    logger.debug("parseCSS(): entry");

    if (clause == null) {
      logger.error("parseCSS(): input is null");
      return;
    }

    // process through all clause lines
    for ( int i=0; i < clause.length; ++i ) {
      logger.debug( clause[i] );

      String parsed[] = clause[i].split("\\s");

      if ( parsed.length >= 2 ) {
        // if it is a box
        if ( parsed[0].equalsIgnoreCase( ERCMF_SITE1_BOX ) ) {
          logger.debug("parseCSS(): Creating site 1 storage device: " + parsed[1] );
          s1box = new StorageDevice( parsed[1] );

          site1Boxes.put( parsed[1].toUpperCase(), s1box  );
          curBox = s1box;

        } else if ( parsed[0].equalsIgnoreCase( ERCMF_SITE2_BOX ) ) {
          logger.debug("parseCSS(): Creating site 2 storage device: " + parsed[1] );
          s2box = new StorageDevice( parsed[1] );
          site2Boxes.put( parsed[1].toUpperCase(), s2box );
          curBox = s2box;


        } else if ( parsed[0].equalsIgnoreCase( ERCMF_SITE3_BOX ) ) {
          logger.debug("parseCSS(): Creating site 3 storage device: " + parsed[1] );
          s3box = new StorageDevice( parsed[1] );
          site3Boxes.put( parsed[1].toUpperCase(), s3box );

          curBox = s3box;

        } else if (parsed[0].equalsIgnoreCase( ERCMF_CL0_IP )) {
          // Applies to whichever device line came last, so address lines must follow their device
          // line in the clause.
          curBox.setCl0( parsed[1]  );
          logger.debug("parseCSS(): " + curBox.getSequence() +
                       ": cl0=" + curBox.getCl0() );

        } else if (parsed[0].equalsIgnoreCase( ERCMF_CL1_IP )) {
          curBox.setCl1( parsed[1] );
          logger.debug("parseCSS(): " + curBox.getSequence() +
                       ": cl1=" + curBox.getCl1() );
        } else if (parsed[0].equalsIgnoreCase( ERCMF_BOX_PAIR )) {
          // BEGIN_ESS_PAIR is accepted with or without trailing words; either form only sets the
          // flag here.
          boxPairsPresent = true;
        } // end else if
      } else if ( parsed.length == 1 ) {
        if (parsed[0].equalsIgnoreCase( ERCMF_BOX_PAIR )) {
          boxPairsPresent = true;
        } // end if
      } // end else if

    } // end for
    // call parse box pair here if we saw the start of it above.
    if ( boxPairsPresent )
      parseBoxPair( clause );

    // parseBoxPair() receives every line of the CSS clause, so it also sees the SITEn_ESS lines,
    // whose keywords end in ESS.
    return;
  } // parseCSS()

  /**
   * Collects source and target ports, the two box sequences and the LSS pairs, checks that the
   * counts agree, then adds one port pair per port for each LSS pair to the shared paths session.
   */
  private final void parseBoxPair( String[] clause ) {
    // In the ERCMF we use one session for all volume
    // pairs across all boxes.
    CLISession pathsession = null;

    String s1s = null;
    String s2s = null;

    ArrayList srcLss = new ArrayList();
    ArrayList tgtLss = new ArrayList();

    // Set by the most recent box line and decides which side later PPRC_LINK lines are added to.
    boolean isForSrc = true;

    ArrayList srcPorts = new ArrayList();
    ArrayList tgtPorts = new ArrayList();
    // Once LSS_PAIRS is seen, every later line with two or more tokens is read as an LSS pair,
    // even if it looks like a box or link line.
    boolean lssPairsNext = false;

    logger.debug( "parseBoxPair(): entry" );

    if (clause == null) {
      logger.error("parseBoxPair(): input is null");
      return;
    }

    for ( int i=0; i < clause.length; ++i ) {
      logger.debug( clause[i] );

      String parsed[] = clause[i].split("\\s");

      if ( parsed.length >= 2 ) {
        // TODO May no longer need to handle session use lsses
        if (lssPairsNext) {
          // An LSS line needs at least four tokens, and tokens 0 and 2 become the source and
          // target LSS.
          if ( parsed.length < 4 ) {
            logger.debug("Invalid LSS line specified: " + clause[i]);

            continue;
          }

          srcLss.add( parsed[0].trim() );
          tgtLss.add( parsed[2].trim() );

          logger.debug("parseBoxPair(): adding lsses " +
                       parsed[0] + " -> " + parsed[2]);

        }
        else if ( parsed[0].toUpperCase().endsWith( ERCMF_ESS ) ||
                  parsed[0].toUpperCase().endsWith( ERCMF_DS ) ) {
          // The first box line sets the source, and every later one overwrites the target, so only
          // the last box line after the first counts.
          if ( s1s == null ) {
            s1s = parsed[1].trim();

            isForSrc = true;

            logger.debug("parseBoxPair(): Found src box: " + s1s);
          } else {
            s2s = parsed[1].trim();

            isForSrc = false;

            logger.debug("parseBoxPair(): Found tgt box: " + s2s);
          }

        } else if ( parsed[0].equalsIgnoreCase(ERCMF_NUM_PATHS) ) {
          // The link count is not used; the number of ports comes from the PPRC_LINK lines.
          continue;
        } else if ( parsed[0].equalsIgnoreCase( ERCMF_PATH )) {
          // Ports are paired later by position, so the n-th source port joins the n-th target
          // port.
          if ( isForSrc ) {
            srcPorts.add( parsed[1] );

            logger.debug("parseBoxPair(): add source port " + parsed[1] );
          } else {
            tgtPorts.add( parsed[1] );

            logger.debug("parseBoxPair(): add target port " + parsed[1] );
          }
        }

      } else if ( parsed.length > 0 ) {
        // A single-token LSS_PAIRS line has no other effect.
        if ( parsed[0].equalsIgnoreCase( ERCMF_LSS_PAIRS ) ) {
          lssPairsNext = true;

          continue;
        }
      }

    } // for

    // A count mismatch returns before any session is looked up or created, so no port pairs are
    // added for this clause.
    if ( srcPorts.size() != tgtPorts.size() ) {
      logger.error( "Invalid ports found - number of source ports found " +
                    "does not match number of target ports found." );

      return;
    }

    // Likewise an uneven number of source and target LSSes adds nothing.
    if ( srcLss.size() != tgtLss.size() ) {
      logger.error( "Invalid LSSes found - number of source LSSes found " +
                    "does not match number of target LSSes found." );

      return;
    }


    // Each entry joins ports at the same index with ":", for example "A" and "B" give "A:B".
    String Ports[] = new String[ srcPorts.size() ];

    for ( int i=0; i < srcPorts.size(); ++i ) {
      Ports[i] = new StringBuffer( (String) srcPorts.get(i)).append(":").
                 append( (String) tgtPorts.get(i) ).toString();
    }

    // get the one main session to save paths.
    pathsession = CLISessionManager.getSession( DEFAULT_PATHS_SESSION_NAME );

    // All box pairs share one mm session named pathsSession, created the first time a clause
    // reaches this point.
    if (pathsession == null) {

      pathsession = CLISessionManager.makeNewSession( "mm",
                                        DEFAULT_PATHS_SESSION_NAME,
                                        this.getSessionManager() );

    }


    CLIPortPair pairs[];

    // makePairs is called once per LSS pair with the full port list; with no LSS pairs the loop
    // does nothing and no port pairs are added.
    for ( int i=0; i < srcLss.size(); ++i ) {

      pairs = CLIPortPair.makePairs(Ports, s1s,
                                    (String) srcLss.get(i),
                                    s2s,
                                    (String) tgtLss.get(i) );

      for ( int j=0; j < pairs.length; ++j ) {
        pathsession.setPortPair(pairs[j]);
      }

    }


    logger.debug( "parseBoxPair(): exit" );
  } // parseBoxPair()


/*  TODO should support both MANAGER ip/name format as well as STRING
    community X and HOST Y from actual code. */
  private final void parseSnmp( String[] clause ) {
    logger.debug( "parseSnmp(): entry" );

    if (clause == null) {
      logger.error("parseSnmp(): input is null");
      return;
    }


    for ( int i=0; i < clause.length; ++i ) {
      logger.debug( clause[i] );

      String parsed[] = clause[i].split("\\s");

      if ( parsed.length >= 2 ) {
        if ( parsed[0].equalsIgnoreCase( ERCMF_SNMP_MGR ) ) {
            getSessionManager().setSNMP( new Snmp( parsed[1] ) );
        }
      }
    }
  }


  /**
   * Opens "<name>.dat" in the input directory, reads the header keywords, creates the sessions for
   * the set's type on the first tuple line, then turns each tuple line into volume pairs placed in
   * those sessions by column.
   */
  private final void parseVolumeSet(String vsName, String directory)
  throws IOException {
    logger.debug( "Parsing vs: " + vsName );

    String line;
    StringBuffer buf = new StringBuffer();
    LineNumberReader vsReader = null;
    String vsType = null;
    String vsPractice = null;
    String production = null;
    boolean tupplesNext = false;
    CLISession session = null;
    // Expected column count of a tuple line, reset when the session is created: six for global,
    // eight for metro global, four for metro mirror.
    int numVolumes = 8;
    String vsMasterSeq = null;
    String gmMasterLss = null;
    String gmSessionId = null;
    String gmCoordInt = null;
    String gmCgInt = null;
    String gmMaxDrain = null;
    boolean masterFound = false;

    // which tupple columns form a volume pair for which session
    class TuppleInfo {
      /**
       * Names the session that gets the pair, with src and tgt giving the tuple columns used as
       * source and target volumes.
       */
      public String sessionName;
      public int src;
      public int tgt;

      TuppleInfo( String sn, int s, int t ) {
          sessionName = sn;
        src = s;
        tgt = t;
      }
    }

    // Built once when the session is created and reused for every tuple line of the set.
    ArrayList volPairInfo = new ArrayList();

    // Without a directory nothing is opened and the volume set is skipped.
    if (directory != null) {
      buf = new StringBuffer(directory).append(File.separator).
                                        append(vsName).
                                        append(ERCMF_VS_FILE_EXT);

      logger.debug("parseVolumeSet(): opening " + buf.toString() );
      try {
        vsReader = new LineNumberReader(new FileReader(buf.toString()));
        line = null;
      } catch (FileNotFoundException e) {

        logger.error("Could not open file " + buf.toString() +
                     ": File not Found.");

        System.err.println("Could not open file " + buf.toString() +
                           ": File not Found.");

        // A missing volume set file is reported and skipped; parseFiles() goes on with the next
        // name.
        return;
      }
    } else {
      return;
    }


    // Lines are trimmed and stripped of comments the same way as in the main files.
    while ( (line = vsReader.readLine()) != null ) {
      // strip beginning and ending whitespace
      line = line.trim();

      // clip off any comments.
      String[] splitLine = line.split( "#" );

      // "#" starts a comment. A line that is only "#" splits to an empty array and is skipped here.
      if ( splitLine.length < 1 )
        continue;

      line = splitLine[0].trim();

      // skip any blank lines - probably whitespace
      if ((line == null) || (line.equals(""))) {
        continue;
      }

      logger.debug( line );

      // Split line to find keywords
      String parsed[] = line.split("\\s");

      // Lines with two or more tokens hold keywords, the production line or tuples; single-token
      // lines are handled at the end of the loop.
      if ( parsed.length >= 2) {
        String token = parsed[0].trim();

        // look for file markers and parse accordingly
        if (parsed[0].equalsIgnoreCase( ERCMF_VOLSET_NAME )) {

          // make sure this file is for this volset - we might not know
          // the name from the file name.
          if (!vsName.equalsIgnoreCase( parsed[1].trim() )) {
            // A name mismatch stops reading this file, so no sessions or pairs are made from its
            // later lines.
            logger.error("Invalid volume set name in volumeset " + vsName +
                         ": " + parsed[1]);

            return;
          }


        } else if ( parsed[0].toUpperCase().equalsIgnoreCase(
                    ERCMF_VOLSET_TYPE ) ) {
          // Stored uppercased; it must be set before the first tuple line, where it selects the
          // session layout.
          vsType = parsed[1].toUpperCase().trim();

          logger.debug("vsType = " + vsType );

        } else if ( parsed[0].toUpperCase().startsWith(
                    ERCMF_VOLSET_PRACTICE )) {

          // The whole first token is kept, for example "PRACTICESITE2FCPY", and compared later
          // against the practice constants.
          vsPractice = parsed[0].toUpperCase().trim();

          logger.debug("vsPractice = " + vsPractice );

        } else if ( parsed[0].toUpperCase().equalsIgnoreCase(
                    ERCMF_BEGIN_MASTER ) &&
                    !masterFound ) {

          // A line with fewer than five tokens is only logged, but it still counts as the master
          // line, so later BEGIN_MASTER lines are ignored.
          if ( parsed.length < 5 )
            logger.error("Invalid line for GM session - can't process properly");
          else {

            // vsMasterSeq should be the sequence with the master extension
            // removed.
            String gmMparsed[] = parsed[1].trim().split(":");
            // Only the text after the last ":" is kept as the master sequence. For example
            // "a:b:SEQ" gives "SEQ", and a 7-character serial loses its 2-character prefix, as
            // the devices are keyed.
            vsMasterSeq  = gmMparsed[ gmMparsed.length -1 ].trim();
            if ( vsMasterSeq.length() == 7 ) {
              vsMasterSeq = vsMasterSeq.substring( 2 );
            }
            // Token 2 is the master LSS and token 4 the session id; token 3 is not read.
            gmMasterLss  = parsed[2].trim();
            gmSessionId  = parsed[4].trim();

            // With seven or more tokens, token 5 is the consistency group interval and token 6 the
            // coordination interval.
            if ( parsed.length >= 7 ) {

              gmCgInt = parsed[5].trim();
              gmCoordInt = parsed[6].trim();

            }

            // An eighth token, when present, is the maximum drain time.
            if ( parsed.length > 7 ) {
              gmMaxDrain = parsed[7].trim();
            }

          }

          masterFound = true;

          logger.debug("GM Info: master: " + vsMasterSeq + " LSS=" +
                       gmMasterLss +
                       " id=" + gmSessionId +
                       " cgInt=" + gmCgInt +
                       " coordint=" + gmCoordInt +
                       " maxDrain=" + gmMaxDrain);


        } else if ( parsed[0].toUpperCase().startsWith(
                    ERCMF_VOLSET_PRODUCTION )) {

          // Marks that every following line with two or more tokens is a tuple line.
          String prod = parsed[1].trim();

          tupplesNext = true;

          // TODO move the sites array out of the converter?
          for ( int i=0; i< sites.length; ++i ) {

            // The production site is recorded only when it matches one of the current site names,
            // ignoring case; otherwise production stays null.
            if ( sites[i].equalsIgnoreCase( parsed[1] ) ) {

              production = sites[i];

              logger.debug("production = " + production);

              break;
            }
          }


        } else  if ( tupplesNext ) {

          // Sessions are created only on the first tuple line, so TYPE, PRACTICE and BEGIN_MASTER
          // lines must come before the tuples to take effect.
          if ( session == null) {

            if ( vsType.equalsIgnoreCase( ERCMF_VOLSET_GM ) ||
                 vsType.equalsIgnoreCase( ERCMF_VOLSET_GM_FC2 ) ) {

              CLIGMSession gms = null;

              if ( vsType.equalsIgnoreCase( ERCMF_VOLSET_GM ) ) {

                gms = (CLIGMSession) CLISessionManager.
                      makeNewSession( "gm", vsName,
                                      getSessionManager() );

                // For GLOBALNOFCPY, column 0 pairs with column 3 in the XD-suffixed session and
                // column 3 with column 5 in the FC-suffixed session.
                TuppleInfo ti = new TuppleInfo(vsName +
                                CLISessionManager.XD_SUFFIX, 0, 3);
                volPairInfo.add(ti);

                ti = new TuppleInfo(vsName +
                                CLISessionManager.FC_SUFFIX, 3, 5);
                volPairInfo.add(ti);

              } else if ( vsType.equalsIgnoreCase(
                          ERCMF_VOLSET_GM_FC2 ) ) {

                // With a site 2 practice copy, a gm session and a separate practice fc session are
                // made, with pairs 0 to 3, 3 to 5 and 3 to 4.
                if ( vsPractice != null &&
                     vsPractice.equalsIgnoreCase(
                     ERCMF_PRACTICE_SITE2 ) ) {

                  gms = (CLIGMSession) CLISessionManager.
                        makeNewSession( "gm",
                                        vsName,
                                        getSessionManager() );

                  CLISessionManager.makeNewSession(
                      "fc",
                      vsName +
                      CLISessionManager.PRAC_SUFFIX,
                      getSessionManager() );

                  TuppleInfo  ti = new TuppleInfo(vsName +
                                   CLISessionManager.XD_SUFFIX,
                                   0, 3);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                   CLISessionManager.FC_SUFFIX, 3, 5);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                   CLISessionManager.PRAC_SUFFIX, 3, 4);
                  volPairInfo.add(ti);
                } else {

                  // without a site 2 practice copy
                  gms = (CLIGMSession) CLISessionManager.
                        makeNewSession( "pgm",
                                        vsName,
                                        getSessionManager() );

                  TuppleInfo  ti = new TuppleInfo(vsName +
                                   CLISessionManager.XD_SUFFIX,
                                   0, 4);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                   CLISessionManager.FC_SUFFIX, 4, 5);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                   CLISessionManager.PRAC_SUFFIX, 4, 3);
                  volPairInfo.add(ti);
                }
              }

              // Master values come from BEGIN_MASTER; the three optional values are set only when
              // the master line supplied them.
              gms.setMasterSequence( vsMasterSeq );
              gms.setMasterLss( gmMasterLss );
              gms.setSessionId( gmSessionId );

              if ( gmCgInt != null )
                gms.setCgInterval( gmCgInt );

              if ( gmCoordInt != null )
                gms.setCoordInt( gmCoordInt );

              if ( gmMaxDrain != null )
                gms.setMaxDrain( gmMaxDrain );

              if ( removeReserves )
                gms.setOption( "rmreserves", "yes" );

              session = gms;

              // Tuple lines for this set must have exactly six columns or they are skipped.
              numVolumes = 6;


            } else if ( vsType.equalsIgnoreCase(ERCMF_VOLSET_MGM) ||
                        vsType.equalsIgnoreCase(ERCMF_VOLSET_MGM_FC3) ) {

              CLIMGMSession mgms = null;

              if ( vsType.equalsIgnoreCase(ERCMF_VOLSET_MGM) ) {
                // For METROGLOBALNOFCPY the pairs are 0 to 2 in the MM-suffixed session, 2 to 5 in
                // the XD-suffixed one and 5 to 7 in the FC-suffixed one.
                mgms = (CLIMGMSession) CLISessionManager.
                      makeNewSession( "mgm",
                                      vsName,
                                      getSessionManager() );

                TuppleInfo ti = new TuppleInfo(vsName +
                                CLISessionManager.MM_SUFFIX, 0, 2);
                volPairInfo.add(ti);
                ti = new TuppleInfo(vsName +
                                CLISessionManager.XD_SUFFIX, 2, 5);
                volPairInfo.add(ti);
                ti = new TuppleInfo(vsName +
                                CLISessionManager.FC_SUFFIX, 5, 7);
                volPairInfo.add(ti);
              } else if ( vsType.equalsIgnoreCase(ERCMF_VOLSET_MGM_FC3 )) {

                // METROGLOBALSITE3FCPY is accepted only with a site 3 practice copy, which adds a
                // practice fc session and a 5 to 6 pair; any other practice ends the volume set
                // here.
                if ( vsPractice != null &&
                     vsPractice.equalsIgnoreCase(ERCMF_PRACTICE_SITE3) ) {
                  mgms = (CLIMGMSession) CLISessionManager.
                        makeNewSession( "mgm",
                                        vsName,
                                        getSessionManager() );

                  CLISessionManager.makeNewSession("fc",
                                                   vsName + CLISessionManager.
                                                   PRAC_SUFFIX,
                                                   getSessionManager() );

                  TuppleInfo ti = new TuppleInfo(vsName +
                                  CLISessionManager.MM_SUFFIX, 0, 2);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                  CLISessionManager.XD_SUFFIX, 2, 5);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                  CLISessionManager.FC_SUFFIX, 5, 7);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                  CLISessionManager.PRAC_SUFFIX, 5, 6);
                  volPairInfo.add(ti);
                } else {
                    logger.error("Invalid volumeset type and practice type " +
                                 "combination: " + vsType + "/" +
                                 (vsPractice == null ? "none" : vsPractice) +
                                 ". Can not migrate volumeset " + vsName);

                    return;
                }
              }

              // The freeze policy seen so far decides the after-suspend action for the metro
              // global session.
              mgms.setOption( "-aftersuspend", freezeStopPolicy ? "hold" : "release" );

              if ( removeReserves )
                mgms.setOption( "rmreserves", "yes" );

              mgms.setMasterSequence( vsMasterSeq );
              mgms.setMasterLss( gmMasterLss );
              mgms.setSessionId( gmSessionId );

              if ( gmCgInt != null )
                mgms.setCgInterval( gmCgInt );

              if ( gmCoordInt != null )
                mgms.setCoordInt( gmCoordInt );

              if ( gmMaxDrain != null )
                mgms.setMaxDrain( gmMaxDrain );

              session = mgms;

              // Tuple lines for metro global sets must have exactly eight columns.
              numVolumes = 8;

            } else if ( vsType.equalsIgnoreCase(ERCMF_VOLSET_MM) ||
                        vsType.equalsIgnoreCase( ERCMF_VOLSET_MMTERTIARY )) {

              if ( vsType.equalsIgnoreCase(ERCMF_VOLSET_MM) ) {

                // A plain metro mirror set puts its 0 to 2 pairs in the session named exactly as
                // the volume set, with no suffix.
                session = CLISessionManager.makeNewSession("mm",
                                                   vsName,
                                                   getSessionManager() );

                TuppleInfo ti = new TuppleInfo(vsName, 0, 2);
                volPairInfo.add(ti);

              // for site 2 flashcopy
              } else if (vsType.equalsIgnoreCase( ERCMF_VOLSET_MMTERTIARY )) {

                // With a site 2 practice copy, an mm session takes 0 to 2 and a practice fc
                // session takes 2 to 3.
                if ( vsPractice != null &&
                     vsPractice.equalsIgnoreCase( ERCMF_PRACTICE_SITE2 ) ) {

                  session = CLISessionManager.makeNewSession("mm",
                                                 vsName,
                                                 getSessionManager() );

                  CLISessionManager.makeNewSession("fc",
                                                   vsName + CLISessionManager.
                                                   PRAC_SUFFIX,
                                                   getSessionManager() );

                  TuppleInfo ti = new TuppleInfo(vsName, 0, 2);
                  volPairInfo.add(ti);
                  ti = new TuppleInfo(vsName +
                                     CLISessionManager.PRAC_SUFFIX, 2, 3);
                  volPairInfo.add(ti);

                } else if ( vsPractice == null ||
                      !vsPractice.equalsIgnoreCase(ERCMF_PRACTICE_SITE2)) {

                  // Otherwise a pmm session is made, with 0 to 3 in the MM-suffixed session and 3
                  // to 2 in the FC-suffixed one.
                  session = CLISessionManager.makeNewSession("pmm",
                                                  vsName,
                                                  getSessionManager() );

                  TuppleInfo ti = new TuppleInfo(vsName +
                                  CLISessionManager.MM_SUFFIX, 0, 3);
                  volPairInfo.add(ti);

                  ti = new TuppleInfo(vsName +
                                  CLISessionManager.FC_SUFFIX, 3, 2);

                  volPairInfo.add(ti);
                }
              } // if ERCMF_VOLSET_MMTERTIARY...PMM

              // Only the mm or pmm session gets these options; the practice fc session made above
              // does not.
              session.setOption( "-aftersuspend", freezeStopPolicy ? "hold" : "release" );

              if ( removeReserves )
                session.setOption( "rmreserves", "yes" );

              // Tuple lines for metro mirror sets must have exactly four columns.
              numVolumes = 4;

            } else  { // unknown volume set type

              // An unknown type stops this volume set before any session is created for it.
              logger.error("Invalid volumeset type and practice type " +
                           "combination: " + vsType + "/" +
                           (vsPractice == null ? "none" : vsPractice) +
                           ". Can not migrate volumeset " + vsName);

              return;
            }
          } // end if session not instantiated


          // spit out the volume pairs for this volset

          String tupples[] =  line.split("\\s+");

          // Split here on runs of whitespace, and lines with any other column count are skipped
          // without a message.
          if ( tupples.length == numVolumes ) {
            for ( int i=0; i < volPairInfo.size(); ++i ) {
              TuppleInfo ti = (TuppleInfo) volPairInfo.get(i);

              // Each column is split on ":" to tell the single-token form from the colon-separated
              // forms.
              String parsedSrc[] = tupples[ti.src].trim().split(":");
              String parsedTgt[] = tupples[ti.tgt].trim().split(":");

              CLIVolume srcVol = null;
              CLIVolume tgtVol = null;

              try {
            	  // An 8-character token without colons is cut by position: "ABCDEFGH" gives "BC",
            	  // "DEFGH" and "1A" as the three constructor arguments.
            	  if ( (parsedSrc.length == 1) && (parsedSrc[0].length() == 8) ) {
            		srcVol = new CLIVolume( parsedSrc[0].substring(1,3),
                                            parsedSrc[0].substring(3),
                                            "1"+parsedSrc[0].substring(0,1));
                  }
                  else {
                  	// Fewer than three colon parts skips only this pair and moves on to the next
                  	// column mapping.
                  	if(parsedSrc.length<3) 
          		  	{
          		  		logger.debug("parseVolumeSet(): Invalid volume: " +
          		  				tupples[ti.src]);
          		  		continue;
          		  	}
                  	if(parsedSrc.length == 3)
                  	{
                    	// With three parts the last one is read as decimal and written as
                    	// uppercase hex: "x:y:255" gives "FF", "x", "y".
                    	int val = Integer.parseInt(parsedSrc[2].trim());
                      	srcVol = new CLIVolume( Integer.toString(val,16).toUpperCase(),
                                          parsedSrc[0].trim(),parsedSrc[1].trim() );                		
                  	}else{
                    	// With four or more parts the first two are joined with ".", so
                    	// "w:x:y:255" gives "FF", "w.x", "y"; any parts after the fourth are
                    	// ignored.
                    	int val = Integer.parseInt(parsedSrc[3].trim());
                      	srcVol = new CLIVolume( Integer.toString(val,16).toUpperCase(),
                                          parsedSrc[0].trim()+"."+parsedSrc[1].trim(),parsedSrc[2].trim() );                
                  	}
                  }
                  // The target column is decoded by the same rules as the source.
                  if ( (parsedTgt.length == 1) && (parsedTgt[0].length() == 8) ) {
                      tgtVol = new CLIVolume( parsedTgt[0].substring(1,3),
                                              parsedTgt[0].substring(3),
                                              "1"+parsedTgt[0].substring(0,1));
                  }
                  else {
                  	if(parsedTgt.length<3) 
          		  	{
          		  		logger.debug("parseVolumeSet(): Invalid volume: " +
          		  				tupples[ti.tgt]);
          		  		continue;
          		  	}
                  	if(parsedTgt.length == 3)
                  	{
                    	int val = Integer.parseInt(parsedTgt[2].trim());
                      	tgtVol = new CLIVolume( Integer.toString(val,16).toUpperCase(),
                                          parsedTgt[0].trim(),parsedTgt[1].trim() );                		
                  	}else{
                    	int val = Integer.parseInt(parsedTgt[3].trim());
                      	tgtVol = new CLIVolume( Integer.toString(val,16).toUpperCase(),
                                          parsedTgt[0].trim()+"."+parsedTgt[1].trim(),parsedTgt[2].trim() );                
                  	}
                }


                // A null pair is only logged and the next column mapping is still tried.
                CLIVolumePair pair = CLIVolumePair.makePair(srcVol, tgtVol);

                  if ( pair == null ) {
                      logger.error("Could not create volume pair: " +
                                   srcVol + " -> " + tgtVol);
                  } else {
                      logger.debug("Created new volume pair: " + pair);

                      // The pair goes to the session named in the mapping; if that name is not
                      // found the rest of the volume set file is abandoned.
                      CLISession s2 = CLISessionManager.getSession(ti.sessionName);

                      if ( s2 == null ) {
                        logger.error("parseVolumeSet(): Invalid session name saved: "
                                     + ti.sessionName + ". Can't add volume pair into session.");

                        return;
                      }

                      s2.setVolumePair(pair);

                      logger.debug("Added pair to session " + s2.getName());
                    }

              } catch (CLICreationException e1) {
                // Errors are confined to this pair, and the loop continues with the next mapping
                // and line.
                logger.error("parseVolumeSet(): Volume creation error on " +
                             tupples[ti.src] + " or " +
                             tupples[ti.tgt]);
              } catch (NumberFormatException e2){
                  // Raised when the last colon part is not a decimal integer, for example
                  // "x:y:1A".
                  logger.error("parseVolumeSet(): Could not parse decimal volume number for " +
                               tupples[ti.src] + " or " +
                               tupples[ti.tgt]);
              }

            }
          }


        } else  {
          // Lines with two or more tokens that come before the production line and match no
          // keyword are ignored.
          logger.debug("skipping line");
        } // if line was unknown

      } else  if ( parsed.length == 1 ) {
        // A lone practice keyword on its own line is also accepted; any other single token is
        // ignored.
        String token = parsed[0].toUpperCase().trim();
        // look for file markers and parse accordingly
        if (token.startsWith( ERCMF_VOLSET_PRACTICE )) {

          vsPractice = parsed[0].toUpperCase().trim();

          logger.debug("vsPractice = " + vsPractice );

        }
      }

    } // end of while not done parsing volume set file

    // The volume set file is simply read to the end; its reader is not kept after return.
    return;
  }

  // parses the clause until the end line delimiter and returns
  // its non-blank lines, comments removed, as an array of strings.
  private final String[] parseClause( LineNumberReader reader, String endString)
  throws IOException {
    // Collects clause lines until the end marker or the end of the file.
    ArrayList lines = new ArrayList();

    logger.debug( "parseMC() entry: parsing until " + endString );

    // Reads from the given reader, so the caller's reader advances past the clause and its end
    // marker.
    String line = reader.readLine();

    // The end marker line is consumed but not returned; at end of file the lines collected so far
    // are returned with no error.
    while (( line != null ) &&
           (!line.trim().startsWith( endString ))) {
      // clip off any comments.
      String[] sLine = line.split( "#" );

      // A line made only of "#" characters yields an empty split and is skipped.
      if ( sLine.length < 1 ) {
        line = reader.readLine();
        continue;
      } else {
        line = sLine[0].trim();
      }

      if ((line != null) && !line.equals(""))
        lines.add(line);

      line = reader.readLine();
    }

    // An empty clause gives an empty array, never null, so the callers' null checks do not fire
    // for it.
    return (String[])(lines.toArray( new String[ lines.size() ] ));
  } // parseClause

} // class ERCMFConverter
