package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * This interface is used to specify the contract for an implementation of a
 * subsystem manager that is able to communicate with the HyperSwap application
 * to perform HyperSwap related actions for a specific subsystem image on a z/OS
 * system.
 *
 */
public interface IZOSHyperswapManager
{
    /**
     * This returns code is used to indicate that a HyperSwap request completed
     * successfully.
     */
    public static final int HSIB_JAVA_RETURN_CODE_SUCESSFUL = 0;

    /**
     * This returns code is used to indicate that a HyperSwap request cannot be
     * fulfilled because the hsibjav process is not running on the z/OS machine
     */
    public static final int HSIB_JAVA_RETURN_CODE_INVALID_SESSION_STATE = -100;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the policy indicates that a failure is to occur, the HyperSwap support
     * is to be disabled, and applications are to resume on the subsystem.
     */
    public static final byte ConfigurationDataLoadFailedDisableHSIB = (byte) 0x80;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the policy indicates that a failure is to occur, and the subsystem is to
     * be partitioned from the other subsystems in the session.
     */
    public static final byte ConfigurationDataLoadFailedPartition = (byte) 0x00;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the subsystem is to be disabled from HyperSwap services when HyperSwap
     * takes place
     */
    public static final byte PlannedSwapRecoveryDisableHSIB = (byte) 0x00;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the subsystem is to be partitioned from the other subsystems in the
     * session if a planned swap occurs.
     */
    public static final byte PlannedSwapRecoveryPartition = (byte) 0x40;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the subsystem is to be disabled from HyperSwap services if an unplanned
     * swap occurs.
     */
    public static final byte UnplannedSwapRecoveryDisableHSIB = (byte) 0x20;

    /**
     * This policy bit decoration is used to set the policy for the subsystem such
     * that the subsystem is to be partitioned from the other subsystems in the
     * session if an unplanned swap occurs.
     */
    public static final byte UnplannedSwapRecoveryPartition = (byte) 0x00;

    /**
     * This method is used to build a configuration element for a session that
     * matches this node's logical session name. The session configuration specifies
     * a policy. If the session is currently enabled then any newly added nodes to
     * the session will be enabled. If not, then the new nodes will not be enabled
     * for HyperSwap operations.
     * 
     * @param logicalSessionName The name of the logical session in which
     *                           HyperSwap configuration is being added.
     * @param policy             The policy indicating what to do in the event of
     *                           failures or planned events.
     */
    public ZOSHyperswapSessionConfiguration getSessionConfiguration(String logicalSessionName, byte policy);

    /**
     * This method is used to build a configuration element for a session that
     * matches this node's logical session name. The session configuration specifies
     * a policy. If the enable parameter is true the nodes being configured will be
     * enabled for swapping and will not be disabled for an underlying state change
     * (like suspended or no PPRC pairs found) - that is they will be enabled
     * forcibly. If logical session name matches the one which will be configured
     * from this node then this method will not return a configuration specifying
     * that a policy was passed to the parameterized getSessionConfiguration method
     * that is for another session. If the session is currently enabled then any
     * newly added nodes to the session will be enabled. If not, then the new nodes
     * will not be enabled for HyperSwap operations.
     * 
     * @param logicalSessionName The name of the logical session in which HyperSwap
     *                           configuration is being added.
     * @param policy             The policy indicating what to do in the event of
     *                           failures or planned events.
     * @param enable             This flag forces any nodes to be enabled for use in
     *                           the newly loaded configuration instead of waiting
     *                           for the other messaging to come back as if the
     *                           configuration was being built normally from boot.
     */
    public ZOSHyperswapSessionConfiguration getSessionConfiguration(String logicalSessionName, byte policy,
            boolean enable);

    /**
     * This method is used to teach IOS this node's HyperSwap session. This
     * information is loaded and used immediately by IOS. This code returns a buffer
     * of information that must be sent to the command and response server on z/OS
     * in order to perform the load. For a node to be added, this method must build
     * a buffer that is longer than ZOSHyperswapSessionConfiguration because this
     * link list is used to specify the actual logical session name and node
     * additions.
     * 
     * @param logicalSessionName This is the logical session name from which nodes
     *                           to use are derived.
     * @param policy             The policy indicating what to do in the event of
     *                           failures or planned events.
     */
    public byte[] getEnableHyperswapBuffer(String logicalSessionName, byte policy);

    /**
     * This method is used to mark all existing pairs for the native session to
     * disabled status in HyperSwap processing. A buffer is returned to this from z/OS
     * indicating whether the mark operation was successful or not. After a
     * disablement, pairs need to be reloaded.
     *
     * @param localSessionName This is the name of the local logical session from
     *                         which expected marked pairs disabled status is
     *                         derived.
     * @param policy           This is the controlling bits associated with the
     *                         session being disabled.
     *
     */
    public byte[] getDisableHyperswapBuffer(String localSessionName, byte policy);

    /**
     * This method is used to remove a previous HyperSwap contribution to IOS
     * directed by the local logical session name.
     * 
     * @param localSessionName This is the name of the session for which removal is
     *                         being requested.
     * @param policy           This is the controlling bits associated with the
     *                         session being disabled.
     *
     */
    public byte[] getPurgeConfigurationBuffer(String localSessionName, byte policy);

    /**
     * This method is used to perform a swap of primary pairs for secondaries.
     * 
     * @param localSessionName This is the name of the session which contains
     *                         declared swaps to perform.
     * @param policy           This is the controlling bits associated with the
     *                         session being swapped.
     */
    public byte[] getPerformSwapBuffer(String localSessionName, byte policy);

    /**
     * This message is sent to obtain any instances of configuration loaded for this
     * image.
     */
    public byte[] getPingHSIBBuffer();

    /**
     * This message is sent to obtain any instances of configuration loaded for this
     * image.
     * 
     * @param localSessionName This is the name of the local logical session from
     *                         which expected ping response conditions is derived.
     */
    public byte[] getPingHSIBBuffer(String localSessionName);

    /**
     * This method retrieves the full name of the logical session associated with
     * the short name passed in as an argument.
     * 
     * @param shortLocalSessionName This is the short name of the local logical
     *                              session.
     */
    public String getSessionNameFromShortSessionName(String shortLocalSessionName);

    /**
     * This method retrieves the policy bits specified in the passed in session.
     * 
     * @param shortLocalSessionName This is the short name of the local logical
     *                              session whose policy bits are retrieved.
     */
    public byte getPolicyBits(String shortLocalSessionName);

    /**
     * This method is contacted by the channel to indicate than an error occurred
     * with the IOS/HSIB loading process.
     * 
     * @param sroProcessingFailed This is the session configuration whose load failed.
     */
    public void processLoadError(ZOSHyperswapSessionConfiguration sroProcessingFailed)
            throws UnsupportedEncodingException, IllegalArgumentException;

    /**
     * This method is contacted by the channel to indicate than an change in the
     * state of the HSIB enablement has occurred for a particular session. This
     * might be as a result of some operator input or attention condition occurring
     * for the session or because the pairs have suspended at the environment level.
     * Unlike swap operations, this method is contacted for all sessions and then
     * deduce the enablement operation and enable only local pairs for that session.
     * That is, systems that do not have information in a session do not need to act
     * on enablement events for that session
     * 
     * @param baseName      This is the HyperSwapped environment which has an
     *                      pertinent information for this system image in the
     *                      newly enabled state.
     * @param enableFlag    This is the state that needs to be inferred.
     */
    public void processEnablementEvent(String baseName, boolean enableFlag);

    /**
     * This method is contacted by the channel to indicate than a swap event has
     * occurred for the session that encompasses this system's subset of pairs. This
     * method is contacted for all sessions and then deduced the if the session is
     * local or not.
     * 
     * @param baseName This is the HyperSwapped environment which has an pertinent
     *                 changes for this system image associated with it.
     */
    public void processSwapEvent(String baseName);

    /**
     * This message is sent from the subsystem to request that the message be sent to
     * the HSIB for this subsystem.
     * 
     * @param localSessionName This is the sessionName associated with the pairs
     *                         being considered.
     * @param policy           This is the controlling bits associated with the
     *                         session being tested.
     * @param requestOnline    This is the indicator used to determine whether
     *                         devices should be tested for being mirror-suspended
     */
    public byte[] getLoadTestBuffer(String localSessionName, byte policy, boolean requestOnline);

    /**
     * This method is contacted by the channel to indicate that a configuration was
     * loaded successfully for the named session.
     * @param baseName This is the name of the session whose configuration was loaded.
     * @param additionalErecoveryDeviceCharacteristics This is a list of additional device
     *               characteristics to be used in order to set up error recovery for the session.
     */
    public void configSucessfulEvent(String baseName, List additionalErecoveryDeviceCharacteristics);

    /**
     * This method sends a purge of the configuration for the specified session.
     * @param sessionName This is the name of the session whose configuration is
     *                    to be purged.
     */
    public void sendPurgeConfiguration(String sessionName);

    /**
     * This method determines whether HSIB is enabled from the given response.
     * @param response This is the response from new IOS device manager which will
     *                 specify whether or not HSIB is enabled or disabled
     */
    public void determineHSIBEnablement(NewZOSHyperswapResponsePacket response);

    /**
     * This method sets whether HSIB is enabled.
     * @param value This is the value to set whether HSIB is enabled or disabled
     */
    public void setHSIBEnabled(boolean value);

    /**
     * This method is used to take the new IOS device manager response packet, parse
     * out the pairs associated with the ping and ask those devices for enablement
     * confirmation.
     * @param sessionName This is the name of the session to which the ping should
     *                    go.
     * @param response    This is the response from new IOS device manager which is
     *                    to trigger the ping processing.
     */
    public void processPingEvent(String sessionName, NewZOSHyperswapResponsePacket response);
}
