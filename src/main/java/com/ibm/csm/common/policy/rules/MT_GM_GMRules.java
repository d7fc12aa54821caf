/*
 * Defines the copy rules for a three-site session in which each site has a host role (H1, H2, H3)
 * and a journal role (J1, J2, J3), building on the parent three-site rules class. The constructor
 * hands static command, site, role and sequence tables to the parent. It then adds per-sequence
 * options, registers operations and sets the property-enabled option list. buildSequences links
 * three host-to-host pairs, three host-to-own-journal pairs and six host-to-remote-journal master
 * pairs through relatedSequences, and fixes their create and delete numbering. The other overrides
 * answer lookups with fixed sequence names, or build the terminate and enable-from-site operations
 * that reset directions and GC-only mode.
 */
package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.hw.base.HardwareFeatureCodes;
import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;
import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CopyRulesFormationException;
import com.ibm.csm.common.policy.Operation;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.SequenceAction;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.Step;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.lib.SessionSteps;

import java.util.ArrayList;

/**
 * The hyphenated role pairs returned by the lookups below are the same strings passed as names to
 * createSequence in buildSequences, so renaming a sequence means changing every literal in this
 * class that spells it.
 */
public class MT_GM_GMRules extends MT_MM_GM_Site3GMRules
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Display name and short name, passed as the first two arguments of the parent constructor.
	 */
	public static final String NAME = "Global Mirror - Global Mirror";
	public static final String SHORT_NAME = "MT_GM_GM";
	
	/**
	 * Feature license applied by buildLicense through setLicense.
	 */
	private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_ADVANCED;

	/**
	 * Starts empty, because the anonymous subclass body adds nothing, and is handed to
	 * setListOfPropertyEnabledOptions at the end of the constructor; being public, static and
	 * non-final, this one list instance is shared by every instance of the class.
	 */
	public static ArrayList<String> MTGMGM_PROP_ENABLED_OPTIONS = new ArrayList<String>()
	{
	};
	
	/**
	 * One entry per site, each pairing a host role with its journal role, in the same order as the
	 * roles array.
	 */
	public static final SessionSiteRoleMap[] sessionSites = new SessionSiteRoleMap[] {
			new SessionSiteRoleMap("Site 1", new String[] { "H1", "J1" }),
			new SessionSiteRoleMap("Site 2", new String[] { "H2", "J2" }),
			new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" })
	};

	
	/**
	 * All six roles, host before journal for sites 1 to 3, passed to the parent constructor.
	 */
	public static final String[] roles = new String[] { "H1", "J1", "H2", "J2", "H3", "J3" };
	
	/**
	 * Maps a numeric job descriptor to a sequence name; numbers with no case, such as 4, 14 to 16
	 * or anything above 18, give null. Some numbers share a result: 2 and 7 both give "H1-H3", and
	 * 5 and 8 both give "H2-H3". This class calls it with 1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, 17
	 * and 18, so changing a case changes which sequence those operations act on.
	 */
	@Override
	public String getSequenceByJob(int uniqueJobDescriptor)
	{
		String seqName;
		switch(uniqueJobDescriptor)
		{
		case 1:
			seqName = "H1-H2";
			break;
		case 2:
			seqName = "H1-H3";
			break;
		case 3:
			seqName = "H1-J3";
			break;
		case 5:
			seqName = "H2-H3";
			break;
		case 6:
			seqName = "H2-J3";
			break;
		case 7:
			seqName = "H1-H3";
			break;
		case 8:
			seqName = "H2-H3";
			break;
		case 9:
			seqName = "H3-J3";
			break;
		case 10:
			seqName = "H3-J1";
			break;
		case 11:
			seqName = "H3-J2";
			break;
		case 12:
			seqName = "H1-J1";
			break;
		case 13:
			seqName = "H2-J2";
			break;
		case 17:
			seqName = "H1-J2";
			break;
		case 18:
			seqName = "H2-J1";
			break;

		default:
			seqName = null;
		}
		
		return seqName;
	}
	
	/**
	 * Static H1 sequence set, filled by the static block below and passed to the parent
	 * constructor; static initialisers run when the class is initialised, so it is full before any
	 * constructor runs.
	 */
	private static final ArrayList<String> sequencesH1 = new ArrayList<String>();
	
	static
	{
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-J2");
		sequencesH1.add("H2-J2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");	

	}

	
	/**
	 * Builds a new list on each call with the same six names as the static sequencesH1, so a
	 * caller can change the result without affecting the static list or later calls.
	 */
	@Override
	public ArrayList<String> getSequencesH1()
	{
		ArrayList<String> sequencesH1 = new ArrayList<String>();
		sequencesH1.add("H1-H2");
		sequencesH1.add("H1-J2");
		sequencesH1.add("H2-J2");
		sequencesH1.add("H1-H3");
		sequencesH1.add("H1-J3");
		sequencesH1.add("H3-J3");
		return sequencesH1;
	}
	
	/**
	 * Same shape as the H1 set with sites 1 and 2 swapped: H1-J2 and H2-J2 become H2-J1 and H1-J1,
	 * H1-H3 and H1-J3 become H2-H3 and H2-J3, and H3-J3 is kept.
	 */
	@Override
	public ArrayList<String> getSequencesH2()
	{
		ArrayList<String> sequencesH2 = new ArrayList<String>();
		sequencesH2.add("H1-H2");
		sequencesH2.add("H2-J1");
		sequencesH2.add("H1-J1");
		sequencesH2.add("H2-H3");
		sequencesH2.add("H2-J3");
		sequencesH2.add("H3-J3");
		return sequencesH2;
	}
	
	/**
	 * Lists both host pairs that reach H3, plus each H3 master pair with the journal pair at its
	 * target site (H3-J2 with H2-J2, H3-J1 with H1-J1); H3-J3 is not included.
	 */
	@Override
	public ArrayList<String> getSequencesH3()
	{
		ArrayList<String> sequencesH3 = new ArrayList<String>();
		sequencesH3.add("H1-H3");
		sequencesH3.add("H3-J2");
		sequencesH3.add("H2-J2");
		sequencesH3.add("H2-H3");
		sequencesH3.add("H3-J1");
		sequencesH3.add("H1-J1");
		return sequencesH3;
	}
	
	/**
	 * The cascaded case returns a fresh list with the same six names as getSequencesH3.
	 */
	@Override
	public ArrayList<String> getSequencesH3_cascaded_to_h1()
	{
		return getSequencesH3();
	}
	
	/**
	 * Returns only host-to-host pairs, with no journal or master pairs: H1-H2 and H2-H3 for H1.
	 */
	public ArrayList<String> getSequencesH1_GC_Only()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-H3");
		return sequences;
	}
	
	/**
	 * Counterpart for H2, with H1-H3 in place of H2-H3.
	 */
	public ArrayList<String> getSequencesH2_GC_Only()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-H3");
		return sequences;
	}
	
	/**
	 * The H1-to-H2 leg alone: the host pair, the H1 master pair to J2, and the H2 journal pair
	 * that master links to in buildSequences.
	 */
	@Override
	public ArrayList<String> geth1h2OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H1-J2");
		sequences.add("H2-J2");
		return sequences;
	}
	
	/**
	 * Same three-name pattern for the reverse leg, built from the H2-J1 master pair and the H1
	 * journal pair.
	 */
	@Override
	public ArrayList<String> geth2h1OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add("H1-H2");
		sequences.add("H2-J1");
		sequences.add("H1-J1");
		return sequences;
	}

	/**
	 * Job numbers 8 and 11 resolve to "H2-H3" and "H3-J2", so the result is H2-H3, H3-J2, H2-J2;
	 * changing those getSequenceByJob cases changes this list.
	 */
	@Override
	public ArrayList<String> geth3h2OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(getSequenceByJob(8));
		sequences.add(getSequenceByJob(11));
		sequences.add("H2-J2");
		return sequences;
	}
	
	/**
	 * Job numbers 7 and 10 resolve to "H1-H3" and "H3-J1", giving H1-H3, H3-J1, H1-J1.
	 */
	@Override
	public ArrayList<String> geth3h1OnlySequences()
	{
		ArrayList<String> sequences = new ArrayList<String>();
		sequences.add(getSequenceByJob(7));
		sequences.add(getSequenceByJob(10));
		sequences.add("H1-J1");
		return sequences;
	}
	
	/**
	 * H1 default when the target is available: H1-H2 with its H1-J2 master and H2-J2 journal, plus
	 * H1-H3 together with H1-J1 and the H3-J1 master pair back to J1.
	 */
	@Override
	public ArrayList<String> getDefaultSequencesH1_TargetAvailable()
	{
		ArrayList<String> defaultSequences = new ArrayList<String>();
		
		defaultSequences.add("H1-H2");
		defaultSequences.add("H1-J2");
		defaultSequences.add("H2-J2");
		defaultSequences.add("H1-H3");
		defaultSequences.add("H1-J1");
		defaultSequences.add("H3-J1");
		
		return defaultSequences;
	}
	
	/**
	 * Same six names as getSequencesH2_TargetAvailable below; each method builds its own list on
	 * every call.
	 */
	@Override
	public ArrayList<String> getDefaultSequencesH2_TargetAvailable()
	{
		ArrayList<String> defaultSequences = new ArrayList<String>();
		
		defaultSequences.add("H1-H2");
		defaultSequences.add("H2-J1");
		defaultSequences.add("H1-J1");
		defaultSequences.add("H2-H3");
		defaultSequences.add("H2-J2");
		defaultSequences.add("H3-J2");
		
		return defaultSequences;
	}
	
	@Override
	public ArrayList<String> getSequencesH2_TargetAvailable()
	{
		ArrayList<String> defaultSequences = new ArrayList<String>();
		
		defaultSequences.add("H1-H2");
		defaultSequences.add("H2-J1");
		defaultSequences.add("H1-J1");
		defaultSequences.add("H2-H3");
		defaultSequences.add("H2-J2");
		defaultSequences.add("H3-J2");
		
		return defaultSequences;
	}
	
	/**
	 * Tells whether a sequence keeps its forward direction for a production role. Per sequence:
	 * H1-H2 is backwards only for H2; H1-H3, H2-H3 and the six master pairs are backwards only for
	 * role 3; the three journal pairs are forward for every role. Example: ("H3-J2", "H3") gives
	 * false, while ("H3-J2", "H1") gives true.
	 */
	@Override
	public Boolean defaultSequenceDirection(String sequence, String productionRole)
	{	
		// "H1" gives 1, "H2" gives 2 and anything else gives 3, null included, because
		// "H1".equals(null) is false; since only 1 to 3 can result, the default branches below are
		// not reached.
		int prodRole = 0;
		if ("H1".equals(productionRole))
		{
			prodRole = 1;
		}
		else if ("H2".equals(productionRole))
		{
			prodRole = 2;
		}
		else
		{
			prodRole = 3;
		}
		
		if ("H1-H2".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return false;
			case 3:
				return true;
			default:
				return true;
			}
		}
		
		else if ("H1-H3".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H2-H3".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H1-J1".equals(sequence))
		{
			// A host and its own journal keep one direction for every role, so the switch has only
			// its default branch.
			switch(prodRole)
			{
			default:
				return true;
			}
		}
		else if ("H2-J2".equals(sequence))
		{
			switch(prodRole)
			{
			default:
				return true;
			}
		}
		else if ("H3-J3".equals(sequence))
		{
			switch(prodRole)
			{
			default:
				return true;
			}
		}
		else if ("H1-J3".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H1-J2".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H2-J3".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H2-J1".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H3-J1".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else if ("H3-J2".equals(sequence))
		{
			switch(prodRole)
			{
			case 1:
				return true;
			case 2:
				return true;
			case 3:
				return false;
			default:
				return true;
			}
		}
		else
		{
			// Any name outside the twelve sequences built in buildSequences, null included, ends
			// here, with the role and sequence in the message.
			throw new IllegalArgumentException("Don't know " + productionRole + " " + sequence);
		}
		
	}
	
	/**
	 * Passes the static tables to the parent, then applies this class's options, operations and
	 * state changes in that order, and sets the property-enabled option list last.
	 */
	public MT_GM_GMRules()
	{
		// Every argument named here is static, and static initialisers, including the block that
		// fills MT_GM_GM_CSRCvalidCmds further down the source, finish when the class is
		// initialised, before any instance exists.
		super(NAME, SHORT_NAME, "MT-GM-GM", 6, MT_GM_GM_CSRCvalidCmds, hwSupported, sessionSites, roles, "Three Site", sequencesH1);
		
		// Any Throwable from these calls, errors included, is printed and swallowed; the object is
		// still built, keeping whatever was added before the failure, and the later calls in the
		// block are skipped.
		try
		{
			additionalOptions();
			modifyOperations();
			modifyStates();
			
			setListOfPropertyEnabledOptions(MTGMGM_PROP_ENABLED_OPTIONS);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * Array form of the list below, passed to the parent constructor; both are assigned in the
	 * static block, which lets them stay final without an initialiser here.
	 */
	public static final String[] MT_GM_GM_CSRCvalidCmds;
	public static final ArrayList<String> MT_GM_GM_CSRCvalidCmdsList;

	
	static
	{
		// Double-brace initialisation: an anonymous ArrayList subclass whose instance initialiser
		// copies the base command list and appends the start, suspend, stop, resume, terminate and
		// free-journal-space commands for this topology; the serialVersionUID is there because
		// ArrayList is Serializable.
		MT_GM_GM_CSRCvalidCmdsList = new ArrayList<String>()
		{
			private static final long serialVersionUID = 1L;
			{
				addAll(MT_MM_GMRules.baseValidCmdsList);
				add(MT_MM_GMRules.STARTGMH1H2_USERCMD);
				add(MT_MM_GMRules.STARTGM_H1H2H1H3_USERCMD);
				add(MT_MM_GMRules.STARTGMH2H1_USERCMD);
				add(MT_MM_GMRules.STARTGM_H2H1H2H3_USERCMD);
				add(MT_MM_GMRules.STARTGMH3H1_USERCMD);
				add(MT_MM_GMRules.STARTGMH3H2_USERCMD);
				add(MT_MM_GMRules.STARTGCH3H1_USERCMD);
				add(MT_MM_GMRules.STARTGCH3H2_USERCMD);
				add(MT_MM_GMRules.STARTGCH3H1H3H2_USERCMD);
				add(MT_MM_GMRules.STARTGM_H3H1H3H2_USERCMD);
				add(MT_MM_GMRules.SUSPENDH3H1_USERCMD);
				add(MT_MM_GMRules.SUSPENDH3H2_USERCMD);
				add(MT_MM_GMRules.STOPH3H1_USERCMD);
				add(MT_MM_GMRules.STOPH3H2_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH1H2_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH1H3_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH2H3_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH2H1_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH3H1_USERCMD);
				add(MT_MM_GMRules.RESUMEGMH3H2_USERCMD);			
				add(MT_MM_GMRules.TERMINATEH3H1_USERCMD);
				add(MT_MM_GMRules.TERMINATEH3H2_USERCMD);
				
				add(MT_MM_GMRules.FREE_JOURNAL_SPACE_H1J1_USERCMD);
				add(MT_MM_GMRules.FREE_JOURNAL_SPACE_H2J2_USERCMD);
				add(MT_MM_GMRules.FREE_JOURNAL_SPACE_H3J3_USERCMD);
			}
		};

		// Copies the list into an array of exactly its size, so later changes to the public list
		// do not reach the array.
		MT_GM_GM_CSRCvalidCmds = MT_GM_GM_CSRCvalidCmdsList.toArray(new String[MT_GM_GM_CSRCvalidCmdsList.size()]);
	}
	
	/**
	 * The single hardware feature code this session type requires, built with the same
	 * double-brace pattern.
	 */
	public static final ArrayList<HardwareFeatureCodes> requiredFeatureCodes = new ArrayList<HardwareFeatureCodes>()
	{
		private static final long serialVersionUID = 1L;
		{
			add(HardwareFeatureCodes.DS8000_MULTI_TARGET_GM);
		}
	};

	
	/**
	 * Returns the shared static list itself, not a copy, so a caller that changes it changes it
	 * for every instance.
	 */
	@Override
	public ArrayList<HardwareFeatureCodes> getHWRequiredFeatureList()
	{
		return requiredFeatureCodes;
	}
	
	/**
	 * Sets the license from the LICENSE constant; no other license logic is added here.
	 */
	@Override
	protected void buildLicense()
	{
		super.setLicense(LICENSE);
	}
	
	/**
	 * Picks the host-to-host pair that does not touch the production site, matched by prefix so a
	 * role followed by extra text still matches: a value starting with "H1" gives "H2-H3", one
	 * starting with "H2" gives "H1-H3". Null and every other value, "H3" included, give null. The
	 * enable-from-site-1 and -2 operations clear GC-only mode on the other two pairs and leave
	 * this one as it was.
	 */
	@Override
	public String getProposedInactiveSequence(String currentProductionSite, String prodRoleWithMode)
	{
		if (currentProductionSite == null)
		{
			return null;
		}
		
		if (currentProductionSite.startsWith("H1"))
		{
			return "H2-H3";
		}
		else if (currentProductionSite.startsWith("H2"))
		{
			return "H1-H3";
		}
		
		return null;
	}
	
	/**
	 * Given one of the three host-to-host pairs, returns one of the other two: true picks the
	 * first remaining pair in the order H1-H2, H1-H3, H2-H3, and false picks the second. Example:
	 * ("H1-H3", false) gives "H2-H3". Any other inactiveSeq, null included, throws.
	 */
	@Override
	public String getAssociatedSequence(String inactiveSeq, boolean direction, String prodRole)
	{
		if ("H1-H2".equals(inactiveSeq))
		{
			if (direction)
			{
				return "H1-H3";
			}
			else
			{
				return "H2-H3";
			}
		}
		else if ("H1-H3".equals(inactiveSeq))
		{
			if (direction)
			{
				return "H1-H2";
			}
			else
			{
				return "H2-H3";
			}
		}
		else if ("H2-H3".equals(inactiveSeq))
		{
			if (direction)
			{
				return "H1-H2";
			}
			else
			{
				return "H1-H3";
			}
		}
		else
		{
			throw new IllegalArgumentException("Unable to handle the case.");
		}
	}
	
	/**
	 * Creates all twelve sequences, links them through relatedSequences keyed by job name, and
	 * sets their creation, deletion and per-start-role copy set ordering. Host-to-host pairs get
	 * job GM_XD_RELATIONSHIP, host-to-own-journal pairs GM_FC_RELATIONSHIP, and
	 * host-to-remote-journal pairs GM_MASTER_RELATIONSHIP.
	 */
	@Override
	protected void buildSequences()
	{
		// ####### sequences ####### 
		// H1<-------->H2
		Sequence sequenceH1H2 = createSequence("H1-H2", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H2");
		sequenceH1H2.setSequenceJob("GM_XD_RELATIONSHIP");
		CmdFlags h1h2createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
		// Names the journal pair at this leg's target site, H2-J2 for a target of H2; H1-H3 and
		// H2-H3 both name H3-J3 because both end at site 3.
		h1h2createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H2-J2");
		sequenceH1H2.addSequenceOption(null, new SequenceOptions(true, h1h2createFlags, "GC"));
		sequenceH1H2.setMultiGMSequece(true);
		// The forward master runs from H1 to the remote journal J2, and the reverse runs from H2
		// back to J1; each of those master pairs points back here under GM_XD_RELATIONSHIP.
		sequenceH1H2.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J2");
		sequenceH1H2.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", "H2-J1");
		
		
		Sequence sequenceH1H3 = createSequence("H1-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H1", "H3");
		sequenceH1H3.setSequenceJob("GM_XD_RELATIONSHIP");
		CmdFlags h1h3createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
		h1h3createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
		sequenceH1H3.addSequenceOption(null, new SequenceOptions(true, h1h3createFlags, "GC"));
		sequenceH1H3.setMultiGMSequece(true);
		sequenceH1H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H1-J3");
		sequenceH1H3.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", "H3-J1");

		
		Sequence sequenceH2H3 = createSequence("H2-H3", Sequence.baseSeqTypes.ESSGCSEQ, "H2", "H3");
		sequenceH2H3.setSequenceJob("GM_XD_RELATIONSHIP");
		CmdFlags h2h3createFlags = new CmdFlags(ContinuousCmdOption.EXTENDED_DISTANCE, ContinuousCmdOption.FULL_COPY);
		h2h3createFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST, "H3-J3");
		sequenceH2H3.addSequenceOption(null, new SequenceOptions(true, h2h3createFlags, "GC"));
		sequenceH2H3.setMultiGMSequece(true);
		// H2-H3 uses its own related master sequences: "H2-J3" and "H3-J2".
		sequenceH2H3.relatedSequences.put("GM_MASTER_RELATIONSHIP", "H2-J3");
		sequenceH2H3.relatedSequences.put("GM_MASTER_REVERSE_RELATIONSHIP", "H3-J2");

		
		Sequence sequenceH1J1 = createSequence("H1-J1", Sequence.baseSeqTypes.ESSFCSEQ, "H1", "J1");
		sequenceH1J1.setSequenceJob("GM_FC_RELATIONSHIP");
		// The three journal pairs share this setting and the same incremental, no-copy flash
		// flags, and pass false as the first SequenceOptions argument where the host-to-host pairs
		// pass true.
		sequenceH1J1.setIgnoreOOS(true);
		sequenceH1J1.addSequenceOption(null, new SequenceOptions(false, 
				new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));

		
		Sequence sequenceH2J2 = createSequence("H2-J2", Sequence.baseSeqTypes.ESSFCSEQ, "H2", "J2");
		sequenceH2J2.setSequenceJob("GM_FC_RELATIONSHIP");
		sequenceH2J2.setIgnoreOOS(true);
		sequenceH2J2.addSequenceOption(null, new SequenceOptions(false,
				new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));
		
		
		Sequence sequenceH3J3 = createSequence("H3-J3", Sequence.baseSeqTypes.ESSFCSEQ, "H3", "J3");
		sequenceH3J3.setSequenceJob("GM_FC_RELATIONSHIP");
		sequenceH3J3.setIgnoreOOS(true);
		sequenceH3J3.addSequenceOption(null, new SequenceOptions(false, 
				new CmdFlags(ESSFCFlashCmdOption.INCREMENTAL, ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE, ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.ENABLE_SEFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE), "FC"));

		// Each master pair links to the host pair it runs over and to the journal pair at its
		// target site, here H2-J2 for J2.
		Sequence sequenceH1J2 = createSequence("H1-J2", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J2");
		sequenceH1J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH1J2.setMasterSequence(true);
		sequenceH1J2.relatedSequences.put("GM_XD_RELATIONSHIP", "H1-H2");
		// The key is taken from the journal sequence's own job, "GM_FC_RELATIONSHIP", so renaming
		// that job updates the key along with it.
		sequenceH1J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
		// doNotStartOnAdd, setNoImage and the DONT_START_ON_NEW_COPYSET flag are applied in the
		// same way to each of the six master pairs.
		sequenceH1J2.doNotStartOnAdd();
		sequenceH1J2.setNoImage(true);
		sequenceH1J2.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));

		Sequence sequenceH2J1 = createSequence("H2-J1", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J1");
		sequenceH2J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH2J1.setMasterSequence(true);
		sequenceH2J1.relatedSequences.put("GM_XD_RELATIONSHIP", "H1-H2");
		sequenceH2J1.relatedSequences.put(sequenceH1J1.getSequenceJob(), sequenceH1J1.getName());
		sequenceH2J1.doNotStartOnAdd();
		sequenceH2J1.setNoImage(true);
		sequenceH2J1.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));
		
		Sequence sequenceH1J3 = createSequence("H1-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H1", "J3");
		sequenceH1J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH1J3.setMasterSequence(true);
		sequenceH1J3.relatedSequences.put("GM_XD_RELATIONSHIP", "H1-H3");
		sequenceH1J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH1J3.doNotStartOnAdd();
		sequenceH1J3.setNoImage(true);
		sequenceH1J3.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));

		
		Sequence sequenceH2J3 = createSequence("H2-J3", Sequence.baseSeqTypes.ESSGMSEQ, "H2", "J3");
		sequenceH2J3.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH2J3.setMasterSequence(true);
		// H2-J3 and H3-J2 both run over H2-H3, while H1-J3 and H3-J1 both run over H1-H3.
		sequenceH2J3.relatedSequences.put("GM_XD_RELATIONSHIP", "H2-H3");
		sequenceH2J3.relatedSequences.put(sequenceH3J3.getSequenceJob(), sequenceH3J3.getName());
		sequenceH2J3.doNotStartOnAdd();
		sequenceH2J3.setNoImage(true);
		sequenceH2J3.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));

		Sequence sequenceH3J1 = createSequence("H3-J1", Sequence.baseSeqTypes.ESSGMSEQ, "H3", "J1");
		sequenceH3J1.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH3J1.setMasterSequence(true);
		sequenceH3J1.relatedSequences.put("GM_XD_RELATIONSHIP", "H1-H3");
		sequenceH3J1.relatedSequences.put(sequenceH1J1.getSequenceJob(), sequenceH1J1.getName());
		sequenceH3J1.doNotStartOnAdd();
		sequenceH3J1.setNoImage(true);
		sequenceH3J1.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));
		

		Sequence sequenceH3J2 = createSequence("H3-J2", Sequence.baseSeqTypes.ESSGMSEQ, "H3", "J2");
		sequenceH3J2.setSequenceJob("GM_MASTER_RELATIONSHIP");
		sequenceH3J2.setMasterSequence(true);
		sequenceH3J2.relatedSequences.put("GM_XD_RELATIONSHIP", "H2-H3");
		sequenceH3J2.relatedSequences.put(sequenceH2J2.getSequenceJob(), sequenceH2J2.getName());
		sequenceH3J2.doNotStartOnAdd();
		sequenceH3J2.setNoImage(true);
		sequenceH3J2.addSequenceOption(null,
				new SequenceOptions(false, new CmdFlags(ContinuousCmdOption.DONT_START_ON_NEW_COPYSET, ContinuousCmdOption.START_FPC_POLLING), "GM"));
		
		// Set sequence ordering
		sequenceH1H2.setSequenceOrder(0);
		// Creation numbers: host pairs 0 to 2, journal pairs 3 to 5, master pairs 6 to 11, so each
		// master pair's number is above those of both sequences it links to.
		sequenceH1H3.setSequenceOrder(1);
		sequenceH2H3.setSequenceOrder(2);

		sequenceH1J1.setSequenceOrder(3);
		sequenceH2J2.setSequenceOrder(4);
		sequenceH3J3.setSequenceOrder(5);
		
		sequenceH1J2.setSequenceOrder(6);
		sequenceH2J1.setSequenceOrder(7);
		sequenceH1J3.setSequenceOrder(8);
		sequenceH2J3.setSequenceOrder(9);
		sequenceH3J1.setSequenceOrder(10);
		sequenceH3J2.setSequenceOrder(11);
				
		// Deletion numbers group differently: host pairs 0 to 2, master pairs 3 to 8 and journal
		// pairs 9 to 11, so the journal pairs carry the highest numbers; fullTerminateOperation
		// uses a similar grouping, with masters first, then host pairs, then journals.
		sequenceH1H2.setDeleteSequenceOrder(0);
		sequenceH1H3.setDeleteSequenceOrder(1);
		sequenceH2H3.setDeleteSequenceOrder(2);
		
		sequenceH1J1.setDeleteSequenceOrder(9);
		sequenceH2J2.setDeleteSequenceOrder(10);
		sequenceH3J3.setDeleteSequenceOrder(11);

		sequenceH1J2.setDeleteSequenceOrder(3);
		sequenceH2J1.setDeleteSequenceOrder(4);
		sequenceH1J3.setDeleteSequenceOrder(5);
		sequenceH2J3.setDeleteSequenceOrder(6);		
		sequenceH3J1.setDeleteSequenceOrder(7);
		sequenceH3J2.setDeleteSequenceOrder(8);

		
		// For orderly creation of all sequences, per starting role.
		addSeqOrderForCopysetCreation("H1", sequenceH1H2, sequenceH1H3, sequenceH2J2, sequenceH3J3, sequenceH1J2, sequenceH1J3, sequenceH2H3, sequenceH1J1, sequenceH2J3, sequenceH2J1, sequenceH3J1, sequenceH3J2);
		// Each start role lists all twelve sequences once, beginning with the two host pairs from
		// that role, then the journal pairs at their targets, then the master pairs from that
		// role; for H2 that is H1-H2, H2-H3, H1-J1, H3-J3, H2-J1, H2-J3.
		addSeqOrderForCopysetCreation("H2", sequenceH1H2, sequenceH2H3, sequenceH1J1, sequenceH3J3, sequenceH2J1, sequenceH2J3, sequenceH1H3, sequenceH2J2, sequenceH1J3, sequenceH1J2, sequenceH3J1, sequenceH3J2);
		addSeqOrderForCopysetCreation("H3", sequenceH1H3, sequenceH2H3, sequenceH2J2, sequenceH1J1, sequenceH3J2, sequenceH3J1, sequenceH1H2, sequenceH3J3, sequenceH1J2, sequenceH1J3, sequenceH2J1, sequenceH2J3);

	}

	/**
	 * Adds five options each for the master pairs H3-J1, H3-J2, H2-J1 and H1-J2, twenty entries in
	 * all; each key is the option prefix followed by the sequence name, for example "RPOH3-J1",
	 * and each option object receives that same sequence name.
	 */
	@Override
	protected void additionalOptions()
	{
		options.put("RPOH3-J1", new RPOOption("H3-J1"));
		options.put("RPO_WARNING_LEVEL_THRESHOLDH3-J1", new RPOWarningLevelThresholdOption("H3-J1"));
		options.put("RPO_SEVERE_LEVEL_THRESHOLDH3-J1", new RPOSevereLevelThresholdOption("H3-J1"));
		options.put("MaxCGDrainTimeH3-J1", new MaxCGDrainTimeOption("H3-J1"));
		options.put("XDCCoordinationIntervalH3-J1", new XDCCoordinationIntervalOption("H3-J1"));
		
		options.put("RPOH3-J2", new RPOOption("H3-J2"));
		options.put("RPO_WARNING_LEVEL_THRESHOLDH3-J2", new RPOWarningLevelThresholdOption("H3-J2"));
		options.put("RPO_SEVERE_LEVEL_THRESHOLDH3-J2", new RPOSevereLevelThresholdOption("H3-J2"));
		options.put("MaxCGDrainTimeH3-J2", new MaxCGDrainTimeOption("H3-J2"));
		options.put("XDCCoordinationIntervalH3-J2", new XDCCoordinationIntervalOption("H3-J2"));
		
		options.put("RPOH2-J1", new RPOOption("H2-J1"));
		options.put("RPO_WARNING_LEVEL_THRESHOLDH2-J1", new RPOWarningLevelThresholdOption("H2-J1"));
		options.put("RPO_SEVERE_LEVEL_THRESHOLDH2-J1", new RPOSevereLevelThresholdOption("H2-J1"));
		options.put("MaxCGDrainTimeH2-J1", new MaxCGDrainTimeOption("H2-J1"));
		options.put("XDCCoordinationIntervalH2-J1", new XDCCoordinationIntervalOption("H2-J1"));
		
		options.put("RPOH1-J2", new RPOOption("H1-J2"));
		options.put("RPO_WARNING_LEVEL_THRESHOLDH1-J2", new RPOWarningLevelThresholdOption("H1-J2"));
		options.put("RPO_SEVERE_LEVEL_THRESHOLDH1-J2", new RPOSevereLevelThresholdOption("H1-J2"));
		options.put("MaxCGDrainTimeH1-J2", new MaxCGDrainTimeOption("H1-J2"));
		options.put("XDCCoordinationIntervalH1-J2", new XDCCoordinationIntervalOption("H1-J2"));
		
	}
	
	/**
	 * No state changes are added for this topology.
	 */
	@Override
	protected void modifyStates()
	{
	}
	
	/**
	 * Registers the full terminate and the H3-side operations. Names come from getSequenceByJob:
	 * 10 is H3-J1, 11 is H3-J2, 12 is H1-J1, 13 is H2-J2, 7 is H1-H3, 8 is H2-H3 and 1 is H1-H2.
	 */
	@Override
	protected void modifyOperations() throws CopyRulesFormationException
	{
		operations.put("TERMINATE", fullTerminateOperation("TERMINATE"));
		operations.put("STARTGM_H3H1_PHASE2_OPH3", createStartGMOperationPhase2("STARTGM_H3H1_PHASE2_OPH3", getSequenceByJob(10), false, "Preparing"));
		operations.put("STARTGM_H3H2_PHASE2_OPH3", createStartGMOperationPhase2("STARTGM_H3H2_PHASE2_OPH3", getSequenceByJob(11), false, "Preparing"));
		// The last argument is the mode passed with the pause: the H3-only variants pass
		// "H3*H1-H3_ONLY" and "H3*H2-H3_ONLY", while the plain variants pass "H3".
		operations.put("SUSPEND_H3H1_H3H1ONLY_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H1_H3H1ONLY_SUS_OP", getSequenceByJob(10), true, "Suspending", "H3*H1-H3_ONLY"));
		operations.put("SUSPEND_H3H2_H3H2ONLY_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H2_H3H2ONLY_SUS_OP", getSequenceByJob(11), true, "Suspending", "H3*H2-H3_ONLY"));
		operations.put("SUSPEND_H3H1_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H1_SUS_OP", getSequenceByJob(10), true, "Suspending", "H3"));
		operations.put("SUSPEND_H3H2_SUS_OP", createPauseOperationWithModeChange("SUSPEND_H3H2_SUS_OP", getSequenceByJob(11), true, "Suspending", "H3"));
		// For H1 this passes H1-J1, H3-J1, H1-H3, H2-H3 and H1-H3 again; the H2 version swaps in
		// H2-J2, H3-J2 and the other host pair in the same slots. The Suspended and Target
		// Available variants differ only in the final string.
		operations.put("FLASH_AFTER_FAILOVER_H3_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_FAILOVER_H3_OP", getSequenceByJob(12), getSequenceByJob(10), getSequenceByJob(7), getSequenceByJob(8), getSequenceByJob(7), "Suspended"));
		operations.put("FLASH_AFTER_FAILOVER_H3_TO_H2_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_FAILOVER_H3_TO_H2_OP", getSequenceByJob(13), getSequenceByJob(11), getSequenceByJob(8), getSequenceByJob(7), getSequenceByJob(8), "Suspended"));
		operations.put("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H1_OP", getSequenceByJob(12), getSequenceByJob(10), getSequenceByJob(7), getSequenceByJob(8), getSequenceByJob(7), "Target Available"));
		operations.put("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP", createFlashAfterGMRecoverOp("FLASH_AFTER_RECOVER_FROM_H3_AT_H2_OP", getSequenceByJob(13), getSequenceByJob(11), getSequenceByJob(8), getSequenceByJob(7), getSequenceByJob(8), "Target Available"));

		// Recovering H1 passes H3-J1, H2-H3 and H1-H2; recovering H2 passes H3-J2, H1-H3 and
		// H1-H2, so each names the host pair between H3 and the site not being recovered.
		operations.put("RECOVERGM_H1_FROM_H3_OP", createRecoverGMOp("RECOVERGM_H1_FROM_H3_OP", getSequenceByJob(10), getSequenceByJob(8), getSequenceByJob(1), "H1"));
		operations.put("RECOVERGM_H2_FROM_H3_OP", createRecoverGMOp("RECOVERGM_H2_FROM_H3_OP", getSequenceByJob(11), getSequenceByJob(7), getSequenceByJob(1), "H2"));

	}
	
	/**
	 * On success the session moves to Defined. Steps are added in this order: the six master
	 * pairs, the three host pairs, the three journal pairs, GC-only mode on for the three host
	 * pairs, and a final step that returns the session to its starting site.
	 */
	@Override
	public Operation fullTerminateOperation(String opName) throws CopyRulesFormationException
	{
		Operation terminateOP = new Operation(opName);

		terminateOP.addStateTransition("success", "Defined");

		// The first step is named "INIT", the same step name the other operations are started at
		// through runOperationAction.
		terminateOP.addStep(SessionSteps.singleCmdStep("INIT", "terminate", "H1-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J3", "terminate", "H1-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J1", "terminate", "H2-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J3", "terminate", "H2-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J1", "terminate", "H3-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J2", "terminate", "H3-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H2", "terminate", "H1-H2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2H3", "terminate", "H2-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1H3", "terminate", "H1-H3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H2J2", "terminate", "H2-J2", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H1J1", "terminate", "H1-J1", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		terminateOP.addStep(SessionSteps.singleCmdStep("Terminate H3J3", "terminate", "H3-J3", ContinuousCmdOption.getCmdFlagsWithNoOptions()));
		// All three host pairs end up in GC-only mode; the enable operation run below then clears
		// it on the two pairs touching the chosen site.
		terminateOP.addStep(enableSeqGCOnlyMode("Enable GC Only mode", "H1-H2"));
		terminateOP.addStep(enableSeqGCOnlyMode("Enable GC Only mode", "H1-H3"));
		terminateOP.addStep(enableSeqGCOnlyMode("Enable GC Only mode", "H2-H3"));		
		
		// Stops if an earlier step failed, runs TERMINATE_SUB_OP, then whichever enable
		// operation's ifStartRole matches the start role; the createEnableToSite methods register
		// those operations under exactly these names.
		terminateOP.addStep(SessionSteps.multiActionStep("Return to starting site",
				SessionSteps.stopRunningOpIfAnErrorHasOccurred(),
				SessionSteps.runOperationAction("TERMINATE_SUB_OP", "INIT"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_1_OP", "INIT").ifStartRole("H1"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_2_OP", "INIT").ifStartRole("H2"),
				SessionSteps.runOperationAction("ENABLE_START_FROM_SITE_3_OP", "INIT").ifStartRole("H3")));
		
		return terminateOP;
	}
	
	/**
	 * Returns null when seqName is null.
	 */
	public static Step enableSeqGCOnlyMode(String stepName, String seqName) 
	{
		if (seqName != null)
		{
			Step step = new Step(stepName);
			step.actions.add(SessionSteps.setSeqGCOnlyMode(seqName, SequenceAction.GC_ONLY_MODE_ENABLE));
			return step;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Same as enableSeqGCOnlyMode but adds the disable action; a null name again gives a null
	 * step.
	 */
	public static Step disableSeqGCOnlyMode(String stepName, String seqName) 
	{
		if (seqName != null)
		{
			Step step = new Step(stepName);
			step.actions.add(SessionSteps.setSeqGCOnlyMode(seqName, SequenceAction.GC_ONLY_MODE_DISABLE));
			return step;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Makes H1 the production and starting role, sets H1-H2, H1-H3, H2-H3, H1-J3 and H1-J2
	 * forward, and clears GC-only mode on H1-H2 and H1-H3. H2-H3 keeps its mode, which is the pair
	 * getProposedInactiveSequence gives for H1. The operation stores itself in operations under
	 * its own name so the terminate step can run it.
	 */
	@Override
	public Operation createEnableToSite1_OP()
	{
		Operation enable_from_site_1_op = new Operation("ENABLE_START_FROM_SITE_1_OP");

		enable_from_site_1_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H1"));
		enable_from_site_1_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H1", "H1"));

		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Forwards", getSequenceByJob(1), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", getSequenceByJob(2), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", getSequenceByJob(5), SequenceAction.FORWARD_DIRECTION));
		
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J3 Sequence Direction Forwards", getSequenceByJob(3), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(SessionSteps.changeSeqDirStep("Change H1-J2 Sequence Direction Forwards", getSequenceByJob(17), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_1_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_1_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h1h3", "H1-H3"));

		operations.put("ENABLE_START_FROM_SITE_1_OP", enable_from_site_1_op);
		return enable_from_site_1_op;
	}

	/**
	 * Site 2 version: H2 becomes production and starting role, and H1-H2 and H2-H3 leave GC-only
	 * mode, while H1-H3, the inactive pair proposed for H2, keeps its mode.
	 */
	@Override
	public Operation createEnableToSite2_OP()
	{
		Operation enable_from_site_2_op = new Operation("ENABLE_START_FROM_SITE_2_OP");

		enable_from_site_2_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H2"));
		enable_from_site_2_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H2", "H2"));

		// Here H1-H2 and H2-J1 are given BACKWARDS_DIRECTION, while the other sequences are given
		// FORWARD_DIRECTION.
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Forwards", getSequenceByJob(5), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Forwards", getSequenceByJob(2), SequenceAction.FORWARD_DIRECTION));
		
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J1 Sequence Direction Forwards", getSequenceByJob(18), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_2_op.addStep(SessionSteps.changeSeqDirStep("Change H2-J3 Sequence Direction Forwards", getSequenceByJob(6), SequenceAction.FORWARD_DIRECTION));
		enable_from_site_2_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h1h2", "H1-H2"));
		enable_from_site_2_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h2h3", "H2-H3"));

		operations.put("ENABLE_START_FROM_SITE_2_OP", enable_from_site_2_op);
		return enable_from_site_2_op;

	}
	
	/**
	 * Site 3 version: H1-H3, H2-H3, H3-J1 and H3-J2 are set backwards and H1-H2 forward; H1-H3 and
	 * H2-H3, the two pairs touching H3, leave GC-only mode, and H1-H2 stays as it was.
	 */
	@Override
	public Operation createEnableToSite3_OP()
	{
		Operation enable_from_site_3_op = new Operation("ENABLE_START_FROM_SITE_3_OP");

		enable_from_site_3_op.addStep(SessionSteps.changeProdRoleStep("INIT", "H3"));
		enable_from_site_3_op.addStep(SessionSteps.changeStartRoleStep("Change Starting Role to H3", "H3"));

		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H3 Sequence Direction Backwards", getSequenceByJob(7), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H2-H3 Sequence Direction Backwards", getSequenceByJob(8), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H1-H2 Sequence Direction Backwards", getSequenceByJob(1), SequenceAction.FORWARD_DIRECTION));
		
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H3-J1 Sequence Direction Forwards", getSequenceByJob(10), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(SessionSteps.changeSeqDirStep("Change H3-J2 Sequence Direction Forwards", getSequenceByJob(11), SequenceAction.BACKWARDS_DIRECTION));
		enable_from_site_3_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h3h1", "H1-H3"));
		enable_from_site_3_op.addStep(disableSeqGCOnlyMode("Disable GC Only mode for h3h2", "H2-H3"));

		// Registered under the name the terminate step runs for start role H3.
		operations.put("ENABLE_START_FROM_SITE_3_OP", enable_from_site_3_op);
		return enable_from_site_3_op;

	}
	
}
