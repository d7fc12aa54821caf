package com.ibm.storage.ess.ni.security.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.client.NIEventServer;
import com.ibm.storage.ess.ni.fastccw.NIInternalFCCWService;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIAsyncPPRCService;
import com.ibm.storage.ess.ni.services.NICLService;
import com.ibm.storage.ess.ni.services.NICodeLoadService;
import com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService;
import com.ibm.storage.ess.ni.services.NICopyCommonService;
import com.ibm.storage.ess.ni.services.NIDiagnosticControlService;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NIESSNIService;
import com.ibm.storage.ess.ni.services.NIEnterpriseService;
import com.ibm.storage.ess.ni.services.NIEventService;
import com.ibm.storage.ess.ni.services.NIFRURepairService;
import com.ibm.storage.ess.ni.services.NIFlashCopyService;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIOfflineDomainService;
import com.ibm.storage.ess.ni.services.NIPPRCService;
import com.ibm.storage.ess.ni.services.NIPerformanceService;
import com.ibm.storage.ess.ni.services.NIPersistentDataService;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;
import com.ibm.storage.ess.ni.services.NIProblemLogService;
import com.ibm.storage.ess.ni.services.NISecurityService;
import com.ibm.storage.ess.ni.services.NISessionService;
import com.ibm.storage.ess.ni.services.NITraceService;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * This is the class where the default passwords, repository type, and the
 * definition of the included user groups are set.
 *
 */
public class NISecurityDefault {
  private static final Logger logger = NILoggerFactory
    .getLogger(NISecurityDefault.class);

  /**
   * The maximum number of previous passwords that are not allowed for reuse.  If
   * this value is set to 1, the current password is not allowed for reuse.
   * If this value is 5, the current password and previous four passwords are
   * not allowed for reuse.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that the user account should not be allowed the previous
   * value number of password reuse.
   */
  public static final int MAXIMUM_PREVIOUS_PASSWORDS = 4;

  /**
   * The maximum number of user accounts permitted.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that creation of a user account would exceed this maximum.
   */
  public static final int MAXIMUM_USER_ACCOUNTS = 100;

  /**
   * The minimum value for 'Maximum Failed Logins' when adding or modifying a user
   * account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that the value for 'Maximum Failed Logins' is below this
   * new minimum value.
   */
  public static final int MIN_VALUE_MAX_FAILED_LOGINS = 0;

  /**
   * The maximum value for 'Maximum Failed Logins' when adding or modifying a user
   * account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that the value for 'Maximum Failed Logins' is above this
   * new maximum value.
   */
  public static final int MAX_VALUE_MAX_FAILED_LOGINS = 25;

  /**
   * The minimum value for 'Days to Expire' when adding or modifying a user
   * account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that the value for 'Days to Expiration' is below this
   * new minimum value.
   */
  public static final int MIN_VALUE_DAYS_TO_EXPIRE = 0;

  /**
   * The maximum value for 'Days to Expire' when adding or modifying a user
   * account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new value.  Otherwise, an existing NIInstall
   * file will show that the value for 'Days to Expiration' is above this
   * new maximum value.
   */
  public static final int MAX_VALUE_DAYS_TO_EXPIRE = 9999;

  /**
   * The default 'Maximum Failed Logins' for a user account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new default value if this value determines
   * the number of failed login attempts.  Otherwise, an existing NIInstall
   * file will not show, or show a value of 0 for this attribute.
   */
  public static final int MAX_FAILED_LOGINS = 15;

  /**
   * The default 'Days to Expire' for a user account.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided with the new default value if this value determines
   * the number of days until password expiration.  Otherwise, an existing
   * NIInstall file will not show, or show a value of 0 for password expiration
   * days.
   */
  public static final int DAYS_TO_EXPIRE = 365;

  /**
   * The repository that will be used to store the user account and user group
   * information.  A value of true will use an LDAP repository.  A value of false
   * will use ESS Security Repository Files.
   * NOTE: If this value is changed, a conversion utility and new NIInstall file
   * must be provided if a change is made to a user account.  Otherwise, when
   * the server is restarted, only the ESS Security Repository Files from the
   * last shutdown will be used.
   */
  public static final boolean REPOSITORY_TO_USE = true;

  /**
   * If this value is used, change the DEFAULT_PASSWORD field because this
   * value should not be left in the code.  This field should be used to
   * provide access to the security methods the first time the ESS NI is
   * started if a default username/password is not provided in the ESS Security
   * Repository files.
   */
  public static final String DEFAULT_USERNAME = "admin";

  /**
   * If this value is used, change the DEFAULT_PASSWORD field because this
   * value should not be left in the code.  This field should be used to
   * provide access to the security methods the first time the ESS NI is
   * started if a default username/password is not provided in the ESS Security
   * Repository files.
   */
  public static final String DEFAULT_PASSWORD = "admin";

  /** The administrator group description. */
  public static final String ADMIN_GROUP_DESC = "Administrator user group.  "
    + "This group has access to all ESSNI Service methods and all ESS Resources.";

  /** The op physical conf group desc. */
  public static final String OP_PHYSICAL_CONF_GROUP_DESC = "Physical Configuration "
    + "operator user group.  This group has access to ESSNI Service methods and "
    + "Resources relating to Physical Configuration, including Storage Plex, "
    + "Storage Facility, Storage Facility Image, arrays, ranks, and extent pool "
    + "objects.  In addition, this user group inherits all the authority of "
    + "OP_LOG_CONFIG_USER_GROUP, OP_COPY_SERVICES_USER_GROUP, "
    + "OP_SERVICE_GROUP_DESC, and MONITOR_USER_GROUP, excluding security related methods.";

  /** The op log conf group desc. */
  public static final String OP_LOG_CONF_GROUP_DESC = "Logical Configuration "
    + "operator user group.  This group has access to ESSNI Service methods "
    + "and Resources relating to Logical Volumes, "
    + "Hosts, Host Ports, Logical Subsystems, Logical Volumes, and Volume "
    + "Groups, excluding security related methods.  In addition, this user group "
    + "inherits  all authority of MONITOR_USER_GROUP.";

  /** The op copy serv group desc. */
  public static final String OP_COPY_SERV_GROUP_DESC = "Copy Services operator"
    + " user group.  This group has access to all Copy Services related ESSNI "
    + "Service methods and Resources, excluding security related methods.  "
    + "In addition, this user group "
    + "inherits all authority of MONITOR_USER_GROUP.";

  /** The op service group desc. */
  public static final String OP_SERVICE_GROUP_DESC = "Service functions "
    + "user group.  "
    + "This group has access to all Service related ESSNI Service methods and "
    + "resources, i.e., peforming a code load, retrieving problem logs, etc.  "
    + "In addition, this user group inherits all authority of MONITOR_USER_GROUP.";

  /** The monitor group desc. */
  public static final String MONITOR_GROUP_DESC = "Monitor user group.  This group"
    + " has access to all read-only, non-security related ESSNI Service methods "
    + "and all ESS Resources.";

  /** The default group desc. */
  public static final String DEFAULT_GROUP_DESC = "Default user group.  This group"
    + " has no access to any ESSNI Service methods or ESS Resources.  This is "
    + "the ESSNI User Group assigned to a user account in the ESSNI Security "
    + "Repository that is not associated with any other user group.";

  /**
   * Gets the methods for user group.
   *
   * @param userGroup the user group
   * @return the methods for user group
   */
  public static String[] getMethodsForUserGroup( final String userGroup ) {
    // The returned array holds Method.toString() signatures, which is the form callers compare
    // against. Initial capacities of 350 and 150 are only sizing hints; the vectors grow past
    // them.
    final Vector allMethods = new Vector( 350 );
    final Vector queryMethods = new Vector( 150 );
    final Class nias = NIAsyncPPRCService.class;
    final Class clServiceClass = NICLService.class;
    final Class codeLoadServiceClass = NICodeLoadService.class;
    final Class configurationRecoveryServiceClass = NIConfigurationRecoveryService.class;
    final Class copyCommonServiceClass = NICopyCommonService.class;
    final Class domainServiceClass = NIDomainService.class;
    final Class enterpriseServiceClass = NIEnterpriseService.class;
    final Class eventServiceClass = NIEventService.class;
    final Class flashCopyServiceClass = NIFlashCopyService.class;
    final Class fruRepairServiceClass = NIFRURepairService.class;
    final Class hostConfigurationServiceClass = NIHostConfigurationService.class;
    final Class logicalConfigurationServiceClass = NILogicalConfigurationService.class;
    final Class persistentDataServiceClass = NIPersistentDataService.class;
    final Class offlineDomainServiceClass = NIOfflineDomainService.class;
    final Class performanceServiceClass = NIPerformanceService.class;
    final Class physicalConfigurationServiceClass = NIPhysicalConfigurationService.class;
    final Class ppRCServiceClass = NIPPRCService.class;
    final Class problemLogServiceClass = NIProblemLogService.class;
    final Class securityServiceClass = NISecurityService.class;
    final Class sessionServiceClass = NISessionService.class;
    final Class traceServiceClass = NITraceService.class;
    final Class initialConfigurationServiceClass = NIInitialConfigurationService.class;
    final Class essniServiceClass = NIESSNIService.class;
    final Class diagnosticControlServiceClass = NIDiagnosticControlService.class;
    final Class internalFCCWServiceClass = NIInternalFCCWService.class;
    Class niClientConnectionTokenClass =
      NIClientConnectionToken.class;
    Class niEventImplArrayClass = NIEventImpl[].class;

    addServiceMethods( allMethods, nias );
    addServiceMethods( allMethods, clServiceClass );
    addServiceMethods( allMethods, codeLoadServiceClass );
    addServiceMethods( allMethods, configurationRecoveryServiceClass );
    addServiceMethods( allMethods, domainServiceClass );
    addServiceMethods( allMethods, enterpriseServiceClass );
    addServiceMethods( allMethods, eventServiceClass );
    try
    {
      // setSubscriber is added explicitly because NIEventServer is not one of the services scanned
      // with addServiceMethods. A missing method is logged and the list is built without it.
      allMethods.add( NIEventServer.class.getDeclaredMethod( "setSubscriber",
        new Class[] { niClientConnectionTokenClass, niEventImplArrayClass } ).toString() );
    }
    catch ( NoSuchMethodException e )
    {
      logger.throwable( e );
      e.printStackTrace();
    }
    addServiceMethods( allMethods, flashCopyServiceClass );
    addServiceMethods( allMethods, fruRepairServiceClass );
    addServiceMethods( allMethods, hostConfigurationServiceClass );
    addServiceMethods( allMethods, logicalConfigurationServiceClass );
    addServiceMethods( allMethods, persistentDataServiceClass );
    addServiceMethods( allMethods, offlineDomainServiceClass );
    addServiceMethods( allMethods, performanceServiceClass );
    addServiceMethods( allMethods, physicalConfigurationServiceClass );
    addServiceMethods( allMethods, ppRCServiceClass );
    addServiceMethods( allMethods, problemLogServiceClass );
    addServiceMethods( allMethods, sessionServiceClass );
    addServiceMethods( allMethods, traceServiceClass );
    addServiceMethods( allMethods, initialConfigurationServiceClass );
    addServiceMethods( allMethods, internalFCCWServiceClass );

    // Since the Monitor user group can only call get methods, remove calls from
    // the copy of allMethods that do not have a "get" or "query" string anywhere
    // in the Method toString()
    final Vector getMethods = (Vector) allMethods.clone();

    // Iterates from the end so removeElementAt does not shift the indexes of elements still to be
    // visited.
    for( int nx = getMethods.size() - 1; nx >= 0; nx-- )
    {
      final String methodName = (String) getMethods.elementAt( nx );

      // Keeps only signatures containing "get" or "query" anywhere in Method.toString(), which
      // includes the declaring class, return type and parameter types, so a method is kept if any
      // of those names contain the substring, not just its own name. Matching is case-sensitive.
      if( ( methodName.indexOf( "get" ) == -1 ) && ( methodName.indexOf( "query" ) == -1 ) )
      {
        getMethods.removeElementAt( nx );
      }
    }

    // Parse the group name requested from the getMethodsForUserGroup method
    // arguments and create a Vector of Strings containing only the method
    // signatures for all the methods that user is authorized to access.
    if( userGroup.equals( "Administrator" ) )
    {
      // Administrator keeps every method collected above and additionally gets the security,
      // diagnostic control, ESSNI and copy common services, which no earlier step added to
      // allMethods.
      addServiceMethods( allMethods, securityServiceClass );
      // For admin, also add the diagnostic, ESSNI and copy common service methods.
      addServiceMethods( allMethods, diagnosticControlServiceClass );
      addServiceMethods( allMethods, essniServiceClass );
      addServiceMethods( allMethods, copyCommonServiceClass );
    }
    else if( userGroup.equals( "OperatorPhysicalConf" ) )
    {
      // For op phys conf, include everything.
    }
    else if( userGroup.equals( "OperatorLogicalConf" ) )
    {
      // The CL Service, Persistent Data Service, Host Configuration Service,
      // Offline Domain Service and Enterprise Service get all their methods,
      // with the exceptions handled below.
      allMethods.clear();
      // allMethods was cleared above, so only the services listed in this branch plus the
      // read-only signatures merged later are granted to this group.
      addServiceMethods( allMethods, clServiceClass );
      addServiceMethods( allMethods, persistentDataServiceClass );

      // Obtain the array of methods in the Logical Configuration Service and only
      // add those methods that have volume or logical subsystem references
      Method[] logMethList = logicalConfigurationServiceClass.getMethods();

      for( int nx = 0; nx < logMethList.length; nx++ )
      {
        // The match runs on the lower-cased short method name only, so "volume" or
        // "logicalsubsystem" must appear in the name itself; matches in parameter or class names
        // are not counted.
        String methName = NISecurityUtil.parseMethodName( logMethList[nx].toString() );
        methName = methName.toLowerCase();
        if( ( methName.indexOf( "volume" ) != -1 )
          || ( methName.indexOf( "logicalsubsystem" ) != -1 ) )
        {
          allMethods.add( logMethList[nx].toString() );
        }
      }

      addServiceMethods( allMethods, hostConfigurationServiceClass );
      addServiceMethods( allMethods, offlineDomainServiceClass );
      addServiceMethods( allMethods, enterpriseServiceClass );

      // Now remove those Domain Service methods that are not permitted
      try
      {
        // The Domain Service was not re-added in this branch, so these removals only take effect
        // if a matching signature later reaches allMethods; Vector.remove deletes just the first
        // occurrence. Any one missing method aborts the remaining removals in this try block.
        allMethods.remove( domainServiceClass.getDeclaredMethod( "manualPowerOff",
          NISecurityUtil.POWER_ON_OFF_PARMS ).toString() );
        allMethods.remove( domainServiceClass.getDeclaredMethod( "manualPowerOn",
          NISecurityUtil.POWER_ON_OFF_PARMS ).toString() );
        allMethods.remove( domainServiceClass.getDeclaredMethod( "requestPowerControlMode",
          NISecurityUtil.REQUEST_POWER_CONTROL_MODE_PARAMS ).toString() );
      }
      catch ( NoSuchMethodException nsm )
      {
        // A missing method is only logged; the group keeps whatever was added before.
        logger.throwable( nsm );
      }
    }
    else if( userGroup.equals( "OperatorCopyServices" ) )
    {
      // Include the Persistent Data Service methods and the CS methods
      // including the ESS Enterprise Service.
      allMethods.clear();
      addServiceMethods( allMethods, persistentDataServiceClass );
      addServiceMethods( allMethods, nias );
      addServiceMethods( allMethods, flashCopyServiceClass );
      addServiceMethods( allMethods, ppRCServiceClass );
      addServiceMethods( allMethods, sessionServiceClass );
      addServiceMethods( allMethods, enterpriseServiceClass );
      addServiceMethods( allMethods, internalFCCWServiceClass );
    }
    else if( userGroup.equals( "OperatorServiceFunctions" ) )
    {
      // Add the Persistent Data Service methods, the Trace methods and the
      // other service related methods including the ESS Enterprise Service.
      allMethods.clear();
      addServiceMethods( allMethods, persistentDataServiceClass );
      addServiceMethods( allMethods, traceServiceClass );
      addServiceMethods( allMethods, codeLoadServiceClass );
      addServiceMethods( allMethods, fruRepairServiceClass );
      addServiceMethods( allMethods, problemLogServiceClass );
      addServiceMethods( allMethods, diagnosticControlServiceClass );
      addServiceMethods( allMethods, enterpriseServiceClass );
    }
    else if( userGroup.equals( "Monitor" ) )
    {
      // Assign the Persistent Data Service and Enterprise Service methods to
      // the Monitor group; the get methods are added below.
      allMethods.clear();
      addServiceMethods( allMethods, persistentDataServiceClass );
      addServiceMethods( allMethods, enterpriseServiceClass );
    }
    else if( userGroup.equals( "Default" ) )
    {
      // The default user group should only be able to modify passwords at most.
      String [] methsForUser = new String[1];

      try
      {
        // If the lookup fails the returned array still has length 1 with a null element, rather
        // than being empty.
        methsForUser[0] = securityServiceClass.getDeclaredMethod(
          "modifyUserAccountPassword", NISecurityUtil.MODIFY_PWD_PARMS ).toString();
      }
      catch ( NoSuchMethodException nsm )
      {
        logger.throwable( nsm );
      }
      // Returns early, so the Default group never receives the read-only signatures or the test
      // connection method.
      return methsForUser;
    }
    else
    {
      // Unknown user group: return an empty String array.
      return new String[0];
    }

    // Every group that reaches this point, Administrator and OperatorPhysicalConf included, gains
    // the read-only signatures collected before the switch. The contains check prevents duplicates
    // only against what is already present; duplicates added by addServiceMethods itself remain.
    for( int nx = 0; nx < getMethods.size(); nx++ )
    {
      if( !allMethods.contains( getMethods.elementAt( nx ) ) )
      {
        allMethods.add( getMethods.elementAt( nx ) );
      }
    }

    // For all user groups except Admin, OpPhysConf, and the default user group,
    // add the connection test method.
    if( !userGroup.equals( "Administrator" )
      && !userGroup.equals( "OperatorPhysicalConf" )
      && !userGroup.equals( "Default" ) )
    {
      try
      {
        // Added even if the signature is already present, so this group may list testConnection
        // twice.
        allMethods.add( initialConfigurationServiceClass.getDeclaredMethod(
          "testConnection", NISecurityUtil.TEST_CONNECT_PARMS ).toString() );
      }
      catch ( NoSuchMethodException nsm )
      {
        logger.throwable( nsm );
      }
    }


    // For any user group except Admin and default, allow modification of a
    // user's password and allow inquiry on user accounts, user groups and
    // group names.
    if( !userGroup.equals( "Administrator" ) && !userGroup.equals( "Default" ) )
    {
      try
      {
        // All five security methods and setSubscriber share one try block; if one lookup fails,
        // every later one in the block is skipped.
        allMethods.add( securityServiceClass.getDeclaredMethod(
          "modifyUserAccountPassword", NISecurityUtil.MODIFY_PWD_PARMS ).toString() );

        allMethods.add( securityServiceClass.getDeclaredMethod(
          "queryUserAccount", NISecurityUtil.QUERY_USER_ACCOUNT_PARMS ).toString() );

        allMethods.add( securityServiceClass.getDeclaredMethod(
          "queryUserGroup", NISecurityUtil.QUERY_USER_GROUP_PARMS ).toString() );

        allMethods.add( securityServiceClass.getDeclaredMethod(
          "queryUserGroups", NISecurityUtil.QUERY_USER_GROUPS_PARMS ).toString() );

        allMethods.add( securityServiceClass.getDeclaredMethod(
          "queryGroupsInUserAccount", NISecurityUtil.QUERY_GROUPS_IN_ACCOUNT_PARMS )
          .toString() );
          // setSubscriber was already placed in allMethods before the group switch for groups that
          // did not clear it, so it can appear twice; duplicates do not change the set of
          // permitted signatures.
          allMethods.add( NIEventServer.class.getDeclaredMethod( "setSubscriber",
            new Class[] { niClientConnectionTokenClass, niEventImplArrayClass } ).toString() );
      }
      catch ( NoSuchMethodException nsm )
      {
        logger.throwable( nsm );
      }
    }

    // Convert the vector into a String array and return
    final String [] methsForUser = new String[allMethods.size() ];
    // The array is sized exactly to the vector, so toArray fills it in place with no trailing
    // null.
    allMethods.toArray( methsForUser );
    return methsForUser;
  } // getMethodsForUserGroup()


  /**
   * This method adds the method's toString() value for each public method in
   * the class passed in to the Vector passed in.
   *
   * @param meths the Vector receiving the method signatures
   * @param inClass The class whose methods should be added
   */
  private static void addServiceMethods( final Vector meths,
    final Class inClass ) {
    Method [] methodArr = null;
    // getMethods returns public methods including inherited ones, so methods declared on Object
    // such as toString, hashCode and getClass are also granted, and getClass passes the get
    // filter.
    methodArr = inClass.getMethods();
    // Grows the vector once for the whole class instead of repeatedly while adding.
    meths.ensureCapacity( meths.size() + methodArr.length );

    for( int mx = 0; mx < methodArr.length; mx++ ) {
    meths.add( methodArr[mx].toString() );
    }
  }
} // NISecurityDefault
