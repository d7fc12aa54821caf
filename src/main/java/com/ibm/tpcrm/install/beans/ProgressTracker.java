package com.ibm.tpcrm.install.beans;

import com.installshield.product.ProductActionSupport;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.Progress;

/**
 * This class will aid in displaying the progress for the installation.
 *
 */
public class ProgressTracker { 
	/*
	 * The total number of components to install; must be initialized
	 * before the singleton is created.
	 */
	private static int TOTAL_COMPONENTS = 10;
	
	/*
	 * A singleton to all calls to this class so they can be in sync.
	 */
	private static ProgressTracker tracker = new ProgressTracker();
	
	/*
	 * The locale-specific messages file
	 */
	private static final String LOCALIZED_MESSAGES_FILE =
        "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings"; //$NON-NLS-1$
	
	/*
	 * Holds a reference to the progress object which will actually display
	 * the progress.
	 */
	private Progress progress = null;
	
	/*
	 * The current total progress already completed.
	 */
	private int overallTotal = 0;
	
	/*
	 * This is how much progress each component should get if all the components
	 * are uniform in size, i.e. share/weight.
	 */
	private int shareForEachComp = 0;

	/*
	 * How much progress has been accrued; for a component; it should never exceed
	 * shareForEachComp; the counter is reset when progress for the next component is
	 * started.
	 */
	private int subTotal = 0;
	
	/*
	 * Holds how many times each component is going to call tick mark. The first
	 * time is implied.
	 */
	private int componentTotalTickMarks = 0;
	
	/**
	 * The constructor should be private; the class should only be used by a single instance on the matter.
	 */
	private ProgressTracker() {
		// With the 10 components this gives each one a share of 10 percent.
		shareForEachComp = 100 / TOTAL_COMPONENTS;
	}

	/**
	 * Updates the progress to the percent of  shareForEachComp/componentTotalTickMarks.
	 */
	private void tickMark() {
		// Each tick gets an even slice of the component's share. Example: share 10 with 4 ticks
		// plus the implied one gives 10/5 = 2 per tick; integer division can leave a remainder
		// that endComp adds.
		int newSubTotal = shareForEachComp/componentTotalTickMarks;
		this.subTotal += newSubTotal;
	
		// Ticks beyond the planned count are accumulated but no longer move the bar, so one
		// component can't take more than its share.
		if( subTotal <= shareForEachComp ) {
			this.moveTheBar( newSubTotal);
		}
	}

	/**
	 * Advances the overall progress, never past 99% until everything is done.
	 * @param newSubTotal
	 */
	private void moveTheBar(int newSubTotal) {
		int newTotal = this.overallTotal + newSubTotal;
		
		// After endAllProgress the total stays at 100; until then it is held at 99 so that the bar
		// never looks finished early.
		if(this.overallTotal >= 100) {
			this.progress.setPercentComplete(100);
		} else if( newTotal >= 99) {
			this.overallTotal = 99;
			this.progress.setPercentComplete(99);
		} else if( newTotal > this.overallTotal ) {
			this.overallTotal = newTotal;
			this.progress.setPercentComplete(this.overallTotal);
		}
	}
	
	/**
	 * Example usage: <br/>
	 * <pre>
             ProductActionSupport support = ...;
             ProgressTracker.beginComponent( 4, support);
             ProgressTracker.moveProgress(); // first action
             ProgressTracker.moveProgress(); // second action
             ProgressTracker.moveProgress(); // third action
             ProgressTracker.moveProgress(); // fourth action
             // only four calls to tick mark are allowed.
	 * </pre>
	 * @param tickMarks - the number of times moveProgress() will be called.
	 * @param support - a reference to the UI modal dialog.
	 */
	private void beginComp(int tickMarks, final ProductActionSupport support){
		if(tickMarks < 0) {
			throw new IllegalArgumentException("tickMarks must be greater than or equal to zero.");
		} else if(support == null) {
			throw new IllegalArgumentException("support cannot be null");
		} else {
			// One extra tick mark is reserved for the implied first step; this also keeps the
			// division in tickMark from using zero.
			componentTotalTickMarks = tickMarks + 1;
			subTotal = 0;
			progress = support.getOperationState().getProgress();
		}
	}
	
	/**
	 * This could be used by the component to signify that its progress has completed. If 
	 * the component is short a tick mark or more the progress <br/> will automatically be
	 * assigned to the component.
	 * <br/><br/>
	 * Example usage: <br/>
	 * <pre>
	    	ProductActionSupport support = ...;
		ProgressTracker.beginComponent( 4, support);
		ProgressTracker.moveProgress(); // first action
		ProgressTracker.moveProgress(); // second action
		ProgressTracker.moveProgress(); // third action
		ProgressTracker.endComponent(); // fourth action
		// no calls of tick mark;
	 * </pre>
	 */
	private void endComp() {
		// This fills in whatever share the component did not reach through ticks, so later
		// components start from the expected total.
		if( subTotal < shareForEachComp ) {
			moveTheBar( shareForEachComp - subTotal );
		}
	}

	/**
	 * Call this method when everything is complete. This will move the bar to 100%.
	 */
	private void endAllProgress() {
		// Make sure the progress bar is at 100%
		this.overallTotal = 100;
		this.progress.setPercentComplete(overallTotal);
	}
	
	/**
	 * Call this method when all the components are finished.
	 *
	 */
	public static void endEverything() {
		tracker.endAllProgress();
	}
	
	/**
	 * Call this method to signify the end of the current component.
	 *
	 */
	public static void endComponent(){
		tracker.endComp();
	}
	
	/**
	 * Call this method every time an action is complete. This method must be called exactly
	 * componentTotalTickMarks - 1 times.
	 */
	public static void moveProgress() {
		tracker.tickMark();
	}
	
	/**
	 * Call this method before any action is done.
	 * @param tickMarks - The number of times moveProgress() will be called.
	 * @param support - The UI modal dialog supporting the call
	 */
	public static void beginComponent(int tickMarks, final ProductActionSupport support) {
		tracker.beginComp(tickMarks, support);
	}
	
	/**
	 * Call this method to set the display message. The key specifies which message to
	 * the localized messages file.
	 * @param support - A reference to the modal dialog.
	 * @param key  - The key in the localized message file which refers to the current action.
	 */
	public static void setDisplayMessage(final ProductActionSupport support, String key) {
		setDisplayMessage(support, key, null);
	}
	
	/**
	 * Call this method to set the display message. The key specifies which message to
	 * the localized messages file.
	 * @param support - A reference to the modal dialog.
	 * @param key  - The key in the localized message file which refers to the current action.
	 * @param arguments - Arguments for the localized language string.
	 */
	public static void setDisplayMessage(final ProductActionSupport support, String key, String[] arguments) {
		String[] args = arguments;
		if(args == null) {
			args = new String[0];
		}
		
		String message = LocalizedStringResolver.resolve(LOCALIZED_MESSAGES_FILE, key, args);
		
		support.getOperationState().setStatusDetail(message);
	}
}
