package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.client.extensions.services.NIAddressInfo;
import com.ibm.storage.ess.ni.commandagent.common.NIOwnership;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * NICopyServicesCommand is an extension to {@link NICommand}. The overridden method <code>applyOwnership</code> takes the ownership and uses the address info to see where resources may exist on the node. This is used by the services layer to decide where to route the information.
 */
public class NICopyServicesCommand extends NICommand
{
	// serial version id for the serialized object
	private static final long serialVersionUID = 1;

	/**
	 * elementNumber is either an index into params or a marker: -1 sends the command to the leader
	 * node only, -2 sends it to every node. list says whether that parameter is an array to
	 * filter, and target says whether to judge a pair by its target or its source.
	 */
	private NIAddressInfo info = null;

	/**
	 * <p><code>NICopyServicesCommand</code> can be used to set the remote method and the parameters.</p>
	 * 
	 * @param pRemoteMethod
	 * 			pRemoteMethod is the remote method to invoke
	 * @param pParameters
	 * 			pParameters are the parameters passes in to the method
	 * @param info
	 * 			The NIAddressInfo is information used by the services layer to decide where to route the information.
	 *  
	 */
	public NICopyServicesCommand(Method pRemoteMethod, Object[] pParameters, NIAddressInfo info)
	{
		super(pRemoteMethod, pParameters);
		this.info = info;
	}

	/**
	 * <p><code>NICopyServicesCommand</code> can be used to set the remote method and the parameters, passing the flag on to {@link NICommand}.</p>
	 * 
	 * @param pRemoteMethod
	 * 			pRemoteMethod is the remote method to invoke
	 * @param pParameters
	 * 			pParameters are the parameters passes in to the method
	 * @param info
	 * 			The NIAddressInfo is information used by the services layer to decide where to route the information.
	 * 	@param target
	 * 			flag passed on to {@link NICommand}
	 *  
	 */
	public NICopyServicesCommand(Method pRemoteMethod, Object[] pParameters, NIAddressInfo info, boolean target)
	{
		super(pRemoteMethod, pParameters, target);
		this.info = info;
	}

	/**
	 * <p><code>applyOwnership</code> determines whether or not the resources are owned by this node. It also reads the params again because the references may have been modified.</p>
	 * 
	 * @param ownership
	 * 			the ownership object given to the node to determine if the commands should be executed.
	 */
	public void applyOwnership(NIOwnership ownership)
	{
		//since the params array may be overwritten below, we need to reconstruct it
		reconstructParameters(false);

		if (info.elementNumber == -1)
		{
			resourcesOnNode = ownership.isLeaderNode();
		}
		else if (info.elementNumber == -2)
		{
			// we always return true here because we don't want to restrict
			// any node from getting these commands.
			resourcesOnNode = true;
		}
		else
		{
			// From here on, elementNumber must be a valid index into params.
			Object obj = params[info.elementNumber];
			if (info.list)
			{
				Object[] objectArray = (Object[]) obj;
				Vector newObjects = new Vector();
				// Only the first entry decides the element type, so the array must be non-empty
				// and every entry must have that type.
				if (objectArray[0] instanceof NIResourceIDPair)
				{
					// return all the resources in the list that are on this
					// node.
					if (info.target)
					{
						NIResourceID targetID = null;
						NILSSID targetLSSID = null;
						for (int i = 0; i < objectArray.length; i++)
						{
							targetID = ((NIResourceIDPair) objectArray[i]).getTarget();
							if (targetID instanceof NILSSID)
							{
								targetLSSID = (NILSSID) targetID;
							}
							else
							{
								// Any id that is not an LSS is cast as a volume, and the LSS of
								// that volume decides ownership.
								targetLSSID = ((NIVolumeID) targetID).getLSS();
							}
							if (ownership.isLocallyOwned(targetLSSID.getLSSNumber()))
							{
								newObjects.add(objectArray[i]);
							}
						}
					}
					else
					{
						NIResourceID sourceID = null;
						NILSSID sourceLSSID = null;
						for (int i = 0; i < objectArray.length; i++)
						{
							sourceID = ((NIResourceIDPair) objectArray[i]).getSource();
							if (sourceID instanceof NILSSID)
							{
								sourceLSSID = (NILSSID) sourceID;
							}
							else
							{
								sourceLSSID = ((NIVolumeID) sourceID).getLSS();
							}
							if (ownership.isLocallyOwned(sourceLSSID.getLSSNumber()))
							{
								newObjects.add(objectArray[i]);
							}
						}
					}
				}
				else if (objectArray[0] instanceof NILSSID)
				{
					for (int i = 0; i < objectArray.length; i++)
					{
						if (ownership.isLocallyOwned(((NILSSID) objectArray[i]).getLSSNumber()))
						{
							newObjects.add(objectArray[i]);
						}
					}
				}
				else if (objectArray[0] instanceof NIVolumeID)
				{
					for (int i = 0; i < objectArray.length; i++)
					{
						if (ownership.isLocallyOwned(((NIVolumeID) objectArray[i]).getLSS().getLSSNumber()))
						{
							newObjects.add(objectArray[i]);
						}
					}
				}
				else if (objectArray[0] instanceof NIResource)
				{
					// The ID type of the first resource picks the branch, and every other resource
					// is cast the same way.
					NIResourceID resID = ((NIResource) objectArray[0]).getID();
					if (resID instanceof NILSSID)
					{
						for (int i = 0; i < objectArray.length; i++)
						{
							if (ownership.isLocallyOwned(((NILSSID) ((NIResource) objectArray[i]).getID()).getLSSNumber()))
							{
								newObjects.add(objectArray[i]);
							}
						}
					}
					else if (resID instanceof NIVolumeID)
					{
						for (int i = 0; i < objectArray.length; i++)
						{
							if (ownership.isLocallyOwned(((NIVolumeID) ((NIResource) objectArray[i]).getID()).getLSS().getLSSNumber()))
							{
								newObjects.add(objectArray[i]);
							}
						}
					}
					else
					{
						// Resources whose id is neither an LSS nor a volume are all kept on the
						// leader node and none on other nodes.
						if(ownership.isLeaderNode())
						{
							for (int i = 0; i < objectArray.length; i++)
							{
								newObjects.add(objectArray[i]);
							}
						}
					}
				}
				else
				{
					//not NIResourceIDPair, NILSSID, NIVolumeID, or NIResource
					if(ownership.isLeaderNode())
					{
						for (int i = 0; i < objectArray.length; i++)
						{
							newObjects.add(objectArray[i]);
						}
					}
				}
				// A zero-length array of the parameter's own component type makes toArray return
				// that type. For example, NIVolumeID[] stays NIVolumeID[] rather than becoming
				// Object[], so the rebuilt parameter still matches the remote method.
				Object[] array = (Object[]) Array.newInstance(params[info.elementNumber].getClass().getComponentType(), 0);
				objectArray = newObjects.toArray(array);
				// A node that owns none of the entries reports no resources. Otherwise params
				// keeps only the entries this node owns.
				resourcesOnNode = (objectArray.length > 0);
				params[info.elementNumber] = objectArray;
			}
			else
			{
				// A single value follows the same ownership rules as a list, but nothing is
				// removed from params.
				if (obj instanceof NIResourceIDPair)
				{
					NIResourceID portID = null;
					if (info.target)
					{
						portID = ((NIResourceIDPair) obj).getTarget();
					}
					else
					{
						portID = ((NIResourceIDPair) obj).getSource();
					}
					if (portID instanceof NILSSID)
					{
						resourcesOnNode = ownership.isLocallyOwned(((NILSSID) portID).getLSSNumber());
					}
					else
					{
						resourcesOnNode = ownership.isLocallyOwned(((NIVolumeID) portID).getLSS().getLSSNumber());
					}
				}
				else if (obj instanceof NILSSID)
				{
					resourcesOnNode = ownership.isLocallyOwned(((NILSSID) obj).getLSSNumber());
				}
				else if (obj instanceof NIVolumeID)
				{
					resourcesOnNode = ownership.isLocallyOwned(((NIVolumeID) obj).getLSS().getLSSNumber());
				}
				else
				{
					// Parameters of any other type are handled by the leader node only.
					resourcesOnNode = ownership.isLeaderNode();
				}
			}
		}
	}
}
