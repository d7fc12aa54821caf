/*
 * Holds the detailed query result for one session: the overview data inherited from
 * SessionOverview, plus sequence results, a picture type and optional backup information.
 * getXMLDescription goes through the sequences, looking each one up in the session's copy rules.
 * From that it derives a role pair per sequence and the set of roles that are recoverable, adds
 * the sites, and has SessionXMLPicture render the XML. getParticipatingSequences and the
 * participation flag both use the copy-rules state for the current state and production role with
 * mode.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class SessionInfo extends SessionOverview
{
   private static final long serialVersionUID = 17168131981100571L;
   private SequenceInfo[] sequences;
   public static final int NORMAL = 0;
   public static final int CMD_PROMPT = 1;
   /**
    * Stays 0 (NORMAL) unless set by the constructor that takes a type or by setType; it is passed
    * on as the SessionXMLPicture type.
    */
   private int type;
   /** The backups of the session per backup sequence; null when the session type keeps none. */
   private Collection<BackupInfo> backupInfo;

   public SessionInfo(String sessionName, String[] tags, Date summary)
   {
      super(sessionName, tags, summary);
   }

   public SessionInfo()
   {
   }

   /**
    * Leaves type at its default of 0 and supplies an empty AvailableCmds.
    */
   public SessionInfo(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, SequenceInfo[] sequences, String[] hwTypes, String productionRole, int practice, String prevState, int prevStatus, String prevDescription, boolean prevIsRecoverable, boolean prevIsShadowing, boolean prevExceptionFound, int prevNumCopysets, String[] prevHwTypes, int prevPractice, String[] disconnectedBoxes, SessionSite[] sites, String productionRoleWithMode, boolean transitioning)
   {
      super(sessionName, copyRules, state, status, description, isRecoverable, isShadowing, exceptionFound, numCopysets, hwTypes, productionRole, practice, prevState, prevStatus, prevDescription, prevIsRecoverable, prevIsShadowing, prevExceptionFound, prevNumCopysets, prevHwTypes, prevPractice, disconnectedBoxes, sites, productionRoleWithMode, transitioning, new AvailableCmds());
      setSequences(sequences);
   }

   /**
    * As above, with the commands available in the session's state.
    */
   public SessionInfo(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, SequenceInfo[] sequences, String[] hwTypes, String productionRole, int practice, String prevState, int prevStatus, String prevDescription, boolean prevIsRecoverable, boolean prevIsShadowing, boolean prevExceptionFound, int prevNumCopysets, String[] prevHwTypes, int prevPractice, String[] disconnectedBoxes, SessionSite[] sites, String productionRoleWithMode, boolean transitioning, AvailableCmds availableCmds)
   {
      super(sessionName, copyRules, state, status, description, isRecoverable, isShadowing, exceptionFound, numCopysets, hwTypes, productionRole, practice, prevState, prevStatus, prevDescription, prevIsRecoverable, prevIsShadowing, prevExceptionFound, prevNumCopysets, prevHwTypes, prevPractice, disconnectedBoxes, sites, productionRoleWithMode, transitioning, availableCmds);
      setSequences(sequences);
   }

   /**
    * With previous values equal to the current ones, and the picture type.
    */
   public SessionInfo(String sessionName, CopyRules copyRules, String state, int status, String description, boolean isRecoverable, boolean isShadowing, boolean exceptionFound, int numCopysets, SequenceInfo[] sequences, String[] hwTypes, String productionRole, int practice, String[] disconnectedBoxes, SessionSite[] sites, int type, String productionRoleWithMode, boolean transitioning)
   {
      // Calls the shorter SessionOverview constructor, then records the type that decides whether
      // recoverable flags appear in the XML.
      super(sessionName, copyRules, state, status, description, isRecoverable, isShadowing, exceptionFound, numCopysets, hwTypes, productionRole, practice, disconnectedBoxes, sites, productionRoleWithMode, transitioning, new AvailableCmds());
      this.setSequences(sequences);
      this.setType(type);
   }

   public SequenceInfo[] getSequences()
   {
      return this.sequences;
   }

   /**
    * Depends on getCopyRules returning rules that hold a state for the current state name and
    * production role with mode.
    */
   public ArrayList getParticipatingSequences() {
      return this.getCopyRules().getState(this.getState(), this.getProductionRoleWithMode()).getParticipatingSeqs();
   }

   public void setSequences(SequenceInfo[] sequences)
   {
      this.sequences = sequences;
   }

   public int getType()
   {
      return this.type;
   }

   public void setType(int type)
   {
      this.type = type;
   }

   public Collection<BackupInfo> getBackupInfo()
   {
      return this.backupInfo;
   }

   /**
    * A session keeps backups when it was given backup information.
    */
   public boolean isBackupSupported()
   {
      return this.backupInfo != null;
   }

   public String toString()
   {
      StringBuffer errors = new StringBuffer(super.toString());
      // Sequence details are added only for INFO_RESULT results; other result types get just the
      // SessionOverview text.
      if (this.getResultType() == INFO_RESULT) {
         try {
            SequenceInfo[] seqs = this.getSequences();
            errors.append("Sequences in session " + this.getSessionName() + ":" + System.getProperty("line.separator"));

            for(int i = 0; seqs != null && i < seqs.length; ++i) {
               errors.append(seqs[i].toString());
            }
         } catch (Exception ex) {
            // Any exception while listing sequences replaces the whole string, inherited part
            // included, with an error message.
            ex.printStackTrace();
            return "There was an error while creating Session Information String: " + ex.getMessage();
         }
      }

      return errors.toString();
   }

   public String getXMLDescription()
   {
      SessionXMLPicture sp = new SessionXMLPicture(this.type);
      ArrayList recoverableRoles = new ArrayList();
      SequenceInfo[] si = this.getSequences();
      if (si != null) {
         for(int i = 0; i < si.length; ++i) {
            Sequence sequence = this.getCopyRules().getSequence(si[i].getSequenceName());
            // Options are looked up for the production role with mode, falling back to the
            // "default" options; the sequence name must exist in the copy rules.
            SequenceOptions so = sequence.getSequenceOption(this.getProductionRoleWithMode());
            if (so == null) {
               so = sequence.getSequenceOption("default");
            }

            String cpType = so.getSequenceType();
            String role1 = sequence.getSourceRole();
            String role2 = sequence.getTargetRole();
            String copyType = cpType;
            boolean activeState = si[i].isShadowing();
            boolean direction = si[i].getSeqDirection();
            // A sequence is flagged as in error when its exception count is above zero.
            boolean isError = si[i].getExceptionNum() > 0;
            boolean isParticipating = this.getCopyRules().getState(this.getState(), this.getProductionRoleWithMode()).getParticipatingSeqs().contains(sequence.getName());
            // For non-GM copy types, a recoverable sequence adds its target role when direction is
            // true and its source role otherwise. For example, H1 to H2 with direction true adds
            // H2.
            if (!cpType.equals("GM")) {
               if (direction) {
                  if (si[i].isRecoverable()) {
                     recoverableRoles.add(role2);
                  }
               } else if (si[i].isRecoverable()) {
                  recoverableRoles.add(role1);
               }
            } else {
               // Global Mirror pairs only count as recoverable in a single state other than "Target Available"
               PairStateCount[] pairStates = si[i].getPairStateCount();
               // With null pair states, or more than one state, nothing is added even when the
               // sequence reports itself recoverable.
               if (pairStates != null && pairStates.length == 1 && !pairStates[0].getStateName().equals("Target Available")) {
                  if (direction) {
                     if (si[i].isRecoverable()) {
                        recoverableRoles.add(role2);
                     }
                  } else if (si[i].isRecoverable()) {
                     recoverableRoles.add(role1);
                  }
               }
            }

            sp.addRolePair(role1, role2, copyType, activeState, direction, isError, isParticipating);
         }
      }

      // The plain production role is used here, while option lookup and participation use the role
      // with mode.
      sp.setProductionRole(this.getProductionRole());
      // A role can be added twice when two sequences recover it; the picture only tests
      // membership, so this does not change the output.
      sp.setRecoverableRoles((String[])recoverableRoles.toArray(new String[recoverableRoles.size()]));
      SessionSite[] sessionSites = this.getSites();
      if (sessionSites != null) {
         for(int i = 0; i < sessionSites.length; ++i) {
            String[] site = sessionSites[i].getLocationNames();
            // A site with no location names falls back to a single entry holding its own name.
            if (site == null || site.length == 0) {
               site = new String[]{sessionSites[i].getName()};
            }

            sp.addSite(site, sessionSites[i].getRoles());
         }
      }

      return sp.getXMLDescription();
   }
}
