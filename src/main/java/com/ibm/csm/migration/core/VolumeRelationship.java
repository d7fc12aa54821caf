/*
 * Holds the A, B, C and optional D volume specs of one relationship and expands them into copy
 * sets. Each spec reads "sequence:lss:vol", where vol may be a hex range, and the volumes at the
 * same index across the lists form one copy set. Created volumes take the manager stored here, so
 * setSessionManager comes before getCopySetList, as SessionManager.addCopySet does.
 */
package com.ibm.csm.migration.core;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class VolumeRelationship {
    private String avol;
    private String bvol;
    private String cvol;
    private String dvol;
    
    private SessionManager sessionMgr;
    
    public VolumeRelationship() {
        super();
    }
    
    public void setSessionManager(SessionManager session) {
        sessionMgr = session;
    }
    
    public SessionManager getSessionManager() {
        return sessionMgr;
    }
    
    public void setAvol(String vol) {
        avol = vol;
    }
    
    public void setBvol(String vol) {
        bvol = vol;
    }
    
    public void setCvol(String vol) {
        cvol = vol;
    }
    
    public void setDvol(String vol) {
        dvol = vol;
    }
    
    public List getCopySetList() {
        List list = new Vector();
        
        List avols = constructVolumes(avol);
        List bvols = constructVolumes(bvol);
        List cvols = constructVolumes(cvol);
        List dvols = null;
        
        if (dvol != null)
            dvols = constructVolumes(dvol);
        
        // The number of A, B, C, and D volumes must be the same
        if (avols.size() != bvols.size() || avols.size() != cvols.size() || 
                (dvols != null && !(dvols != null && avols.size() == dvols.size())))
            return list;
        
        // Volume i of each list forms copy set i: A range E0-E1 with B range 10-11 pairs (E0,10)
        // and (E1,11); with a D spec each set has four volumes.
        for (int i = 0; i < avols.size(); i++) {
            CopySet set;
            
            if (dvols == null)
                set = new GMCopySet((Volume)avols.get(i), (Volume)bvols.get(i), (Volume)cvols.get(i));
            else
                set = new GMPracticeCopySet((Volume)avols.get(i), (Volume)bvols.get(i), (Volume)cvols.get(i), (Volume)dvols.get(i));
            
            list.add(set);
        }
        
        return list;
    }
    
    /**
     * Tokens after the third are ignored, as in "1D3:D:E0-FF:E"; avol, bvol and cvol must be set.
     */
    private List constructVolumes(String format) {
        Vector volList = new Vector();
        
        StringTokenizer tok = new StringTokenizer(format, ":");
        
        String seq = tok.nextToken();
        String lss = tok.nextToken();
        String vol = tok.nextToken();
        
        tok = new StringTokenizer(vol, "-");
        
        if (tok.countTokens() != 1) {
            // 1D3:D:E0-FF:E
            String t1 = tok.nextToken();
            String t2 = tok.nextToken();
            
            // Range ends are hex, inclusive: "E0-FF" gives 32 volumes named "e0" to "ff" in lower
            // case, and a reversed range gives none.
            int srange = Integer.parseInt(t1, 16);
            int erange = Integer.parseInt(t2, 16);
            
            for (int i = 0; i < (erange - srange) + 1; i++) {
                Volume v = new Volume(seq, lss, Integer.toHexString(srange + i), sessionMgr);
                v.setSessionManager(getSessionManager());
                
                volList.add(v);
            }            

            return volList;
        } else {
            Volume v = new Volume(seq, lss, tok.nextToken(), sessionMgr);
            v.setSessionManager(getSessionManager());
            
            volList.add(v);
            return volList;
        }
    }
}
