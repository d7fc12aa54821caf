package com.ibm.storage.ess.ni.cl.module;

import com.ibm.storage.ess.ni.application.resource.NIArray;
import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIArraySiteConfiguration;
import com.ibm.storage.ess.ni.cl.module.util.NICLGeneralUtils;
import com.ibm.storage.ess.ni.identifiers.NIArraySiteID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.olc.NIOlcLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/********************************************************
    Name:NICLArrayToSiteMap

    Purpose:Contains logic to determine whether a site
            reservation for an array can be made.
********************************************************/
public class NICLArrayToSiteMap
{
//  Constants
    private static final String CLASS_NAME     = "NICLArrayToSiteMap";

//  Compare
    private static final int EQUAL        = 0;
    private static final int ELEMENT_1    = 1;
    private static final int ELEMENT_2    = 2;

//  Instance data
    private NIArraySite[] aSitesById      = new NIArraySite[225];
    /**
     * Maps an array site number to the array holding it. A null slot means the site is free. Both
     * 225-slot tables are indexed by that same number.
     */
    private NIArray[]  aArraysBySiteId    = new NIArray[225];
    private HashMap    hmSitesByDa;
    /**
     * This caches one Integer key per device adapter pair, 0 to 15, so hmSitesByDa is always
     * looked up with the same key objects that were used to fill it.
     */
    private Integer[]  daPairs            = new Integer[16];
    private List       lstAllSites ;

    /******************************************************
        NICLArrayToSiteMap

        Purpose:Constructor

        Parameters:List lstAllSites

        Returns:nothing
    *******************************************************/
    public NICLArrayToSiteMap (List lstAllSites)
    {
        String       sMethodName       = "NICLArrayToSiteMap()";
        NIArraySite  arraySite         = null;
        List	     lstSitesPerDa     = null;
        int          sitesArraySiteNum = 0;
        int          numSites          = lstAllSites.size();
        int          idx               = 0;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);
		
		this.lstAllSites = lstAllSites;

        // Every pair from 0 to 15 starts with an empty list. A pair with no sites still gives back
        // a list and not null.
        hmSitesByDa = new HashMap (16);

        for (int i = 0; i < 16; i++)
        {
            daPairs[i] = new Integer(i);
            hmSitesByDa.put (daPairs[i], 
                             new ArrayList());
        }

        for (idx = 0; idx < numSites; idx++)
        {
            arraySite         = (NIArraySite)lstAllSites.get(idx);
            sitesArraySiteNum = ((NIArraySiteID)arraySite.getID()).getArraySiteNumber();
            // A pair number outside 0 to 15 throws ArrayIndexOutOfBoundsException from daPairs.
            // The null check below does not catch it.
            lstSitesPerDa     = (List)hmSitesByDa.get (daPairs[arraySite.getDeviceAdapterPair()]);

            // A site whose number is 225 or higher is left out of both the per-pair list and the
            // direct lookup. It can never be chosen or reserved here.
            if ( (lstSitesPerDa != null)
              && (sitesArraySiteNum < aSitesById.length) )
            {
                lstSitesPerDa.add ( arraySite ) ;
                aSitesById[sitesArraySiteNum] = arraySite;
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);
    }

    /******************************************************
        clearReservation (NIArray existingArray)

        Purpose:Clears the reservations of the array's sites.

        Parameters:NIArray existingArray

        Returns:nothing
    *******************************************************/
    public void clearReservation (NIArray existingArray)
    {
        String       sMethodName = "clearReservation(NIArray)";
        int          arraySiteNum;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        // The array's own site ids are used, not this map's sites. A number past 225 is only
        // logged, so clearing can keep going for the other sites.
        for (int idxArraySite = 0; idxArraySite < existingArray.getArraySites().length; idxArraySite++)
        {
            arraySiteNum = existingArray.getArraySites()[idxArraySite].getArraySiteNumber();

            try
            {
                aArraysBySiteId[arraySiteNum] = null;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                StringBuffer msg = new StringBuffer();
                msg.append("WARNING: ")
                   .append("S")
                   .append(arraySiteNum)
                   .append(" is out of range");

                NIOlcLogger.info (msg.toString());
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);
    }

    /******************************************************
        clearReservation (List lstSites)

        Purpose:Updates internal structure.

        Parameters:List lstSites

        Returns:nothing
    *******************************************************/
    public void clearReservation (List lstSites)
    {
        String       sMethodName = "clearReservation(List)";
        int          arraySiteNum;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        if (lstSites != null)
        {
            int tmpSize = lstSites.size();

            // Every entry must be an NIArraySite with an NIArraySiteID. Any other type ends the
            // loop with a ClassCastException.
            for (int idx = 0; idx < tmpSize; idx++)
            {
                arraySiteNum = ((NIArraySiteID)((NIArraySite)lstSites.get(idx)).getID()).getArraySiteNumber();

                try
                {
                    aArraysBySiteId[arraySiteNum] = null;
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    StringBuffer msg = new StringBuffer();
                    msg.append("WARNING: ")
                       .append("S")
                       .append(arraySiteNum)
                       .append(" is out of range");

                    NIOlcLogger.info (msg.toString());
                }
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);
    }

    /******************************************************
        getReservedSites (NIArray existingArray)

        Purpose:Returns the sites reserved for the array.

        Parameters:NIArray existingArray

        Returns:List
    *******************************************************/
    public List getReservedSites (NIArray existingArray)
    {
        String       sMethodName = "getReservedSites()";
        List         lstSites    = new ArrayList();

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        // This is a linear scan over all 225 slots. Sites come back in ascending site-number
        // order, not in reservation order.
        for (int idx = 0; idx < aArraysBySiteId.length; idx++)
        {
            if (aArraysBySiteId[idx] != null
              && aArraysBySiteId[idx].getID().equals(existingArray.getID()))
            {
                lstSites.add (aSitesById[idx]);
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return lstSites;
    }

    /******************************************************
        getReservedSiteIds (NIArray existingArray)

        Purpose:Returns the ids of the sites reserved for
                the array.

        Parameters:NIArray existingArray

        Returns:List
    *******************************************************/
    public List getReservedSiteIds (NIArray existingArray)
    {
        String       sMethodName = "getReservedSiteIds()";
        List         lstSiteIds   = new ArrayList();

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        for (int idx = 0; idx < aArraysBySiteId.length; idx++)
        {
            if (aArraysBySiteId[idx] != null
              && aArraysBySiteId[idx].getID().equals(existingArray.getID()))
            {
                // The slot was filled through aSitesById in the constructor, so a reserved slot
                // should have a site. That only holds for numbers that went through the
                // constructor.
                lstSiteIds.add (aSitesById[idx].getID());
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return lstSiteIds;
    }


    /******************************************************
        findAvailableSites (NIArray freeArray)

        Purpose:Finds the best unreserved sites for the
                array.

        Parameters:NIArray freeArray

        Returns:List
    *******************************************************/
    public List findAvailableSites (NIArray freeArray)
    {
        String       sMethodName      = "findAvailableSites()";
        NIArraySite	 bestSite		   = null;
        NIArraySite  currentSite      = null;
        NIArraySite  firstSite        = null;
		boolean      found            = false;
		boolean      bestCapacityMatch = false;
		boolean      bestIdMatch       = false;
		boolean      bestRpmMatch      = false;
		boolean      bestWidthOk       = false;
		
        // Despite its name, reqCapGb holds the converted RPM of the array. It is compared with
        // site RPMs further down.
        int          reqCapGb          = 
            NICLGeneralUtils.convertDDMRPM(freeArray.getDiskRPM());
            
        int          requiredSize      =
            NICLGeneralUtils.convertDDMCapacityMBtoGB(freeArray.getDiskCapacity());
			
        NIArraySiteID[] arraySiteIds = null;
        List lstArraySites    = new ArrayList();		
        // The search only looks at sites on the array's own device adapter pair. A pair id outside
        // 0 to 15 throws here.
        List lstSitesPerDa    = (List)hmSitesByDa.get (daPairs[freeArray.getDeviceAdapterPairID()]);
		int availCount = 0;
		int startIndexCurrentSite=0;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);
        arraySiteIds = freeArray.getArraySites();

        // There is one pass per site the array needs. It stops at the first pass that finds no
        // site, so the result can be shorter than arraySiteIds.
        for (int a1SiteNum = 0; 
            (a1SiteNum < arraySiteIds.length) && (!found); 
            a1SiteNum++)
        {
            bestCapacityMatch   = false;
			bestIdMatch         = false;
			bestRpmMatch        = false;
			bestWidthOk         = false;
			bestSite            = null;
            
            // Each pass rescans the whole pair list. Sites picked in earlier passes were already
            // marked in aArraysBySiteId, so isSiteReserved skips them.
            availCount = lstSitesPerDa.size();

            // The scan stops early only when the current best site matches on all four: exact
            // capacity, RPM, site id and width. Otherwise the last better candidate found wins.
            for (int idxAvail = 0; 
                (idxAvail < availCount) && ((!bestCapacityMatch) || (!bestIdMatch) || (!bestRpmMatch) || (!bestWidthOk)); 
                idxAvail++)
            {
                currentSite  = (NIArraySite)lstSitesPerDa.get(idxAvail);
				
                if ( (!isSiteReserved(currentSite)) )
                {
					int avsize = NICLGeneralUtils.convertDDMCapacityMBtoGB(currentSite.getDiskCapacity());
					// The first unreserved site that is large enough becomes the starting best
					// site. It must still pass the matching test below.
					if(bestSite == null && avsize >= requiredSize)
                    {
	                    /*
	                     *  If the array is single site the site does not 
	                     *  require to have a matching array in the rest 
	                     *  of the staged arrays or if there is atleast one
	                     *	matching array exists within the staged arrays
	                     *  We should match the size, rpm, size etc and check.
	                     * 	if the size also matches with the required size  
	                     */
						
                    	
                    	if (( a1SiteNum == 0) &&
                    		     (arraySiteIds.length == 1 || matchingArrayExists(currentSite, lstAllSites)) ||
                    		     				(firstSite != null && isMatchingSite(firstSite, currentSite)))
                    	{
                    		// For the first site, a candidate is only taken if the array has a
                    		// single site or another unreserved matching site exists. For later
                    		// sites it must match the first site chosen. Because of how && and ||
                    		// group, the firstSite test also applies when a1SiteNum is 0, but
                    		// firstSite is still null then.
                    		bestSite = currentSite ;
	                        bestCapacityMatch = (avsize == requiredSize);
						   startIndexCurrentSite = a1SiteNum;

	                        int avrpm = NICLGeneralUtils.convertDDMRPM( bestSite.getDiskRPM() );
	                        bestRpmMatch = (avrpm == reqCapGb);
	                        
	                        // compare bestSite to requiredSite; if the same, the id matches
	                        int result = compareSiteIds(bestSite.getID(), arraySiteIds[startIndexCurrentSite]);
	                        bestIdMatch = (result == EQUAL);
							
                        	/* 
    	            		checking bestWidthOk only for first array; 
    	              		make sure new array can share maxspare set  
    	            		*/
                        	if (a1SiteNum == 0)
	                        {
	                            // Spare-width compatibility only matters for the first site. Later
	                            // sites count as compatible.
	                            bestWidthOk =  isWidthCompatible(bestSite, freeArray);
	                        }
	                        else
	                        {
	                            bestWidthOk = true;
	                        }							
                    	}
                    }
					else
					if (bestSite != null)
					{						
					     /*
					      * Check the site is eligible to replace the bestSite which was found already.  
					      * Check for matching arrays if the required array is single site array or have
					      * atleast one matching site within the array list
					      */
					       if  (avsize >= requiredSize 
					               && compareSiteCompatibility(freeArray, 
					                                            arraySiteIds[a1SiteNum], 
					                                            bestSite,
					                                            currentSite,
					                                            a1SiteNum==0) == ELEMENT_2)
		                    {

		                     	if (( a1SiteNum == 0) &&
	                    		     (arraySiteIds.length == 1 || matchingArrayExists(currentSite, lstAllSites)) ||
	                    		     				(firstSite != null && isMatchingSite(firstSite, currentSite)))
	                    	    {
					    			bestSite = currentSite;
									startIndexCurrentSite = a1SiteNum;
					    			bestCapacityMatch = (avsize == requiredSize);
								
				                    int avrpm = NICLGeneralUtils.convertDDMRPM( bestSite.getDiskRPM() );
				                    bestRpmMatch = (avrpm == reqCapGb);

				                    int result = compareSiteIds(bestSite.getID(), arraySiteIds[startIndexCurrentSite]);
				                    bestIdMatch = (result == EQUAL);
			                        /* 
				                	 checking bestWidthOk only for first array; 
				                    make sure new array can share maxspare set  
			                    	*/
								
										if (a1SiteNum == 0)
										{
								            bestWidthOk = isWidthCompatible(bestSite, freeArray);
										}
										else
								        {						
											bestWidthOk = true;
								        }
								 }
		                    }
					}
                }

            }
			
				if (bestSite != null)
				{
					lstArraySites.add(bestSite);	
					// This is a temporary reservation. Later passes then skip this site, so one
					// site cannot fill two slots.
					aArraysBySiteId[((NIArraySiteID)bestSite.getID()).getArraySiteNumber()] = freeArray;	
					if (a1SiteNum == 0)
					{
						// Later sites must match this first pick through isMatchingSite.
						firstSite = bestSite;
					}				
				}
				else
				{
	                found = true;
				}
        }

        //  Clear out any temporary reservation made
        clearReservation (lstArraySites);

        int numSites = lstArraySites.size();
        for (int i = 0; i < numSites; i++)
        {
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return lstArraySites;
    }

    /******************************************************
        isSiteReserved (NIArraySite site)

        Purpose:Checks whether the site is reserved for
                an array.

        Parameters:NIArraySite site

        Returns:boolean
    *******************************************************/
    public boolean isSiteReserved (NIArraySite site)
    {
        String       msg = null;
        String       sMethodName = "isSiteReserved()";
        boolean      isReserved    = false;
        int          arraySiteNum  = ((NIArraySiteID)site.getID()).getArraySiteNumber();

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        try
        {
            // A site number past the table counts as unreserved, not as an error.
            isReserved = aArraysBySiteId[((NIArraySiteID)site.getID()).getArraySiteNumber()] != null;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            isReserved = false;
        }

        msg = "isSiteReserved(): "
             +isReserved
             +", S"
             +arraySiteNum
             ;

        NIOlcLogger.exit (CLASS_NAME, msg);

        return isReserved;
    }

    /******************************************************
        reserveAvailableSites (NIArray freeArray)

        Purpose:Finds the available sites for the array
                and reserves them.

        Parameters:NIArray freeArray

        Returns:List
    *******************************************************/
    public List reserveAvailableSites (NIArray freeArray)
    {
        String       sMethodName = "reserveAvailableSites()";
		int          arraySiteNum;
        List         lstSitesReserved = new ArrayList();

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        // findAvailableSites clears its own temporary marks. The loop below makes the chosen sites
        // reserved for good.
        lstSitesReserved = findAvailableSites (freeArray);

        //  Update direct lookup
        int numSites = lstSitesReserved.size();

        for (int i = 0; i < numSites; i++)
        {
			arraySiteNum = ((NIArraySiteID)((NIArraySite)lstSitesReserved.get(i)).getID()).getArraySiteNumber();
            aArraysBySiteId[arraySiteNum] = freeArray;
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return lstSitesReserved;
    }


    /******************************************************
        calcTotalSpares (NIArray freeArray)

        Purpose:Returns the total spare sets based on an
                array's default spare configuration.

        Parameters:NIArray freeArray


        Returns:int
    *******************************************************/
    private int calcTotalSpares (NIArray freeArray)
    {
        String    sMethodName           = "calcTotalSpares()";
        NIArraySiteConfiguration[] conf = null;
        
		int       totalSpares           = 0;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        conf = freeArray.getArraySiteConfiguration();
        if (conf != null)
        {
            // This adds up the spares over all configurations. A null configuration gives 0.
            for (int i = 0; i < conf.length; i++)
            {
                totalSpares += conf[i].getNumSpares();
            }
        }

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return totalSpares;
    }


    /******************************************************
        compareSizeCompatibility(int arrayCapacity,
                                 int siteCapacity,
                                 int site1Capacity)

        Purpose:Compares which site capacity fits the
                array's capacity better.

        Parameters:capacities of the array and both sites

        Returns:int (EQUAL, ELEMENT_1 or ELEMENT_2)
    *******************************************************/
    private int compareSizeCompatibility(int arrayCapacity, int siteCapacity, int site1Capacity)
    {
        String  sMethodName  = "compareSizeComaptibility()";
		int     result       = EQUAL;
		int     array;
        int     site1;
        int     site2;
		int     e1;
		int     e2;
		
        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        array   = NICLGeneralUtils.convertDDMCapacityMBtoGB(arrayCapacity);
		site1   = NICLGeneralUtils.convertDDMCapacityMBtoGB(siteCapacity);
		site2   = NICLGeneralUtils.convertDDMCapacityMBtoGB(site1Capacity);
		// These are signed gaps from the array size. A gap of zero or more means the site is large
		// enough. Example: an array of 300, site1 of 400 and site2 of 600 give e1=100 and e2=300,
		// so the result is ELEMENT_1.
		e1      = site1 - array;
		e2      = site2 - array;
		
		//  The result is the lowest; they are the same
		if (site1 == site2)
		{
		 	result = EQUAL;
		}
		
		//  site1 is better
		else if ( (e1 >= EQUAL) 
		       && (e2 < EQUAL) )
		{
		 	result = ELEMENT_1;
		}
		
		//  site2 is better
		else if ( (e1 < EQUAL)
		     	&& (e2 >= EQUAL) )
		{
		 	result = ELEMENT_2;
		}
		
		//  both site1 and site2 are larger than the array
		//  The one closer is the better
		else if ( (e1 >= EQUAL) 
			   && (e2 >= EQUAL) )
		{
			// When both are large enough, a tie on the gap goes to ELEMENT_2. That tie can only
			// happen when the sizes are equal, which the first branch already caught.
			result = (e1 < e2) ? ELEMENT_1 : ELEMENT_2 ;
		}
		
		//   both site1 and site2 are smaller than the array
		//   The one closer is the better
		else if ( (e1 <= EQUAL) 
			   && (e2 <= EQUAL) )
		{
			// When both are too small, the one closer below wins. Example: gaps of -50 and -100
			// give ELEMENT_1.
			result = (e1 > e2) ? ELEMENT_1 : ELEMENT_2 ;
		}

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return result;
    }


    /******************************************************
        compareSiteIds (NIResourceID id1, NIResourceID id2)

        Purpose:Compares the array site numbers of two ids.

        Parameters:NIResourceID id1, NIResourceID id2

        Returns:int

    *******************************************************/
    private int compareSiteIds (NIResourceID id1, NIResourceID id2)
    {
        int num1 = ((NIArraySiteID)id1).getArraySiteNumber();
        int num2 = ((NIArraySiteID)id2).getArraySiteNumber();

        // The sign of the result only reflects ordering. Callers test it against EQUAL (0) and
        // nothing else.
        return num1 - num2;
    }


    /******************************************************
        compareSiteCompatibility(NIArray freeArray,
                                 NIArraySiteID requiredSiteId,
                                 NIArraySite site1,
                                 NIArraySite site2,
                                 boolean isFirstArray
								)

        Purpose:Decides which of two sites suits the array
                better.

        Parameters:the array, the required site id, both
                   sites and whether it is the first site

        Returns:int (ELEMENT_1 or ELEMENT_2)
    *******************************************************/
    private int compareSiteCompatibility(NIArray freeArray,			
                                         NIArraySiteID requiredSiteId, 
										 NIArraySite site1, 
										 NIArraySite site2,
										 boolean isFirstArray)
    {
        String  sMethodName  = "compareSiteComaptibility()";
		int     result       = ELEMENT_1;
        int     disksize     = NICLGeneralUtils.convertDDMCapacityMBtoGB(freeArray.getDiskCapacity());
		
		// The names are swapped: array, site1Size and site2Size hold converted RPMs, and siteRPM1
		// and siteRPM2 hold converted capacities in GB.
		int     array        = NICLGeneralUtils.convertDDMRPM(freeArray.getDiskRPM());
        int     siteRPM1     = NICLGeneralUtils.convertDDMCapacityMBtoGB(site1.getDiskCapacity());
		int     siteRPM2     = NICLGeneralUtils.convertDDMCapacityMBtoGB(site2.getDiskCapacity());
		
		int     site1Size    = NICLGeneralUtils.convertDDMRPM(site1.getDiskRPM());
        int     site2Size    = NICLGeneralUtils.convertDDMRPM(site2.getDiskRPM());
		boolean pick;  
		
        NIOlcLogger.enter (CLASS_NAME, sMethodName);
		
        /*
        *  Special case for the first array when the second site
        *  has the required size.
        */
		if ((isFirstArray) && (siteRPM2 == disksize))
		{
		//site1 can not get from required spares
			if ((!isWidthCompatible(site1,freeArray)) && 
				(isWidthCompatible(site2,freeArray)))
			{
				result = ELEMENT_2;
			}
		// both sites or neither site eligible to get from spare set
			else if ((isWidthCompatible(site1,freeArray) && 
				   isWidthCompatible(site2,freeArray)) || 
				   (!isWidthCompatible(site1,freeArray) && !isWidthCompatible(site2,freeArray)))
			{
				int rpmCompatible = compareRpmCompatibility(freeArray.getDiskRPM(), site1.getDiskRPM(), site2.getDiskRPM());
				int sizeCompatible = compareSizeCompatibility(freeArray.getDiskCapacity(), site1.getDiskCapacity(), site2.getDiskCapacity());
				boolean site1WidthOk = isWidthCompatible(site1,freeArray);
				boolean site2WidthOk = isWidthCompatible(site2,freeArray);
		
				// site2 wins when it fits the size better and its RPM is the same or better, when
				// sizes tie and its RPM is better, when only site2 meets both the size and the
				// RPM, or when size and RPM tie and site2 is the requested site id.
				pick = 	((sizeCompatible == ELEMENT_2) && 
				 	   ((site1Size == site2Size) || 
						(rpmCompatible == ELEMENT_2)))    		|| 
				   	  (((sizeCompatible == EQUAL) && 
					 (rpmCompatible == ELEMENT_2)))        		||
					  (((siteRPM2 >= disksize) && 
				               (site2Size >= array) &&
				               (site1Size <  array)))    		|| 
				       (((sizeCompatible == EQUAL) &&
				     	(rpmCompatible == EQUAL) &&
				 		 (compareSiteIds(site2.getID(),requiredSiteId) == EQUAL)));    
			
				if(pick)
				{
					result = ELEMENT_2;
				}
				else
		    	{
		        	result = ELEMENT_1;
		    	}	
			}
			else
		    {
				result = ELEMENT_1;		        
		    }    
		}
		else
		{ 
		    int rpmCompatible = compareRpmCompatibility(freeArray.getDiskRPM(), site1.getDiskRPM(), site2.getDiskRPM());
		    int sizeCompatible = compareSizeCompatibility(freeArray.getDiskCapacity(), site1.getDiskCapacity(), site2.getDiskCapacity());
            boolean site1WidthOk = isWidthCompatible(site1,freeArray);
            boolean site2WidthOk = isWidthCompatible(site2,freeArray);
		
		    // This rule is the same as above, but the final tie-break on the requested id also
		    // needs width to favour site2 for the first array.
		    pick = 	((sizeCompatible == ELEMENT_2) && 
				   ((site1Size == site2Size) || 
				    (rpmCompatible == ELEMENT_2)))    || 
				   (((sizeCompatible == EQUAL) && 
				   (rpmCompatible == ELEMENT_2)))    ||
				    (((siteRPM2 >= disksize) && 
		                (site2Size >= array) &&
		                (site1Size <  array)))        || 
					(((sizeCompatible == EQUAL && 
					rpmCompatible == EQUAL) && 
					(!isFirstArray || (isFirstArray && site2WidthOk) ||
						(isFirstArray && !site1WidthOk)) &&
				     (compareSiteIds(site2.getID(),requiredSiteId) == EQUAL)));    
			
		    if(pick)
		    {
		        result = ELEMENT_2;
		    }
		    else
		    {
		        result = ELEMENT_1;
		    }      
		}		
        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return result;
    }


    /******************************************************
        compareRpmCompatibility (int array,
                                 int site1, 
								 int site2
								)

        Purpose:Compares which site rpm fits the array's
                rpm better.

        Parameters:rpms of the array and both sites

        Returns:int (EQUAL, ELEMENT_1 or ELEMENT_2)

    *******************************************************/
    private int compareRpmCompatibility(int array, int site1, int site2)
    {
        String  sMethodName  = "compareRpmComaptibility()";
        int     result       = EQUAL;
        int     valArray;
        int     valSite1;
        int     val2Site;
        int     e1;
        int     e2;
		
        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        valArray = NICLGeneralUtils.convertDDMRPM(array);
		valSite1 = NICLGeneralUtils.convertDDMRPM(site1);	
		val2Site = NICLGeneralUtils.convertDDMRPM(site2);
		// This works like compareSizeCompatibility but on RPM: a value at or above the array's is
		// preferred, and the closest one wins.
		e1 = valSite1 - valArray;
		e2 = val2Site - valArray;

		//  The result is the lowest; they are the same
		if (valSite1 == val2Site)
		{
		 	result = EQUAL;

		}
		else if ((e1 >= EQUAL) && (e2 < EQUAL))
		{
		 	result = ELEMENT_1;
		}
		else if ( (e1 < EQUAL) && (e2 >= EQUAL) )
		{
		 	result = ELEMENT_2;
		}
		else if ( (e1 >= EQUAL) && (e2 >= EQUAL) )
		{
			result = (e1 < e2) ? ELEMENT_1 : ELEMENT_2 ;
		}
		else if ( (e1 <= EQUAL) && (e2 <= EQUAL))
		{
			result = (e1 > e2) ? ELEMENT_1 : ELEMENT_2 ;
		}

        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return result;
    }


    /******************************************************
        isMatchingSite(NIArraySite currentSite1, NIArraySite currentSpare)

        Purpose:Checks whether two sites have the same
                characteristics.

        Parameters:NIArraySite currentSite1, NIArraySite currentSpare

        Returns:boolean
    *******************************************************/
    private boolean isMatchingSite(NIArraySite currentSite1,
                                   NIArraySite currentSpare)
    {
        String      sMethodName = "isMatchingSite()";
        boolean     matching    = false;
        String      msg         = null;
        int         rpm1        = NICLGeneralUtils.convertDDMRPM(currentSite1.getDiskRPM());
        int         rpm2        = NICLGeneralUtils.convertDDMRPM(currentSpare.getDiskRPM());
        int         size1       = NICLGeneralUtils.convertDDMCapacityMBtoGB(currentSite1.getDiskCapacity());
        int         size2       = NICLGeneralUtils.convertDDMCapacityMBtoGB(currentSpare.getDiskCapacity());

        NIOlcLogger.enter (CLASS_NAME, sMethodName);

        // same da pair, size, rpm, interface type, interface rate and loop

        matching = (((currentSite1.getDeviceAdapterPair() == currentSpare.getDeviceAdapterPair())) 
                             && ((size1 == size2))     		
                             && ((rpm1 == rpm2))          
                             && (((currentSite1.getDiskInterfaceType().equals(currentSpare.getDiskInterfaceType()))) 
                             && ((currentSite1.getDiskInterfaceRate() == currentSpare.getDiskInterfaceRate()))     
				             && ((currentSite1.getDualLoop() == currentSpare.getDualLoop()))));

        msg = "isMatchingSite(): "
             +matching
             +"1="
             +currentSite1.getID()
             +", 2="
             +currentSpare.getID()
             ;

        NIOlcLogger.exit (CLASS_NAME, msg);

        return matching;
    }

    /******************************************************
        isWidthCompatible(NIArraySite site, NIArray array)

        Purpose:Checks whether the site fits the array's
                spare configuration.

        Parameters:NIArraySite site, NIArray array

        Returns:boolean

    *******************************************************/
    private boolean isWidthCompatible(NIArraySite site, NIArray array)
    {
        String  sMethodName       = "isWidthCompatible()";
        boolean isCompatible      = false;
		int totalSpares           = calcTotalSpares(array);
		int site1CapGBSize        = NICLGeneralUtils.convertDDMCapacityMBtoGB(site.getDiskCapacity());
		int array1CapGBSize       = NICLGeneralUtils.convertDDMCapacityMBtoGB(array.getDiskCapacity());
		NIArraySiteConfiguration[] conf = array.getArraySiteConfiguration() ;

        NIOlcLogger.enter (CLASS_NAME, sMethodName);
		
		/*
		 *  Ensure at least one spare configuration.
		 */
		if ( conf == null || conf.length <=0)
		{
			isCompatible = false;
		}
		else
		{		
			/*
			 *  if site size is greater than array size then also array can
			 *  get its configured spare from this spare.
			 */
			if ( (site1CapGBSize > array1CapGBSize) ||
						//   If both have the array and spare sets required, then they are compatible
			     			//  If neither have the array and spare sets required, then they are compatible
			     		   ((totalSpares > 0) && (site.getRequiredSpares() > 0)) ||
			     		   ((totalSpares == 0) && (site.getRequiredSpares() == 0)))
			{
				isCompatible = true;
			}				
		}
		
        NIOlcLogger.exit (CLASS_NAME, sMethodName);

        return isCompatible;
    }

    /******************************************************
        matchingArrayExists(NIArraySite site1, List lstSites)

        Purpose:Checks whether another unreserved site in
                the list matches the site.

        Parameters:NIArraySite site1, List lstSites

        Returns:boolean
    *******************************************************/
    private boolean matchingArrayExists(NIArraySite site1, List lstSites)
    {
        String      sMethodName = "matchingArrayExists()";
        boolean     found       = false;
        NIArraySite   currentSite;
        
        NIOlcLogger.enter (CLASS_NAME, sMethodName);
		int tmpTotal = lstSites.size();
		for (int idx = 0; (idx < tmpTotal) && (!found); idx++)
        {
            currentSite = (NIArraySite)lstSites.get(idx);
            // The site itself and reserved sites are skipped. Only another free site counts as a
            // match.
            if ( (compareSiteIds(currentSite.getID(), site1.getID()) != EQUAL)
              && (!isSiteReserved(currentSite)) )
            {
                found = isMatchingSite(site1, currentSite);
            }
        }
        NIOlcLogger.exit (CLASS_NAME, "matchingArrayExists(): " + found);

        return found;
    }    
}
