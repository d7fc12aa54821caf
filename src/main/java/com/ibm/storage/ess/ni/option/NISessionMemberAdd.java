package com.ibm.storage.ess.ni.option;

/**
 * Session management option: MemberAdd.
 */
public class NISessionMemberAdd extends NISession {

    private static final long serialVersionUID = 1L;

    public static final NISessionMemberAdd Option = new NISessionMemberAdd();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NISessionMemberAdd() {
    }
}
