package com.ibm.csm.migration.dscli;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * The class of a DS8000 FlashCopy session
 */

public class DSFCSession extends DSBaseSession {

    /******************************************************
     *                                                    *
     *                   D A T A                          *
     *                                                    *
     ******************************************************/

    private static Logger logger = null;    // logger object

    static {
        if (logger == null)
            logger = Logger.getLogger(DSFCSession.class.getName());
    }

    /******************************************************
     *                                                    *
     *             C O N S T R U C T O R S                *
     *                                                    *
     ******************************************************/

    /**
     * Create the specific DSFCSession object, along with
     * the specific DS DSCLI syntax
     */
    public DSFCSession(String name) {
        // The type "fc" is what DSConverter.parse matches on to process this session in the second
        // pass.
        super(name, "fc");
    }

    /******************************************************
     *                                                    *
     *              O V E R R I D E N  M E T H O D S      *
     *                                                    *
     ******************************************************/

    public void process() {
        logger.debug("process(): entry");

        DSVolumePair[] pairs = getVolumePairs();
        // An empty session writes no mksess line at all, and emit then returns early with no
        // commands.
        if ( (pairs == null) || (pairs.length == 0) ) {
            logger.debug("process(): pairs null or empty");
            return;
        }

        // The mksess line is stored before any mkcpset line, so it comes first in the RM file.
        setRMCommand(new StringBuffer("mksess -cptype fc ").
                append(getName()).toString());

        logger.debug("process(): attempting to process " + pairs.length +
            " pairs");

        for (int i = 0; i < pairs.length; i++) {
            try {
                DSVolume src = pairs[i].getSource();
                DSVolume tgt = pairs[i].getTarget();
                setRMCommand(new StringBuffer("mkcpset -h1 ").
                        append(src.getName()).append(" -t1 ").
                        append(tgt.getName()).append(" ").
                        append(getName()).toString());
                // A pair is removed only after its command was built. A pair that throws stays in
                // pairList, and emit reports it as not handled.
                removeVolumePair(pairs[i]);
            } catch (Exception e) {
                logger.debug("process(): exception caught", e);
                logger.debug("process(): unable to create flash copy copyset "
                        + "for session " + getName());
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

        // Only the log notes leftover pairs. Flash copy sessions never write to the DS file.
        if (pairList.size() > 0) {
            logger.debug("emit(): " + pairList.size() +
                " pairs were not handled");
        }

        logger.debug("emit(): exit 2");
    }

}
