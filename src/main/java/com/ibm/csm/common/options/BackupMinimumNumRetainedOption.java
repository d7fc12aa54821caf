/*
 * Holds the minimum number of backups a session keeps, with bounds of 1 and Integer.MAX_VALUE set
 * on the Options base in every constructor. validateOptions checks the count against those bounds
 * and returns an OptionsInvalidRange naming this option when it falls outside them. The count can
 * come from an int, from a Long read out of JSON by buildOptionFromJson, or from the setter, and
 * it is written back out as a JSON map or an XML option element. equals and hashCode both rest on
 * the class, the count and the sequence name.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.util.XMLUtils;
import com.ibm.json.java.JSONObject;

import java.util.Map;

public class BackupMinimumNumRetainedOption extends Options {
    private static final long serialVersionUID = 17883487564540001L;
    public static final String MIN_RETENTION_NUM = "Backup Minimum Number Retained";
    public static final int DEFAULT = 1;
    public static final int MAX_RETENTION = Integer.MAX_VALUE;
    public static final String RESTTTYPE = "BackupMinNumRetained";

    private int minNumBackupsToRetain;

    public BackupMinimumNumRetainedOption()
    {
        super(MIN_RETENTION_NUM);
        minNumBackupsToRetain = DEFAULT;
        setMax(MAX_RETENTION);
        setMin(DEFAULT);
    }
    
    public BackupMinimumNumRetainedOption(int retention)
    {
        super(MIN_RETENTION_NUM);
        minNumBackupsToRetain = DEFAULT;
        setMax(MAX_RETENTION);
        setMin(DEFAULT);
        // The assignment of DEFAULT a few lines up is overwritten here, so the stored count is
        // always the argument, even one outside the bounds; only validateOptions reports that
        // case.
        minNumBackupsToRetain = retention;
    }
    
    public BackupMinimumNumRetainedOption(Long retention)
    {
        super(MIN_RETENTION_NUM);
        minNumBackupsToRetain = DEFAULT;
        setMax(MAX_RETENTION);
        setMin(DEFAULT);
        // A null argument fails here with NullPointerException, and the int cast keeps only the
        // low 32 bits, so 4294967297L is stored as 1 and 2147483648L as -2147483648.
        long retentionLong = retention.longValue();
        minNumBackupsToRetain = (int) retentionLong;
    }

    public int getMinNumBackupsToRetain() {
        return minNumBackupsToRetain;
    }

    public void setMinNumBackupsToRetain(int minimunNumberToRetain) {
        minNumBackupsToRetain = minimunNumberToRetain;
    }

    public boolean checkPolicyRanges() {
        // Both ends are inclusive: with the constructor bounds, 1 and Integer.MAX_VALUE pass while
        // 0 or any negative count fails.
        if(minNumBackupsToRetain >= getMin() && minNumBackupsToRetain <= getMax()){
            return true;
        }
        return false;
    }
    
    public int getLevelDefault()
    {
        return DEFAULT;
    }
    
    @Override
    public OptionsValidity validateOptions()
    {
        boolean validRange = checkPolicyRanges();
        if(!validRange){
            return new OptionsInvalidRange(this.getMin(),this.getMax(), MIN_RETENTION_NUM);
        }
        
        return new OptionsValidity();
    }

    @Override
    public String toString()
    {
        StringBuffer text = new StringBuffer(super.toString());
        return text.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (null == obj)
            return false;
        
        if (!getClass().equals(obj.getClass()))
            return false;
        
        BackupMinimumNumRetainedOption opt = (BackupMinimumNumRetainedOption) obj;
        
        if (this.minNumBackupsToRetain != opt.getMinNumBackupsToRetain()) return false;
        
        String seq = this.getSequenceName();
        String seq2 = opt.getSequenceName();
        
        // Two null sequence names count as equal, while a null on only one side does not.
        if( seq == null && seq2 == null ) return true;
        if( seq != null)
          return seq.equals(seq2);
        return false;
        
    }
    
    public boolean isSameSequence(BackupMinimumNumRetainedOption opt)
    {
        
        String seq = this.getSequenceName();
        String seq2 = opt.getSequenceName();
        
        if( seq == null && seq2 == null ) return true;
        if( seq != null)
          return seq.equals(seq2);
        return false;
        
    }
    
    @Override
    public int hashCode()
    {
        int hash = 31;
        // Mixes in the same fields that equals compares, so equal options hash alike; a null
        // sequence name simply adds nothing.
        hash = 31 * hash + getClass().getName().hashCode();
        hash = 31 * hash + this.minNumBackupsToRetain + this.minNumBackupsToRetain;
        if (this.getSequenceName() != null) {
            hash = 31 * hash + this.getSequenceName().hashCode();
        }
        return hash;
    }

    @Override
    public Map<String, Object> buildJSONMap() {
        Map<String, Object> map = super.buildJSONMap();
        map.put("jsonOptionType", getRestType());
        map.put("value", getMinNumBackupsToRetain());
        return map;
        
    }
    
    public static BackupMinimumNumRetainedOption buildOptionFromJson(JSONObject json)
    {
        // Reads the value stored under the MIN_RETENTION_NUM key; if that key is missing, null is
        // passed on and the Long constructor throws NullPointerException.
        return new BackupMinimumNumRetainedOption( (Long)json.get(MIN_RETENTION_NUM));
    }
    
    @Override
    public String getRestType()
    {
        return "unsupportedRestType";
    }
    
    @Override
    public String toXML()
    {
        StringBuffer xml = new StringBuffer();
        // Unlike the manual-expires option, this element carries the bounds and
        // updateDriverOnChange but no sequence attribute.
        xml.append(
                XMLUtils.createOpenTag("option", new String[] {"name", MIN_RETENTION_NUM, "value",
                Integer.toString(getMinNumBackupsToRetain()), "max", Integer.toString(getMax()), "min", 
                Integer.toString(getMin()),
                "updateDriverOnChange", Boolean.toString(isUpdateDriverOnChange())})).//$NON-NLS-1$
                append(XMLUtils.createCloseTag("option")).append("\n");//$NON-NLS-1$
        return xml.toString();
    }

}
