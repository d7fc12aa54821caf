package com.ibm.csm.server.session.policy;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.server.license.LicenseChecker;
import com.ibm.csm.server.log.RMLog;

/**
 * This class provides functionality for the management
 * of rules objects.
 *
 */
public class CopyRulesHelper
{
	// string concatenated to rules name for
	// rules classes
	private static final String RULES = "Rules";

	// package name where rules objects can be found
	private static final String RULESCLASSPACKAGE = "com.ibm.csm.common.policy.rules.";


	/**
	 * Get the appropriate copy rules object for the
	 * given name and subsystem .
	 *
	 * @param 		subsystemName 	Subsystem to get the rules for
	 * @param		rulesName		Rules to get
	 * @return null	The rules object was not found
	 */
	public static CopyRules getCopyRules( String subsystemName, String rulesName )
	{
		RMLog.log.entry( "CopyRulesHelper", "getCopyRules", subsystemName );

		String rulesClassName = null;
		Class[] parameterTypes = null;
		CopyRules crRules = null;

		try
		{
			// The class name is built as package + rulesName + "Rules", so rulesName "Foo" loads
			// com.ibm.csm.common.policy.rules.FooRules; the class needs a public no-argument
			// constructor and must implement CopyRules.
			rulesClassName = RULESCLASSPACKAGE + rulesName + RULES;
			RMLog.log.trace( "CopyRulesHelper", "getCopyRules", "Rules class = " + rulesClassName );
			parameterTypes = new Class[0];
			crRules = (CopyRules) Class.forName( rulesClassName ).getConstructor( parameterTypes ).newInstance();
		}
		catch( Exception e )
		{
			// Any failure (class not found, no public no-argument constructor, wrong type) is
			// logged and swallowed, leaving crRules null so the caller sees the same null as for a
			// missing license.
			RMLog.log.exception( "CopyRulesHelper", "getCopyRules: unexpected EXCEPTION ignore", e );
		}

		// check for license
		if ( crRules != null )
		{
			// Rules that load but whose required feature is not licensed are discarded, so null
			// covers both the not-found and the unlicensed case.
			boolean hasLicense = LicenseChecker.licenseCheck( crRules.getRequiredFeatureLicense(), crRules.getRequiredFeatureVersion() );
			if ( !hasLicense )
			{
				RMLog.log.trace( "CopyRulesHelper", "getCopyRules", "no license for these rules" );
				crRules = null;
			}
		}

		RMLog.log.exit( "CopyRulesHelper", "getCopyRules" );
		return crRules;
	}
}
