/*
 * Builds a metro mirror practice session from two helper CLI sessions named after this one with
 * the suffixes "mm" and "fc". Each mm pair whose target has an fc pair becomes a three-volume
 * copyset, and both pairs are removed from their lists; then each port pair of this session itself
 * becomes a registered data path. Writing output is left to the inherited metro mirror emit.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.DataPath;
import com.ibm.csm.migration.core.MMPracticeCopySet;
import com.ibm.csm.migration.core.MMPracticeSession;
import com.ibm.csm.migration.core.Said;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import org.apache.log4j.Logger;

public class CLIMMPracticeSession extends CLIMMSession
{

    private static Logger logger = Logger.getLogger(CLIGMSession.class);

    /**
     * Both constructors fix these names, so for "p1" they are "p1mm" and "p1fc".
     */
    protected String mmSessionName = null;
    protected String fcSessionName = null;

    public CLIMMPracticeSession(String name, SessionManager sm)
    {
        super(name, "pmm", sm);
        mmSessionName = name + "mm";
        fcSessionName = name + "fc";
    }

    protected CLIMMPracticeSession(String name, String type, SessionManager smMgr)
    {
        super(name, type, smMgr);
        mmSessionName = name + "mm";
        fcSessionName = name + "fc";
    }

    public CLISession getFCSession()
    {
        return CLISessionManager.getSession(fcSessionName);
    }

    public CLISession getMMSession()
    {
        return CLISessionManager.getSession(mmSessionName);
    }

    /**
     * process metro mirror session
     */
    public void process()
    {
        logger.debug("process(): entry");

        CLISession fc = getFCSession();
        CLISession mm = getMMSession();

        // check for volume pairs to process
        CLIVolumePair[] mmpairs = mm.getVolumePairs();
        // With no mm pairs the method returns early, so no session is created and the port pairs
        // below are not turned into data paths either.
        if (mmpairs == null || mmpairs.length == 0)
        {
            logger.debug("process(): volume pairs null or empty");
            return;
        }

        MMPracticeSession mmpSession = new MMPracticeSession(getName());
        sessionMgr.addSession(mmpSession);
        
        // Set freeze policy, if given
        String freeze = getOption("-aftersuspend");
        if (freeze != null)
        {
            // Only "hold", in any case, sets the freeze policy true; when the option is absent the
            // policy is not set here, and rmreserves works the same way with "yes".
            mmpSession.setFreezeStopPolicy(freeze.equalsIgnoreCase("hold"));
        }
        
        // Set removereserves policy, if given
        String rmreserves = getOption("rmreserves");
        if (rmreserves != null)
        {
            mmpSession.setRemoveReservesPolicy(rmreserves.equalsIgnoreCase("yes"));
        }
        
        logger.debug("process(): attempting to process " + mmpairs.length + " pairs");

        // process each pair in the list
        int numPairs = mmpairs.length;
        for (int i = 0; i < numPairs; i++)
        {
            try
            {
                // get next pair from list
                CLIVolumePair mmPair = mmpairs[i];

                // if copyset is already processed, skip it
                if (mmPair == null)
                {
                    continue;
                }

                // remember storage devices of metro mirror pair
                StorageDevice srcDev = new StorageDevice(mmPair.getSource().getDeviceId());
                // Both devices are registered even when no fc pair matches, and such an mm pair
                // then stays in the mm list.
                sessionMgr.addStorageDevice(srcDev);
                StorageDevice tgtDev = new StorageDevice(mmPair.getTarget().getDeviceId());
                sessionMgr.addStorageDevice(tgtDev);

                String mmTarget = mmPair.getTarget().getName();

                // find corresponding volume pair on fc
                CLIVolumePair fcPair = fc.getVolumePair(mmTarget);

                // Did we locate the fc target?
                if (fcPair != null)
                {
                    // The fc pair is looked up under the mm target's name; for A→B in mm and B→C
                    // in fc the copyset is built as (A, C, B), with the fc target second and the
                    // mm target third.
                    String fcTarget = fcPair.getTarget().getName();

                    // remove volume pairs from list
                    mm.removeVolumePair(mmPair);
                    fc.removeVolumePair(fcPair);

                    // create copyset and add to session
                    MMPracticeCopySet copyset = new MMPracticeCopySet(new Volume(mmPair.getSource().getName(), sessionMgr),
                                                                      new Volume(fcTarget, sessionMgr),
                                                                      new Volume(mmTarget, sessionMgr));
                    mmpSession.addCopySet(copyset);

                }
            }
            catch (Exception exception)
            {
                // An exception ends only the current pair; it is logged at debug level and the
                // loop continues.
                logger.debug("process(): exception caught", exception);
                logger.debug("process(): unable to create global mirror copyset for session " + getName());
            }

        }

        // Port pairs come from this session, not from the mm helper.
        CLIPortPair[] ports = getPortPairs();

        if (ports == null || ports.length == 0)
        {
            logger.debug("process(): ports null or empty");
        }
        else
        {

            for (int i = 0; i < ports.length; i++)
            {
                // remember storage devices of the port pair
                StorageDevice dev = new StorageDevice(ports[i].getSource().getDevice());
                sessionMgr.addStorageDevice(dev);
                // Each port pair yields one data path from the source device sequence and LSS to
                // the target's, carrying a single Said built from the two ports; both devices are
                // registered first.
                String srcDevSequence = dev.getSequence();

                dev = new StorageDevice(ports[i].getTarget().getDevice());
                sessionMgr.addStorageDevice(dev);
                String tgtDevSequence = dev.getSequence();

                DataPath path = new DataPath();
                path.setSessionManager(sessionMgr);
                path.setSourceId(srcDevSequence, ports[i].getSource().getLss());
                path.setTargetId(tgtDevSequence, ports[i].getTarget().getLss());
                path.addSaid(new Said(ports[i].getSource().getPort(), ports[i].getTarget().getPort()));
                sessionMgr.addDataPath(path);
            }
        }

        logger.debug("process(): exit");

    }

}
