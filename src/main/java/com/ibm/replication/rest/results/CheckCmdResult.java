/*
 * Client side of the replication server's REST interface: JSON bean of the REST interface
 * answering whether a command may run on a session now, with the prompts to show before it runs.
 * mock2real() gives the client's CheckCmdResult.
 */
package com.ibm.replication.rest.results;

import com.ibm.csm.common.results.CmdPrompt;

import java.util.ArrayList;
import java.util.List;

public class CheckCmdResult extends Result {
	/** A prompt: its message and its type (CmdPrompt.YES_NO ...). */
	public static class Prompt extends Result {
		public int promptType;
	}

	public SessionInfo sessionInfo;
	public List<Prompt> cmdPrompts = new ArrayList<Prompt>();

	public com.ibm.csm.common.results.CheckCmdResult mock2real() {
		com.ibm.csm.common.results.CheckCmdResult real =
				new com.ibm.csm.common.results.CheckCmdResult(messageID, inserts, timestamp);
		if (sessionInfo != null) {
			real.setSessionInfo(sessionInfo.mock2real());
		}
		CmdPrompt[] prompts = new CmdPrompt[cmdPrompts.size()];
		for (int i = 0; i < prompts.length; i++) {
			Prompt p = cmdPrompts.get(i);
			prompts[i] = new CmdPrompt(p.messageID, p.inserts, p.timestamp, p.promptType);
		}
		real.setCmdPrompts(prompts);
		return real;
	}
}
