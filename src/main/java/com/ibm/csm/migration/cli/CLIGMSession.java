package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.GMCopySet;
import com.ibm.csm.migration.core.GMSession;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.StorageDevice;
import com.ibm.csm.migration.core.Volume;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Builds a global mirror session from three CLI sessions that share this name: the "xd" session
 * supplies source and target pairs, the "fc" session maps each target to its journal.
 */
public class CLIGMSession extends CLIBaseSession
{

    private static Logger logger = Logger.getLogger(CLIGMSession.class);

    /**
     * Raw sets hold LSS and volume strings. Duplicates collapse, and process() passes the
     * remaining entries to the core session in iteration order.
     */
    protected HashSet LSSToRemoveList = new HashSet();
    protected HashSet VolToRemoveList = new HashSet();
    protected String sessionId;
    protected String cginterval;
    protected String coordint;
    protected String maxdrain;
    protected int numSubs;
    protected ArrayList subSequences = new ArrayList();
    protected String masterSequence = null;
    protected String masterLss = null;
    protected String gmxdSessionName = null;
    protected String gmfcSessionName = null;

    public CLIGMSession(String name, SessionManager sm)
    {
        super(name, "gm", sm);
        // Sibling session names are derived by suffix, so a session named "s1" reads its pairs
        // from "s1xd" and "s1fc".
        gmxdSessionName = name + "xd";
        gmfcSessionName = name + "fc";
    }

    protected CLIGMSession(String name, String type, SessionManager sm)
    {
        super(name, type, sm);
        gmxdSessionName = name + "xd";
        gmfcSessionName = name + "fc";
    }

    public void setLSSToRemove(String lss)
    {
        LSSToRemoveList.add(lss);
    }

    /**
     * The first id is stored as given. A later id that differs only in case is ignored, and any
     * other id replaces it with a warning.
     */
    public void setSessionId(String id)
    {
        if (sessionId == null)
        {
            sessionId = id;
        }
        else if (!sessionId.equalsIgnoreCase(id))
        {
            logger.warn("Session Id is being changed from " + sessionId + " to " + id);
            sessionId = id;
        }
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * set global mirror session coordinate interval
     * 
     * @param val
     */
    public void setCoordInt(String val)
    {
        coordint = val;
    }

    /**
     * set global mirror session consistency group interval
     * 
     * @param val
     */
    public void setCgInterval(String val)
    {
        cginterval = val;
    }

    /**
     * set global mirror session max drain interval
     * 
     * @param val
     */
    public void setMaxDrain(String val)
    {
        maxdrain = val;
    }

    public void setVolToRemove(String vol)
    {
        VolToRemoveList.add(vol);
    }

    public void addSubordinate(String seq)
    {
        subSequences.add(seq);
    }

    /**
     * The last value always wins. The warning is logged only when a previous value differs other
     * than by case.
     */
    public void setMasterSequence(String seq)
    {
        if (masterSequence != null && !masterSequence.equalsIgnoreCase(seq))
        {
            logger.warn("Master Sequence number being changed from " + masterSequence + " to " + seq);
        }
        masterSequence = seq;
    }

    public void setMasterLss(String lss)
    {
        if (masterLss != null && !masterLss.equalsIgnoreCase(lss))
        {
            logger.warn("Master LSS number being changed from " + masterLss + " to " + lss);
        }
        masterLss = lss;
    }

    /**
     * May return whatever CLISessionManager gives for an unknown name; process() dereferences the
     * result without a null check.
     */
    public CLISession getGMXDSession()
    {
        return CLISessionManager.getSession(gmxdSessionName);
    }

    public CLISession getGMFCSession()
    {
        return CLISessionManager.getSession(gmfcSessionName);
    }

    /**
     * process Global Mirror session
     */
    public void process()
    {
        logger.debug("process(): entry");

        CLISession xd = getGMXDSession();
        CLISession fc = getGMFCSession();

        // check for volume pairs to process
        CLIVolumePair[] pairs = xd.getVolumePairs();

        // With no xd pairs, no GMSession is created or registered, so options, removal lists and
        // master settings are all dropped.
        if (pairs == null || pairs.length == 0)
        {
            logger.debug("process(): volume pairs null or empty");
            return;
        }

        GMSession gmSession = new GMSession(getName());
        gmSession.setSessionId(sessionId);
        // Values given through setCgInterval, setCoordInt and setMaxDrain; options read below override them.
        if (cginterval != null)
        {
            gmSession.setCginterval(cginterval);
        }
        if (coordint != null)
        {
            gmSession.setMaxcoordinterval(coordint);
        }
        if (maxdrain != null)
        {
            gmSession.setMaxdraintime(maxdrain);
        }
        String[] opt = getOptions();
        if (opt != null)
        {
            for (int i = 0; i < opt.length; i++)
            {
                // Options are split on single spaces, so "-rpo 5" gives the key "-rpo"
                // and the value "5". Entries without a value are skipped, and unknown keys are
                // ignored.
                String[] option = opt[i].split(" ");
                if (option.length < 2)
                {
                    continue;
                }
                if (option[0].equalsIgnoreCase("-rpo"))
                {
                    gmSession.setCginterval(option[1]);
                }
                else if (option[0].equalsIgnoreCase("-coordint"))
                {
                    gmSession.setMaxcoordinterval(option[1]);
                }
                else if (option[0].equalsIgnoreCase("-maxdrain"))
                {
                    gmSession.setMaxdraintime(option[1]);
                }
                else if (option[0].equalsIgnoreCase("rmreserves"))
                {
                    // Any value other than "yes", in any case, sets the remove-reserves policy to
                    // false.
                    gmSession.setRemoveReservesPolicy(option[1].equalsIgnoreCase("yes"));
                }
            }
        }
        // The session is registered before any copyset is added, so it stays registered even if
        // every pair fails.
        sessionMgr.addSession(gmSession);
        
        logger.debug("process(): attempting to process " + pairs.length + " pairs");

        // A session given its own volumes (DS mksession) takes only the pairs whose source is one
        // of them; the pairs of the shared default sessions are left to the other sessions.
        HashSet own = new HashSet();
        CLIVolume[] vols = getVolumes();
        for (int i = 0; vols != null && i < vols.length; i++)
        {
            own.add(vols[i].getName());
        }

        // process each pair in the list
        int numPairs = pairs.length;
        for (int i = 0; i < numPairs; i++)
        {
            try
            {
                // get next pair from list
                CLIVolumePair xdPair = pairs[i];

                // if copyset is already processed or belongs to another session, skip it
                if (xdPair == null || (!own.isEmpty() && !own.contains(xdPair.getSource().getName())))
                {
                    continue;
                }

                // remember storage devices of first (xd) pair
                StorageDevice srcDev = new StorageDevice(xdPair.getSource().getDeviceId());
                // Devices are registered before the fc match is checked, so an xd pair with no fc
                // partner still adds its devices.
                sessionMgr.addStorageDevice(srcDev);
                StorageDevice tgtDev = new StorageDevice(xdPair.getTarget().getDeviceId());
                sessionMgr.addStorageDevice(tgtDev);

                // find corresponding volume pair on fc
                String target = xdPair.getTarget().getName();
                // The xd target name is the lookup key. The fc pair whose key matches supplies the
                // journal as its own target.
                CLIVolumePair fcPair = fc.getVolumePair(target);
                // if fcPair is not null, then found corresponding target
                if (fcPair != null)
                {
                    // get journal name
                    String journal = fcPair.getTarget().getName();

                    // remove volume pairs from list
                    xd.removeVolumePair(xdPair);
                    fc.removeVolumePair(fcPair);

                    // create copyset and add to session
                    GMCopySet copyset = new GMCopySet(new Volume(xdPair.getSource().getName(), sessionMgr),
                                                      new Volume(target, sessionMgr),
                                                      new Volume(journal, sessionMgr));
                    gmSession.addCopySet(copyset);
                    // The LSS is recorded as "<dscli device id>/<LSS>", which is the same form
                    // expected for entries added through setLSSToRemove.
                    gmSession.setLssToRemove(srcDev.getDeviceIdForDscli() + "/" + xdPair.getSource().getLSS());
                }
            }
            catch (Exception exception)
            {
                logger.debug("process(): exception caught", exception);
                logger.debug("process(): unable to create global mirror copyset for session " + getName());
            }

        }

        Iterator it = LSSToRemoveList.iterator();
        while (it.hasNext())
        {
            // An entry "<sequence>/<lss>" (esscli's open session task) names its device the way
            // dscli does, as the entries taken from the pairs above.
            String[] lss = ((String) it.next()).split("/");
            StorageDevice dev = sessionMgr.getStorageDevice(lss[0]);
            gmSession.setLssToRemove((dev == null ? lss[0] : dev.getDeviceIdForDscli()) + "/" + lss[1]);
        }
        it = VolToRemoveList.iterator();
        while (it.hasNext())
        {
            gmSession.setVolToRemove((String) it.next());
        }
        it = subSequences.iterator();
        while (it.hasNext())
        {
            gmSession.setSubordinate((String) it.next());
        }
        // The master LSS is used only together with a master sequence, combined as "sequence:lss",
        // for example "1234:05". A master LSS without a sequence is ignored.
        if (masterSequence != null)
        {
            if (masterLss != null)
            {
                gmSession.setMasterLss(masterSequence + ":" + masterLss);
            }
            else
            {
                gmSession.setMasterSequence(masterSequence);
            }
        }

        logger.debug("process(): exit");
    }

    /**
     * emit global mirror session to storage resource manager file
     * 
     * @param rmFile file containing resource manager command information
     * @param dsFile file containing ds cli command information
     */
    public void emit(PrintWriter rmFile, PrintWriter dsFile)
    {
        logger.debug("emit(): entry");

        // emit resource manager commands
        String[] commands = getRMCommands();
        // Commands go to the two writers independently, and a missing or empty list simply writes
        // nothing.
        if (commands == null || commands.length == 0)
        {
            // acceptable for real to have no resource manager commands
        }
        else
        {
            for (int i = 0; i < commands.length; i++)
            {
                rmFile.println(commands[i]);
            }
        }
        
        // emit ds cli commands
        commands = getCLICommands();
        if (commands != null && commands.length != 0)
        {
            for (int i = 0; i < commands.length; i++)
            {
                dsFile.println(commands[i]);
            }
        }
        
        // Any pairs still listed are ones process() could not match or build; they are only
        // logged.
        if ((pairList != null) && (pairList.size() > 0))
        {
            logger.debug("emit(): " + pairList.size() + " pairs were not handled");
        }

        logger.debug("emit(): exit");
    }

}
