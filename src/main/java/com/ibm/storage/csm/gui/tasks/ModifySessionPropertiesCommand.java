/*
 * Applies edited session properties in two passes against the server. doWork first takes the
 * description out of the property table and sends it only if it differs from the session's current
 * one, ignoring case. setSessionOptions then turns the remaining string values into Options
 * objects chosen by session type and sends them in a single setOptions call. Both passes record
 * server results with addResult and failures with addException on the same command, so the
 * description result, when there is one, comes before the options result.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.options.ESSFCOptions;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.options.MMFailIfTgtOnlineOption;
import com.ibm.csm.common.options.MMHyperswapOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.ResetSecondaryReserveOption;
import com.ibm.csm.common.options.SVCFCOptions;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.system.Session;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *
 *	This task changes session properties.
 *
 */
public class ModifySessionPropertiesCommand extends Command {

	/**
	 * Key of the description entry, which must be taken out of the table before the options pass
	 * reads it.
	 */
	private static final String DESCRIPTION_KEY             = "description";
	
	private Session session                                 = null;
	/**
	 * Maps string keys to string values. doWork removes the description entry from this same
	 * table, so the caller's table changes too.
	 */
	private Hashtable properties                            = null;

	
	
	/**
	 * Both arguments are stored as given, and the table is changed in place later.
	 */
	public ModifySessionPropertiesCommand(Session sess, Hashtable properties) {
		this.session = sess;
		this.properties = properties;
	}
	
    public void doWork() {

    	logger.entry("doWork");
    	
		try {
			// The description is removed from the table so that setSessionOptions never sees it as
			// an option. A missing description throws a NullPointerException, which the outer
			// catch handles.
			String description = (String) properties.remove(DESCRIPTION_KEY);
			
			// A change in letter case only is not treated as a change, so no update is sent for
			// it.
			if(!description.equalsIgnoreCase(this.session.getDescription())) {
			    // The description is passed through EncodingUtils.asciiToUnicode, and only the
			    // converted string is sent to modifyDescription.
			    logger.debug("doWork", "Converting description " + description + " to unicode...");
			    String descstring = EncodingUtils.asciiToUnicode(description);
			    logger.debug("doWork", "unicode description = " + descstring);
			    logger.debug("doWork", "Updating description for " + session.getSessionName());
				// If modifyDescription throws, setSessionOptions is skipped and the exception is
				// recorded instead.
				addResult(getClient().getSessionMgr().modifyDescription(session.getSessionName(), descstring));
			}
			
			// Runs even when the description was unchanged. By now the table no longer holds the
			// description key.
			RMCmdResult result = setSessionOptions(session, properties);
			
			if (result != null) {
				addResult(result);
			}
			} catch (Exception e) {
				// Every failure in the description step ends up here, including the
				// NullPointerException from a missing description, so no options are sent in that
				// case.
				logger.error("doWork",e.getMessage(), e);
				addException(e);
			}
			
			logger.exit("doWork");
	}
	
	
	/**
	 * Converts the string-valued properties into Options objects for the session type and sends
	 * them in one setOptions call. It returns null for unknown types or when the call fails.
	 */
	public RMCmdResult setSessionOptions(Session session, Hashtable options) {
	    logger.entry("setSessionOptions<" + session.getSessionName() + ">");
	    
		RMCmdResult result = null;

		// The entries are copied only for the debug log, where each prints as key=value.
		Object[] options_array = options.entrySet().toArray(new Object[options.size()]);
		StringBuffer debugBuff = new StringBuffer("Options = { ");
		for(int i=0; i < options_array.length; i++) {
		    if(i != 0)
		        debugBuff.append(", ");
		    debugBuff.append(options_array[i]);
		}
		debugBuff.append(" }");
		logger.debug("setSessionOptions<" + session.getSessionName() + ">", debugBuff.toString());
	
		// Holds the Options from the type branch, followed by the two shared options. They are
		// sent in the order they were added.
		ArrayList optionList = new ArrayList();
		options.keys();
		
		// The type is compared ignoring case. FC, MM, GM, MGM and HSIB are known, and any other
		// type returns before anything is sent.
		if(session.getSessionType().equalsIgnoreCase("FC")) {
			ArrayList copy_keep_options = new ArrayList();
			// Missing or non-"true" values parse as false. ENABLE_SEFC is always added whatever
			// the other flags are.
			boolean incremental = new Boolean((String)options.get(ESSFCFlashCmdOption.INCREMENTAL.getText())).booleanValue();
			boolean persistent = new Boolean((String)options.get(ESSFCFlashCmdOption.PERSISTENT.getText())).booleanValue();
			boolean nocopy = new Boolean((String)options.get(ESSFCFlashCmdOption.NO_COPY.getText())).booleanValue();
			// The out-of-space flag is looked up by getOptionName, while the other three flags use
			// getText.
			boolean failonsp_overalloc = new Boolean((String)options.get(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName())).booleanValue();
			
			if(incremental)
				copy_keep_options.add(ESSFCFlashCmdOption.INCREMENTAL);
			if(persistent)
				copy_keep_options.add(ESSFCFlashCmdOption.PERSISTENT);
			if(nocopy)
				copy_keep_options.add(ESSFCFlashCmdOption.NO_COPY);
			if(failonsp_overalloc) {
				copy_keep_options.add(ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE);
			}
			
			copy_keep_options.add(ESSFCFlashCmdOption.ENABLE_SEFC);
			
			// Example: incremental "true", persistent "false", and the other two absent give
			// [INCREMENTAL, ENABLE_SEFC].
			CmdFlagOption[] copy_keep_options_arr = new CmdFlagOption[copy_keep_options.size()];
			copy_keep_options_arr = (CmdFlagOption[])copy_keep_options.toArray(copy_keep_options_arr);
			
			debugBuff = new StringBuffer("Options { ");
			for(int i=0; i < copy_keep_options_arr.length; i++) {
			    if(i != 0)
			        debugBuff.append(", ");
			    debugBuff.append(copy_keep_options_arr[i].getOptionName());
			}
			debugBuff.append(" }");
			logger.debug("setSessionOptions<" + session.getSessionName() + ">", debugBuff.toString());
			
			// The FC branch always adds exactly one ESSFCOptions that carries these flags.
			CmdFlags copy_keep_options_flag = new CmdFlags(copy_keep_options_arr);
			ESSFCOptions essfcOptions = new ESSFCOptions();
			essfcOptions.setFlashFlags(copy_keep_options_flag);
			optionList.add(essfcOptions);
			
			// Handle SVC stuff
			
			int flcopyrate = -1;
			
			try {
				// A missing or non-numeric SVCFC value throws NumberFormatException, which leaves
				// -1, so no copy rate option is sent.
				flcopyrate = Integer.parseInt((String)options.get("SVCFC"));
			} catch(NumberFormatException e) {
			    logger.error("setSessionOptions<" + session.getSessionName() + ">", "SVC FC BG Copy Rate " + options.get("SVCFC") + " is not an integer", e);
			}
			
			// -1 is the "no rate" marker, so a submitted rate of -1 also sends no copy rate
			// option.
			if(flcopyrate != -1) {
			    logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting SVC FC BG Copy Rate " + flcopyrate);
				optionList.add(new SVCFCOptions(flcopyrate));
			}
			
		} else if(session.getSessionType().equalsIgnoreCase("MM")) {
			
			// With no FREEZE_AND_STOP key, no freeze policy is added.
			String freeze_stop = (String)options.get("FREEZE_AND_STOP");
			
			if(freeze_stop != null) {
			    logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting Freeze Stop Policy to " + freeze_stop);
				// new Boolean(String) gives true only for "true" in any letter case, so every
				// other value chooses the go policy.
				boolean freeze_stop_b = new Boolean(freeze_stop).booleanValue();
				if(freeze_stop_b) {
					optionList.add(FreezePolicyOption.FREEZE_AND_STOP_POLICY);
				} else {
					optionList.add(FreezePolicyOption.FREEZE_AND_GO_POLICY);
				}
			}
			
			int flcopyrate = -1;
			
			try {
				// Parsed the same way as in the FC branch, and a failure leaves -1.
				flcopyrate = Integer.parseInt((String)options.get("SVCFC"));
			} catch(NumberFormatException e) {
			    logger.error("setSessionOptions<" + session.getSessionName() + ">", "SVC FC BG Copy Rate " + options.get("SVCFC") + " is not an integer", e);
			}
			
			if(flcopyrate != -1) {
				// The sequence is only read when a rate was parsed.
				String volumeSequence = (String)options.get("seqSVCFC");
				logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting SVC FC BG Copy Rate " + flcopyrate + " for sequence " + volumeSequence);
				SVCFCOptions fco = null;
				
				// An empty or absent seqSVCFC sets the rate with no volume sequence.
				if (volumeSequence == null || volumeSequence.equals(""))
					fco = new SVCFCOptions(flcopyrate);
				else
					fco = new SVCFCOptions(flcopyrate, volumeSequence);

				optionList.add(fco);
			} 
			
		} else if(session.getSessionType().equalsIgnoreCase("GM")) {
			
			int rpo = -1;
			
			String rpo_str = (String)options.get("RPO");
			
			// A null RPO only logs here. parseInt then throws, and no RPO option is added.
			if(rpo_str == null) {
			    logger.error("setSessionOptions<" + session.getSessionName() + ">", "RPO Value " + rpo_str + " is not an integer");
			}
			
			try {
				// parseInt on a null string throws NumberFormatException, which is caught just
				// below.
				rpo = Integer.parseInt(rpo_str);
			} catch(NumberFormatException e) {
			    logger.error("setSessionOptions<" + session.getSessionName() + ">", "RPO Value " + options.get("RPO") + " is not an integer", e);
			}
			
			// Example: an RPO of "15" adds RPOOption(15), and "abc" adds nothing.
			if(rpo != -1) {
			    logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting RPO Value to " + rpo);
				optionList.add(new RPOOption(rpo));
			}
			
			int flcopyrate = -1;
			
			try {
				// GM handles the copy rate exactly as MM does, including the optional volume
				// sequence.
				flcopyrate = Integer.parseInt((String)options.get("SVCFC"));
			} catch(NumberFormatException e) {
			    logger.error("setSessionOptions<" + session.getSessionName() + ">", "SVC FC BG Copy Rate " + options.get("SVCFC") + " is not an integer", e);
			}
			
			if(flcopyrate != -1) {
				String volumeSequence = (String)options.get("seqSVCFC");
				logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting SVC FC BG Copy Rate " + flcopyrate + " for sequence " + volumeSequence);
				SVCFCOptions fco = null;
				
				if (volumeSequence == null || volumeSequence.equals(""))
					fco = new SVCFCOptions(flcopyrate);
				else
					fco = new SVCFCOptions(flcopyrate, volumeSequence);

				optionList.add(fco);
			}
			
		} else if(session.getSessionType().equalsIgnoreCase("MGM")) {
			
			// MGM carries two RPO values, labelled H1-J3 and H2-J3, and no copy rate.
			int rpoH1J3 = -1, rpoH2J3 = -1;
			
			try {
				// Each RPO value is parsed on its own. One that is missing or not a number stays
				// -1, and its RPO option is not sent.
				rpoH1J3 = Integer.parseInt((String)options.get("RPO_h1j3"));
			} catch(NumberFormatException e) {
				logger.error("ModifySessionProperties - setSessionOptions<" + session.getSessionName() + ">",
						"RPO Value " + options.get("RPO_h1j3") + " is not an integer", e);
			}
			
			try {
				rpoH2J3 = Integer.parseInt((String)options.get("RPO_h2j3"));
			} catch(NumberFormatException e) {
				logger.error("ModifySessionProperties - setSessionOptions<" + session.getSessionName() + ">",
						"RPO Value " + options.get("RPO_h2j3") + " is not an integer", e);
			}
			
			logger.debug("ModifySessionProperties - setSessionOptions<" + session.getSessionName() + ">",
					"Setting H1J3 RPO to " + rpoH1J3);
			logger.debug("ModifySessionProperties - setSessionOptions<" + session.getSessionName() + ">",
					"Setting H2J3 RPO to " + rpoH2J3);
			
			// Both options are built even when a value is -1, but only valid ones are added.
			// Example: "30" and "abc" send only rpo1 with 30.
			RPOOption rpo1 = new RPOOption(rpoH1J3, "H1-J3");
			RPOOption rpo2 = new RPOOption(rpoH2J3, "H2-J3");

			if(rpoH1J3 != -1)
				optionList.add(rpo1);
			if(rpoH2J3 != -1)
				optionList.add(rpo2);
			
			// Same freeze handling as MM, added after the RPO options.
			String freeze_stop = (String)options.get("FREEZE_AND_STOP");
			
			if(freeze_stop != null) {
			    logger.debug("setSessionOptions<" + session.getSessionName() + ">", "Setting Freeze Stop Policy to " + freeze_stop);
				boolean freeze_stop_b = new Boolean(freeze_stop).booleanValue();
				if(freeze_stop_b) {
					optionList.add(FreezePolicyOption.FREEZE_AND_STOP_POLICY);
				} else {
					optionList.add(FreezePolicyOption.FREEZE_AND_GO_POLICY);
				}
			}
			
		} else if(session.getSessionType().equalsIgnoreCase("HSIB")) {
			// Each of the four HyperSwap keys must be present, otherwise a NullPointerException
			// reaches doWork's handler.
			boolean newHyper = ((String)options.get("HyperswapEnabled")).equals("true");
			// Unlike the Boolean parsing used elsewhere, these checks require lower-case "true"
			// exactly, so "TRUE" counts as false.
			boolean newLoad = ((String)options.get("ConfigurationDataLoad")).equals("true");
			boolean newPlan = ((String)options.get("PlannedSwapRecovery")).equals("true");
			boolean newUn = ((String)options.get("UnplannedSwapRecovery")).equals("true");
			MMHyperswapOptions hso = new MMHyperswapOptions();
			// The four flags are passed in the order HyperSwap enabled, configuration data load,
			// planned recovery, unplanned recovery.
			hso.setHSIBOptions(newHyper, newLoad, newPlan, newUn);
			optionList.add(hso);
		} else {
			// Returning null here means doWork adds no result for the options and the server is
			// not called.
			logger.exit("setSessionOptions<" + session.getSessionName() + ">", "No options to set for session type " + session.getSessionType(), null);
			return null;
		}
	
		// These two options apply to every known session type. They are left out when the key is
		// absent.
		String failIfTgtOnline = (String)options.get("FAIL_IF_TGT_ONLINE");
		
		// "true" in any case gives SET. Every other present value gives NOT_SET.
		if(failIfTgtOnline != null) {
			boolean fitoBool = new Boolean(failIfTgtOnline).booleanValue();
			
			if(fitoBool) {
				optionList.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_SET);
			} else {
				optionList.add(MMFailIfTgtOnlineOption.FAIL_IF_TGT_ONLINE_NOT_SET);
			}
		}
		
		String resetSecRes = (String)options.get("RESET_SECONDARY_RESERVE");
		// Same pattern: "true" in any case enables the reset, and any other present value disables
		// it.
		if(resetSecRes != null) {
			boolean rsrBool = new Boolean(resetSecRes).booleanValue();
			
			if(rsrBool) {
				optionList.add(ResetSecondaryReserveOption.ENABLED);
			} else {
				optionList.add(ResetSecondaryReserveOption.DISABLED);
			}
		}
	
		// Logs each option object that is about to be sent, separated by commas.
		StringBuffer sendBuff = new StringBuffer("SENDING OPTIONS: ");
		for(int i=0; i < optionList.size(); i++) {
		    if(i != 0)
		        sendBuff.append(", ");
		    sendBuff.append(optionList.get(i));
		}
		logger.debug("setSessionOptions", sendBuff.toString());
		
		try {
			// Exceptions here are logged and recorded, and the method returns null, so doWork adds
			// no result.
			result = getClient().getSessionMgr().setOptions(session.getSessionName(), (Options[])optionList.toArray(new Options[0]));
	    } catch(Exception e) {
	        // The exception is recorded on the command here, and result stays null.
	        logger.error("setSessionOptions<" + session.getSessionName() + ">", e.getMessage(), e);
	        addException(e);
	    }
	    logger.exit("setSessionOptions<" + session.getSessionName() + ">");
		// This is either the server's result from setOptions or null after a failure or an unknown
		// type.
		return result;
	}
}
