package com.ibm.csm.migration.dscli;

import com.ibm.csm.migration.core.CsmCliMigration;
import com.ibm.csm.migration.util.Utilities;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * The class controlling the process of converting DSCLI commands to RMCLI commands
 *
 * @see         com.ibm.csm.migration.core.CsmCliMigration
 */

public class DSConverter implements CsmCliMigration {

    /** Names of the output files for RM and DS commands */
    private static String RMFILENAME = "RMCliScript";
    private static String DSFILENAME = "DSCliScript";

    /** DSparser object for this instance */
    private DSParser parser = null;

    /** logger object */
    private static Logger logger = null;

    /** Output PrintWriter object */
    private PrintWriter rmFile = null;
    private PrintWriter dsFile = null;

    static {
        // Log4j is configured once per class load, before any logger is fetched, so every later
        // debug call in this class follows the configured file.
        PropertyConfigurator.configure(Utilities.getLog4JConfigFile());
        if (logger == null)
            logger = Logger.getLogger(DSConverter.class.getName());
    }

    /**
     * DSConverter
     * <p>
     * Opens the input and output files and sets up the DSparser object for this instance
     */
    public DSConverter(String file) {
        // The input file is read and decoded in full here; if it cannot be opened, the process
        // exits with status 4 before a parser is built.
        CharBuffer cb = openFiles(file);
        parser = DSParser.getParser(cb);
    }

    /**************************************************

        Implementation of com.ibm.csm.migration.core.CsmCliMigration

    **************************************************/

    public void init() {
        logger.debug("init(): entry");

        logger.debug("init(): exit");
    }

    public void parse() throws Exception {
        logger.debug("parse(): entry");
        // Parsing fills DSSessionManager with every session before any of them is processed, so
        // the loops below see the whole input.
        parse(parser);
        
        /* The order is important: global mirror sessions take their pairs
         * out of the default flash copy and metro mirror sessions, so all
         * global mirrors are processed BEFORE anything else.
         */

        DSSession[] sessions = DSSessionManager.getSessions();

        // first, process all global mirror sessions
        logger.debug("parse(): processing global mirror sessions");
        // Global mirror sessions must run first: each one removes its matched pairs from the
        // default metro mirror and flash copy sessions, so those sessions later build copysets
        // only from what is left.
        for (int i = 0; i < sessions.length; i++) {
            DSSession sess = sessions[i];
            if (sess.getType().equalsIgnoreCase("gm")) {
                sess.process();
            }
        }

        // next, process flash and metro sessions 
        logger.debug("parse(): processing flash copy and metro mirror sessions");
        // Only "fc" and "mm" sessions are processed here. A session of any other type gets no
        // process() call in either loop.
        for (int i = 0; i < sessions.length; i++) {
            DSSession sess = sessions[i];
            if ((sess.getType().equalsIgnoreCase("fc")) ||
                (sess.getType().equalsIgnoreCase("mm"))) {
                sess.process();
            }
        }

        logger.debug("parse(): exit");
    }

    public void migrate() throws java.io.FileNotFoundException, IOException {
        logger.debug("migrate(): entry");

        DSSession[] sessions = DSSessionManager.getSessions();

        // Sessions are written out in the order the manager returns them. Each session decides
        // which of the two files it writes to.
        for (int i = 0; i < sessions.length; i++) {
            DSSession session = sessions[i];
            session.emit(rmFile, dsFile);
        }

        // Both writers are closed here and nowhere else, so a second call to migrate() would write
        // to closed writers.
        rmFile.close();
        dsFile.close();

        logger.debug("migrate(): exit");
    }

    /**************************************************

        Implementation specific to DSConverter

    **************************************************/


    /**
     * open the files used by this converter
     * @param file the name of the file to open for our input
     * @return the CharBuffer of the input file
     */
    private CharBuffer openFiles(String file) {
        logger.debug("openFiles(): entry");

        // open the input stream
        MappedByteBuffer cb = null;
        CharBuffer dr = null;

        try {
            FileInputStream fis = new FileInputStream(file);
            FileChannel channel = fis.getChannel();
            
            // The channel size is cast to int, so an input file larger than Integer.MAX_VALUE
            // bytes cannot be mapped in one piece.
            int size = (int) channel.size();
            cb = channel.map(FileChannel.MapMode.READ_ONLY, 0,
                size);
            // The whole mapped file is decoded as ISO-8859-15, one byte per character. A bad input
            // therefore fails at decode time, not later during parsing.
            Charset iso8859 = Charset.forName("ISO-8859-15");

            CharsetDecoder decoder = iso8859.newDecoder();
            dr = decoder.decode(cb);

        } catch (Exception e) {
            logger.debug("openFiles(): exception caught; exiting 1", e);
            // Any failure while opening, mapping or decoding ends the JVM with status 4. No
            // exception reaches the caller.
            System.exit(4);
        }

        try {
            // open the output writer
            rmFile = new PrintWriter(new FileWriter(RMFILENAME));
            // The output files use fixed names relative to the working directory, and FileWriter
            // truncates any file already there.
            dsFile = new PrintWriter(new FileWriter(DSFILENAME));
        } catch (IOException ioe) {
            logger.debug("openFiles(): exception caught; exiting 2", ioe);
            System.exit(4);
        }

        logger.debug("openFiles(): exit");
        return dr;
    }

    /**
     * Loops through the InputStream of dscli commands and parses each.  Loops until
     * EOF is achieved.  Then stops.
     */
    private void parse(DSParser parser) {
        logger.debug("parse(Parser): entry");
        
        // initialize the default sessions
        DSSessionManager.makeNewSession("fc", DSSessionManager.DEFAULTFC);
        DSSessionManager.makeNewSession("mm", DSSessionManager.DEFAULTMM);

        while (true) {
            String[] words = null;
            try {
                // The loop ends only on EOFException. Every other result must hold at least two
                // elements, because words[1] is read for each known keyword.
                words = parser.getKeyword();
            } catch (EOFException e) {
                logger.debug("parse(Parser): EOF reached");
                break;
            }

            // Keywords are matched without regard to case. The text in words[1] is passed whole to
            // each handler, which pulls out its own parameters.
            if (words[0].equalsIgnoreCase("chsession")) {
                logger.debug("parse(Parser): processing 'chsession' " +
                            " with parameters " + words[1]);
                chsession(words[1]);
            } else if (words[0].equalsIgnoreCase("mkflash")) {
                logger.debug("parse(Parser): processing 'mkflash' " +
                            " with parameters " + words[1]);
                mkflash(words[1]);
            } else if (words[0].equalsIgnoreCase("mkgmir")) {
                logger.debug("parse(Parser): processing 'mkgmir' " +
                            " with parameters " + words[1]);
                mkgmir(words[1]);
            } else if (words[0].equalsIgnoreCase("mkpprc")) {
                logger.debug("parse(Parser): processing 'mkpprc' " +
                            " with parameters " + words[1]);
                mkpprc(words[1]);
            } else if (words[0].equalsIgnoreCase("mkpprcpath")) {
                logger.debug("parse(Parser): processing 'mkpprcpath' " +
                            " with parameters " + words[1]);
                mkpprcpath(words[1]);
            } else if (words[0].equalsIgnoreCase("mksession")) {
                logger.debug("parse(Parser): processing 'mksession' " +
                             " with parameters " + words[1]);
                mksession(words[1]);
            } else {
                // any other keyword is ignored
                logger.debug("parse(Parser): ignoring keyword " + words[0]);
            }
        }
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from
     * the chsession DSCLI command, looks up the session, then adds or removes
     * the volumes
     *
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd><b>chsession</b></dd>
     *  <dd>&nbsp;&nbsp;-dev       - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-lss       - <b>lss_id</b></dd>
     *  <dd>&nbsp;&nbsp;-action    - <b>add</b> | <b>remove</b></dd>
     *  <dd>&nbsp;&nbsp;-volume    - <b>volume_list</b></dd>
     *  <dd>&nbsp;&nbsp;[sessionID - <b>session id</b>]</dd>
     * </dl>
     *
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void chsession(String args) {
        logger.debug("chsession(): entry");

        // The session ID is used raw, not converted, and is looked up below under that name.
        String sessID = DSParser.parseKeyword(DSParser.SESSIONID, args);
        String serDev = DSParser.parseKeywordAndConvert(DSParser.DEV, args);
        String srcLSS = DSParser.parseKeywordAndConvert(DSParser.LSS, args);
        String action = DSParser.parseKeyword(DSParser.ACTION, args);
        String[] vols = DSParser.parseVolumes(args);

        // Nothing is changed when the command names no volumes.
        if ( (vols == null) || (vols.length == 0) ) {
            logger.debug("chsession(): volume names null or empty");
            return;
        }
        
        // initialize all volumes, make sure they're not null
        DSVolume[] array = DSVolume.makeVolumes(vols, serDev, srcLSS);
        if (array == null) {
            logger.debug("chsession(): no volumes were made");
            return;
        }

        // get the session
        DSSession sess = DSSessionManager.getSession(sessID);
        // chsession never creates a session: a command for an ID with no existing session is
        // dropped.
        if (sess == null) {
            logger.debug("chsession(): session name " + sessID +
                " not found");
            return;
        }

        // loop through all volumes and insert or remove them
        for (int i=0; i<array.length; i++) {
            // The action is compared with case, so only lower-case "add" or "remove" has any
            // effect; other values do nothing to the volumes.
            if (action.equals("add")) {
                sess.setVolume(array[i]);
            } else if (action.equals("remove")) {
                sess.removeVolume(array[i]);
            }
        }
        
        logger.debug("chsession(): exit");
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from
     * the mkflash DSCLI command and creates the DSVolumePair object, then
     * adds it to the session.
     *
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd><b>mkflash</b></dd>
     *  <dd>&nbsp;&nbsp;-dev      - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;volume:   - <b>source_vol:target_vol</b></dd>
     *  <dd>&nbsp;&nbsp;[label:   - <b>vol_label</b>]</dd>
     * </dl>
     *
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void mkflash(String args) {
        logger.debug("mkflash(): entry");

        // parse out the device ID
        String flDev = DSParser.parseKeywordAndConvert(DSParser.DEV, args);

        // parse out the pair array
        String[] pairs = DSParser.parseVolumePairs(args);
        // Flash copy source and target both live on the same device, so flDev is passed for both
        // sides.
        DSVolumePair[] pair = DSVolumePair.makePairs(pairs, flDev, flDev);
        if ( (pair == null) || (pair.length == 0) ) {
            logger.debug("mkflash(): volume pairs null or empty");
            return;
        }
        
        // Every mkflash pair goes into the single default flash copy session.
        DSSession sess = DSSessionManager.getSession
                (DSSessionManager.DEFAULTFC);

        // loop through all pairs and add them to this session 
        for (int i=0; i<pair.length; i++) {
            sess.setVolumePair(pair[i]);
        }

        logger.debug("mkflash(): exit");
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from
     * the mkgmir DSCLI command, gets or creates the global mirror session,
     * sets its options and adds the DSCLI command to it.
     *
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd><b>mkgmir</b></dd>
     *  <dd>&nbsp;&nbsp;-dev         - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-lss         - <b>lss_id</b></dd>
     *  <dd>&nbsp;&nbsp;[-cginterval - <b>interval</b>]</dd>
     *  <dd>&nbsp;&nbsp;[-coordinate - <b>consis_group_creation</b>]</dd>
     *  <dd>&nbsp;&nbsp;[-drain      - <b>enable</b> | <b>disable</b>]</dd>
     *  <dd>&nbsp;&nbsp;[-session    - <b>session_id</b>]</dd>
     * </dl>
     *
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void mkgmir(String args) {
        logger.debug("mkgmir(): entry");

        // parse out the parameters from the command
        String cgint = DSParser.parseKeyword(DSParser.CGINTERVAL, args);
        // These values are read with parseKeyword, not parseKeywordAndConvert, so the rmgmir
        // command below carries the -dev and -lss text as written in the input.
        String coord = DSParser.parseKeyword(DSParser.COORDINATE, args);
        String drain = DSParser.parseKeyword(DSParser.DRAIN, args);
        String sessn = DSParser.parseKeyword(DSParser.SESSION, args);
        String sslss = DSParser.parseKeyword(DSParser.LSS, args);
        String sdlss = DSParser.parseKeyword(DSParser.DEV, args);

        // get an existing session or create a new one if need be
        DSSession sess = DSSessionManager.getSession(sessn);
        if (sess == null) {
            // The -session value is passed to makeNewSession after "gm", in the same order
            // mksession uses.
            sess = DSSessionManager.makeNewSession("gm", sessn);
        }

        // options for the session
        if (cgint != null) sess.setOption("cginterval", cgint);
        if (coord != null) sess.setOption("coordinate", coord);
        if (drain != null) sess.setOption("drain", drain);

        // build the dscli command
        String cmd = "rmgmir";
        // The -dev option is added only when a non-empty device was given. The -lss and -session
        // values are always appended, even when null.
        if ((sdlss != null) && (!sdlss.equalsIgnoreCase(""))) {
            cmd += " -dev " + sdlss;
        }
        cmd += " -lss " + sslss + " -session " + sessn;
        sess.setDSCommand(cmd);

        logger.debug("mkgmir(): exit");
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from
     * the mkpprc DSCLI command and creates the DSVolumePair object, then
     * adds it to the session.
     *
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd><b>mkpprc</b></dd>
     *  <dd>&nbsp;&nbsp;-dev       - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-remotedev - <b>remote_dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;volume:    - <b>source_volume:target_volume</b></dd>
     *  <dd>&nbsp;&nbsp;volume_label:   - <b>src_label:tgt_label</b></dd>
     * </dl>
     *
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void mkpprc(String args) {
        logger.debug("mkpprc(): entry");

        // parse out the devices
        String flDev = DSParser.parseKeywordAndConvert(DSParser.DEV, args);
        String rvDev = DSParser.parseKeywordAndConvert(DSParser.REMOTEDEV, args);

        // parse out the volume pairs
        String[] pairs = DSParser.parseVolumePairs(args);
        DSVolumePair[] pair = DSVolumePair.makePairs(pairs, flDev, rvDev);
        if ( (pair == null) || (pair.length == 0) ) {
            logger.debug("mkpprc(): volume pairs null or empty");
            return;
        }
        
        // get the default metro mirror session
        DSSession sess = DSSessionManager.getSession
                (DSSessionManager.DEFAULTMM);

        // Each pair records two chsession remove commands, one for its source volume and one for
        // its target. Each command ends with "-session " and no ID, because DSGMSession adds its
        // own session name when it adopts the command.
        String tmp = "";

        // loop through all pairs and add them to this session
        for (int i=0; i<pair.length; i++) {
            sess.setVolumePair(pair[i]);
            
            // the chsession commands we'll use to remove the volumes
            tmp = "chsession -action remove -volume " +
                    pair[i].getSource().getName() + " -session ";
            sess.setDSCommand(tmp);
            tmp = "chsession -action remove -volume " +
                    pair[i].getTarget().getName() + " -session ";
            sess.setDSCommand(tmp);
        }

        logger.debug("mkpprc(): exit");
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from 
     * the mkpprcpath DSCLI command and creates the DSPortPair object, then
     * adds it to the session.
     * 
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd>mkpprcpath</dd>
     *  <dd>&nbsp;&nbsp;-dev       - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-remotedev - <b>remote_dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-srclss    - <b>src_lss_id</b></dd>
     *  <dd>&nbsp;&nbsp;-tgtlss    - <b>tgt_lss_id</b></dd>
     *  <dd>&nbsp;&nbsp;port_pairs - <b>src_port:tgt_port src_port:tgt_port</b></dd>
     * </dl>
     * 
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void mkpprcpath(String args) {
        logger.debug("mkpprcpath(): entry");
        
        // parse out the parameter values
        String srcDev = DSParser.parseKeywordAndConvert(DSParser.DEV, args);
        String srcLSS = DSParser.parseKeywordAndConvert(DSParser.SRCLSS, args);
        String tgtDev = DSParser.parseKeywordAndConvert(DSParser.REMOTEDEV, args);
        String tgtLSS = DSParser.parseKeywordAndConvert(DSParser.TGTLSS, args);
        String[] prts = DSParser.parsePortPairs(args);
        
        // A path command with no port pairs is dropped before any DSPortPair objects are made.
        if ( (prts == null) || (prts.length == 0) ) {
            logger.debug("mkpprcpath(): pair names null or empty");
            return;
        }
        
        DSPortPair[] paths = DSPortPair.makePairs(prts, srcDev, srcLSS, tgtDev, tgtLSS);
        
        // All paths go into the default metro mirror session, which is the only session that turns
        // them into mkpath commands.
        DSSession sess = DSSessionManager.getSession
                (DSSessionManager.DEFAULTMM);
        
        // stash our paths in the session object
        for (int i=0; i<paths.length; i++) {
            sess.setPortPair(paths[i]);
        }
        
        logger.debug("mkpprcpath(): exit");
    }

    /**
     * Utilizes the DSParser class methods to parse out the parameters from
     * the mksession DSCLI command and creates the DSVolume object, then
     * adds it to the session.
     *
     * <dl>
     *  <dt><b>Expected DSCLI Command:</b></dt>
     *  <dd><b>mksession</b></dd>
     *  <dd>&nbsp;&nbsp;-dev       - <b>dev_id</b></dd>
     *  <dd>&nbsp;&nbsp;-lss       - <b>lss_id</b></dd>
     *  <dd>&nbsp;&nbsp;volume     - <b>vol_id:vol_id</b></dd>
     *  <dd>&nbsp;&nbsp;volume_label    - <b>vol_label:vol_label</b></dd>
     *  <dd>&nbsp;&nbsp;[sessionID - <b>session id</b>]</dd>
     * </dl>
     *
     * @param args - the command line arguments to the migrated DSCLI command
     */
    private void mksession(String args) {
        logger.debug("mksession(): entry");

        // parse out the parameters from the command
        String sDev = DSParser.parseKeywordAndConvert(DSParser.DEV, args);
        String sLss = DSParser.parseKeywordAndConvert(DSParser.LSS, args);
        String[] vols = DSParser.parseVolumes(args);
        DSVolume[] array = null;
        String sess = DSParser.parseKeyword(DSParser.SESSIONID, args);
        
        // get the session
        DSSession sess2 = DSSessionManager.getSession(sess);
        if (sess2 == null) {
            // the session doesn't currently exist; create
            sess2 = DSSessionManager.makeNewSession("gm", sess);
        }
        
        // if there are no volumes (there should be!) then do nothing
        if ( (vols == null) || (vols.length == 0) ) {
            logger.debug("mksession(): volume names null or empty");
        } else {
            // initialize all volumes
            array = DSVolume.makeVolumes(vols, sDev, sLss);
            // loop through all volumes and insert them
            for (int i=0; i<array.length; i++) {
                sess2.setVolume(array[i]);
            }
        }
        
        // build the dscli command
        String cmd = "rmsession";
        // sDev is dereferenced here without a null check, so the device must have been parsed to a
        // non-null value.
        if (!sDev.equalsIgnoreCase("")) {
            cmd += " -dev " + sDev;
        }
        cmd += " -lss " + sLss + " -session " + sess;
        sess2.setDSCommand(cmd);

        logger.debug("mksession(): exit");
    }

}
