/*
 * Decides, for a reflected LogicalConfig service call, whether the command's resources are on the
 * local node. applyOwnership first rebuilds the parameters, then sets the inherited
 * resourcesOnNode flag from the method name, the requested server number and the ownership's
 * leader status.
 */
package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.commandagent.common.NIOwnership;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.lang.reflect.Method;

/**
 * This command contains methods of LogicalConfig service.
 */
public class NILogicalConfigCommand extends NICommand {

    private static final Logger logger = NILoggerFactory.getLogger(NILogicalConfigCommand.class);

    private static final long serialVersionUID = 1L;

    public static final String METHOD_MODIFY_USER_ACCOUNT_PASSWORD = "changeRMPassword";
    public static final String METHOD_QUERY_REPOSITORY_ALLOC = "queryExtentPoolRepositoryAlloc";

    public NILogicalConfigCommand(Method method, Object[] parameters){
        super(method, parameters);
    }

    public NILogicalConfigCommand(Method method, Object[] parameters, boolean reconstructExceptions){
        super(method, parameters, reconstructExceptions);
    }

    @Override
    public void applyOwnership(NIOwnership ownership) {
        // changeRMPassword runs on the server named by its serverNum parameter (2 means both servers),
        // queryExtentPoolRepositoryAlloc always runs here, everything else only on the leader node

        // reconstruct also serverNum
        reconstructParameters(false);

        // methodName and params are inherited, and params must already be rebuilt here, which is
        // why reconstructParameters runs first.
        if(methodName.equals(METHOD_MODIFY_USER_ACCOUNT_PASSWORD)) {
            // The fourth argument must be an Integer; a null or another type fails the unboxing or
            // the cast.
            int serverNum = ((Integer)params[3]).intValue();
            if (serverNum == 2){
                resourcesOnNode = true;
            } else if (serverNum == 0 && NIAgentCache.CACHE.getServerNum() == 0){
                resourcesOnNode = true;
            } else if (serverNum == 1  && NIAgentCache.CACHE.getServerNum() == 1){
                resourcesOnNode = true;
            } else {
                resourcesOnNode = false;
            }
        } else if(methodName.equals(METHOD_QUERY_REPOSITORY_ALLOC)) {
            resourcesOnNode = true;
        } else {
            // Any other method name follows leader status.
            resourcesOnNode = ownership.isLeaderNode();
        }
    }

}
