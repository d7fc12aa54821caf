package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NICECEnclosure;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

/**
 * <p>Title: NICECEnclosureImpl</p>
 * <p>Description: Represents CEC Enclosure object</p>
 * @see NICECEnclosure
 */
public class NICECEnclosureImpl extends NIEnclosureImpl
      implements NICECEnclosure {

	 /**
	  * CEC enclosure, tied to a processor complex by number.
	  */
	 private static final long serialVersionUID = 1L;
    protected int processorComplexID;
    /**
     * Has no setter and no constructor argument, so it reads 0 unless set by a subclass.
     */
    protected int rackID;

    public NICECEnclosureImpl(
      NIEnclosureID id,
      String location,
      int rackNumber,
      int state,
      String eCLevel,
      int processorComplexID) {
       // The superclass receives the location, rack number and EC level. The state argument is
       // neither passed on nor stored here.
       super (id, location, rackNumber, eCLevel);
       this.processorComplexID = processorComplexID;
    }

    /**
     * Empty constructor
     */
    public NICECEnclosureImpl() {

    }

    /**
     * Returns ID of the processor complex
     * @return ID of the processor complex
     */
    public int getProcessorComplexID() {
       return processorComplexID;
    }

    /**
     * Sets ID of the processor complex
     * @param processorComplexID ID of the processor complex
     */
    public void setProcessorComplexID(int processorComplexID) {
       // Records the change before assigning, like the other tracked setters.
       addChangedMethod("setProcessorComplexID");
       this.processorComplexID = processorComplexID;
    }

     public int getRackID() {
       return rackID;
     }

    /**
     * Returns textual representation of the object
     * @return textual representation of the object
     */
    public String toString() {
      StringBuffer buf = new StringBuffer("NICECEnclosure: [");
      buf.append("id = "+ id + ", ");
      buf.append("location = "+ location + ", ");
      buf.append("rackNumber = " + rackNumber + ", ");
      buf.append("eCLevel = " + eCLevel + ", ");
      buf.append("processorComplexID = "+ processorComplexID + ", ");
      buf.append("rackID = "+ rackID + "]");
      return buf.toString();
    }

}
