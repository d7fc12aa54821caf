/*
 * Sends a notification email through an SMTP server, but only when the agent type is
 * ONLINE_2107_MC. One lazily created instance keeps the recipient list, an enabled flag and the
 * SMTP host and port. setDomainService should be called first. Each send then reloads those fields
 * from the first storage plex the domain service returns and mails the first recipient. Query
 * failures are logged rather than thrown.
 */
package com.ibm.storage.ess.ni.emailer;

import com.ibm.hwmca.fw.eventmon.email.Emailer;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NISMTPSettings;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.util.List;

public class NIEmailerClient {

   /**
    * These contact fields are reloaded by setSmtpContactInformation on every send, and each keeps
    * its previous value when no plex is found.
    */
   private String[] emailAddress ;
   private String   smtpAddress;
   private boolean  emailEnabled  ;
   private int smtpPort;
   
   private static NIEmailerClient emailInstance = null;

   private NIDomainService domainService ;  //to query the data base

   private static final Logger logger = NILoggerFactory.getLogger(NIEmailerClient.class);
   
   private boolean isMM = false;
   

   
   private NIEmailerClient()
   {
	  
	   // The agent type is read once here, so the check in send stays fixed for the life of the
	   // single instance.
	   this.isMM = (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC) ;
	   
   }

   public static NIEmailerClient getInstance()
   {
      // The first call creates the instance; later calls return the same object with the domain
      // service and contact state it already holds.
      if(emailInstance == null)
      {
         logger.debug_general("Instatation of EmailerClient");
         emailInstance = new NIEmailerClient();
      }
      return emailInstance;
   }

   public void send(String subject, String body)
   {
	   if(this.isMM) {
		   Emailer emailer = null;
		   // Reloads the contact fields before the check below so the check sees the current plex
		   // settings; the returned host array is not used here.
		   setSmtpContactInformation () ;
	       
		   if(emailEnabled && emailAddress != null && emailAddress.length > 0) {
			
			   try {
				   emailer = new Emailer(this.smtpAddress, this.smtpPort);

				   String FromAddress = "notifications@mailer.example";
				   
				   // Only the first configured address receives the mail.
				   emailer.send(emailAddress[0],FromAddress,subject,body);

				   logger.debug_general("Email Sent OK!");
				  } catch(Exception e) {

			   }
		   } else {
			   
			   logger.debug_general("NIEmailerClient: email is Disabled or  No emailAddress object to send to");
			   
		   }   	   	   	   	   			   

	   } else {
		   
		   logger.debug_general("NIEmailerClient: trying to send on non MM machine ");
		   
	   }
   }

   public void setDomainService (NIDomainService domainService)	{
	   
	   // A null service is stored anyway; later refreshes then log an error and leave the contact
	   // fields unchanged.
	   if (domainService == null)			    	   
		   logger.debug_general("NIEmailerClient: DomainService is null");
	   	
	   this.domainService = domainService ;
	   
	   //initialize the emailEnabled and email address
	   
	   this.emailEnabled = false; 
	   // Sending stays disabled until the next refresh copies the flag and addresses from the
	   // plex.
	   this.emailAddress = new String[10]; 
   
   }

   /**
    * Returns the plex's SNMP addresses, or null when there is no service or no plex; the host list
    * is only logged, and the email and SMTP fields set here are what send relies on.
    */
   private String[] setSmtpContactInformation () {
	   
	   NIStoragePlex plex = null;
	   String configuredHosts[] = null;

	   if (domainService  != null)	   {
	      try	{
	         logger.debug_general("Performing domainServices query");

	         NIConfigQueryResult result = this.domainService.getStoragePlex();

	         if (result.isSuccessful()) {
	            List list = result.getResourceList();
	            // An empty resource list, or an entry of another type, throws here and is caught
	            // below, leaving plex null.
	            plex = (NIStoragePlex)list.get(0);
	         	}
	        } catch (Exception e) {
	         logger.throwable(e);  
	        }
	   if (plex != null) {
	         configuredHosts = plex.getSNMPAddresses();
	         if (configuredHosts == null) {
	            logger.debug_general("Do not have any configured hosts to send emails");
	         } else {
	           for (int i = 0; i < configuredHosts.length;i++) {
	              logger.debug_general("configuredHosts["+i+"] = "+configuredHosts[i]);
	            }
	         }
	         this.emailEnabled = plex.isEmailNotifyEnabled();
	         this.emailAddress = plex.getEmailAddresses () ;
	         NISMTPSettings smtpSettings = plex.getSMTPSettings () ;
			// With no SMTP settings, the previous host and port stay in place.
			if (smtpSettings == null)
				logger.debug_general("NULL SMTP Settings");
			else {
				this.smtpPort = smtpSettings.getSMTPPort();
				this.smtpAddress = smtpSettings.getSMTPServer().getHostAddress();
				logger.debug_general("emailAddress: " +
						(this.emailAddress != null && this.emailAddress.length > 0 ? this.emailAddress[0] : null) + " SMTP: " +
						this.smtpAddress + "SMTP Port:" + smtpPort 
						);
			}
	   	}
		
	  } else  {
      logger.error("DomainServices not set in NIEmailerClient");
	  }
				  		  	   
	  return configuredHosts ;
   }
}
