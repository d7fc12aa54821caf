package com.ibm.csm.common.results.query;

import com.ibm.csm.common.hw.base.xiv.XIVSnapGroup;
import com.ibm.csm.common.hw.base.xiv.XIVSnapshot;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.i18n.Localizable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Data result for a snapshot group query of a session, see
 * {@link #getSnapshotGroupName()}.
 */
public class SnapshotInfo extends CmdResult {

    private static final long serialVersionUID = 1L;

    /** Session name associated with the snapshot group name. */
    private String sessionName;

    /** The snapshot group, may be null for results that carry no group. */
    private XIVSnapGroup snapGroup;

    /** Snapshot group name used when no snapshot group is set, may be null. */
    private String snapGroupName;

    /**
     * Never null; setSnapshots only adds to it, so getSnapshots returns an empty collection rather
     * than null.
     */
    private Collection<XIVSnapshot> snapshots = new ArrayList<XIVSnapshot>();

    /** Default constructor; prefer the {@link Builder} factory methods. */
    public SnapshotInfo() {
        super();
    }

    /** Used by {@link Builder#build()}. */
    private SnapshotInfo(String msgKey, String... inserts) {
        super(msgKey, inserts);
    }

    public String getSessionName() {
        return sessionName;
    }

    private void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * Snapshot group name, taken from the snapshot group, or else the name given to groupNotFound.
     *
     * @return Snapshot group name.
     * @see #getSnapshotGroup()
     */
    public String getSnapshotGroupName() {
        // Returns null when neither a group nor a group name was set, as for results built by
        // invalidSessionType or failure.
        return snapGroup != null ? snapGroup.getName() : snapGroupName;
    }

    /**
     * Snapshot group of the session.
     *
     * @return Snapshot group information.
     * @see #getSnapshotGroupName()
     */
    public XIVSnapGroup getSnapshotGroup() {
        return snapGroup;
    }

    private void setSnapshotGroup(XIVSnapGroup snapGroup) {
        this.snapGroup = snapGroup;
    }

    private void setSnapshots(Collection<XIVSnapshot> snapshots) {
        if (snapshots != null) {
            // Copies the elements, so later changes to the caller's collection do not reach this
            // result.
            this.snapshots.addAll(snapshots);
        }
    }

    public Collection<XIVSnapshot> getSnapshots() {
        // Read-only view; callers cannot add or remove snapshots through it.
        return Collections.unmodifiableCollection(snapshots);
    }

    public static Builder success(String sessionName, XIVSnapGroup snapshotGroup) {
        Builder builder = new Builder(sessionName);
        builder.msgKey("IWNR1256I");
        // Inserts are the group name and then the session name; snapshotGroup must be non-null
        // here.
        builder.inserts(snapshotGroup.getName(), sessionName);
        builder.snapGroup(snapshotGroup);
        return builder;
    }

    public static Builder groupNotFound(String sessionName, String snapGroupName) {
        Builder builder = new Builder(sessionName);
        builder.msgKey("IWNR1257E");
        builder.snapGroupName = snapGroupName;
        // Same insert order as success: group name first, then session name.
        builder.inserts(snapGroupName, sessionName);
        return builder;
    }

    public static Builder invalidSessionType(String sessionName, CopyRules copyRules) {
        Builder builder = new Builder(sessionName);
        builder.msgKey("IWNR1599E");
        // Inserts here are the session name first, then the copy rules name; copyRules must be
        // non-null.
        builder.inserts(sessionName, copyRules.getName());
        return builder;
    }

    public static Builder failure(String sessionName) {
        // No message key is set; the caller is expected to supply one with msgKey or causedBy
        // before build.
        return new Builder(sessionName);
    }

    public static class Builder {

        private final String sessionName;
        private String msgKey;
        private String[] inserts;
        private Collection<XIVSnapshot> snapshots;
        private XIVSnapGroup snapGroup;
        private String snapGroupName;

        public Builder(String sessionName) {
            this.sessionName = sessionName;
        }

        public Builder msgKey(String msgKey) {
            this.msgKey = msgKey;
            return this;
        }

        public Builder inserts(String... inserts) {
            this.inserts = inserts;
            return this;
        }

        /**
         * Replaces any message key and inserts set earlier, so call order decides which message
         * wins.
         */
        public Builder causedBy(Localizable mce) {
            this.msgKey = mce.getMsgKey();
            this.inserts = mce.getInserts();
            return this;
        }

        public Builder snapGroup(XIVSnapGroup snapGroup) {
            this.snapGroup = snapGroup;
            return this;
        }

        public Builder snapshots(Collection<XIVSnapshot> snapshots) {
            this.snapshots = snapshots;
            return this;
        }

        /**
         * Each call creates a new result; the snapshot collection is copied, so the builder can be
         * reused.
         */
        public SnapshotInfo build() {
            SnapshotInfo info = new SnapshotInfo(msgKey, inserts);
            info.setSessionName(sessionName);
            info.setSnapshotGroup(snapGroup);
            info.snapGroupName = snapGroupName;
            info.setSnapshots(snapshots);
            return info;
        }
    }

}
