/*
 * Carries the data of a flash copy change event: the relationship as it stands now and the
 * attribute it had before the change. Both are set once by the constructor, returned as stored by
 * the getters, and printed together by toString.
 */
package com.ibm.storage.ess.ni.event.data.cs;

import com.ibm.storage.ess.ni.application.event.data.cs.NIFlashCopyChangedEventData;
import com.ibm.storage.ess.ni.application.results.NIFlashCopyAttribute;
import com.ibm.storage.ess.ni.application.results.NIRelationship;

import java.io.Serializable;

public class NIFlashCopyChangedEventDataImpl
        implements NIFlashCopyChangedEventData, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The relationship after the change, which toString labels CurrentRelationship.
     */
    private NIRelationship relationship;
    /**
     * The attribute as it was before the change, which toString labels OldAttributes.
     */
    private NIFlashCopyAttribute oldAttr;

    public NIFlashCopyChangedEventDataImpl
            (NIRelationship rel, NIFlashCopyAttribute attr) {
        relationship = rel;
        oldAttr = attr;
    }

    public NIRelationship getRelationship() {
        return relationship;
    }

    public NIFlashCopyAttribute getOldAttribute() {
        return oldAttr;
    }

    /**
     * Builds text such as NIFlashCopyChangedEventDataImpl[CurrentRelationship=...,
     * OldAttributes=...], and a null field prints as null.
     */
    public String toString() {
        StringBuffer buff
                = new StringBuffer
                ("NIFlashCopyChangedEventDataImpl[");
        buff.append("CurrentRelationship=").append(relationship).append(", ");
        buff.append("OldAttributes=").append(oldAttr).append("]");
        return buff.toString();
    }
}
