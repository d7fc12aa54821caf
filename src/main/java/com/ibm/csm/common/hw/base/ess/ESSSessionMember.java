package com.ibm.csm.common.hw.base.ess;

/**
 * <p>
 * ESSSessionMember - Contains information on the session and the member that
 * issued the V_Query command.
 * </p>
 * <p>
 * In order to efficiently determine the state of an AXDC session, the entire
 * LSS or ESS is usually queried using the V_Query command. Part of the V_Query
 * process places the name of the SOUREC LSS or ESS in the reserved added for
 * the Query command.
 * </p>
 */
public final class ESSSessionMember extends ESSSession {
    /**
     * Required SerialVersionUID
     */
    private static final long serialVersionUID        = 14924587647800001L;

    /**
     * Session member join pending state.
     */
    public static final int STATE_MEMBER_JOIN_PENDING = 0x48;
    /**
     * Session member joined state.
     */
    public static final int STATE_MEMBER_JOINED_EVENT = 0x49;
    /**
     * Session member remove pending state.
     */
    public static final int STATE_MEMBER_REMOVE_PENDING = 0x4A;
    /**
     * Session member removed state.
     */
    public static final int STATE_MEMBER_REMOVED     = 0x4B;

    /**
     * The LSS number for this session member.
     */
    private final int lssNumber;
    /**
     * The SSID for the LSS for this session member.
     */
    private final int ssid;

    /**
     * The list of volumes for the session member. This information is gathered
     * from the status for the LSS for this session member.
     */
    private final ESSVolumeIdentification[] sessionMembers;

    /**
     * Create an ESSSessionMember object.
     * 
     * @param acopyType
     *            The session type.
     * @param aSessionNumber
     *            The session number.
     * @param acgName
     *            The string name of the CG, which is the master ESS name.
     * @param aMasterWwnn
     *            The WWNN of the master ESS.
     * @param aLssNumber
     *            The LSS number reporting this session.
     * @param aSsid
     *            The SSID of the LSS reporting this session.
     * @param members
     *            The list of volume identification objects.
     * @param state
     *            The session member state.
     */
    public ESSSessionMember(int acopyType, int aSessionNumber, String acgName,
        long aMasterWwnn, int aLssNumber, int aSsid,
        ESSVolumeIdentification[] members, int state) {
        // A member has no fatal reason and no subordinate ESS of its own, so the fixed UNKNOWN,
        // null and INVALID_WWNN values are passed. The member state takes the place of the group
        // state.
        super(acopyType, acgName, aMasterWwnn, aSessionNumber, state,
            FATAL_REASON_UNKNOWN, null, INVALID_WWNN);

        lssNumber = aLssNumber;
        ssid = aSsid;
        // A null volume list is replaced by an empty array, so getSessionMember and deviceString
        // never see null. A non-null array is kept as given, not copied, so later changes by the
        // caller show here.
        if (members == null)
            sessionMembers = new ESSVolumeIdentification[0];
        else
            sessionMembers = members;
    }

    /**
     * Returns the WWNN for the ESS reporting this session.
     * 
     * @return The WWNN of the ESS for this session member.
     */
    public final long getEssWwnn() {
        // Use the overloaded getMasterEssWwnn method.
        return getMasterEssWwnn();
    }

    /**
     * Returns the LSS number reporting this session.
     * 
     * @return The LSS number reporting this session.
     */
    public final int getLssNumber() {
        return lssNumber;
    }

    /**
     * Returns the SSID of the LSS reporting this session.
     * 
     * @return The SSID of the LSS reporting this session.
     */
    public final int getSsid() {
        return ssid;
    }

    /**
     * Returns the state of this member in the session.
     * 
     * @return The state of this member in the session.
     * @see STATE_MEMBER_JOIN_PENDING
     * @see STATE_MEMBER_JOINED_EVENT
     * @see STATE_MEMBER_REMOVE_PENDING
     * @see STATE_MEMBER_REMOVED
     */
    public final int getMemberState() {
        // Return the overloaded getGroupState() method.
        return getGroupState();
    }

    /**
     * Returns the list of volumes for this LSS.
     * 
     * @return The list of volume identification objects for this session for
     *         this LSS. An array of 0 length is possible.
     */
    public ESSVolumeIdentification[] getSessionMember() {
        return sessionMembers;
    }

    /**
     * Like the session text, but with LSS, SSID and each volume in place of the Async PPRC state
     * and fatal reason, which carry no member data.
     */
    protected String deviceString() {
        StringBuffer strBuf = new StringBuffer("");

        strBuf.append(getGroupState()).append(SEPARATOR);
        strBuf.append("0x").append(Integer.toHexString(getSessionType()));
        strBuf.append(SEPARATOR).append(getSystemName());
        strBuf.append(SEPARATOR).append("wwnn=0x");
        strBuf.append(Long.toHexString(getMasterEssWwnn()));
        // As in ESSSession, the session number is appended in decimal despite the "0x" label.
        strBuf.append(SEPARATOR).append("session=0x");
        strBuf.append(getSessionNumber());
        strBuf.append(SEPARATOR).append("lss=0x").append(
            Integer.toHexString(lssNumber));
        strBuf.append(SEPARATOR).append("ssid=0x").append(
            Integer.toHexString(ssid));
        int len = sessionMembers.length;
        for (int i = 0; i < len; i++) {
            // Each volume is shown by its index and its element ID, for example "[0]=" followed by
            // that volume's toString text.
            strBuf.append(SEPARATOR).append("[").append(i).append("]=");
            strBuf.append(sessionMembers[i].toString());
        }

        // An empty volume list is marked with NO_MEMBERS, so an empty member can be told apart
        // from text that was cut short.
        if (len == 0)
            strBuf.append(SEPARATOR).append("NO_MEMBERS");

        return strBuf.toString();
    }
}
