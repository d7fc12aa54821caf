package com.ibm.csm.common.permission;

/**
 * Base class for permissions whose instances are equal by class.
 *
 */
public abstract class RMBasicPermission extends RMPermission {
    /** Creates a permission */ 
    public RMBasicPermission(String name) {
        super(name);
    }

    /** Tests to see if this Permission instance equals to another Permission, (eg. this to that) */
    public boolean equals(Object that) {
        if (that == null)
            return false;
        // Compares class names only: name and actions are ignored, so any two instances of the
        // same class are equal.
        return this.getClass().getName().equals(that.getClass().getName());
    }

    /** Tests to see if this Permission instance implies another, (eg. this to that) */
    public boolean implies(RMPermission that) {
        if (that == null)
            return false;
        // True when that is an instance of this class or a subclass.
        return this.getClass().isAssignableFrom(that.getClass());
    }

    /**
     * Returns a hash code for this object.  The hashcode for instances of this
     * permission will be the same.
     * 
     * 
     * @return hash code for this object
     */
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
