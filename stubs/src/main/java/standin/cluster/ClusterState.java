/*
 * Part of the cluster stand-in (see ClusterStandIn): the in-memory cluster -- cluster and partners, I/O
 * groups, virtual disks, FlashCopy mappings and groups, remote copy relationships and groups -- and the
 * svcinfo / svctask commands the cluster CLI API sends. Queries print "-delim" separated tables (one
 * object named: "key|value" lines). Copies complete at once: a started FlashCopy mapping is copying,
 * a started relationship is consistent_synchronized.
 */
package standin.cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterState {

    private static final List<String> VALUED = Arrays.asList("-source", "-target", "-name", "-consistgrp",
            "-copyrate", "-bandwidth", "-cluster", "-master", "-aux", "-primary", "-filtervalue", "-delim");
    private static final String[] CLUSTER_COLS = { "id", "name", "location", "partnership", "bandwidth",
            "cluster_IP_address", "id_alias" };
    private static final String[] IOGRP_COLS = { "id", "name", "node_count", "vdisk_count", "host_count" };
    private static final String[] VDISK_COLS = { "id", "name", "IO_group_id", "IO_group_name", "status",
            "mdisk_grp_id", "mdisk_grp_name", "capacity", "type", "FC_id", "FC_name", "RC_id", "RC_name",
            "vdisk_UID", "fc_map_count", "copy_count" };
    private static final String[] FCMAP_COLS = { "id", "name", "source_vdisk_id", "source_vdisk_name",
            "target_vdisk_id", "target_vdisk_name", "group_id", "group_name", "status", "progress", "copy_rate",
            "clean_progress", "incremental" };
    private static final String[] FCGRP_COLS = { "id", "name", "status" };
    private static final String[] RC_COLS = { "id", "name", "master_cluster_id", "master_cluster_name",
            "master_vdisk_id", "master_vdisk_name", "aux_cluster_id", "aux_cluster_name", "aux_vdisk_id",
            "aux_vdisk_name", "primary", "consistency_group_id", "consistency_group_name", "state",
            "bg_copy_priority", "progress", "copy_type" };
    private static final String[] RCGRP_COLS = { "id", "name", "master_cluster_id", "master_cluster_name",
            "aux_cluster_id", "aux_cluster_name", "primary", "state", "relationship_count", "copy_type" };

    final String name = "cluster1";
    private final String id = "0000020064C00001";
    private final List<Map<String, String>> clusters = new ArrayList<>();
    private final List<Map<String, String>> iogrps = new ArrayList<>();
    private final List<Map<String, String>> vdisks = new ArrayList<>();
    private final List<Map<String, String>> fcmaps = new ArrayList<>();
    private final List<Map<String, String>> fcgrps = new ArrayList<>();
    private final List<Map<String, String>> rcrels = new ArrayList<>();
    private final List<Map<String, String>> rcgrps = new ArrayList<>();
    private final List<String> auditLog = new ArrayList<>();
    private int nextId = 0;

    private static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message);
        }
    }

    public ClusterState() {
        clusters.add(obj(CLUSTER_COLS, id, name, "local", "", "", "127.0.0.1", id));
        for (int i = 0; i < 4; i++) {
            iogrps.add(obj(IOGRP_COLS, "" + i, "io_grp" + i, i == 0 ? "2" : "0", "0", "0"));
        }
        iogrps.add(obj(IOGRP_COLS, "4", "recovery_io_grp", "0", "0", "0"));
        for (int i = 0; i < 16; i++) {
            addVDisk("vdisk" + i, 1L << 30);
        }
    }

    /** Adds a 'striped' virtual disk in io_grp0. */
    public synchronized void addVDisk(String vdiskName, long bytes) {
        int n = vdisks.size();
        vdisks.add(obj(VDISK_COLS, "" + n, vdiskName, "0", "io_grp0", "online", "0", "mdiskgrp0", "" + bytes,
                "striped", "", "", "", "", String.format("60050768018100000000000000%06X", n), "0", "1"));
        iogrps.get(0).put("vdisk_count", "" + vdisks.size());
    }

    private static Map<String, String> obj(String[] cols, String... values) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < cols.length; i++) {
            m.put(cols[i], i < values.length ? values[i] : "");
        }
        return m;
    }

    /** Runs one command line; output and errors are appended, the exit status returned. */
    public synchronized int run(List<String> argv, StringBuilder out, StringBuilder err) {
        String group = argv.get(0);
        String cmd = argv.size() > 1 ? argv.get(1) : "";
        Map<String, String> opt = new HashMap<>();
        List<String> pos = new ArrayList<>();
        for (int i = 2; i < argv.size(); i++) {
            String a = argv.get(i);
            if (VALUED.contains(a) && i + 1 < argv.size()) {
                opt.put(a, argv.get(++i));
            } else if (a.equals("-autodelete") && i + 1 < argv.size() && argv.get(i + 1).matches("on|off")) {
                opt.put(a, argv.get(++i));
            } else if (a.startsWith("-")) {
                opt.put(a, "");
            } else {
                pos.add(a);
            }
        }
        try {
            if (group.equals("svcinfo")) {
                query(cmd, opt, pos, out);
            } else if (group.equals("svctask")) {
                String done = task(cmd, opt, pos);
                auditLog.add(String.join(" ", argv));
                if (done != null) {
                    out.append(done).append('\n');
                }
            } else {
                throw new Failure("CMMVC5786E " + group + ": command not found.");
            }
            return 0;
        } catch (Failure f) {
            err.append(f.getMessage()).append('\n');
            return 1;
        }
    }

    private void query(String cmd, Map<String, String> opt, List<String> pos, StringBuilder out) {
        String d = opt.getOrDefault("-delim", ":");
        switch (cmd) {
        case "lscluster":
            list(out, d, CLUSTER_COLS, clusters, opt, pos);
            break;
        case "lsiogrp":
            list(out, d, IOGRP_COLS, iogrps, opt, pos);
            break;
        case "lsvdisk":
            list(out, d, VDISK_COLS, vdisks, opt, pos);
            break;
        case "lsfcmap":
            list(out, d, FCMAP_COLS, fcmaps, opt, pos);
            break;
        case "lsfcconsistgrp":
            list(out, d, FCGRP_COLS, fcgrps, opt, pos);
            break;
        case "lsrcrelationship":
            list(out, d, RC_COLS, rcrels, opt, pos);
            break;
        case "lsrcconsistgrp":
            list(out, d, RCGRP_COLS, rcgrps, opt, pos);
            break;
        case "lsfcmapprogress":
            progress(out, d, fcmaps, pos);
            break;
        case "lsrcrelationshipprogress":
            progress(out, d, rcrels, pos);
            break;
        case "catauditlog":
            for (String line : auditLog) {
                out.append(line).append('\n');
            }
            break;
        default:
            throw new Failure("CMMVC5786E svcinfo " + cmd + ": unknown command.");
        }
    }

    /** A table of the objects that pass -filtervalue a=b:c=d, or the stanza of the one object named. */
    private static void list(StringBuilder out, String d, String[] cols, List<Map<String, String>> objs,
            Map<String, String> opt, List<String> pos) {
        if (!pos.isEmpty()) {
            for (Map.Entry<String, String> e : find(objs, pos.get(0)).entrySet()) {
                out.append(e.getKey()).append(d).append(e.getValue()).append('\n');
            }
            return;
        }
        out.append(String.join(d, cols)).append('\n');
        String filter = opt.get("-filtervalue");
        rows: for (Map<String, String> o : objs) {
            if (filter != null && !filter.isEmpty()) {
                for (String f : filter.split(":")) {
                    String[] kv = f.split("=", 2);
                    if (kv.length < 2 || !kv[1].equals(o.get(kv[0]))) {
                        continue rows;
                    }
                }
            }
            List<String> row = new ArrayList<>();
            for (String c : cols) {
                row.add(o.get(c));
            }
            out.append(String.join(d, row)).append('\n');
        }
    }

    private static void progress(StringBuilder out, String d, List<Map<String, String>> objs, List<String> pos) {
        Map<String, String> o = find(objs, pos.isEmpty() ? "" : pos.get(0));
        out.append("id").append(d).append("progress\n").append(o.get("id")).append(d).append(o.get("progress"))
                .append('\n');
    }

    private static Map<String, String> find(List<Map<String, String>> objs, String idOrName) {
        for (Map<String, String> o : objs) {
            if (idOrName.equals(o.get("id")) || idOrName.equals(o.get("name"))) {
                return o;
            }
        }
        throw new Failure("CMMVC5753E The object " + idOrName + " does not exist.");
    }

    private static String one(List<String> pos) {
        if (pos.isEmpty()) {
            throw new Failure("CMMVC5707E Required parameters are missing.");
        }
        return pos.get(0);
    }

    private String newName(Map<String, String> opt, String prefix, List<Map<String, String>> objs, String nid) {
        String n = opt.getOrDefault("-name", prefix + nid);
        for (Map<String, String> o : objs) {
            if (n.equals(o.get("name"))) {
                throw new Failure("CMMVC6035E The name " + n + " is already in use.");
            }
        }
        return n;
    }

    private String task(String cmd, Map<String, String> opt, List<String> pos) {
        switch (cmd) {
        case "mkfcmap": {
            Map<String, String> s = find(vdisks, opt.getOrDefault("-source", ""));
            Map<String, String> t = find(vdisks, opt.getOrDefault("-target", ""));
            if (s == t || !s.get("capacity").equals(t.get("capacity"))) {
                throw new Failure("CMMVC5924E Source and target must differ and be of the same size.");
            }
            Map<String, String> g = opt.containsKey("-consistgrp") ? find(fcgrps, opt.get("-consistgrp")) : null;
            String nid = "" + nextId++;
            Map<String, String> m = obj(FCMAP_COLS, nid, newName(opt, "fcmap", fcmaps, nid), s.get("id"),
                    s.get("name"), t.get("id"), t.get("name"), g == null ? "" : g.get("id"),
                    g == null ? "" : g.get("name"), "idle_or_copied", "0", opt.getOrDefault("-copyrate", "50"), "0",
                    "off");
            m.put("autodelete", opt.containsKey("-autodelete") ? "on" : "off");
            m.put("IO_group_id", "0");
            m.put("IO_group_name", "io_grp0");
            fcmaps.add(m);
            for (Map<String, String> v : Arrays.asList(s, t)) {
                v.put("fc_map_count", "" + (Integer.parseInt(v.get("fc_map_count")) + 1));
            }
            return "FlashCopy Mapping, id [" + nid + "], successfully created";
        }
        case "rmfcmap": {
            Map<String, String> m = find(fcmaps, one(pos));
            if (m.get("status").equals("copying") && !opt.containsKey("-force")) {
                throw new Failure("CMMVC5907E The mapping " + m.get("name") + " is copying; stop it first.");
            }
            fcmaps.remove(m);
            for (String end : new String[] { "source_vdisk_id", "target_vdisk_id" }) {
                Map<String, String> v = find(vdisks, m.get(end));
                v.put("fc_map_count", "" + (Integer.parseInt(v.get("fc_map_count")) - 1));
            }
            return null;
        }
        case "chfcmap": {
            Map<String, String> m = find(fcmaps, one(pos));
            if (opt.containsKey("-name")) {
                m.put("name", newName(opt, "", fcmaps, ""));
            }
            if (opt.containsKey("-copyrate")) {
                m.put("copy_rate", opt.get("-copyrate"));
            }
            if (opt.containsKey("-autodelete")) {
                m.put("autodelete", opt.get("-autodelete"));
            }
            if (opt.containsKey("-consistgrp")) {
                Map<String, String> g = find(fcgrps, opt.get("-consistgrp"));
                m.put("group_id", g.get("id"));
                m.put("group_name", g.get("name"));
            }
            return null;
        }
        case "prestartfcmap":
        case "startfcmap":
        case "stopfcmap":
            fcState(cmd.replace("fcmap", ""), opt, find(fcmaps, one(pos)));
            return null;
        case "mkfcconsistgrp": {
            String nid = "" + nextId++;
            fcgrps.add(obj(FCGRP_COLS, nid, newName(opt, "fccstgrp", fcgrps, nid), "empty"));
            return "FlashCopy Consistency Group, id [" + nid + "], successfully created";
        }
        case "rmfcconsistgrp": {
            Map<String, String> g = find(fcgrps, one(pos));
            List<Map<String, String>> members = members(fcmaps, "group_id", g);
            if (!members.isEmpty() && !opt.containsKey("-force")) {
                throw new Failure("CMMVC5803E The group " + g.get("name") + " has mappings.");
            }
            for (Map<String, String> m : members) {
                m.put("group_id", "");
                m.put("group_name", "");
            }
            fcgrps.remove(g);
            return null;
        }
        case "prestartfcconsistgrp":
        case "startfcconsistgrp":
        case "stopfcconsistgrp": {
            Map<String, String> g = find(fcgrps, one(pos));
            for (Map<String, String> m : members(fcmaps, "group_id", g)) {
                fcState(cmd.replace("fcconsistgrp", ""), opt, m);
                g.put("status", m.get("status"));
            }
            return null;
        }
        case "mkrcrelationship": {
            Map<String, String> master = find(vdisks, opt.getOrDefault("-master", ""));
            Map<String, String> aux = find(vdisks, opt.getOrDefault("-aux", ""));
            Map<String, String> c = find(clusters, opt.getOrDefault("-cluster", ""));
            if (master == aux) {
                throw new Failure("CMMVC5924E Master and auxiliary must differ.");
            }
            Map<String, String> g = opt.containsKey("-consistgrp") ? find(rcgrps, opt.get("-consistgrp")) : null;
            String nid = "" + nextId++;
            Map<String, String> r = obj(RC_COLS, nid, newName(opt, "rcrel", rcrels, nid), id, name,
                    master.get("id"), master.get("name"), c.get("id"), c.get("name"), aux.get("id"), aux.get("name"),
                    "master", g == null ? "" : g.get("id"), g == null ? "" : g.get("name"),
                    opt.containsKey("-sync") ? "consistent_stopped" : "inconsistent_stopped", "50", "0",
                    opt.containsKey("-global") ? "global" : "metro");
            r.put("freeze_time", "");
            r.put("status", "online");
            r.put("sync", opt.containsKey("-sync") ? "in_sync" : "");
            rcrels.add(r);
            master.put("RC_id", nid);
            master.put("RC_name", r.get("name"));
            if (g != null) {
                rcGroupCount(g);
            }
            return "RC Relationship, id [" + nid + "], successfully created";
        }
        case "rmrcrelationship": {
            Map<String, String> r = find(rcrels, one(pos));
            rcrels.remove(r);
            Map<String, String> master = find(vdisks, r.get("master_vdisk_id"));
            master.put("RC_id", "");
            master.put("RC_name", "");
            if (!r.get("consistency_group_id").isEmpty()) {
                rcGroupCount(find(rcgrps, r.get("consistency_group_id")));
            }
            return null;
        }
        case "chrcrelationship": {
            Map<String, String> r = find(rcrels, one(pos));
            if (opt.containsKey("-name")) {
                r.put("name", newName(opt, "", rcrels, ""));
            }
            if (opt.containsKey("-consistgrp")) {
                Map<String, String> g = find(rcgrps, opt.get("-consistgrp"));
                r.put("consistency_group_id", g.get("id"));
                r.put("consistency_group_name", g.get("name"));
                rcGroupCount(g);
            }
            return null;
        }
        case "startrcrelationship":
        case "stoprcrelationship":
        case "switchrcrelationship":
            rcState(cmd.replace("rcrelationship", ""), opt, find(rcrels, one(pos)));
            return null;
        case "mkrcconsistgrp": {
            Map<String, String> c = find(clusters, opt.getOrDefault("-cluster", id));
            String nid = "" + nextId++;
            rcgrps.add(obj(RCGRP_COLS, nid, newName(opt, "rccstgrp", rcgrps, nid), id, name, c.get("id"),
                    c.get("name"), "", "empty", "0", "empty_group"));
            return "RC Consistency Group, id [" + nid + "], successfully created";
        }
        case "rmrcconsistgrp": {
            Map<String, String> g = find(rcgrps, one(pos));
            List<Map<String, String>> members = members(rcrels, "consistency_group_id", g);
            if (!members.isEmpty() && !opt.containsKey("-force")) {
                throw new Failure("CMMVC5935E The group " + g.get("name") + " has relationships.");
            }
            for (Map<String, String> r : members) {
                r.put("consistency_group_id", "");
                r.put("consistency_group_name", "");
            }
            rcgrps.remove(g);
            return null;
        }
        case "startrcconsistgrp":
        case "stoprcconsistgrp":
        case "switchrcconsistgrp": {
            Map<String, String> g = find(rcgrps, one(pos));
            for (Map<String, String> r : members(rcrels, "consistency_group_id", g)) {
                rcState(cmd.replace("rcconsistgrp", ""), opt, r);
                g.put("state", r.get("state"));
                g.put("primary", r.get("primary"));
            }
            return null;
        }
        case "mkpartnership": {
            String remote = one(pos);
            for (Map<String, String> c : clusters) {
                if (remote.equals(c.get("name")) || remote.equals(c.get("id"))) {
                    throw new Failure("CMMVC5958E A partnership with " + remote + " exists already.");
                }
            }
            clusters.add(obj(CLUSTER_COLS, String.format("00000200A%07X", clusters.size()), remote, "remote",
                    "fully_configured", opt.getOrDefault("-bandwidth", "50"), "", ""));
            return null;
        }
        case "chpartnership":
            partner(one(pos)).put("bandwidth", opt.getOrDefault("-bandwidth", "50"));
            return null;
        case "rmpartnership":
            clusters.remove(partner(one(pos)));
            return null;
        default:
            throw new Failure("CMMVC5786E svctask " + cmd + ": unknown command.");
        }
    }

    private Map<String, String> partner(String remote) {
        Map<String, String> c = find(clusters, remote);
        if (c.get("location").equals("local")) {
            throw new Failure("CMMVC5753E The cluster " + remote + " is no partner.");
        }
        return c;
    }

    private static List<Map<String, String>> members(List<Map<String, String>> objs, String key,
            Map<String, String> group) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> o : objs) {
            if (group.get("id").equals(o.get(key))) {
                l.add(o);
            }
        }
        return l;
    }

    private void rcGroupCount(Map<String, String> g) {
        List<Map<String, String>> l = members(rcrels, "consistency_group_id", g);
        g.put("relationship_count", "" + l.size());
        if (!l.isEmpty()) {
            g.put("state", l.get(0).get("state"));
            g.put("primary", l.get(0).get("primary"));
            g.put("copy_type", l.get(0).get("copy_type"));
        }
    }

    /** prestart, start (with -prep) and stop of one mapping. */
    private static void fcState(String action, Map<String, String> opt, Map<String, String> m) {
        String s = m.get("status");
        Set<String> copying = new HashSet<>(Arrays.asList("copying", "prepared"));
        if (action.equals("prestart")) {
            m.put("status", "prepared");
        } else if (action.equals("start")) {
            if (!s.equals("prepared") && !opt.containsKey("-prep")) {
                throw new Failure("CMMVC5912E The mapping " + m.get("name") + " is not prepared.");
            }
            m.put("status", "copying");
            m.put("progress", "0");
            m.put("start_time", "" + System.currentTimeMillis() / 1000);
        } else if (copying.contains(s)) {
            m.put("status", "stopped");
        } else {
            throw new Failure("CMMVC5913E The mapping " + m.get("name") + " is not started.");
        }
    }

    /** start (-primary), stop (-access) and switch (-primary) of one relationship. */
    private static void rcState(String action, Map<String, String> opt, Map<String, String> r) {
        if (action.equals("start")) {
            if (opt.containsKey("-primary")) {
                r.put("primary", opt.get("-primary"));
            }
            r.put("state", "consistent_synchronized");
            r.put("progress", "100");
            r.put("sync", "in_sync");
        } else if (action.equals("stop")) {
            r.put("state", opt.containsKey("-access") ? "idling" : "consistent_stopped");
        } else {
            if (!r.get("state").equals("consistent_synchronized")) {
                throw new Failure("CMMVC5950E The relationship " + r.get("name") + " is not synchronized.");
            }
            r.put("primary", opt.getOrDefault("-primary", "master"));
        }
    }
}
