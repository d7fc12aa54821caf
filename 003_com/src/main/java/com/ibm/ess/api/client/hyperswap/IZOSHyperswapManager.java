/*
 * Declares what a HyperSwap manager offers: building request buffers from a session short name and
 * a request token, reading a session configuration, and reacting to load errors, enablement,
 * swaps, pings and configuration events. It also holds return codes and one-bit byte masks, each
 * paired with a zero value.
 */
package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface IZOSHyperswapManager
{
    public static final int HSIB_JAVA_RETURN_CODE_SUCESSFUL = 0;
    public static final int HSIB_JAVA_RETURN_CODE_INVALID_SESSION_STATE = -100;
    /**
     * Each DisableHSIB mask sets a different single bit (0x80, 0x40, 0x20), so the three can be
     * OR-ed into one byte. The Partition value that matches each one is 0x00, which sets no bit.
     */
    public static final byte ConfigurationDataLoadFailedDisableHSIB = (byte) 0x80;
    public static final byte ConfigurationDataLoadFailedPartition = 0x00;
    public static final byte PlannedSwapRecoveryDisableHSIB = (byte) 0x40;
    public static final byte PlannedSwapRecoveryPartition = 0x00;
    public static final byte UnplannedSwapRecoveryDisableHSIB = (byte) 0x20;
    public static final byte UnplannedSwapRecoveryPartition = 0x00;

    public ZOSHyperswapSessionConfiguration getSessionConfiguration(String sessionShortName, byte requestToken);

    public byte[] getEnableHyperswapBuffer(String sessionShortName, byte requestToken);

    public byte[] getDisableHyperswapBuffer(String sessionShortName, byte requestToken);

    public byte[] getPurgeConfigurationBuffer(String sessionShortName, byte requestToken);

    public byte[] getPerformSwapBuffer(String sessionShortName, byte requestToken);

    /**
     * Unlike the other buffer builders, this one takes no session name or request token.
     */
    public byte[] getPingHSIBBuffer();

    public String getSessionNameFromShortSessionName(String sessionName);

    public byte getPolicyBits(String sessionName);

    public void processLoadError(ZOSHyperswapSessionConfiguration configuration) throws UnsupportedEncodingException, IllegalArgumentException;

    public void processEnablementEvent(String requestedSessions, boolean loadConfiguration);

    public void processSwapEvent(String sessionName);

    public byte[] getLoadTestBuffer(String sessionShortName, byte requestToken, boolean timingTest);

    public void configSucessfulEvent(String sessionName, List ssidPairs);

    public void sendPurgeConfiguration(String sessionName);

    public void determineHSIBEnablement(NewZOSHyperswapResponsePacket rsp);

    public void setHSIBEnabled(boolean status);

    public void processPingEvent(String sessionName, NewZOSHyperswapResponsePacket response);

}
