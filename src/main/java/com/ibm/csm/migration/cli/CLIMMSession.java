/*
 * Turns the metro mirror pairs held in this CLI session directly into a metro mirror session, one
 * two-volume copyset per pair with no lookup in other sessions, and turns its port pairs into data
 * paths. The storage devices of every pair end and port end are registered with the session
 * manager. emit then writes the resource manager commands.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.DataPath;
import com.ibm.csm.migration.core.MMCopySet;
import com.ibm.csm.migration.core.MMSession;
import com.ibm.csm.migration.core.Said;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class CLIMMSession extends CLIBaseSession
{

    private static Logger logger = Logger.getLogger(CLIMMSession.class);

    public CLIMMSession(String name, SessionManager sm)
    {
        super(name, "mm", sm);
    }

    /**
     * Lets subclasses give their own type, as the practice session does with "pmm".
     */
    protected CLIMMSession(String name, String type, SessionManager sm)
    {
        super(name, type, sm);
    }

    /**
     * process metro mirror session
     */
    public void process()
    {
        logger.debug("process(): entry");

        CLIVolumePair[] pairs = getVolumePairs();

        if (pairs == null || pairs.length == 0)
        {
            // With no pairs no session is created, but the port pairs below are still processed.
            logger.debug("process(): pairs null or empty");
        }
        else
        {

            MMSession mmSession = new MMSession(getName());
            sessionMgr.addSession(mmSession);

            // Set freeze policy, if given
            String freeze = getOption("-aftersuspend");
            if (freeze != null)
            {
                // Only "hold", in any case, gives true; when the option is absent the policy is
                // not set here.
                mmSession.setFreezeStopPolicy(freeze.equalsIgnoreCase("hold"));
            }

            // Set removereserves policy, if given
            String rmreserves = getOption("rmreserves");
            if (rmreserves != null)
            {
                // Only the value "yes" turns the policy on; this option key has no leading dash.
                mmSession.setRemoveReservesPolicy(rmreserves.equalsIgnoreCase("yes"));
            }

            logger.debug("process(): attempting to process " + pairs.length + " pairs");

            // for each pair in the list, process it
            int numPairs = pairs.length;
            for (int i = 0; i < numPairs; i++)
            {
                try
                {

                    // get source and target volumes
                    CLIVolume source = pairs[i].getSource();
                    CLIVolume target = pairs[i].getTarget();

                    // add storage device to the global storage device list
                    StorageDevice dev = new StorageDevice(source.getDeviceId());
                    // Devices are registered before the copyset is built, so a pair that fails
                    // afterwards still leaves its devices in the manager.
                    sessionMgr.addStorageDevice(dev);
                    dev = new StorageDevice(target.getDeviceId());
                    sessionMgr.addStorageDevice(dev);

                    // add copyset to the session
                    mmSession.addCopySet(new MMCopySet(new Volume(source.getName(), sessionMgr),
                                                       new Volume(target.getName(), sessionMgr)));

                    // remove copyset from the list
                    removeVolumePair(pairs[i]);

                }
                catch (Exception exception)
                {
                    // A pair whose processing throws is not removed, because removeVolumePair
                    // comes after the copyset is added; the loop then moves on.
                    logger.debug("process(): exception caught", exception);
                    logger.debug("process(): unable to create metro mirror copyset for session " + getName());
                }
            }
        }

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
                // the target's, with a single Said built from the two ports.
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

    /**
     * emit metro mirror session to storage resource manager file
     * 
     * @param rmFile file containing resource manager command information
     * @param dsFile file containing ds cli command information
     */
    public void emit(PrintWriter rmFile, PrintWriter dsFile)
    {
        logger.debug("emit(): entry");

        // emit resource manager commands
        String[] commands = getRMCommands();
        // With no resource manager commands the method returns before the unhandled-pairs log, so
        // leftover pairs are not reported in that case.
        if (commands == null || commands.length == 0)
        {
            // acceptable for real to have no resource manger commands
            logger.debug("emit(): exit 1");
            return;
        }

        for (int i = 0; i < commands.length; i++)
        {
            // Only resource manager commands are written; dsFile is not used here.
            rmFile.println(commands[i]);
        }
        
        if (pairList.size() > 0)
        {
            logger.debug("emit(): " + pairList.size() + " pairs were not handled");
        }
        logger.debug("emit(): exit");
    }

}
