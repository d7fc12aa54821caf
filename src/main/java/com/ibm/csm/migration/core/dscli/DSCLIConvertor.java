/*
 * Builds Global Mirror termination DSCLI scripts for the "gm", "pgm" and "mgm" sessions held by
 * the session manager, then writes them to files. init() must run before migrate(), because
 * migrate() reads the script object and file name that init() stores on each session. Both methods
 * walk the sessions the same way: the manager's single session first, then every session in its
 * collection. parse() does nothing.
 */
package com.ibm.csm.migration.core.dscli;

import com.ibm.csm.migration.core.CopySet;
import com.ibm.csm.migration.core.CsmCliConvertor;
import com.ibm.csm.migration.core.CsmCliMigration;
import com.ibm.csm.migration.core.GMCopySet;
import com.ibm.csm.migration.core.GMSession;
import com.ibm.csm.migration.core.MGMCopySet;
import com.ibm.csm.migration.core.MGMSession;
import com.ibm.csm.migration.core.Session;
import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.core.Volume;
import com.ibm.csm.migration.esscli.EssCliConverter;

import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This is the DSCLI specific class that will handle storing all the DSCLI commands
 * in a DTO and then writing out the generated CLI.
 */
public class DSCLIConvertor implements CsmCliMigration {

    /**
     * Parent convertor; supplies the session manager and the input arguments that give the output
     * file base name.
     */
    private CsmCliConvertor convertor;
    private static final Logger logger = Logger.getLogger(EssCliConverter.class);

    /**
     * Constructor taking parent object.
     * @param convertor the parent object to access needed methods. 
     */
    public DSCLIConvertor(CsmCliConvertor convertor) {
        super();
        this.convertor = convertor;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliMigration#init()
     */
    public void init() {
        // Generate GM and MGM termination scripts for sessions that are GM or MGM type
        SessionManager smgr = convertor.getSessionManager();
        Iterator it = smgr.getSessionCollection().iterator();
        boolean GMUSessionAlreadyDone = false;
        // The single session from getSession() is handled on the first pass and the collection
        // after it. If getSession() is null, the loop is entered only when the collection has
        // items; that first pass sets the flag and skips without consuming the iterator.
        while( it.hasNext() || (smgr.getSession() != null && GMUSessionAlreadyDone == false)) {
            Session s = null;
            if( !GMUSessionAlreadyDone) {
                s = smgr.getSession();
                GMUSessionAlreadyDone = true;
            } else {
                s = (Session)it.next();
            }
            if( s == null) {
                continue;
            }
            GMSession gms = null;
            GmTerminationCli dscliScript = null;
            // Types are matched ignoring case; "pgm" gets the same plain GM script as "gm", and
            // every other type is skipped.
            if( s.getType().equalsIgnoreCase( "gm") || s.getType().equalsIgnoreCase( "pgm")) {
                logger.info( "Generating GM Termination DSCLI scripts");
                gms = (GMSession)s;
                dscliScript = new GmTerminationCli();
            } else if( s.getType().equalsIgnoreCase( "mgm")) {
                logger.info( "Generating MGM Termination DSCLI scripts");
                // MGMSession is used through its GMSession type so both branches share the code
                // below; only the script object differs.
                gms = (MGMSession)s;
                dscliScript = new MgmTerminationCli();
            } else {
                continue;
            }
            StringBuffer b = new StringBuffer();
            b.append( convertor.getInputArgs().getOutputFile());
            b.append( '.');
            b.append( gms.getName());
            // With output file "out.txt" and session name "S1", the script name is
            // "out.txt.S1.dscli".
            b.append( ".dscli");
            gms.setDscliScriptFilename(b.toString());
            // One rmgmir command per session, built from the session's master LSS and
            // subordinates.
            dscliScript.addRmgmir( new RemoveGmirCli( gms));
            Iterator gmit = gms.getCopySets().iterator();
            while( gmit.hasNext()) {
                CopySet c = (CopySet)gmit.next();
                Volume v = null;
                // GM copy sets remove volume A from the session, MGM copy sets remove volume B;
                // other copy set types add no chsession.
                if( c instanceof GMCopySet) {
                    v = ((GMCopySet)c).getVolumeA();
                } else if( c instanceof MGMCopySet) {
                    v = ((MGMCopySet)c).getVolumeB();
                } else {
                    continue;
                }
                dscliScript.addChsession( new ChangeSessionCli( v, gms));
            }
            gmit = gms.getLssToRemove().iterator();
            while( gmit.hasNext()) {
                // Each entry is a "<device>/<lss>" string, which RemoveSessionCli splits on "/".
                dscliScript.addRmsession( new RemoveSessionCli( (String)gmit.next(), gms.getSessionId()));
            }
            gmit = gms.getVolToRemove().iterator();
            while( gmit.hasNext()) {
                // Each entry is a full volume id string; ChangeSessionCli renders null for it when
                // it splits into fewer than three parts.
                dscliScript.addChsession( new ChangeSessionCli( (String)gmit.next(), gms));
            }
            // Only MGM sessions get incremental resync mkpprc commands, one per copy set from
            // volume A to volume B; the cast holds because this branch created an
            // MgmTerminationCli.
            if( gms.getType().equalsIgnoreCase( "mgm")) {
                gmit = gms.getCopySets().iterator();
                while( gmit.hasNext()) {
                    MgmTerminationCli mgmscript = (MgmTerminationCli)dscliScript;
                    CopySet cs = (CopySet)gmit.next();
                    mgmscript.addIRCmd( new AddIRCli( cs.getVolumeA(), cs.getVolumeB()));
                }
            }
            gms.setGMTerminationCli( dscliScript);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliMigration#parse()
     */
    public void parse() throws Exception {
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.migration.core.CsmCliMigration#migrate()
     */
    public void migrate() throws IOException {
        // Output the files for the GM and MGM sessions to be terminated
        SessionManager smgr = convertor.getSessionManager();
        Iterator it = smgr.getSessionCollection().iterator();
        boolean GMUSessionAlreadyDone = false;
        while( it.hasNext() || (smgr.getSession() != null && GMUSessionAlreadyDone == false)) {
            Session s = null;
            if( !GMUSessionAlreadyDone) {
                s = smgr.getSession();
                GMUSessionAlreadyDone = true;
            } else {
                s = (Session)it.next();
            }
            if( s == null) {
                continue;
            }
            // The same three types as in init(); any of these sessions with no script stored by
            // init() would fail here.
            if( s.getType().equalsIgnoreCase( "gm") || s.getType().equalsIgnoreCase( "mgm") || s.getType().equalsIgnoreCase( "pgm")) {
                GMSession gms = (GMSession)s;
                // chsession and rmsession commands go to the main script file, rmgmir commands to
                // a separate ".rmgmir" file.
                CsmCliConvertor.transfer( gms.getGMTerminationCli().getCliCommand(), gms.getDscliScriptFilename());
                CsmCliConvertor.transfer( gms.getGMTerminationCli().getTermCliCommand(), gms.getDscliScriptFilename() + ".rmgmir");
                if( gms.getType().equalsIgnoreCase( "mgm")) {
                    MGMSession mgms = (MGMSession)gms;
                    MgmTerminationCli mgmcli = mgms.getMgMTerminationCli();
                    // MGM sessions also get a ".ir" file with the mkpprc incremental resync
                    // commands.
                    CsmCliConvertor.transfer( mgmcli.getAddIRCliCommand(), gms.getDscliScriptFilename() + ".ir");
                }
            }
        }            
    }
    
}
