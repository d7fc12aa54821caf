package com.ibm.csm.common.options;

/**
 * Concrete class providing data elements and validation for SVC Flashcopy option.
 *
 */
public final class SVCFCOptions extends Options {
    private static final long serialVersionUID = 17883487564540001L;

    public static final String SVCFC = "SVCFC";

    /**
     * Default rate 50 applies to every constructor that takes no rate.
     */
    private int backgroundCopyRate = 50;
    private boolean incremental = false;
    public static final String BG_COPYRATE_TEXT ="BACKGROUND_COPY_RATE";
    public static final String SVC_INCREMENTAL = "SVC_INCREMENTAL";
    private static final int MIN_BG_COPYRATE = 0;
    private static final int MAX_BG_COPYRATE = 100;

    /**
     * Constructor. 
     */
    public SVCFCOptions() {
        super(SVCFC);
        // Only the constructors that take a rate call setMin; the others leave the minimum at
        // whatever Options sets.
        super.setMax(MAX_BG_COPYRATE);
        // Every constructor sets this, so any change to these options flags the driver for update.
        setUpdateDriverOnChange(true);
    }
    /**
     * Constructor. 
     * 
     * @param backgroundCopyRate Background copy rate for SVC Flashcopy.
     */
    public SVCFCOptions(int backgroundCopyRate) {
        super(SVCFC);
        super.setMin(MIN_BG_COPYRATE);
        super.setMax(MAX_BG_COPYRATE);
        setBackgroundCopyRate(backgroundCopyRate);
        setUpdateDriverOnChange(true);
    }

    /**
     * Constructor. 
     * 
     * @param sequence block label 
     */
    public SVCFCOptions(String sequence) {
        super(SVCFC, sequence);
        super.setMax(MAX_BG_COPYRATE);
        setUpdateDriverOnChange(true);
    }
    
    /**
     * Constructor. 
     * 
     * @param aIncremental true or false.
     * @param sequence block label 
     */
    public SVCFCOptions(boolean aIncremental, String sequence) {
        super(SVCFC, sequence);
        super.setMax(MAX_BG_COPYRATE);
        setIncremental(aIncremental);
        setUpdateDriverOnChange(true);
    }

    /**
     * Constructor. 
     * 
     * @param backgroundCopyRate Background copy rate for SVC Flashcopy.
     * @param sequence block label 
     */
    public SVCFCOptions(int backgroundCopyRate, String sequence) {
        super(SVCFC, sequence);
        super.setMin(MIN_BG_COPYRATE);
        super.setMax(MAX_BG_COPYRATE);
        setBackgroundCopyRate(backgroundCopyRate);
        setUpdateDriverOnChange(true);
    }
    
    
    /** 
     * Constructor. 
     * 
     * @param aIncremental true or false.
     * 
     */
    public SVCFCOptions(boolean aIncremental) {
        // Neither setMin nor setMax is called here, so getMin/getMax report the Options values.
        super(SVCFC);
        setIncremental(aIncremental);
        setUpdateDriverOnChange(true);
    }
    
    public OptionsValidity validateOptions() {
        OptionsValidity optionsValidity = null;
        // The lower bound is the literal 0 rather than getMin(), so validation does not depend on
        // which constructor set the minimum.
        if (backgroundCopyRate < 0 || backgroundCopyRate > MAX_BG_COPYRATE) {
            optionsValidity =
                new OptionsInvalidRange(getMin(), getMax(),
                                        BG_COPYRATE_TEXT);
        } else {
            optionsValidity = new OptionsValidity();
        }
        return(optionsValidity);
    }

    public int getBackgroundCopyRate() {
        return backgroundCopyRate;
    }

    /**
     * Not range-checked; an out-of-range rate is caught only by validateOptions.
     */
    public void setBackgroundCopyRate(int bgCopyRate) {
        backgroundCopyRate = bgCopyRate;
    }
    
    /** Indicates if the flashcopy is enabled for incremental mode */
    public boolean isIncremental() {
        return(incremental);
    }
    
    /** Set the flashcopy incremental option to be used.
     * 
     * @param aIncremental use incremental flashcopy if true
     */
    public void setIncremental(boolean aIncremental) {
        incremental = aIncremental;
    }

}
