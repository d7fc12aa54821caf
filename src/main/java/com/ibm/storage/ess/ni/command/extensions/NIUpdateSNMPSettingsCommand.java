package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.eventManager.snmp.NISNMPManager;

/**
 * This command class allows the trap subscribers to
 * be sent to the ESSNIServer to set the event stream.
 *
 */
public class NIUpdateSNMPSettingsCommand extends NICommand {

	private static final long serialVersionUID = 1L;
    private NIStoragePlex storagePlex = null;
     
    /**
     * Initialize the Update SNMP settings command.
     * @param storagePlex the storage plex used to setup SNMP.
     */
    public NIUpdateSNMPSettingsCommand(NIStoragePlex storagePlex) {
        this.storagePlex = storagePlex;
    }
    
	@Override
	public void execute(NIServicesInterface serv, NIResponseInterface response){      				
		// Destinations whose server name starts with "HMC" use the MM SNMP manager; every other
		// name, including an empty one, goes to the Reef manager.
		if(super.getAddress().getDestinationAddress().getEssServerName().startsWith("HMC")){
			NISNMPManager.getMMSNMPManager().setTrapInformation(this.storagePlex);
		}else{
			NISNMPManager.getReefSNMPManager().setTrapInformation(this.storagePlex);
		}
	}
	
	public String toString(){
		StringBuffer buf = new StringBuffer(NIUpdateSNMPSettingsCommand.class.getSimpleName());
        buf.append(":").append("storagePlex=").append(this.storagePlex);
        return buf.toString();
	}
}
