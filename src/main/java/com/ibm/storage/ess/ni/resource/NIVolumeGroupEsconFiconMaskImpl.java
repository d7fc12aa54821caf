package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 * The volume list of an ESCON/FICON mask volume group: the plain mask, with no LUN IDs.
 */
public class NIVolumeGroupEsconFiconMaskImpl extends NIVolumeGroupMaskImpl
{
  /**
   * Fixed so serialized masks keep one class version; the class adds no fields of its own.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Establishes an empty mask.
   */
  public NIVolumeGroupEsconFiconMaskImpl()
  {
    // No volumes are added here; whatever the parent's no-argument constructor sets up is the
    // whole state.
    super();
  }

  /**
   * @exception NIParameterInvalidServerException as for NIVolumeGroupMaskImpl
   */
  public NIVolumeGroupEsconFiconMaskImpl(NIVolumeID[] volIDs)
      throws NIParameterInvalidServerException
  {
    // All checks on volIDs are done by NIVolumeGroupMaskImpl; this class adds none, so anything
    // the parent rejects is rejected here too.
    super(volIDs);
  }
}
