/*
 * Entry point for the command line: main pulls the connection options (-username, -password,
 * -server, -port) and the flags (-verbose, -rest, -norest, -noinfo, -saf) out of the arguments and
 * stores them in static fields that other classes read through the public getters. After parsing,
 * main adjusts the JVM default locale, may print a version banner, calls RmGlobal.connect(),
 * builds the interpreter and sets its row count. It then hands the remaining command tokens to
 * cliMain. The constructor registers one handler object per command, and the exit helper logs the
 * return code before ending the JVM.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.version.ComponentVersion;
import com.ibm.storage.common.meta.client.OutputSwitcher;
import com.ibm.storage.mdm.cli.rm.mchandler.AddassociationHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AdddeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AddemailalertHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AddemailserverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AddhostHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AddmcHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AddstorsysHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.AlerttestHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChhostHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChlocationHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChmcHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChsystemHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChuserHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ChvolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.CmdsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.CmdsnapgrpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.DcrequestactionHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ExportcsvHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ExportesedataHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ExportgmdataHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HareconnectHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.HatakeoverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ImportcsvHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsauthcfgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsavailportsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsbackuprolesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsbackupsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsbackupvolsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LscptypesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsdcrequestsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsemailalertHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsemailserverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LshaserversHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LshostHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LslocationHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LslssHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsmcHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspairHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsparameterHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LspoolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrecoveredbackuppairsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrecoveredbackupsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolepairsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsrolescpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessactionsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssessdetailsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapgrpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapgrpactionsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapshotclonepairsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapshotclonesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapshotrolesHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapshotsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnapshotvolsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LssnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsspecvsnapshotsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsstorcandidateHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LstasksHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsvolHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsvolcountsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.LsvolgroupsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkadcfgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkbackupHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkdevicedumpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkldapcfgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MklogpkgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksnaptaskHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MksnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.MkuserHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RefreshdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmactiveHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmassocHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmassociationHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmauthHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmauthcfgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmemailalertHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmemailserverHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmhostHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmmcHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmpathHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmsnmpHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmstorsysHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmtaskHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RmuserHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.RuntaskHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetasstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetparameterHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetrolepaircgHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SetstdbyHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowcpsetHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowdeviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowgmdetailsHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowhaHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowhostHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowmcHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.ShowsessHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.SyncauthserviceHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.VersionHandler;
import com.ibm.storage.mdm.cli.rm.mchandler.WhoamiHandler;

import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The connection and flag settings are static, so they are shared by every instance and are
 * normally filled in by main before any instance is built.
 */
public class RmCli extends Cli {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-Z54, 5698-E01, 5698-E02\n" +
			"(C)Copyright IBM Corp. 2006, 2020 All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication \n" +
			"or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	/**
	 * Create the interpreter environment.
	 */
	public RmCli() {
		// The last argument keeps its trailing space, so it is passed to Cli exactly as written.
		super("com/ibm/storage/mdm/cli/rm", "com/ibm/storage/mdm/cli/rm/meta", "rm", "csmcli ");

		// Each handler object is created once and registered on this interpreter. A handler class
		// that is not instantiated in this list is not registered here.
		registerMetaClassHandler(new AddassociationHandler());
		registerMetaClassHandler(new AdddeviceHandler());
		registerMetaClassHandler(new AddhostHandler());
		registerMetaClassHandler(new AddmcHandler());
		registerMetaClassHandler(new AddstorsysHandler());
		registerMetaClassHandler(new AddemailalertHandler());
		registerMetaClassHandler(new AddemailserverHandler());
		registerMetaClassHandler(new ChauthHandler());
		registerMetaClassHandler(new ChdeviceHandler());
		registerMetaClassHandler(new ChhostHandler());
		registerMetaClassHandler(new ChlocationHandler());
		registerMetaClassHandler(new ChmcHandler());
		registerMetaClassHandler(new ChsessHandler());
		registerMetaClassHandler(new ChsystemHandler());
		registerMetaClassHandler(new ChuserHandler());
		registerMetaClassHandler(new ChvolHandler());
		registerMetaClassHandler(new CmdsessHandler());
		registerMetaClassHandler(new CmdsnapgrpHandler());
		registerMetaClassHandler(new DcrequestactionHandler());
		registerMetaClassHandler(new ExportcsvHandler());
		registerMetaClassHandler(new ExportgmdataHandler());
		registerMetaClassHandler(new ExportesedataHandler());
		registerMetaClassHandler(new HareconnectHandler());
		registerMetaClassHandler(new HatakeoverHandler());
		registerMetaClassHandler(new ImportcsvHandler());
		registerMetaClassHandler(new LsauthHandler());
		registerMetaClassHandler(new LsauthcfgHandler());
		registerMetaClassHandler(new LsavailportsHandler());
		registerMetaClassHandler(new LsbackuprolesHandler());
		registerMetaClassHandler(new LsbackupsHandler());
		registerMetaClassHandler(new LsbackupvolsHandler());
		registerMetaClassHandler(new LsrecoveredbackupsHandler());
		registerMetaClassHandler(new LssnapshotclonesHandler());
		registerMetaClassHandler(new LsrecoveredbackuppairsHandler());
		registerMetaClassHandler(new LssnapshotclonepairsHandler());
		registerMetaClassHandler(new LscpsetHandler());
		registerMetaClassHandler(new LscptypesHandler());
		registerMetaClassHandler(new LsdeviceHandler());
		registerMetaClassHandler(new LsdcrequestsHandler());
		registerMetaClassHandler(new LsemailserverHandler());
		registerMetaClassHandler(new LsemailalertHandler());
		registerMetaClassHandler(new LshaserversHandler());
		registerMetaClassHandler(new LshostHandler());
		registerMetaClassHandler(new LslocationHandler());
		registerMetaClassHandler(new LslssHandler());
		registerMetaClassHandler(new LsmcHandler());
		registerMetaClassHandler(new LspairHandler());
		registerMetaClassHandler(new LsparameterHandler());
		registerMetaClassHandler(new LspathHandler());
		registerMetaClassHandler(new LspoolHandler());
		registerMetaClassHandler(new LsrolepairsHandler());
		registerMetaClassHandler(new LsrolescpsetHandler());
		registerMetaClassHandler(new LssessactionsHandler());
		registerMetaClassHandler(new LssessdetailsHandler());
		registerMetaClassHandler(new LssessHandler());
		registerMetaClassHandler(new LssnapgrpHandler());
		registerMetaClassHandler(new LssnapgrpactionsHandler());
		registerMetaClassHandler(new LssnapshotsHandler());
		registerMetaClassHandler(new LssnapshotrolesHandler());
		registerMetaClassHandler(new LssnapshotvolsHandler());
		registerMetaClassHandler(new LssnmpHandler());
		registerMetaClassHandler(new LsspecvsnapshotsHandler());
		registerMetaClassHandler(new LsstorcandidateHandler());
		registerMetaClassHandler(new LstasksHandler());
		registerMetaClassHandler(new LsvolcountsHandler());
		registerMetaClassHandler(new LsvolHandler());
		registerMetaClassHandler(new LsvolgroupsHandler());
		registerMetaClassHandler(new MkadcfgHandler());
		registerMetaClassHandler(new MkauthHandler());
		registerMetaClassHandler(new MkbackupHandler());
		registerMetaClassHandler(new MkcpsetHandler());
		registerMetaClassHandler(new MkdevicedumpHandler());
		registerMetaClassHandler(new MkldapcfgHandler());
		registerMetaClassHandler(new MklogpkgHandler());
		registerMetaClassHandler(new MkpathHandler());
		registerMetaClassHandler(new MksessHandler());
		registerMetaClassHandler(new MksnaptaskHandler());
		registerMetaClassHandler(new MksnmpHandler());
		registerMetaClassHandler(new MkuserHandler());
		registerMetaClassHandler(new RefreshdeviceHandler());
		registerMetaClassHandler(new RmassociationHandler());
		registerMetaClassHandler(new RmactiveHandler());
		registerMetaClassHandler(new RmassocHandler());
		registerMetaClassHandler(new RmauthHandler());
		registerMetaClassHandler(new RmauthcfgHandler());
		registerMetaClassHandler(new RmcpsetHandler());
		registerMetaClassHandler(new RmdeviceHandler());
		registerMetaClassHandler(new RmemailalertHandler());
		registerMetaClassHandler(new RmemailserverHandler());
		registerMetaClassHandler(new RmhostHandler());
		registerMetaClassHandler(new RmmcHandler());
		registerMetaClassHandler(new RmpathHandler());
		registerMetaClassHandler(new RmsessHandler());
		registerMetaClassHandler(new RmsnmpHandler());
		registerMetaClassHandler(new RmstdbyHandler());
		registerMetaClassHandler(new RmstorsysHandler());
		registerMetaClassHandler(new RmtaskHandler());
		registerMetaClassHandler(new RmuserHandler());
		registerMetaClassHandler(new RuntaskHandler());
		registerMetaClassHandler(new SetasstdbyHandler());
		registerMetaClassHandler(new SetparameterHandler());
		registerMetaClassHandler(new SetrolepaircgHandler());
		registerMetaClassHandler(new SetstdbyHandler());
		registerMetaClassHandler(new ShowcpsetHandler());
		registerMetaClassHandler(new ShowdeviceHandler());
		registerMetaClassHandler(new ShowgmdetailsHandler());
		registerMetaClassHandler(new ShowhaHandler());
		registerMetaClassHandler(new ShowhostHandler());
		registerMetaClassHandler(new ShowmcHandler());
		registerMetaClassHandler(new ShowsessHandler());
		registerMetaClassHandler(new SyncauthserviceHandler());
		registerMetaClassHandler(new AlerttestHandler());
		registerMetaClassHandler(new WhoamiHandler());
		registerMetaClassHandler(new VersionHandler());
	}

	/**
	 * The registered username.
	 */
	private static String	username				= "";

	/**
	 * Was the username specified on the command line.
	 */
	private static boolean	usernameSpecified		= false;

	/**
	 * Was the password specified on the command line.
	 */
	private static boolean	passwordSpecified		= false;

	/**
	 * The registered password.
	 */
	private static String	password				= "";

	/**
	 * The registered server.
	 */
	private static String	server					= "";

	/**
	 * The registered port.
	 */
	private static String	port					= "";

	/**
	 * Is verbose enabled.
	 */
	private static boolean	verbose					= false;

	 /**
	 * Use the REST interface.
	 */
	private static boolean	useREST					= false;

	 /**
	 * Indicates if we should display the Startup message
	 */
	private static boolean showInfo = true;
	
	 /**
	  * The getters are public so other classes can read what main parsed. Most setters are
	  * private, so only main changes these values, but setShowInfo is public and setUseSaf is
	  * protected.
	  */
	 public static String getUsername() {
			return username;
		}
		
		/**
		 * Set only when -username and its value appear before the command token; otherwise
		 * username stays the empty string.
		 */
		private static void setUsername(String id) {
			RmCli.username = id;
		}
		
		public static String getPassword() {
			return password;
		}
		
		private static void setPassword(String id) {
			RmCli.password = id;
		}
		
		public static String getServer() {
			return server;
		}
		
		private static void setServer(String id) {
			RmCli.server = id;
		}
		
		/**
		 * The port is kept as the raw string given after -port, with no numeric check here, and is
		 * empty when the option was not given.
		 */
		public static String getPort() {
			return port;
		}
		
		public static boolean getVerbose() {
			return verbose;
		}
		
		private static void setPort(String id) {
			RmCli.port = id;
		}
		
		private static void setVerbose(boolean id) {
			RmCli.verbose = id;
		}

		/**
		 * -rest and -norest both call this, so whichever of the two appears last in the arguments
		 * wins.
		 */
		private static void setUseREST(boolean value) {
			RmCli.useREST  = value;
		}

		public static boolean getUseREST() {
			return useREST;
		}

		public static boolean getShowInfo() {
			return showInfo;
		}

		public static void setShowInfo(boolean showInfo) {
			RmCli.showInfo = showInfo;
		}

		/**
		 * This writes isUsingSAF, which is declared below. It starts as false and only becomes
		 * true when -saf is seen in main.
		 */
		protected static void setUseSaf(boolean useSAF) {
			isUsingSAF = useSAF;
		}
		
		public static boolean isUseSAF() {
			return isUsingSAF;
		}

		private static boolean isUsingSAF = false;

	
	/**
     * Check the default locale and fall back to a supported one
	 */
	public static void processLocale() {
	  // Get the current Locale & convert to string
		Locale defLocale = Locale.getDefault();
		// toString gives language and country joined by an underscore, for example "fr_CA", or
		// just the language, such as "fr", when there is no country.
		String currentLocale = defLocale.toString();
		String shortLocale = null;
		boolean foundLongLocale = false;
		boolean foundShortLocale = false;
		
		// Find out if the current Locale is one of ours (long or short form)
		int pos = currentLocale.indexOf("_");
		// For "fr_CA", pos is 2 and shortLocale becomes "fr". The test is pos > 0 rather than pos
		// >= 0, so a string that begins with "_" keeps the whole string as its short form.
		if (pos > 0) {
			shortLocale = currentLocale.substring(0,pos);
		} else {
			shortLocale = currentLocale;
		}
		
		// Both the full and the short form are compared against every supported entry. The loop
		// does not stop early, so both flags can end up true.
		for (int i = 0; i < RmGlobal.SUPPORTED_LOCALES.length; i++) {
			if (currentLocale.equals(RmGlobal.SUPPORTED_LOCALES[i])) {
				foundLongLocale = true;
			}
			if (shortLocale.equals(RmGlobal.SUPPORTED_LOCALES[i])) {
				foundShortLocale = true;
			}
		}
		
		// Current locale is not supported - try and use defaults
		if (!foundLongLocale && !foundShortLocale) {
			// Verbose is set during argument parsing, which runs before this method in main, so
			// -verbose on the command line controls these messages.
			if (getVerbose()) {
				System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
			}
		   // Neither form matched, so the default locale is replaced by English.
		   Locale.setDefault(Locale.ENGLISH);
			    
		} else if (!foundLongLocale && foundShortLocale) {
			// One of our short locales, so reset it up
			
			// Create a new locale from shortLocale:
			Locale newLocale = new Locale(shortLocale);
			// Reached when only the short form matches. For "fr_CA" with "fr" supported but
			// "fr_CA" not, the method tries the language-only locale "fr".
			if (getVerbose()) {
				System.out.println("Locale of " + Locale.getDefault() + " is not supported.");
				System.out.println("Attempting to use locale of " + newLocale);				
			 }
			
			
			 // The language-only locale is used only if the JVM lists it in getAvailableLocales;
			 // otherwise English is used.
			 boolean found = false;
			 // Check our new locale is actually valid
			 Locale[] locales = Locale.getAvailableLocales();
			 for (int i = 0; i < locales.length; i++) {
				 if (locales[i].equals(newLocale)) {
		             found = true;
		             break;
		          }
			 }
			 
			 if (!found) {
				 // Default to English
				 System.out.println("Locale " + newLocale + " is not valid.");
			     Locale.setDefault(Locale.ENGLISH);
			 } else {
			    // Set the new locale
			    Locale.setDefault(newLocale);
			 }
		} 
		
		// Reports the final default locale, which may be unchanged if the full form matched.
		if (getVerbose()) {
		   System.out.println("Using locale of " + Locale.getDefault());
		}
			
	}// End processLocale

	/**
	 * Obtain a handle to the interpreter and initiate processing
	 */
	public static void main(String[] args) {

		//
		// Log the default charset
		//
		CSMCLILog.log.info("RmCli", "main", "defaultCharset: " + Charset.defaultCharset());
		      
		//
		// Note the command line parameters
		//
		boolean commandStarted = false;
		// With no arguments the array is passed to cliMain unchanged.
		if (args.length > 0) {
			ArrayList<String> parms = new ArrayList<String>();

			for (int i = 0; i < args.length; i++) {
				// Option names are matched case-insensitively. Once the command has started, these
				// four options and their values are passed on to the command instead. For
				// "-username admin lssess -username x", the first pair sets the CLI username,
				// "lssess" starts the command, and "-username" and "x" are both added to parms.
				if (args[i].equalsIgnoreCase("-username")) {
					// Check does this apply to the command or to the CLI
					if (commandStarted) {
						parms.add(args[i]);
					} else if (i + 1 < args.length) {
						// Pre-incrementing i consumes the value so the loop does not parse it
						// again. The next token is taken as the value even if it starts with '-'.
						setUsername(args[++i]);
						usernameSpecified = true;
					} else {
						System.out.println("No parameter specified for -username; exiting.");
						// A missing value is fatal and exits with code 4. This happens before the
						// shutdown hook is registered, so only the exit log line records it.
						exit(4);
					}
				} else if (args[i].equalsIgnoreCase("-password")) {
					// Check does this apply to the command or to the CLI
					if (commandStarted) {
						parms.add(args[i]);
					} else if (i + 1 < args.length) {
						setPassword(args[++i]);
						passwordSpecified = true;
					} else {
						System.out.println("No parameter specified for -password; exiting.");
						exit(4);
					}
				} else if (args[i].equalsIgnoreCase("-server")) {
					// Check does this apply to the command or to the CLI
					if (commandStarted) {
						parms.add(args[i]);
					} else if (i + 1 < args.length) {
						setServer(args[++i]);
					} else {
						System.out.println("No parameter specified for -server; exiting.");
						exit(4);
					}
				} else if (args[i].equalsIgnoreCase("-port")) {
					// Check does this apply to the command or to the CLI
					if (commandStarted) {
						parms.add(args[i]);
					} else if (i + 1 < args.length) {
						setPort(args[++i]);
					} else {
						System.out.println("No parameter specified for -port; exiting.");
						exit(4);
					}
				} else if (args[i].equalsIgnoreCase("-verbose")) {
					// Unlike the four options above, these flags are consumed wherever they
					// appear, even after the command has started, and are never passed to the
					// command.
					setVerbose(true);
				} else if (args[i].equalsIgnoreCase("-rest")) {
					setUseREST(true);
				} else if (args[i].equalsIgnoreCase("-norest")) {
					setUseREST(false);
				} else if (args[i].equalsIgnoreCase("-noinfo")) { 
					setShowInfo(false);
				} else if (args[i].equalsIgnoreCase("-saf")) {
					setUseSaf(true);
				} else {
					// See if the command has started
					String currArg = args[i].trim();
					// An empty or all-blank token does not start the command but is still passed
					// through. Unknown dash options before the command are passed through without
					// starting it.
					if (currArg.length() != 0) {
						if (currArg.charAt(0) != '-') {
							commandStarted = true;
						}
					}
					parms.add(args[i]);
				}
			}

			// The surviving tokens replace args, in their original order. When every argument was
			// consumed as a CLI option, args becomes an empty array.
			if (parms.size() > 0) {
				args = new String[parms.size()];
				for (int i = 0; i < parms.size(); i++) {
					args[i] = parms.get(i);
				}
			} else {
				args = new String[0];
			}
		}

		//
		// Set the locale
		//
		processLocale();

		//
		// Get the global CLI state
		//
		RmGlobal rmGlobal = RmGlobal.getInstance();

		//
		// Display the client version
		//
		try {
			// Display the client version
			if (showInfo) {
				// The first format argument is an empty string, followed by the version, the build
				// level and the auth file path. Any exception while building the banner is logged,
				// and startup continues.
				String messageFormat = FixMessageFormat.fixPattern(RmMetaClassHandler.s_cliMessages.getString("version.text.startup"));
				ComponentVersion version = CSMClient.getClientVersion();
				Object[] params = { "", version.getVersion(), version.getBuildLevel(), rmGlobal.getAuthFilePath() };
				String output = MessageFormat.format(messageFormat, params);
				System.out.println(output + System.getProperty("line.separator"));
				CSMCLILog.log.info("RmCli", "main()", "Version = " + output);
			}
		} catch (Exception e) {
			CSMCLILog.log.exception("RmCLI", "main()", e);
		}

		//
		// Connect to CSM
		//
		rmGlobal.connect();

		//
		// Allocate the interpreter
		//
		RmCli cli = new RmCli();

		// Always default the row count to 22.
		int rows = 22;
		// Called after construction because it takes the interpreter instance. The value 22 is
		// always used here, whatever the arguments were.
		OutputSwitcher.setDefaultRowCount(cli,rows);

		//
		// Run the interpreter
		//
		Runtime.getRuntime().addShutdownHook(new Thread() {
			// The hook is registered only after parsing and connecting, so it logs only JVM
			// shutdowns that happen after this point, including the exit(0) below.
			@Override
			public void run() {
				CSMCLILog.log.info("RmCli", "shutdown", "shutdown");
			}
		});

		// cliMain receives only the tokens left after the CLI options were removed.
		cli.cliMain(args);

		// Once cliMain returns, the process ends with code 0.
		exit(0);
	}
	
	/**
	 * Every exit that goes through this helper is logged with its return code before System.exit
	 * ends the JVM.
	 */
	private static final void exit(int rc) {
		CSMCLILog.log.info("RmCli", "exit", "rc=" + rc);
	   	System.exit(rc);
	}

}
