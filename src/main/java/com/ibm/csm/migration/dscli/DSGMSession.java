package com.ibm.csm.migration.dscli;

import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The class of a DS8000 Global Mirror session
 */

public class DSGMSession extends DSBaseSession {

    /******************************************************
     *                                                    *
     *                   D A T A                          *
     *                                                    *
     ******************************************************/

    private static Logger logger = null;    // logger object

    static {
        if (logger == null)
            logger = Logger.getLogger(DSGMSession.class.getName());
    }

    /******************************************************
     *                                                    *
     *             C O N S T R U C T O R S                *
     *                                                    *
     ******************************************************/

    /**
     * Create the specific DSGMSession object, along with
     * the specific DS DSCLI syntax
     */
    public DSGMSession(String name) {
        // The type "gm" makes DSConverter.parse process this session in the first pass, ahead of
        // the flash copy and metro mirror sessions.
        super(name, "gm");
    }

    /******************************************************
     *                                                    *
     *              O V E R R I D E N  M E T H O D S      *
     *                                                    *
     ******************************************************/

    public void process() {
        logger.debug("process(): entry");

        DSVolume[] vols = getVolumes();
        if ( (vols == null) || (vols.length == 0) ) {
            logger.debug("process(): volumes null or empty");
            return;
        }

        // Retrieve the default sessions; we'll need them
        DSSession fcsess = DSSessionManager.getSession
                (DSSessionManager.DEFAULTFC);
        DSSession mmsess = DSSessionManager.getSession
                (DSSessionManager.DEFAULTMM);

        setRMCommand(new StringBuffer("mksess -cptype gmbasic ").
                append(getName()).toString());

        logger.debug("process(): attempting to process " + vols.length +
            " volumes");

        // The DS commands are read once, before the loop. Commands removed from mmsess during the
        // loop stay in this array, so later volumes can still match them.
        String[] dscmds = mmsess.getDSCommands();

        for (int i = 0; i < vols.length; i++) {
            try {
                // extract our source volumes
                String src = vols[i].getName();

                // look in the metro mirror session and find the target volume
                // ASSERT:  src volume is the source volume in the mm pair
                DSVolumePair pair = mmsess.getVolumePair(src);
                // A volume with no matching metro mirror or flash copy pair adds no copyset and
                // leaves both default sessions unchanged.
                if (pair == null) {
                    // We should be able to ignore null pairs
                    continue;
                }
                String tgt = pair.getTarget().getName();

                // now find the fc pair whose source is this target; its
                // target becomes the journal volume
                DSVolumePair fcpair = fcsess.getVolumePair(tgt);
                if (fcpair == null) {
                    // We should be able to ignore null pairs
                    continue;
                }
                String intermediate = fcpair.getTarget().getName();

                // remove the volume pair from the mm session
                // and remove the volume pair from the fc session
                mmsess.removeVolumePair(pair);
                fcsess.removeVolumePair(fcpair);

                // and create our rm cmd!
                setRMCommand(new StringBuffer("mkcpset -h1 ").
                        append(src).append(" -h2 ").
                        append(tgt).append(" -j2 ").
                        append(intermediate).append(" ").
                        append(getName()).toString());

                // move the mm dscli commands for these volumes into this session
                for (int j = 0; j < dscmds.length; j++) {
                    // The match must be at an index greater than 0; a command that starts with
                    // "-volume" would not match. A volume name that is a prefix of another name
                    // also matches.
                    if (dscmds[j].indexOf(
                            new StringBuffer("-volume ").append(src).toString()
                        ) > 0) {
                        // remove the dscommand and make our new one
                        mmsess.removeDSCommand(dscmds[j]);
                        String tmp = dscmds[j];
                        tmp = convertRMToDS(tmp);
                        // The stored chsession command ends with "-session ", so appending this
                        // session's name completes it.
                        tmp = new StringBuffer(tmp).append(getName()).toString();
                        setDSCommand(tmp);
                    } else if (dscmds[j].indexOf(
                            new StringBuffer("-volume ").append(tgt).toString()
                        ) > 0) {
                        mmsess.removeDSCommand(dscmds[j]);
                        String tmp = dscmds[j];
                        tmp = convertRMToDS(tmp);
                        tmp = new StringBuffer(tmp).append(getName()).toString();
                        setDSCommand(tmp);
                    }
                }
            } catch (Exception e) {
                logger.debug("process(): exception caught", e);
                logger.debug("process(): unable to create global mirror "
                        + "copyset for session " + getName());
            }
        }

        logger.debug("process(): exit");
    }

    public void emit(PrintWriter rmFile, PrintWriter dsFile) {
        logger.debug("emit(): entry");

        String[] cmds = getRMCommands();

        if ( (cmds != null) && (cmds.length != 0) ) {
            // write rmcli commands to rmcli file
            for (int i = 0; i < cmds.length; i++) {
                rmFile.println(cmds[i]);
            }
        }

        cmds = getDSCommands();

        if ( (cmds != null) && (cmds.length != 0) ) {
            // write dscli commands to dscli file
            for (int i = 0; i < cmds.length; i++) {
                dsFile.println(cmds[i]);
            }
        }

        if ((pairList != null) && pairList.size() > 0) {
            logger.debug("emit(): " + pairList.size() +
                " pairs were not handled");
        }

        logger.debug("emit(): exit");
    }

    /******************************************************
     *                                                    *
     *             T O O L  F U N C T I O N S             *
     *                                                    *
     ******************************************************/

    /**
     * Accepts a "rm" commandline that was pulled from our session's commandline
     * and converts the colon separated volume ID into its ds counterpart
     * @param str - the command line to convert
     * @return str - the converted command line, or an empty string if no
     *               volume was found
     */
    private String convertRMToDS(String str) {

        /**
         * Uses regex and a StringTokenizer to "parse" out our command line.
         */
        Pattern p = Pattern.compile("([\\w\\s-]+-volume\\s+)([a-z0-9:.]+)(\\s+[\\w\\s-]+)");
        Matcher m = p.matcher(str);
        String volume = "";
        if (m.find()) {
            volume = m.group(2);
            StringTokenizer st = new StringTokenizer(volume, ":");
            // A volume with fewer than four colon parts throws NoSuchElementException. The catch
            // block in process() then skips that volume.
            st.nextToken();
            String dev = st.nextToken();
            dev = dev.replace('.', '-');
            st.nextToken();
            String vol = st.nextToken();

            volume = "ibm." + dev + "/" + vol;

            logger.debug("convertRMToDS(): exit 2");
            logger.debug("convertRMToDS(): returning converted volume "
                    + volume);

            return m.group(1) + volume + m.group(3);

        } else {
            logger.debug("convertRMToDS(): exit 1");
            // With no match this returns the empty string, so process() appends the session name
            // and stores a command made of the name alone.
            return volume;
        }
    }

}
