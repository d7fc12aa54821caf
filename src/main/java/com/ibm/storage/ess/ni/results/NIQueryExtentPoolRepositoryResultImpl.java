package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * This class represents the result of a query extent pool repository command.
 */
public class NIQueryExtentPoolRepositoryResultImpl extends NIConfigResultImpl implements
        NIQueryExtentPoolRepositoryResult                                                               
{
    /**
     * Fixed serial version shared by serialized forms; the subclass declares its own.
     */
    private static final long serialVersionUID                  = 3068281200737007644L;
    /*
     * +----------------------------------------------------------------------------+ 
     * 							Instance members
     * +----------------------------------------------------------------------------+
     */
    /**
     *  Extent Pool ID
     */
    private NIExtentPoolID extentPoolID;   
    /**
     * The repository full warning percentage
     */
    private int repositoryFullWarningPercentage = -1;    
    /**
     * The extent pool full warning percentage
     */
    private int extentPoolFullWarningPercentage = -1;         
    /**
     * weather repository is configured 
     */
    private boolean repositoryConfigured = false;  
    /**
     * Weather extent pool is CKD type
     */
    private boolean ckdExtentPool = false;
    /**
     * Weather there is over provision volume in extent pool
     */
    private boolean overProvVolsInExtPool = false;
    /**
     * Weather extent pool is at warning percentage mark
     */
    private boolean extentPoolAtWarningMark = false;
    /**
     * Weather extent pool is full
     */
    private boolean extentPoolFull = false;    
    /**
     * Constructor of query extent pool repository command whereby the query operation was 
     * failed. 
     * 
     * @param resourceID				Resource id
     * @param successful				Weather the command was successful.
     * @param retCode					Return code
     */
    public NIQueryExtentPoolRepositoryResultImpl(NIResourceID resourceID,boolean successful, long retCode)
    {
        // A failed query has no extent pool ID (null), the percentages are -1 and every flag is
        // false.
        this(resourceID,successful, retCode,null,-1,-1,false,false,false,false,false);
    }
    
    
    /**
     * Constructor of a result of a query extent pool repository command.
     * 
     * @param descriptor          								Descriptor representing the correlation id descriptor.
     * @param successful			  								Successful
	 * @param retCode				  								Return code.
	 * @param extentPoolID			  								The extent pool ID
	 * @param repositoryFullWarningPercentage 						The repository full warning percentage
	 * @param extentPoolFullWarningPercentage 						The extent pool full warning percentage
	 * @param repositoryConfigured 									Weather repository is configured
	 * @param isCKDExtentPool 										Weather its CKD extent pool type.
	 * @param areThereOverProvisionVolInExtentPool					Weather there is over provision volume in the extent pool
	 * @param isExtentPoolAtWarningPercentageMark					Weather the extent pool is at warning percentage mark
	 * @param isExtentPoolFull										Weather the extent pool is full   
     */
    public NIQueryExtentPoolRepositoryResultImpl(NIResourceID descriptor,boolean successful, long retCode,
    		NIExtentPoolID extentPoolID,int repositoryFullWarningPercentage,int extentPoolFullWarningPercentage,
    		boolean repositoryConfigured,boolean isCKDExtentPool,boolean areThereOverProvisionVolInExtentPool,
    		boolean isExtentPoolAtWarningPercentageMark,boolean isExtentPoolFull)
    {
        // The config-result parent keeps the descriptor, the success flag and the return code.
        super(descriptor,successful, retCode);
        this.extentPoolID = extentPoolID;
        this.repositoryConfigured = repositoryConfigured;
        // Percentages are stored as given, without a range check, so -1 means unknown.
        this.repositoryFullWarningPercentage = repositoryFullWarningPercentage;
        this.extentPoolFullWarningPercentage = extentPoolFullWarningPercentage;
        this.ckdExtentPool = isCKDExtentPool;
        this.overProvVolsInExtPool = areThereOverProvisionVolInExtentPool;
        this.extentPoolAtWarningMark = isExtentPoolAtWarningPercentageMark;
        this.extentPoolFull = isExtentPoolFull;
    }
    
    /*
     * +----------------------------------------------------------------------------+ 
     *                          NIQueryExtentPoolRepositoryResult methods
     * +----------------------------------------------------------------------------+
     */
    public NIExtentPoolID getExtentPoolID()
    {
        // May be null when the result came from the failure constructor.
        return extentPoolID;
    }    
    
    public boolean isExtentPoolRepositoryConfigured()
    {
        return repositoryConfigured;
    }   
    
    /**
     * Returns -1 when the query failed.
     */
    public int getExtentPoolRepositoryFullWarningPercentage()
    {
        return repositoryFullWarningPercentage;
    }
    
    /**
     * Returns -1 when the query failed.
     */
    public int getExtentPoolFullWarningPercentage()
    {
    	return extentPoolFullWarningPercentage;
    }
    
    public boolean isCKDExtentPoolType()
    {
    	return ckdExtentPool;
    }
    
    public boolean areThereOverProvisionVolInExtentPool()
    {
    	return overProvVolsInExtPool;
    }    
    

    public boolean isExtentPoolAtWarningPercentageMark()
    {
    	return extentPoolAtWarningMark;
    }
    
    public boolean isExtentPoolFull()
    {
    	return extentPoolFull;
    }    
    
    /*
     * +----------------------------------------------------------------------------+ 
     *                              Standard object methods
     * +----------------------------------------------------------------------------+
     */    
    public String toString()
    {
    	StringBuffer sb = new StringBuffer(super.toString()); 
    	// The fields are only listed on success, and a failed result prints only the parent text.
    	if (super.isSuccessful())
    	{
    		sb.append("NIQueryExtentPoolRepositoryResultImpl: [");    	
    	    // A null extent pool ID prints as "null".
    	    sb.append("extentPoolID = ").append(this.extentPoolID).append(", ");      	    
    	    sb.append("repositoryConfigured = ").append(this.repositoryConfigured).append(", ");
    	    sb.append("repositoryFullWarningPercentage = ").append(this.repositoryFullWarningPercentage).append(", ");
    	    sb.append("extentPoolFullWarningPercentage = ").append(this.extentPoolFullWarningPercentage).append(", ");
    	    sb.append("ckdExtentPool = ").append(this.ckdExtentPool).append(", ");
    	    sb.append("overProvVolsInExtPool = ").append(this.overProvVolsInExtPool).append(", ");
    	    sb.append("extentPoolAtWarningMark = ").append(this.extentPoolAtWarningMark).append(", ");
    	    sb.append("extentPoolFull = ").append(this.extentPoolFull).append("]");    	    
    	}

        return(sb.toString());
    }

}
