package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIQueryExtentPoolRepositoryAllocResult;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * This class represents the result of a query extent pool repository alloc command.
 */
public class NIQueryExtentPoolRepositoryAllocResultImpl extends NIQueryExtentPoolRepositoryResultImpl implements
	NIQueryExtentPoolRepositoryAllocResult
{
    /**
     * Fixed serial version; keep it when changing fields if serialized instances must stay
     * readable.
     */
    private static final long serialVersionUID                  = 8313870387475182669L;
    /*
     * +----------------------------------------------------------------------------+ 
     * 							Instance members
     * +----------------------------------------------------------------------------+
     */
    /**
     * Extent pool size in GB
     */
    private int extentPoolSize;
    /**
     * The allocated space for extent pool (in GB)
     */
    private int allocatedSpaceForExtentPool;
    /**
     * Repository size in GB
     */
    private int sizeOfRepository;
    /**
     * Allocated space for repository (in GB)
     */
    private int allocatedSpaceForRepository;
    /**
     * Pool's guaranteed space for repository (GuarS)
     */
    private int guaranteedSpaceForRepository;
    /**
     * Weather space allocation is not available for the repository
     */
    private boolean spaceAllocNotAvailable;    
    
    /**
     * Weather repository is at warning percentage mark
     */
    private boolean repositoryAtWarningMark = false;
    
    /**
     * Weather repository is full
     */
    private boolean repositoryFull = false;
    
    /**
     * Constructor of a result of a query extent pool repository alloc command whereby the query operation was 
     * failed. 
     * 
     * @param resourceID				Resource id
     * @param successful				Weather the command was successful.
     * @param retCode					Return code
     */
    public NIQueryExtentPoolRepositoryAllocResultImpl(NIResourceID resourceID,boolean successful, long retCode)
    {
        // The integer sentinels of -1 and the false flags mark data that is unavailable because
        // the query failed; callers should check isSuccessful before reading them.
        this(resourceID,successful, retCode,null,-1,-1,false,false,false,false,false,-1,-1,-1,-1,-1,false,false,false);
    }    
    
    /**
     * Constructor of a result of a query extent pool repository alloc command.
     * 
     * @param descriptor          								Descriptor representing the direct correlation id descriptor.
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
     * @param extentPoolSize            							Extent pool size in GB
     * @param allocatedSpaceForExtentPool           				The allocated space for extent pool (in GB)
     * @param sizeOfRepository              						Repository size in GB
     * @param allocatedSpaceForRepository           				Allocated space for repository (in GB)
     * @param guaranteedSpaceForRepository  						Pool's guaranteed space for repository
     * @param spaceAllocNotAvailable         						Weather space allocation is not available for the repository
     * @param repositoryAtWarningMark								Weather repository is at warning percentage mark
     * @param repositoryFull										Weather repository is full
     */
    public NIQueryExtentPoolRepositoryAllocResultImpl(NIResourceID descriptor,boolean successful, long retCode,
    		NIExtentPoolID extentPoolID,int repositoryFullWarningPercentage,int extentPoolFullWarningPercentage,
    		boolean repositoryConfigured,boolean isCKDExtentPool,boolean areThereOverProvisionVolInExtentPool,
    		boolean isExtentPoolAtWarningPercentageMark,boolean isExtentPoolFull,int extentPoolSize,
    		int allocatedSpaceForExtentPool,int sizeOfRepository,int allocatedSpaceForRepository,
    		int guaranteedSpaceForRepository,boolean spaceAllocNotAvailable,boolean repositoryAtWarningMark,boolean repositoryFull)
    {
        // All pool and repository flags go to the parent, and this class only keeps the sizes and
        // the repository state.
        super(descriptor,successful, retCode,extentPoolID,repositoryFullWarningPercentage,
        		extentPoolFullWarningPercentage,repositoryConfigured,isCKDExtentPool,areThereOverProvisionVolInExtentPool,
        		isExtentPoolAtWarningPercentageMark,isExtentPoolFull);
        // Sizes are in GB, and -1 means no data was available.
        this.extentPoolSize = extentPoolSize;
        this.allocatedSpaceForExtentPool = allocatedSpaceForExtentPool;
        this.sizeOfRepository = sizeOfRepository;
        this.allocatedSpaceForRepository = allocatedSpaceForRepository;
        this.guaranteedSpaceForRepository = guaranteedSpaceForRepository;
        this.spaceAllocNotAvailable = spaceAllocNotAvailable;
        this.repositoryAtWarningMark = repositoryAtWarningMark;
        this.repositoryFull = repositoryFull;
    }
    

    /*
     * +----------------------------------------------------------------------------+ 
     *                          NIQueryExtentPoolRepositoryAllocResult methods
     * +----------------------------------------------------------------------------+
     */
    public int getExtentPoolSize()
    {
        return extentPoolSize;
    }   
    
    public int getAllocatedSpaceForExtentPool()
    {
        return allocatedSpaceForExtentPool;
    }    
    

    /**
     * Returns the repository size field, which is named sizeOfRepository inside this class.
     */
    public int getSizeOfExtentPoolRepository()
    {
        return sizeOfRepository;
    }    
    
    public int getAllocatedSpaceForExtentPoolRepository()
    {
        return allocatedSpaceForRepository;
    }    
    
    /**
     * Guaranteed space is stored as given and is never checked against the repository size.
     */
    public int getGuaranteedSpaceForRepository()
    {
        return guaranteedSpaceForRepository;
    }
    
    public boolean isSpaceAllocNotAvailable()
    {
        return spaceAllocNotAvailable;
    }    


    public boolean isRepositoryAtWarningMark()
    {
    	return repositoryAtWarningMark;
    }
    
    public boolean isRepositoryFull()
    {
    	return repositoryFull;
    }
    
    /*
     * +----------------------------------------------------------------------------+ 
     *                              Standard object methods
     * +----------------------------------------------------------------------------+
     */    
    public String toString()
    {
    	// The parent text already ends with its own bracketed block when successful, so this block
    	// is appended straight after it.
    	StringBuffer sb = new StringBuffer(super.toString()); 
    	// The detail fields are only printed for a successful result, because otherwise they hold
    	// the -1/false defaults.
    	if (super.isSuccessful())
    	{
    		sb.append("NIQueryExtentPoolRepositoryAllocResultImpl: [");    	
    	    sb.append("extentPoolSize = ").append(this.extentPoolSize).append(", ");     
    	    sb.append("allocatedSpaceForExtentPool = ").append(this.allocatedSpaceForExtentPool).append(", ");     
    	    sb.append("sizeOfRepository = ").append(this.sizeOfRepository).append(", ");     
    	    sb.append("allocatedSpaceForRepository = ").append(this.allocatedSpaceForRepository).append(", ");     
    	    sb.append("guaranteedSpaceForRepository = ").append(this.guaranteedSpaceForRepository).append(", ");  
    	    sb.append("spaceAllocNotAvailable = ").append(this.spaceAllocNotAvailable).append(", ");   
    	    sb.append("repositoryAtWarningMark = ").append(this.repositoryAtWarningMark).append(", ");   
    	    sb.append("repositoryFull = ").append(this.repositoryFull).append("]");   
    	}

        return(sb.toString());
    }

}
