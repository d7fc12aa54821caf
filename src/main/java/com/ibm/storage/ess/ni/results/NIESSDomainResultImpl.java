package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionException;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;

import java.util.List;
import java.util.Vector;

/**
 * This class will hold and return the resulting  ESSDomainElements as a
 * NIResult.
 * The class maybe constructed with an array of ESSDomainElement or Exceptions.
 *
 */
public class NIESSDomainResultImpl extends NIResultImpl implements NIESSDomainResult
{
	private final static long serialVersionUID = 0x1L;

	private NIESSDomainElement[] elements = null;
	private NIESSDomainElement smc;
	/**
	 * Slot 0 holds the left console and slot 1 the right; slot 1 stays null unless the console is
	 * peered.
	 */
	private NIESSDomainElementImpl[] smcPair = new NIESSDomainElementImpl[2];
	private boolean isSecured = false;
	private boolean isOnline = true;
	private boolean isPrimaryQueried = true;
	private String plexNickname = " ";
	private int plexStatus = 0;
	/**
	 * These defaults remain when no console element is supplied, and they mark a result that
	 * carries no plex status.
	 */
	private String plexStatusString = "STATE_OLD_LEVEL_OF_CODE";
	private String peeredString = "NULL";
	List essList;
	int peerIndex = -1;
	boolean isSecuritySupported = false;

	/**
	 * Default constructor that will set success to false and code to 2
	 */
	public NIESSDomainResultImpl()
	{
		// The default and exception constructors both give the failure code 2 with no elements,
		// and security support stays off.
		super(false, 2L);
	}

	/**
		 * Constructor only sets success to false and result code to 2
		 */
		public NIESSDomainResultImpl(NITransactionException e)
		{
			super(false, 2L);
		}

	/**
	 * Constructor que allows the successful flag and result code to be set.
	 * An array of NIESSDomainElement is assumed
	 */
	public NIESSDomainResultImpl(NIESSDomainElement[] elements,
								 boolean successful,
								 long code)
	{
		super(successful, code);
		this.elements = elements;
	}

	/**
	 * Constructor que allows the successful flag and result code to be set.
	 * A List containing NIESSDomainElement is assumed
	 */
	public NIESSDomainResultImpl(List c,
								 boolean successful,
								 long code)
	{
		super(successful, code);

		essList = c;
	}
	
	/**
	 * Constructor taking primary, mc, list of resource, flag for security, status of the plex etc. that allows the successful flag and result code to be set.
	 * An array of NIESSDomainElement is assumed
	 */
	public NIESSDomainResultImpl(NIESSDomainElement[] elements, 
			int peer,
			NIESSDomainElement mc,
			List resources,
			boolean isSecured,
			boolean isOnline,
			boolean isPrimaryQueried,
			String nickname,
			boolean successful,
			int code)
	{
		super(successful, code);
		
		this.elements = elements;
		this.smc = mc;
		this.isOnline = isOnline;
		this.isSecured = isSecured;
		this.isPrimaryQueried = isPrimaryQueried;
		this.essList = resources;
		this.peerIndex = peer;
		boolean resourcesPresent = true;
		

		// Only the local copy is replaced; essList keeps the caller's null, and the empty Vector
		// just lets isEmpty() below run.
		if (resources == null)
			resources = new Vector(0);
		
		if(mc != null)
		{
			//populating the left of the pair
			smcPair[0] = ((NIESSDomainElementImpl)mc).cloneMe();
			smcPair[0].setLeftNode(this.smc.getLeftNode());
			smcPair[0].setRightNode(this.smc.getLeftNode());
			
			// A plex counts as having no resources only when the list is empty and no right node
			// is peered.
			if (resources.isEmpty() && this.smc.getRightNode() == null)
			{
				resourcesPresent = false;
			}
			
			//create plex status of this plex
			if (smcPair[0].isLeftSecure())
			{
				if(resourcesPresent)
				{
					//secured
					//with resources
					plexStatus = 1;
					plexStatusString = "STATE_SECURED_WITH_RESOURCES";
					
				}
				else
				{
					//secured
					//with no resources
					plexStatus = 2;
					plexStatusString = "STATE_SECURED_WITHOUT_RESOURCES";
					
				}
			}
			else
			{
				if(resourcesPresent)
				{
					//unsecured
					//with resources;
					plexStatus = 3;
					plexStatusString = "STATE_UNSECURED_WITH_RESOURCES";

				}
				else
				{
					//unsecured
					//with no resources
					plexStatus = 4;
					plexStatusString = "STATE_UNSECURED_WITHOUT_RESOURCES";
				}
			}
			
			//right of pair if peered mc
			if (mc.getRightNode() != null)
			{
				// Assumes the left node is present whenever a right node is; a null left node
				// would throw here.
				peeredString = mc.getLeftNode().toString().concat(mc.getRightNode().toString());
				
				smcPair[1] = ((NIESSDomainElementImpl)mc).cloneMe();
				smcPair[1].setLeftNode(this.smc.getRightNode());
				smcPair[1].setRightNode(this.smc.getRightNode());
			}

		}
		this.plexNickname = nickname;
		// This flag is set only by this constructor, and it switches getPeer and
		// getManagementConsoles to the smcPair view.
		isSecuritySupported = true;
	}

	/**
	 * Constructor que allows the successful flag and result code to be set.
	 * An array of NIESSDomainElement is assumed
	 */
	public NIESSDomainResultImpl(NIESSDomainElement[] elements, int peer,
								 boolean successful,
								 long code)
	{
		super(successful, code);
		this.elements = elements;
		this.peerIndex = peer;
	}

	/**
	 * Returns the array of ESSDomainELements if the result is successful.
	 *
	 * @return                NIESSDomainElement[]
	 */
	public NIESSDomainElement[] getMembers()
	{
		return elements;
	}

	/**
	 * This method will either return the NIESSDomainElementResult Peer node, or
	 * the SMC element that is not being queried.  If the NIESSDomainResult was
	 * not constructed as a result of a queryForPeer call a null value will be
	 * returned.
	 */
	public NIESSDomainElement getPeer()
	{
		
		if (isSecuritySupported())
		{
			// Returns the console not being addressed: when the primary is queried the peer is
			// slot 1, which may be null.
			if (isPrimaryQueried)
				return smcPair[1];
			else
				return smcPair[0];
		}
		else
		{
			if (elements == null || peerIndex < 0)
				return null;
			else
				return elements[peerIndex];
		}
	}

	/**
	 * This method will return the Management Console NITypeEntry elements found
	 * in the current result
	 *
	 * @return                NIESSDomainElement[]
	 */
	public NIESSDomainElement[] getManagementConsoles()
	{
		if (isSecuritySupported())
			return smcPair;
		else
			return getOldManagementConsoles();
	}
	
	public int getPlexStatus()
	{
		return plexStatus;
	}

	/**
	 * This method will return the Management Console NITypeEntry elements found
	 * in the current result
	 *
	 * @return                NIESSDomainElement[]
	 */
	private NIESSDomainElement[] getOldManagementConsoles()
	{
		NIESSDomainElement[] mc = new NIESSDomainElement[2];

		if (this.elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				// Every element must be an NIESSDomainElementImpl, or the cast throws.
				String mn = ((NIESSDomainElementImpl)this.elements[i]).getMN();

				if (mn != null)
				{
					// Name matches are exact and case-sensitive. "HMC" and "HMC1" both fill slot
					// 0, and whichever comes later in the array wins.
					if (mn.compareTo("HMC1") == 0)
					{
						mc[0] = this.elements[i];
					}
					else if (mn.compareTo("HMC2") == 0)
					{
						mc[1] = this.elements[i];
					}
					else if (mn.compareTo("HMC") == 0)
					{
						mc[0] = this.elements[i];
					}
				}
			}
		}

		return mc;
	}

	
	public NIESSDomainElement getManagementDomain()
	{
		return smc;
	}

	public boolean isPlexSecure()
	{
		return isSecured;
	}

	public boolean isPlexOnline()
	{
		return isOnline;
	}
	
	public boolean isSecuritySupported()
	{
		return isSecuritySupported;
	}
	
	public String getPlexNickname()
	{
		return plexNickname;
	}
	
	public List getResourceList()
	{
		return essList;
	}
	
	public String toString()
	{
		int plexStatus;
		plexStatus = this.plexStatus;
		
		String strg = new String(super.toString() + " ");
		strg = strg.concat(plexNickname + ": " + "Plex Status " + plexStatusString + " Plex Secured = " + isSecured +
							" Plex Online = " + isOnline + "\n" + "Peered: " + peeredString + " PrimaryAddressed: " + isPrimaryQueried);
		if (essList != null)
		{
			strg = strg.concat(" essList = [");
			for (int m = 0; m < essList.size(); m++)
			{
				// Null entries are skipped, but a null last entry leaves a trailing ", " after the
				// previous item.
				if (essList.get(m) != null)
				{
				 strg = strg.concat(essList.get(m) + ((m != (essList.size() -1)) ? ", " : ""));
				}
			}
			strg = strg.concat("] ");
	
		}
		return strg;
	}
}
