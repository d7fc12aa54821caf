/*
 * Stand-in for the storage nodes (the two servers of a storage image) that answer copy-services
 * commands behind the network-interface server's message router. A device, not rebuilt. In
 * simulation mode (agent type 11) the server routes every command to its own simulation command
 * agent, and NISimulationCommandAgent registers this object there after its offline services.
 * It answers, from a small in-memory state of LSSs, the copy-services calls the program's callers
 * make: consistency group settings (NICopyCommonService), session open/close and member add/remove
 * (NISessionService), and asynchronous PPRC start/terminate (NIAsyncPPRCService). A session or a
 * running asynchronous PPRC that the state does not hold gives a failed result with the code the
 * client maps a resource-not-found fault to; any other call of these interfaces is refused with
 * NIUnsupportedException.
 * It also answers the configuration queries for the node's own storage image (IMAGE: two FB LSSs
 * of four volumes, as the controller stand-in copyservices.c holds): getLogicalSubsystems(NIESSID),
 * getVolumes(NILSSID) and getESSs(NIESSID[]) for a null image, IMAGE or the image of the agent
 * cache's MTMS. An LSS's extended long busy time is its consistency group time-out. Every other
 * call of NILogicalConfigurationService and NIDomainService goes on to the offline service.
 */
package standin.essni;

import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.resource.NIVolume;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIOption;
import com.ibm.storage.ess.ni.option.NISessionClose;
import com.ibm.storage.ess.ni.option.NISessionMemberAdd;
import com.ibm.storage.ess.ni.option.NISessionMemberRemove;
import com.ibm.storage.ess.ni.option.NISessionOpen;
import com.ibm.storage.ess.ni.option.config.NIDataTypeBlock512;
import com.ibm.storage.ess.ni.option.config.NIDeviceTypeFB;
import com.ibm.storage.ess.ni.option.config.NIVolumeTypeFixedBlockBase;
import com.ibm.storage.ess.ni.resource.NIESSImpl;
import com.ibm.storage.ess.ni.resource.NILSSImpl;
import com.ibm.storage.ess.ni.resource.NIVolumeImpl;
import com.ibm.storage.ess.ni.results.NIAsyncPPRCResultImpl;
import com.ibm.storage.ess.ni.results.NIConsistencyGroupAttributeImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIConsistencyGroupAttributeResultImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;
import com.ibm.storage.ess.ni.results.NISessionResultImpl;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NISessionService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageNodeStandIn implements InvocationHandler {

    /** The code the copy-services clients give a resource-not-found fault. */
    static final int RC_NOT_FOUND = -1099694075;

    /** Consistency group time-out (seconds) of an LSS whose attributes were never set. */
    static final long DEFAULT_CG_TIMEOUT = NILSS.DEFAULT_ELB_TIME;

    /** The node's own storage image. */
    static final NIESSID IMAGE = new NIESSID(NIESSID.TYPE_2107, "75", "ABCD1", "921", 0x5005076303FFC1A5L);
    static final int LSS_COUNT = 2;
    static final int VOLUMES_PER_LSS = 4;
    /** Capacity of each volume in 512-byte blocks (1 GiB). */
    static final long VOLUME_BLOCKS = 2097152;

    /** The offline services that answer every other image. */
    private final NILogicalConfigurationService offlineLogical;
    private final NIDomainService offlineDomain;

    /** LSS key to {enabled (1/0), time-out}. */
    private final Map<String, long[]> cgSettings = new HashMap<>();
    /** LSS key to its open sessions, each with its member volume numbers. */
    private final Map<String, Map<Integer, Set<Integer>>> sessions = new HashMap<>();
    /** "LSS key#session" of each running asynchronous PPRC. */
    private final Set<String> asyncPPRC = new HashSet<>();

    private StorageNodeStandIn(NILogicalConfigurationService offlineLogical, NIDomainService offlineDomain) {
        this.offlineLogical = offlineLogical;
        this.offlineDomain = offlineDomain;
    }

    /**
     * The object to register, after the given offline services, as the node's copy-services and
     * configuration implementation.
     */
    public static Object newNodeServices(NILogicalConfigurationService offlineLogical, NIDomainService offlineDomain) {
        return Proxy.newProxyInstance(StorageNodeStandIn.class.getClassLoader(),
                new Class[] { NICopyCommonService.class, NISessionService.class, NIAsyncPPRCService.class,
                              NILogicalConfigurationService.class, NIDomainService.class },
                new StorageNodeStandIn(offlineLogical, offlineDomain));
    }

    private static boolean ownImage(NIESSID image) {
        return image == null || IMAGE.equals(image) || new NIESSID(NIAgentCache.CACHE.getMTMS()).equals(image);
    }

    /** Whether the call asks for the node's own image. */
    private static boolean own(String name, Object[] args) {
        if (args == null || args.length != 1) {
            return false;
        }
        if (name.equals("getLogicalSubsystems") && (args[0] == null || args[0] instanceof NIESSID)) {
            return ownImage((NIESSID) args[0]);
        }
        if (name.equals("getVolumes") && args[0] instanceof NILSSID) {
            return ownImage(((NILSSID) args[0]).getESS());
        }
        if (name.equals("getESSs") && args[0] instanceof NIESSID[] && ((NIESSID[]) args[0]).length > 0) {
            for (NIESSID image : (NIESSID[]) args[0]) {
                if (!ownImage(image)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static String key(NILSSID lss) {
        return lss.getESS() + "/" + lss.getLSSNumber();
    }

    /** The own image's LSS of that number, with its SSID. */
    private static NILSSID imageLss(int number) {
        return new NILSSID(IMAGE, number, 0x1000 + number);
    }

    /** The LSS's consistency group setting: {enabled (1/0), time-out}. */
    private long[] cg(NILSSID lss) {
        return cgSettings.getOrDefault(key(lss), new long[] { 1, DEFAULT_CG_TIMEOUT });
    }

    private static boolean has(Object[] options, Class<? extends NIOption> option) {
        for (int i = 0; options != null && i < options.length; i++) {
            if (option.isInstance(options[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        String name = method.getName();
        Object offline = method.getDeclaringClass() == NILogicalConfigurationService.class ? offlineLogical
                : method.getDeclaringClass() == NIDomainService.class ? offlineDomain : null;
        if (offline != null && !own(name, args)) {
            try {
                return method.invoke(offline, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        return answer(name, method, args);
    }

    private synchronized Object answer(String name, Method method, Object[] args) throws Throwable {
        if (name.equals("getESSs")) {
            return new NIConfigQueryResultImpl(new ArrayList<>(List.of(new NIESSImpl(IMAGE, "storage node", "", IMAGE.getModel()))), true, 0);
        }
        if (name.equals("getLogicalSubsystems")) {
            List<NILSS> lsss = new ArrayList<>();
            for (int i = 0; i < LSS_COUNT; i++) {
                NILSSID lss = imageLss(i);
                long[] cg = cg(lss);
                lsss.add(new NILSSImpl(lss, NIDeviceTypeFB.Option, null, VOLUMES_PER_LSS, null, false, cg[0] == 1, (int) cg[1],
                        NILSS.DEFAULT_CC_SESSION_TIMEOUT, NILSS.DEFAULT_XRC_SESSION_TIMEOUT));
            }
            return new NIConfigQueryResultImpl(lsss, true, 0);
        }
        if (name.equals("getVolumes")) {
            int number = ((NILSSID) args[0]).getLSSNumber();
            NILSSID held = imageLss(number);
            List<NIVolume> volumes = new ArrayList<>();
            for (int i = 0; number < LSS_COUNT && i < VOLUMES_PER_LSS; i++) {
                volumes.add(new NIVolumeImpl(new NIVolumeID(held, i), "vol" + i, null, null, null, null, false, NIVolumeTypeFixedBlockBase.Option,
                        NIDataTypeBlock512.Option, 0, VOLUME_BLOCKS, NIVolume.MTM_2107_921, NIVolume.ACCESS_STATE_ONLINE,
                        NIVolume.DATA_STATE_NORMAL, NIVolume.CONFIGURATION_STATE_NORMAL, -1));
            }
            return new NIConfigQueryResultImpl(volumes, true, 0);
        }
        if (name.equals("queryConsistencyGroupSetting")) {
            NILSSID lss = (NILSSID) args[0];
            long[] cg = cg(lss);
            return new NIConsistencyGroupAttributeResultImpl(new NIConsistencyGroupAttributeImpl(lss, cg[1], cg[0] == 1), true, 0);
        }
        if (name.equals("setConsistencyGroupAttribute")) {
            cgSettings.put(key((NILSSID) args[0]), new long[] { ((Boolean) args[1]) ? 1 : 0, (Long) args[2] });
            return new NIResultImpl(true, 0);
        }
        if (name.equals("manageSession")) {
            return new NISessionResultImpl(manageSession((NILSSID) args[0], (NISessionID) args[1], (Object[]) args[2]), RC_NOT_FOUND);
        }
        if (name.equals("manageMemberSession")) {
            int[] members = args[2] instanceof int[] ? (int[]) args[2] : range((Integer) args[2], (Integer) args[3]);
            return new NISessionResultImpl(manageMembers((NILSSID) args[0], (NISessionID) args[1], members, (Object[]) args[args.length - 1]),
                    RC_NOT_FOUND);
        }
        if (name.equals("startAsyncPPRC")) {
            NILSSID lss = (NILSSID) args[4];
            int session = ((NISessionID) args[0]).getSessionNumber();
            boolean open = sessions.getOrDefault(key(lss), new HashMap<>()).containsKey(session);
            if (open) {
                asyncPPRC.add(key(lss) + "#" + session);
            }
            return new NIAsyncPPRCResultImpl(open, RC_NOT_FOUND);
        }
        if (name.equals("terminateAsyncPPRC")) {
            String running = key((NILSSID) args[1]) + "#" + ((NISessionID) args[0]).getSessionNumber();
            return new NIAsyncPPRCResultImpl(asyncPPRC.remove(running), RC_NOT_FOUND);
        }
        throw new NIUnsupportedException(method.getDeclaringClass().getName() + "." + name + " is not supported by the storage node stand-in");
    }

    private static int[] range(int first, int last) {
        int[] members = new int[Math.max(0, last - first + 1)];
        for (int i = 0; i < members.length; i++) {
            members[i] = first + i;
        }
        return members;
    }

    /** Opens or closes the session on the LSS; closing one that is not open fails. */
    private boolean manageSession(NILSSID lss, NISessionID session, Object[] options) {
        Map<Integer, Set<Integer>> open = sessions.computeIfAbsent(key(lss), k -> new HashMap<>());
        if (has(options, NISessionOpen.class)) {
            open.putIfAbsent(session.getSessionNumber(), new HashSet<>());
            return true;
        }
        return has(options, NISessionClose.class) && open.remove(session.getSessionNumber()) != null;
    }

    /** Adds members to or removes them from an open session; removing one it does not hold fails. */
    private boolean manageMembers(NILSSID lss, NISessionID session, int[] members, Object[] options) {
        Set<Integer> held = sessions.getOrDefault(key(lss), new HashMap<>()).get(session.getSessionNumber());
        if (held == null) {
            return false;
        }
        boolean done = true;
        for (int member : members) {
            if (has(options, NISessionMemberAdd.class)) {
                held.add(member);
            } else {
                done &= has(options, NISessionMemberRemove.class) && held.remove(member);
            }
        }
        return done;
    }
}
