/*
 * A StateChangeEvent that also carries a source and a target string. The constructor passes every
 * state-change field on to the superclass, then stores source and target through their setters.
 * toString adds source, target and the new state to the superclass text, each on its own
 * tab-indented line.
 */
package com.ibm.csm.server.session.events;

public class FRRCompleteEvent extends StateChangeEvent {
	public String source = null;
	public String target = null;

	public FRRCompleteEvent(String source, String target,
			java.lang.String session_name, java.lang.String sequence_name,
			boolean sequence_blockrate_done,
			boolean status_list_post_cmd_list_member_populated,
			boolean session_blockrate_done, java.lang.String old_state,
			java.lang.String new_state,
			boolean status_list_post_cmd_member_ok,
			boolean status_list_post_cmd_overall_ok,
			boolean sq_status_list_overall_ok,
			java.lang.String status_list_post_cmd_id) {
		super(session_name, sequence_name, sequence_blockrate_done,
				status_list_post_cmd_list_member_populated,
				session_blockrate_done, old_state, new_state,
				status_list_post_cmd_member_ok,
				status_list_post_cmd_overall_ok, sq_status_list_overall_ok,
				status_list_post_cmd_id);
		setSource(source);
		setTarget(target);
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		// Each appended line ends with the platform line separator, so the text differs between
		// Windows and Unix hosts.
		buffer.append("\t\tEvent source: " + source
				+ System.getProperty("line.separator"));
		buffer.append("\t\tEvent target: " + target
				+ System.getProperty("line.separator"));
		buffer.append("\t\tEvent state: " + get_new_state()
				+ System.getProperty("line.separator"));
		return buffer.toString();
	}

}
