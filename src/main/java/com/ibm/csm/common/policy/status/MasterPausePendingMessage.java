/*
 * Builds the status message shown while a master pause is pending. It fills message key IWNR2754I
 * with the session name, the master name and the RPO time shortened by RMUtil.getShortDate, then
 * records the session and role pair.
 */
package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.RMUtil;

import java.util.Date;

public class MasterPausePendingMessage extends StatusMessage {
    private static final long serialVersionUID = 1L;

    public MasterPausePendingMessage(String sessionName, String masterName, Date rpoTime,
            String rolePairName) {
        setMsgKey("IWNR2754I");
        String[] inserts = new String[] {
                sessionName, masterName, RMUtil.getShortDate(rpoTime)
        };
        setInserts(inserts);
        setSessionName(sessionName);
        setRolePairName(rolePairName);
    }

    @Override
    protected String getActionString() {
        return "Master Pause Pending";
    }
}
