package com.ibm.csm.common.permission;

/**
 * Permission for hardware mapping actions (create, destroy, modify).
 * 
 *
 */
public class HardwareMappingPermission extends RMPermission {
    public static final String CREATE = "create";
    public static final String DESTROY = "destroy";
    public static final String MODIFY = "modify";

    /** Creates a permission for all targets ("*")
     * 
     */
    public HardwareMappingPermission() {
        // With "*" as the target name and, through RMPermission, "*" as the actions, every action
        // is allowed.
        this("*");
    }
    
    /**
     * Create a HardwareMappingPermission for the given target.
     * It will allow any action to be executed.
     * 
     * @param aTarget target the permission applies to
     */
    public HardwareMappingPermission(String aTarget) {
        super(aTarget);
    }
    
    /** 
     * Constructor 
     * @param aTarget target the permission applies to
     * @param actions comma delimited list of allowed actions
     */
    public HardwareMappingPermission(String aTarget, String actions) {
        // Actions are split on commas and spaces by RMPermission.setActions.
        super(aTarget, actions);
    }
}
