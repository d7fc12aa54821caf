package com.ibm.storage.ess.ni.option;

/**
 * Session management option: MemberRemove.
 */
public class NISessionMemberRemove extends NISession {

    private static final long serialVersionUID = 1L;

    public static final NISessionMemberRemove Option = new NISessionMemberRemove();

    /**
     * Private, so no code outside this class can create another instance.
     */
    private NISessionMemberRemove() {
    }
}
