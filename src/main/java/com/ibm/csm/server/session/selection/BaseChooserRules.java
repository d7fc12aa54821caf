package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;

import java.util.Collection;
import java.util.Date;

/**
 * Holds the target collection and the session and copy sequence names for a selection engine;
 * subclasses decide compatibility and how targets are added.
 */
public abstract class BaseChooserRules 
{
    //-------------------------------------------------------
    // Member variables.
    //-------------------------------------------------------

    Collection targets = null;
    String sessionName = null;
    String seqName = null;
    
    //-------------------------------------------------------
    // Engine return codes.
    //-------------------------------------------------------
    public static final int VOLUMES_COMPATIBLE = 0;


    //-------------------------------------------------------
    // Constructors.
    //-------------------------------------------------------

    /**
     * Creates a new selection engine.
     * @param targets An optional initial collection of targets
     * @param sessionName The name of the session we're adding volumes to.
     * @param seqName The name of the copysequence we're adding volumes to.
     */
    public BaseChooserRules(Collection targets, String sessionName,
        String seqName)
    {
        // The setters are called from the constructor, so an override in a subclass runs before
        // that subclass's own fields are set.
        setTargets(targets);
        setSessionName(sessionName);
        setSeqName(seqName);
    }

    //-------------------------------------------------------
    // Accessor methods.
    //-------------------------------------------------------

    /**
     * Gets the targets that this engine currently knows about.
     */
    public Collection getTargets()
    {
        // The stored collection itself is returned, not a copy, so changes made by callers show in
        // this engine.
        return targets;
    }

    /**
     * Sets the targets that this engine should know about.
     */
    public void setTargets(Collection targets)
    {
        // The reference is stored as given; it may be null, since the constructor documents it as
        // optional.
        this.targets = targets;
    }

    //-------------------------------------------------------
    //  Methods implemented by subclasses
    //-------------------------------------------------------

    public abstract CmdResult isCompatible(Element e1, Element e2,
            String interfaceType, String sessionType, String sessionName, 
            Date warningDate);   
	
    /**
     * Subclasses decide how the selected elements are merged into the current targets.
     */
    public abstract void addTargets(Collection selected);

    public String getSeqName()
      { return seqName; }

    public String getSessionName()
      { return sessionName; }

    public void setSeqName(String seqName)
    {
        this.seqName = seqName;
    }

    public void setSessionName(String sessionName)
    {
        this.sessionName = sessionName;
    }    
}
