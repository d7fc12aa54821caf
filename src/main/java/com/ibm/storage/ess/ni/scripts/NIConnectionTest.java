package com.ibm.storage.ess.ni.scripts;

import java.net.InetAddress;

public class NIConnectionTest extends NIScript {

	public NIConnectionTest(InetAddress hmc1, InetAddress hmc2,
			String userid, String password) throws Exception 
	{
		super(hmc1, hmc2, userid, password);
	}	
	
	public int runScript() throws Exception
	{		
		//test connect/disconnect functionality
		
		int result;
		int connectionType;
		boolean check;
		
		System.out.println("Connecting...");
		result = services.connect();
		// Connect results 0 and 1 keep going; 3 and 4 stop with exit code 1; unknown codes are
		// only reported and the test goes on.
		switch(result){
			case 0:
				// Handle Connect Successful
				System.out.println("    result = NIServices.CONNECTION_SUCCESSFUL");
				break;
			case 1: 
				// Connection was established with one server, but it failed to connect with other server
				System.out.println("    result = NIServices.CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY");
				break;
			case 3:
				// Handle Connect Failed
				System.out.println("    result = NIServices.CONNECTION_FAILED");
				return 1;
			case 4:
				System.out.println("    result = NIServices.CONNECTION_FAILED_INVALID_PEERS");
				return 1;
			default:
				//Handle result unknown return value!
				System.out.println("\nResult of "+result+" is an unknown return code from NIServices.connect()!\n");
		}
		
		connectionType = services.getConnectionType();
		// Other connection types print nothing; the later checkConnection call still decides
		// success.
		switch(connectionType){
			case 1:
				//Handle tried to connect to 1750 successful
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_1750");
				break;
			case 5:
				//Handle tried to connect to 2105 successful
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_2105");
				break;
			case 3:
				//Handle tried to connect to 2107 successful
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_2107");
				break;
			case 0:
				//Handle tried to connect but did NOT connect!
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_NOT_CONNECTED");
				break;
			case 10:
				//Handle an offline connection
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_OFFLINE");
				break;
			case 11:
				//Handle connected to simulation mode
				System.out.println("    connectionType = NIServices.CONNECTION_TYPE_SIMULATION");
				break;
		}
		check = services.checkConnection();
		System.out.println("Check connect returned: "+check);

		if(check == false)
		{
			System.out.println("\nFailed to Connect!!!\n");
			return 1;
		}
		
		//Using the ESSNI service, query connection status to HMC's (0 means connected)
		System.out.println("Checking HMC Connection Status...");
		// Status 0 means connected; index 0 and 1 are the first and second HMC.
		int connect0 = services.getEssniService().getStatusOfConnectionToHMC(0);
		int connect1 = services.getEssniService().getStatusOfConnectionToHMC(1);
		System.out.println("    HMC1 = "+((connect0==0)?"Connected":"Not Connected"));
		System.out.println("    HMC2 = "+((connect1==0)?"Connected":"Not Connected"));
			
		System.out.println("Disconnecting...");
		services.disconnect();
		check = services.checkConnection();
		System.out.println("Check connect returned: "+check);
		// A connection still reported after disconnect counts as failure.
		if(check == true)
		{
			System.out.println("\nFailed to Disconnect!!!\n");
			return 1;
		}

		return 0;
	}
}
