/*
 * Connects to the server through the inherited services and collects the ID of every ESS resource
 * from the domain service. For each ID, it asks a storage advisor for that ESS's sefc storage
 * objects. It prints each object whose data state is not 0, then a count for that ESS. The method
 * returns 1 on an unavailable server, failed authentication or an unsupported connection type, and
 * 0 otherwise; numeric states are named through a fixed lookup table.
 */
package com.ibm.storage.ess.ni.scripts;

import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorage;
import com.ibm.storage.ess.ni.ca.sestg.NISefcStorageAdvisor;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NIShowFencedRepositories extends NIScript {

    public NIShowFencedRepositories(InetAddress info, InetAddress alternateInfo,
            String username, String password) throws Exception {
        super(info, alternateInfo, username, password);
    }

    /**
     * Only the two connect exceptions are turned into exit code 1; any other exception, including
     * ones thrown later by the advisor or the casts, propagates to the caller.
     */
    public int runScript() throws Exception{
        try {
            // connect must succeed before getConnectionType or getDomainService is used below.
            services.connect();
        } catch (NIUnavailableServerException nus){
            System.out.println("\nERROR: Server is unavailable at IP " +
                    "address: " + info + "\n");
            return 1;
        } catch (NIAuthenticationFailureException naf){
            System.out.println("\nERROR: Unauthorized with given username " +
                    "and password.\n");
            return 1;
        }

        // IDs are gathered before any ESS is queried, so an unsupported connection type exits
        // before any storage lookup is made.
        List niList = new ArrayList();

        // only connection type 3 is supported
        switch(services.getConnectionType()) {
        case 3:
            // Each resource is cast to NIESS, so any other element type ends the run with a
            // ClassCastException.
            for(Iterator i = services.getDomainService().getESSs().getResourceList().iterator(); i.hasNext();) {
                niList.add(((NIESS)i.next()).getID());
            }
            break;
        default:
            System.out.println("\nERROR: Connection type of "
                    + services.getConnectionType()
                    + " not supported.\n");
            return 1;
        }//end switch connection type

        Iterator niIt = niList.iterator();
        while (niIt.hasNext())
        {
                NIESSID niessid = (NIESSID) niIt.next();
                System.out.println("Finding repositories with non-NORMAL dataState (ESS = " + niessid + ")...");
                // A fresh advisor is built for each ESS ID from the same connected services.
                NISefcStorageAdvisor sefcStorageAdvisor = new NISefcStorageAdvisor(services);
                List sefcs = sefcStorageAdvisor.getSefcStorage(niessid, true);
                // Only the size of this list is used, for the summary line printed after the scan.
                List failedSefcs = new ArrayList();

                for(Iterator sefcit = sefcs.iterator(); sefcit.hasNext(); ) {
                    NISefcStorage sefc = (NISefcStorage)sefcit.next();
                    // For example, state 0x0102 is non-zero, so the object is printed as
                    // DATA_STATE_DEGRADED_WITH_READ_ONLY and counted.
                    int iDataState = sefc.getDataState();
                    // 0 is DATA_STATE_NORMAL
                    if (iDataState != 0)
                    {
                        printFailedSESTG(sefc);
                        failedSefcs.add(sefc);
                    }
                }
                // Printed for every ESS, including "= 0" when all of its repositories are in state
                // 0.
                System.out.println("  Repositories found in non-NORMAL dataState = " + failedSefcs.size());
        }

        return 0;
    }

    /**
     * Reads the data state again rather than reusing the caller's value; extent pool number 3
     * prints as "P3".
     */
    private void printFailedSESTG( NISefcStorage sefc )
    {
        System.out.println(  "  sestg for extent pool P" +
                sefc.getExtentPoolId().getExtentPoolNumber() +
                " is in state " +
                dataStateToString( sefc.getDataState() ));
    }

    /**
     * Each 0x01xx code carries the name of the matching 0x00xx code with DEGRADED_WITH inserted.
     * Codes outside the table, such as 0x000C or 0x0100, map to "ERROR".
     */
    private String dataStateToString( int dataState )
    {
        switch ( dataState )
        {
            case 0x0000:  return "DATA_STATE_NORMAL";
            case 0x0001:  return "DATA_STATE_PINNED";
            case 0x0002:  return "DATA_STATE_READ_ONLY";
            case 0x0003:  return "DATA_STATE_INACCESSIBLE";
            case 0x0004:  return "DATA_STATE_EXTENT_FAULT";
            case 0x0005:  return "DATA_STATE_INDETERMINATE_DATA_LOSS";
            case 0x0006:  return "DATA_STATE_RANK_FAILED";
            case 0x0007:  return "DATA_STATE_RANK_REPAIRING";
            case 0x0008:  return "DATA_STATE_RANK_REPAIRED";
            case 0x0009:  return "DATA_STATE_GLOBAL_INACCESSIBLE";
            case 0x000A:  return "DATA_STATE_GLOBAL_LOST";
            case 0x000B:  return "DATA_STATE_NVS_DATA_INACCESSIBLE";
            case 0x0101:  return "DATA_STATE_DEGRADED_WITH_PINNED";
            case 0x0102:  return "DATA_STATE_DEGRADED_WITH_READ_ONLY";
            case 0x0103:  return "DATA_STATE_DEGRADED_WITH_INACCESSIBLE";
            case 0x0104:  return "DATA_STATE_DEGRADED_WITH_EXTENT_FAULT";
            case 0x0105:  return "DATA_STATE_DEGRADED_WITH_INDETERMINATE_DATA_LOSS";
            case 0x0106:  return "DATA_STATE_DEGRADED_WITH_RANK_FAILED";
            case 0x0107:  return "DATA_STATE_DEGRADED_WITH_RANK_REPAIRING";
            case 0x0108:  return "DATA_STATE_DEGRADED_WITH_RANK_REPAIRED";
            case 0x0109:  return "DATA_STATE_DEGRADED_WITH_GLOBAL_INACCESSIBLE";
            case 0x010A:  return "DATA_STATE_DEGRADED_WITH_GLOBAL_LOST";
            case 0x010B:  return "DATA_STATE_DEGRADED_WITH_NVS_DATA_INACCESSIBLE";
            case 0x0200:  return "DATA_STATE_UNKNOWN";
            default:  return "ERROR";
        }
    }
}
