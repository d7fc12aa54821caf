package com.ibm.csm.migration.dscli;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * The class of a DS8000 Metro Mirror session
 */

public class DSMMSession extends DSBaseSession {

    /******************************************************
     *                                                    *
     *                   D A T A                          *
     *                                                    *
     ******************************************************/

    private static Logger logger = null;    // logger object

    static {
        if (logger == null)
            logger = Logger.getLogger(DSMMSession.class.getName());
    }

    /******************************************************
     *                                                    *
     *             C O N S T R U C T O R S                *
     *                                                    *
     ******************************************************/

    /**
     * Create the specific DSMMSession object, along with
     * the specific DS DSCLI syntax
     */
    public DSMMSession(String name) {
        // The type "mm" puts this session in the second pass, after global mirror sessions have
        // taken their pairs.
        super(name, "mm");
    }

    /******************************************************
     *                                                    *
     *              O V E R R I D E N  M E T H O D S      *
     *                                                    *
     ******************************************************/

    public void process() {
        logger.debug("process(): entry");

        DSVolumePair[] pairs = getVolumePairs();
        if ( (pairs == null) || (pairs.length == 0) ) {
            logger.debug("process(): pairs null or empty");
            return;
        }

        // The mksess line comes first, so it goes before the copysets and paths in the RM file.
        setRMCommand(new StringBuffer("mksess -cptype mmbasic ").
                append(getName()).toString());

        logger.debug("process(): attempting to process " + pairs.length +
            " pairs");

        for (int i = 0; i < pairs.length; i++) {
            try {
                DSVolume src = pairs[i].getSource();
                DSVolume tgt = pairs[i].getTarget();
                setRMCommand(new StringBuffer("mkcpset -h1 ").
                        append(src.getName()).append(" -h2 ").
                        append(tgt.getName()).append(" ").
                        append(getName()).toString());
                // A pair that throws is not removed, and emit reports it as not handled.
                removeVolumePair(pairs[i]);
            } catch (Exception e) {
                logger.debug("process(): exception caught", e);
                logger.debug("process(): unable to create metro mirror "
                        + "copyset for session " + getName());
            }
        }

        // if this is the default mm session, create the rmcli paths
        if (getName().equalsIgnoreCase(DSSessionManager.DEFAULTMM)) {
            DSPortPair[] paths = getPortPairs();
            if ((paths != null) && (paths.length != 0)) {
                for (int i=0; i<paths.length; i++) {
                    setRMCommand(new StringBuffer("mkpath -src ").
                            append(paths[i].getSource().getName()).
                            append(" -tgt ").
                            append(paths[i].getTarget().getName()).toString());
                }
            }
        }

        logger.debug("process(): exit");
    }

    public void emit(PrintWriter rmFile, PrintWriter dsFile) {
        logger.debug("emit(): entry");
        String[] cmds = getRMCommands();

        // skip out if we are given no commands
        if ((cmds == null) || (cmds.length == 0)) {
            logger.debug("emit(): exit 1");
            return;
        }

        // loop through all of our rm commands and put them in the file
        for (int i = 0; i < cmds.length; i++) {
            rmFile.println(cmds[i]);
        }

        // DS commands left in this session are never written out. Only those moved into a global
        // mirror session reach the DS file.
        if (pairList.size() > 0) {
            logger.debug("emit(): " + pairList.size() +
                " pairs were not handled");
        }

        logger.debug("emit(): exit");
    }

}
