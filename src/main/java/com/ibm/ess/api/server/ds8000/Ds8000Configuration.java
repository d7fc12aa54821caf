/*
 * Finds the storage-unit id by asking the logical configuration service for its logical subsystems
 * and taking the ESS id of the first one. A failing call, a null result or a null list is logged
 * and raised as EssIdFinderException. An empty list is logged and yields null.
 */
package com.ibm.ess.api.server.ds8000;

import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.server.ds.DsConfiguration;
import com.ibm.ess.api.server.ds.EssIdFinderException;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.util.List;

final class Ds8000Configuration extends DsConfiguration
{
  /**
   * @{inheritDoc}
   * */
  protected final NIESSID findEssInfo(
                                      final NICommandAgent commandAgent,
                                      final NILogicalConfigurationService logicalConfigurationService)
    throws EssIdFinderException
  {
    final NIConfigQueryResult lssConfigQueryResults;
    List nilssList;

    // get the lss list from the logicalConfigurationService.getLogicalSubsystems()....
    try {
      // Passes a null NIESSID in place of a specific id; only the ESS id of the first entry in the
      // result is read.
      lssConfigQueryResults = logicalConfigurationService.getLogicalSubsystems((NIESSID)null);
    } catch (final Throwable t) {
      // Throwable is caught here, so Errors as well as exceptions become an EssIdFinderException
      // that carries the original class name and message.
      Logger.error(this, "findEssInfo()", new StringBuffer().append(t.getClass().getName())
                                                            .append(" gathering LSS data from ESS: ")
                                                            .append(t.getMessage())
                                                            .toString());
      Logger.exception(this, "findEssInfo()", t);
      throw new EssIdFinderException(new StringBuffer(t.getClass().getName()).append(": LSSConfig: ")
                                                                             .append(t.getMessage())
                                                                             .toString());
    }

    // check the results....
    if (lssConfigQueryResults == null) {
      Logger.error(this, "findEssInfo()", "The LSS data from ESS was NULL");
      throw new EssIdFinderException("NULL LSS Results");
    }

    // get the LSS list....
    nilssList = lssConfigQueryResults.getResourceList();
    if (nilssList == null) {
      Logger.error(this, "findEssInfo()", "The LSS list from ESS was NULL");
      throw new EssIdFinderException("NULL LSS List");
    }

    // get the ess id of the first lss...
    if (nilssList.size() > 0) {
      // Only the first entry is read, and it is cast to NILSS; the ESS part of its id is the
      // result.
      return ((NILSS)nilssList.get(0)).getID().getESS();
    }
    Logger.error(this, "findEssInfo()", "There wasn't any LSSs on this cluster: NULL NIESSID");
    // When the list is empty, callers get null here rather than an exception. The Ds6000 finder
    // instead falls back to its MTMS-based id.
    return null;
  }

}
