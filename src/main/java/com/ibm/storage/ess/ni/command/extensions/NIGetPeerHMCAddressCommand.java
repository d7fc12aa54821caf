package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.command.extensions.timeouts.NICommandTimeoutOracle;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The NIGetPeerHMCAddressCommand is a {@link NICommand} that
 * returns the peer internet address or NULL if there was no peer associated.
 * 
 */
public class NIGetPeerHMCAddressCommand extends NIConnectionCommand
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;
	private static final Logger logger = NILoggerFactory.getLogger(NIGetPeerHMCAddressCommand.class);

	// This is the peer internet address
	private InetAddress peerHMCAddress;
	
	/**
	 * OLD_VERSION is the default, and setHMCNumber can only replace it with HMC_ONE or HMC_TWO.
	 */
	public final static int OLD_VERSION = 0;
	public final static int HMC_ONE = 1;
	public final static int HMC_TWO = 2;
	
	// this determines which HMC peer address to get
	private int hmcNumber = OLD_VERSION;
	
	/**
	 * @param _hmcNumber
	 * 		the hmc number that should be set
	 */
	public void setHMCNumber(int _hmcNumber) {
		// Any other value is ignored silently and the previous number is kept.
		if( _hmcNumber == HMC_ONE || _hmcNumber == HMC_TWO) {
			this.hmcNumber = _hmcNumber;
		}
	}
	
	/**
	 * @return
	 * 		the hmc number to setting on this command
	 */
	public int getHMCNumber() {
		return hmcNumber;
	}
	
	/**
	 * <p><code>NIGetPeerHMCAddressCommand</code> creates the command and sets its timeout.</p>
	 * 
	 */
	public NIGetPeerHMCAddressCommand()
	{
		//set the timeout for the command
		setTimeout(NICommandTimeoutOracle.getTimeout(this));
	}

	/**
	 * <P><code>setPeerHMCAddress</code> sets the peer IP address
	 * 
	 * @param address
	 * 		the InetAddress to set on this command
	 */
	public void setPeerHMCAddress(InetAddress address)
	{
		peerHMCAddress = address;
	}

	/**
	 * <P><code>getPeerHMCAddress</code> returns the peer IP address
	 * 
	 * @return
	 * 		The InetAddress that was returned.
	 */
	public InetAddress getPeerHMCAddress()
	{
		return peerHMCAddress;
	}
	
  /**
   * This method is called on the server side to get the peer IP.
   * It takes the first address of the interface called eth2 and sends the command back.
   * 
   * @param services
   * 	The {@link NIServicesInterface}
   * @param cmdRouter
   * 	The {@link NIResponseInterface}
   */
  public void execute(NIServicesInterface services, NIResponseInterface cmdRouter) {
    try {
			// only look up the interface for agent type 3
			if (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC) {
	      NetworkInterface localNetwork;
				// Only the ONLINE_2107_MC agent type looks up eth2. Other agent types send back
				// peerHMCAddress as it was received.
				localNetwork = NetworkInterface.getByName("eth2");
	      if (localNetwork != null){
	        Enumeration addrs = localNetwork.getInetAddresses();
	        // Only the first address of eth2 is used. An interface with no addresses leaves
	        // peerHMCAddress unchanged.
	        if (addrs.hasMoreElements()) {
	          peerHMCAddress = (InetAddress) addrs.nextElement();
	          logger.debug_general("eth2 found, setting peer to " + peerHMCAddress);
	        }
	      } else {
	        logger.error("there was no eth2... set peerAddress to null");
	        peerHMCAddress = null;
	      }
			}
    } catch (SocketException e) {
      logger.error("socket exception while trying to get eth2 network interface... throw UnavailableServerException");
      logger.throwable(e);
      // The reply is still sent after a failure, carrying a null address instead of an error.
      peerHMCAddress = null;
    }
    // send response.
    this.getAddress().reverseAddress();
    cmdRouter.send(this);
  
  }
	
	/**
	 * @inheritDoc
	 */
	public String toString() {
		String peer;
		// There are three forms: "null" when there is no destination and no peer,
		// "NO_PEER_FOUND(null)" when the command is addressed but has no peer, and
		// "PEER_FOUND(address)" otherwise.
		if (this.getAddress().getDestinationAddress() == null && peerHMCAddress == null) {
			peer = "null";
		} else if (peerHMCAddress == null) {
			peer = "NO_PEER_FOUND(" + peerHMCAddress + ")";
		} else {
			peer = "PEER_FOUND(" + peerHMCAddress +")";
		}
		return new StringBuffer()
			.append("NIGetPeerHMCAddressCommand (")
			.append(this.getAddress())
			.append("): ")
			.append(peer).toString();
	}
}
