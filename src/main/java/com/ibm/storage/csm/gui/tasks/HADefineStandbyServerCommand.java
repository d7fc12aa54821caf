package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.system.HAStatusHandler;

/**
 * Create & Configure a standby CSM server for HA
 */
public class HADefineStandbyServerCommand extends Command {

    private String serverAddress = null;

    private String userName = null;

    private String password = null;

    /**
     * Create & configure a standby CSM Server, with the passed in parameters
     * 
     * @param serverAddress -
     *            IP Address of CSM Server to use for standby mode
     * @param userName -
     *            user name to use for login
     * @param password -
     *            password
     */
    public HADefineStandbyServerCommand(String serverAddress, String userName,
        String password) {
        this.serverAddress = serverAddress;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void doWork() {
        logger.entry("doWork");
        // The password is kept out of the log on purpose.
        logger.debug("doWork", "serverAddress = " + serverAddress
            + ", userName = " + userName);

        GUIXMLResult result = HAStatusHandler.defineStandbyServer(getClient(),
            serverAddress, userName, password);

        // The handler may return null, in which case no result is recorded.
        if (result != null) {
            addResult(result);
        }

        logger.exit("doWork");
    }

}
