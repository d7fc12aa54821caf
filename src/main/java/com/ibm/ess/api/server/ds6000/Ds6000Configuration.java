/*
 * Works out the storage-unit identifier for this server by asking the NI domain service, obtained
 * through the command agent, for the units that match an id built from the cached MTMS value. The
 * domain service class is resolved by name once and then kept in a static field for later calls. A
 * failure to get the service or to query it is logged and turned into an EssIdFinderException, as
 * is a null result or a null resource list. An empty list falls back to the MTMS-based id.
 */
package com.ibm.ess.api.server.ds6000;

import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.server.ds.DsConfiguration;
import com.ibm.ess.api.server.ds.EssIdFinderException;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.services.NIDomainService;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.List;

final class Ds6000Configuration extends DsConfiguration
{

  /**
   * Stays null until the first findEssInfo call resolves it through classForName; after that the
   * cached Class is reused instead of being loaded by name again.
   */
  private static Class nIDomainServiceClass; // lazily resolved NIDomainService class

  /**
   * @{inheritDoc}
   * */
  protected final NIESSID findEssInfo(
                                      final NICommandAgent commandAgent,
                                      final NILogicalConfigurationService logicalConfigurationService)
    throws EssIdFinderException
  {

    // ess config via the NI domain service....
    final NIDomainService nIDomainService;
    try {
      // The service lookup is keyed by the NIDomainService Class object, and the returned
      // interface is cast to that type. A NoClassDefFoundError from classForName is an Error, not
      // an Exception, so the catch below does not handle it and it leaves the method unchanged.
      nIDomainService = (NIDomainService)commandAgent.getServicesInterface()
                                                     .getServiceInterface((Ds6000Configuration.nIDomainServiceClass == null
                                                                                                                           ? (Ds6000Configuration.nIDomainServiceClass = Ds6000Configuration.classForName("com.ibm.storage.ess.ni.services.NIDomainService"))
                                                                                                                           : Ds6000Configuration.nIDomainServiceClass));
    } catch (final Exception e) {
      Logger.error(this, "findEssInfo()", new StringBuffer().append(e.getClass().getName())
                                                            .append(" obtaining the NI domain service reference: ")
                                                            .append(e.getMessage())
                                                            .toString());
      Logger.exception(this, "findEssInfo()", e);
      throw new EssIdFinderException(new StringBuffer(e.getClass().getName()).append(": NIDomainService: ")
                                                                             .append(e.getMessage())
                                                                             .toString());
    }

    // Built from the agent cache's MTMS value, this id is both the key for the query below and the
    // value returned when the query yields no units.
    NIESSID nIESSID = new NIESSID(NIAgentCache.CACHE.getMTMS());
    final NIConfigQueryResult essConfigQueryResults;
    List nilssList;

    // get the ESS data from the NI domain service....
    try {
      // Throwable is caught here, so Errors raised by the service call are also logged and
      // rethrown as EssIdFinderException, carrying the original class name and message.
      essConfigQueryResults = nIDomainService.getESSs(new NIESSID[] { nIESSID });
    } catch (final Throwable t) {
      Logger.error(this, "findEssInfo()", new StringBuffer().append(t.getClass().getName())
                                                            .append(" gathering ESS data from NIDomainService: ")
                                                            .append(t.getMessage())
                                                            .toString());
      Logger.exception(this, "getConfigurationData()", t);
      throw new EssIdFinderException(new StringBuffer(t.getClass().getName()).append(": ESSConfig: ")
                                                                             .append(t.getMessage())
                                                                             .toString());
    }

    // check the results....
    if (essConfigQueryResults == null) {
      Logger.error(this, "findEssInfo()", "The ESS data from NIDomainService was NULL");
      throw new EssIdFinderException("NULL LSS Results");
    }

    // get the ESS list....
    nilssList = essConfigQueryResults.getResourceList();
    if (nilssList == null) {
      Logger.error(this, "findEssInfo()", "The LSS list from NIDomainService was NULL");
      throw new EssIdFinderException("NULL ESS List");
    }

    // get the first ess...
    if (nilssList.size() > 0) {
      // Only the first resource is read, and it is cast to NIESS; its ESS id replaces the
      // MTMS-based one. With an empty list this block is skipped and the MTMS-based id is returned
      // as is.
      final NIESS nIESS = (NIESS)nilssList.get(0);
      nIESSID = nIESS.getID().getESS();

      // debug info...
      Logger.debug(this, "findEssInfo()", new StringBuffer("Getting new ESS data from NIDomainService: ")
                                                                                                         .append(nIESSID.toString())
                                                                                                         .append(", essModel=")
                                                                                                         .append(nIESS.getModel())
                                                                                                         .toString());
    }

    // return the ESS id
    return nIESSID;
  }

  /**
   * Loads a class by name.
   * @param className the class name to find
   * @return the Class instance
   * */
  static Class classForName(final String className)
  {
    Class clazz = null;
    try {
      clazz = Class.forName(className);
    } catch (final ClassNotFoundException cnfe) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
      // original as its cause, so the lazy field initialiser above needs no throws clause or
      // catch.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnfe);
    }
    return clazz;
  }
}
