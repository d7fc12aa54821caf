package com.ibm.csm.common.topology;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.results.RMCmdResult;

import java.util.HashMap;
import java.util.Map;

/**
 * [target|source]logical storage systems are related to each other based
 * off of the volumes being replicated between the two.
 * 
 */
public class LSSMappingInfo extends RMCmdResult
{
    /** Default for initialization when path count is unknown */
    public static String PATHCOUNT_UNKNOWN = "--";
    private static final long serialVersionUID = 1L;
    private String sourceLSS;
    private String targetLSS;
    private String sourceBox;
    private String srcRole;
    private String targetBox;
    private String session;
    private String copyType;
    private String consitencyGrpName;
    private String tgtRole;
    private boolean direction;
    private String pathCount;
    
    /**
     * This LSSMapping Constructor takes in type VolumeIdentifier as inputs.
     * 
     * @param srcRole The source role
     * @param sourceid The source storage system.
     * @param tgtRole the target role
     * @param targetid the target storage system
     * @param session The session name
     * @param seqDirection The sequence direction
     * @param volCopyType the CopyType
     * @param consitencyGrName the consistency Group
     * @param pathCount the path count 
     */
    public LSSMappingInfo(String srcRole, VolumeIdentification sourceid, String tgtRole, VolumeIdentification targetid, 
            String session, Boolean seqDirection, String volCopyType, String consitencyGrName, String pathCount)
    {
        // Both ids must be non-null; a null id fails here before any field is set.
        this.sourceBox = sourceid.getBoxName();
        this.srcRole = srcRole;
        this.targetBox = targetid.getBoxName();
        this.sourceLSS = parseLSSFromStorageSystemString(sourceid);
        this.tgtRole = tgtRole;
        this.targetLSS = parseLSSFromStorageSystemString(targetid);
        this.session = session;
        this.copyType = volCopyType;
        // Unboxing a null seqDirection throws NullPointerException.
        this.direction = seqDirection;
        this.consitencyGrpName = consitencyGrName;
        this.setPathCount(pathCount);
    }

    /**
     * This LSSMapping Constructor takes in type Strings as inputs.
     * 
     * @param srcRole source role
     * @param sourceBox source Box
     * @param srcSubsystem source subsystem
     * @param tgtRole target role
     * @param targetBox target Box
     * @param tgtSubsystem target subsystem
     * @param session session name
     * @param seqDirection The sequence direction
     * @param copyType the Type of Copy
     * @param consitencyGrName the consistency Group
     * @param pathCount the Path Count for the Mapping
     */
    public LSSMappingInfo (String srcRole, String sourceBox, String srcSubsystem,
            String tgtRole, String targetBox, String tgtSubsystem, String session,
            Boolean seqDirection, String copyType, String consitencyGrName, String pathCount)
    {

        this.sourceBox = sourceBox;
        this.srcRole = srcRole;
        this.targetBox = targetBox;
        // Both subsystem strings must be non-null; they are upper-cased so comparisons in equals
        // do not depend on input case.
        this.sourceLSS = srcSubsystem.toUpperCase();
        this.tgtRole = tgtRole;
        this.targetLSS = tgtSubsystem.toUpperCase();
        this.session = session;
        this.copyType = copyType;
        this.direction = seqDirection;
        this.consitencyGrpName = consitencyGrName;
        this.setPathCount(pathCount);
    }
    
    /**
     * Constructor for an ESS LSSMapping with the "MM" copy type. The source and
     * target volume identifications are built from the given box strings.
     * 
     * @param sourceRole the source role
     * @param source unused
     * @param sourceBox the source volume string
     * @param target unused
     * @param targetRole the target role
     * @param targetBox the target volume string
     * @param seqDirection The sequence direction
     * @param sessionName the session name
     * @param pathCount the path count
     * @throws VolumeBuildException 
     */

    protected LSSMappingInfo(String sourceRole, ESSVolumeIdentification source, String sourceBox, ESSVolumeIdentification target, String targetRole, String targetBox, 
            Boolean seqDirection, String sessionName, String pathCount) throws VolumeBuildException
    {
        // The ESS arguments are ignored; the volume ids are rebuilt from the box strings, and the
        // copy type is fixed to MM with no consistency group.
        this(sourceRole, new ESSVolumeIdentification(sourceBox), targetRole, new ESSVolumeIdentification(targetBox), 
                sessionName, seqDirection, "MM", null, pathCount);
    }
    
    /**
     * Returns the LSS on the source side of the current direction, prefixed
     * with its storage box.
     * 
     * @return String formated as Box:LSS
     */
    public String getSourceLSS()
    {
        // When direction is false the two sides are swapped, so every side-specific getter reads
        // the opposite fields.
        if (direction) {
            return sourceBox + ":" + sourceLSS; 
        }
        else {
            return targetBox + ":" + targetLSS;
        }
    }
    
    /**
     * setter for the sourceLSS which is private cannot be assigned directly.
     * 
     * @param sourceLSS - should not include any leading storage box identifiers
     */
    public void setSourceLSS(String sourceLSS)
    {
        // Sets the stored field, not the current source side; when direction is false this changes
        // what getTargetLSS returns.
        this.sourceLSS = sourceLSS;
    }
    
    /**
     * Returns the LSS on the target side of the current direction, prefixed
     * with its storage box.
     * 
     * @return String formated as Box:LSS
     */
    public String getTargetLSS()
    {
        if (direction) {
            return targetBox + ":" + targetLSS; 
        }
        else {
            return sourceBox + ":" + sourceLSS;
        }
    }
    
    /**
     * setter for the targetLSS which is private cannot be assigned directly.
     * 
     * @param targetLSS - should not include any leading storage box identifiers
     */
    public void setTargetLSS(String targetLSS)
    {
        // Same as setSourceLSS: when direction is false this shows up through getSourceLSS.
        this.targetLSS = targetLSS;
    }

    public String getSourceBox()
    {
        if(this.direction){
            return sourceBox;
        } else {
            return targetBox;
        }
    }
    
    /**
     * Writes the stored source field, which getTargetBox reports when direction is false.
     */
    public void setSourceBox(String sourceBox)
    {
        this.sourceBox = sourceBox;
    }

    public String getSrcRole()
    {
        if(this.direction){
            return srcRole;
        } else {
            return tgtRole;
        }
    }
    
    public void setSrcRole(String role)
    {
        this.srcRole = role;
    }

    public String getTgtRole()
    {
        if(this.direction){
            return tgtRole;
        } else {
            return srcRole;
        }
    }
    
    public void setTgtRole(String role)
    {
        this.tgtRole = role;
    }
    
    public String getTargetBox()
    {
        if(this.direction){
            return targetBox;
        } else {
            return sourceBox;
        }
    }
    
    public void setTargetBox(String targetBox)
    {
        this.targetBox = targetBox;
    }

    @Override
    public String getSession()
    {
        return this.session;
    }
    
    public boolean getDirection()
    {
        return this.direction;
    }
    
    @Override
    public void setSession(String session)
    {
        this.session = session;
    }
    
    public String getCopyType()
    {
        return copyType;
    }

    public void setCopyType(String copyType)
    {
        this.copyType = copyType;
    }

    public String getConsitencyGrpName()
    {
        return consitencyGrpName;
    }

    public void setConsitencyGrpName(String consitencyGrpName)
    {
        this.consitencyGrpName = consitencyGrpName;
    }

    /**
     * Parsing the ESS System String to return the LSS_IO form.
     * 
     * @param storageSystemForRole - the storage system volume identification to parse
     * @return String - the LSSOrIoGrpId without the storage box
     */
    private String parseLSSFromStorageSystemString(VolumeIdentification storageSystemForRole)
    {
        String volID;
        // The result is discarded; the call has no effect on the parsed value.
        storageSystemForRole.getStorageType();
        volID = storageSystemForRole.getElementID();
        String lssOrIoGrpid = ""; //$NON-NLS-1$
        // the LSS or IO group id sits between "VOL" and the last two characters of the element id
        lssOrIoGrpid = storageSystemForRole.getElementID().substring((volID.lastIndexOf("VOL")+3), volID.length()-2);
        // Only the LSS is returned; the getters add the box prefix.
        return lssOrIoGrpid;
    }

    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Uses the raw stored fields, not the direction-swapped getters, so two mappings with
        // swapped sides and opposite direction still differ.
        int result = super.hashCode();
        result = prime * result
                + ((consitencyGrpName == null) ? 0 : consitencyGrpName.hashCode());
        result = prime * result + ((copyType == null) ? 0 : copyType.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (direction ? 1231 : 1237);
        result = prime * result + ((session == null) ? 0 : session.hashCode());
        result = prime * result + ((sourceBox == null) ? 0 : sourceBox.hashCode());
        result = prime * result + ((sourceLSS == null) ? 0 : sourceLSS.hashCode());
        result = prime * result + ((srcRole == null) ? 0 : srcRole.hashCode());
        result = prime * result + ((targetBox == null) ? 0 : targetBox.hashCode());
        result = prime * result + ((targetLSS == null) ? 0 : targetLSS.hashCode());
        result = prime * result + ((tgtRole == null) ? 0 : tgtRole.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // Checked before the class test, so a null obj is handled by the superclass's equals.
        if (!super.equals(obj)) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LSSMappingInfo other = (LSSMappingInfo)obj;
        if (consitencyGrpName == null) {
            if (other.consitencyGrpName != null) {
                return false;
            }
        }
        else if (!consitencyGrpName.equals(other.consitencyGrpName)) {
            return false;
        }
        if (copyType == null) {
            if (other.copyType != null) {
                return false;
            }
        }
        else if (!copyType.equals(other.copyType)) {
            return false;
        }
        if (direction != other.direction) {
            return false;
        }
        if (session == null) {
            if (other.session != null) {
                return false;
            }
        }
        else if (!session.equals(other.session)) {
            return false;
        }
        if (sourceBox == null) {
            if (other.sourceBox != null) {
                return false;
            }
        }
        else if (!sourceBox.equals(other.sourceBox)) {
            return false;
        }
        if (sourceLSS == null) {
            if (other.sourceLSS != null) {
                return false;
            }
        }
        else if (!sourceLSS.equals(other.sourceLSS)) {
            return false;
        }
        if (srcRole == null) {
            if (other.srcRole != null) {
                return false;
            }
        }
        else if (!srcRole.equals(other.srcRole)) {
            return false;
        }
        if (targetBox == null) {
            if (other.targetBox != null) {
                return false;
            }
        }
        else if (!targetBox.equals(other.targetBox)) {
            return false;
        }
        if (targetLSS == null) {
            if (other.targetLSS != null) {
                return false;
            }
        }
        else if (!targetLSS.equals(other.targetLSS)) {
            return false;
        }
        if (tgtRole == null) {
            if (other.tgtRole != null) {
                return false;
            }
        }
        else if (!tgtRole.equals(other.tgtRole)) {
            return false;
        }
        // pathCount is not compared, matching hashCode, which leaves it out as well.
        return true;
    }

    @Override
    public String toString(){
    	
    	StringBuilder sb = new StringBuilder();
    	
    	// Prints the raw stored sides, unlike buildJSONMap, which goes through the direction-aware
    	// getters.
    	sb.append("\t LSSMappingInfo [src: "+ this.sourceBox + " LSS: "+ this.sourceLSS + ", role=" + this.srcRole + ", direction= " + 
    	this.direction + ", target: " + this.targetBox + " LSS: "+ this.targetLSS + ", tgtrole=" + this.tgtRole + " session="+this.session+", "+
    	"copyType=" + this.copyType + ", consitencyGrpName=" + this.consitencyGrpName + "] \n");
    	return sb.toString();
    }

    /**
     * Builds a map of this mapping's values for JSON output.
     */
    @Override
    public Map<String, Object> buildJSONMap(){
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        // The JSON key is spelled correctly even though the field name is not.
        map.put("consistencyGrpName", this.getConsitencyGrpName());
        map.put("copyType", this.getCopyType());
        // "role" carries the source role of the current direction.
        map.put("role", this.getSrcRole());
        map.put("session", this.getSession());
        map.put("srcBox", this.getSourceBox());
        map.put("srcLSS", this.getSourceLSS());
        map.put("tgtBox", this.getTargetBox());
        map.put("tgtLSS", this.getTargetLSS());
        map.put("tgtRole", this.getTgtRole());
        map.put("direction", this.getDirection());
        map.put("pathCount", this.getPathCount());
        
        return map;
    }

    /**
     * Getter for pathCount
     * 
     * @return the pathCount - PATHCOUNT_UNKNOWN if one is not set.
     */
    public String getPathCount()
    {
        return pathCount;
    }

    /**
     * Sets the pathCount if the input is not null or empty, otherwise it sets
     * to the default unknown.
     * 
     * @param pathCount the pathCount to set
     */
    private void setPathCount(String pathCount)
    {
        // Null and "" both become PATHCOUNT_UNKNOWN, so getPathCount never returns null.
        if (pathCount != null && !pathCount.equals("")) { //$NON-NLS-1$
            this.pathCount = pathCount;
        }
        else {
            this.pathCount = PATHCOUNT_UNKNOWN;
        }
    }
}
