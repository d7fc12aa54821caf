/*
 * Builds one metro global mirror session in the shared session manager by chaining three helper
 * CLI sessions named after this one with the suffixes "mm", "xd" and "fc". process walks each mm
 * pair, follows its target into the xd session and the xd target into the fc session, and turns
 * each complete chain into a four-volume copyset, removing the three matched pairs from their
 * sessions. Settings and removal lists stored through the inherited setters are then copied onto
 * the new session, while emit writes nothing.
 */
package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.MGMCopySet;
import com.ibm.csm.migration.core.MGMSession;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import java.io.PrintWriter;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CLIMGMSession extends CLIGMSession
{

    private static Logger logger = Logger.getLogger(CLIGMSession.class);

    protected String gmmmSessionName = null;

    public CLIMGMSession(String name, SessionManager sm)
    {
        // Passes the type "mgm"; the base constructor also sets the "xd" and "fc" helper names, so
        // for session "s1" the three helpers are "s1mm", "s1xd" and "s1fc".
        super(name, "mgm", sm);
        gmmmSessionName = name + "mm";
    }

    public CLISession getMGMMMSession()
    {
        // The helper is looked up by name on every call, and process uses the result without a
        // null check.
        return CLISessionManager.getSession(gmmmSessionName);
    }

    public CLISession getMGMXDSession()
    {
        return getGMXDSession();
    }

    public CLISession getMGMFCSession()
    {
        return getGMFCSession();
    }

    /**
     * process Global Mirror session
     */
    public void process()
    {
        logger.debug("process(): entry");

        CLISession xd = getMGMXDSession();
        CLISession fc = getMGMFCSession();
        CLISession mm = getMGMMMSession();

        // check for volume pairs to process
        CLIVolumePair[] mmpairs = mm.getVolumePairs();

        // With no mm pairs the method returns before any session is created, so the stored removal
        // lists and master settings are not applied either.
        if (mmpairs == null || mmpairs.length == 0)
        {
            logger.debug("process(): MM volume pairs null or empty");
            return;
        }

        MGMSession mgmSession = new MGMSession(getName());
        mgmSession.setSessionId(sessionId);
        // Values given through setCgInterval, setCoordInt and setMaxDrain; options read below override them.
        if (cginterval != null) mgmSession.setCginterval(cginterval);
        if (coordint != null) mgmSession.setMaxcoordinterval(coordint);
        if (maxdrain != null) mgmSession.setMaxdraintime(maxdrain);
        String[] opt = getOptions();
        if (opt != null)
        {
            for (int i = 0; i < opt.length; i++)
            {
                // Each option needs a key and a value separated by a single space; options
                // override the setter values, so setCgInterval("10") followed by the option "-rpo
                // 5" leaves the interval at "5".
                String[] option = opt[i].split(" ");
                if (option.length < 2)
                {
                    continue;
                }
                if (option[0].equalsIgnoreCase("-rpo"))
                {
                    mgmSession.setCginterval(option[1]);
                }
                else if (option[0].equalsIgnoreCase("-coordint"))
                {
                    mgmSession.setMaxcoordinterval(option[1]);
                }
                else if (option[0].equalsIgnoreCase("-maxdrain"))
                {
                    mgmSession.setMaxdraintime(option[1]);
                }
                else if (option[0].equalsIgnoreCase("-aftersuspend"))
                {
                    // Only "hold", in any case, makes the freeze policy true; any other value sets
                    // it false, and the same holds for "yes" with the dashless rmreserves key.
                    mgmSession.setFreezeStopPolicy(option[1].equalsIgnoreCase("hold"));
                }
                else if (option[0].equalsIgnoreCase("rmreserves"))
                {
                    mgmSession.setRemoveReservesPolicy(option[1].equalsIgnoreCase("yes"));
                }
            }
        }
        sessionMgr.addSession(mgmSession);
        
        logger.debug("process(): attempting to process " + mmpairs.length + " MM pairs");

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

                // remember first (mm) pair devices and volumes
                StorageDevice dev = new StorageDevice(mmPair.getSource().getDeviceId());
                // Both ends of the mm pair are registered even when the chain below is incomplete.
                sessionMgr.addStorageDevice(dev);
                dev = new StorageDevice(mmPair.getTarget().getDeviceId());
                sessionMgr.addStorageDevice(dev);
                String mmTarget = mmPair.getTarget().getName();

                // this becomes second in the mgm copyset
                CLIVolume gmSrcVol = mmPair.getTarget();
                // Keeps the mm target's device before dev is reused for the xd target, because the
                // LSS to remove comes from this side, the GM source.
                StorageDevice gmSrcSD = dev;

                // locate corresponding target
                CLIVolumePair xdPair = xd.getVolumePair(mmTarget);

                // Did we locate a target in XD?
                if (xdPair != null)
                {
                    // The xd pair is found under the mm target's name and the fc pair under the xd
                    // target's name, so A→B in mm, B→C in xd and C→D in fc gives a copyset of A,
                    // B, C with journal D.
                    String fcTarget = xdPair.getTarget().getName();
                    CLIVolumePair fcPair = fc.getVolumePair(fcTarget);

                    // Did we locate the fc target?
                    if (fcPair != null)
                    {
                        // remember 3rd session device and volume
                        dev = new StorageDevice(xdPair.getTarget().getDeviceId());
                        sessionMgr.addStorageDevice(dev);

                        // find the journal for the target volume
                        String journal = fcPair.getTarget().getName();

                        // remove volume pairs from list
                        mm.removeVolumePair(mmPair);
                        // Pairs are removed only when all three links are found; a pair missing
                        // any link stays in its session's list.
                        xd.removeVolumePair(xdPair);
                        fc.removeVolumePair(fcPair);

                        // create copyset and add to session
                        MGMCopySet copyset = new MGMCopySet(new Volume(mmPair.getSource().getName(), sessionMgr),
                                                            new Volume(mmTarget, sessionMgr),
                                                            new Volume(fcTarget, sessionMgr),
                                                            new Volume(journal, sessionMgr));
                        mgmSession.addCopySet(copyset);
                        // Records "<dscli id>/<lss>" of the GM source once for each copyset built.
                        mgmSession.setLssToRemove(gmSrcSD.getDeviceIdForDscli() + "/" + gmSrcVol.getLSS());
                    }
                }
            }
            catch (Exception exception)
            {
                logger.debug("process(): exception caught", exception);
                logger.debug("process(): unable to create global mirror copyset for session " + getName());
            }

        }

        // The removal sets are HashSets, so duplicates were dropped when added and their order
        // here is unspecified, while subordinates keep insertion order and duplicates.
        Iterator it = LSSToRemoveList.iterator();
        while (it.hasNext())
        {
            mgmSession.setLssToRemove((String)it.next());
        }
        it = VolToRemoveList.iterator();
        while (it.hasNext())
        {
            mgmSession.setVolToRemove((String)it.next());
        }
        it = subSequences.iterator();
        while (it.hasNext())
        {
            mgmSession.setSubordinate((String) it.next());
        }
        if (masterSequence != null)
        {
            // A master LSS is used only together with a master sequence, as "<sequence>:<lss>"; an
            // LSS set alone is ignored.
            if (masterLss != null)
            {
                mgmSession.setMasterLss(masterSequence + ":" + masterLss);
            }
            else
            {
                mgmSession.setMasterSequence(masterSequence);
            }
        }

        logger.debug("process(): exit");
    }

    /**
     * emits nothing for metro global mirror sessions
     * 
     * @param rmFile file containing resource manager command information
     * @param dsFile file containing ds cli command information
     */

    public void emit(PrintWriter rmFile, PrintWriter dsFile)
    {
        // Neither file receives any line, and the unhandled-pairs log of the global mirror emit is
        // not produced.
        return;
    }

}
