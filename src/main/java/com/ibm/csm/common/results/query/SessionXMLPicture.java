package com.ibm.csm.common.results.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * The class is used to build a SessionXMLPicture identified by a XML string. It is allocated by the XML Interface,
 * filled with attributes characterizing a Replication Manager session's property, and then converted into XML strings.
 *
 */
public class SessionXMLPicture implements Serializable
{

    private static final long serialVersionUID = 1L;
    private static final String RIGHT = "right";
    private static final String LEFT = "left";
    private static final String UP = "up";
    private static final String DOWN = "down";
    private static final String RIGHT_DOWN = "right_down";
    private static final String LEFT_UP = "left_up";
    private static final String LEFT_DOWN = "left_down";

    public static final int NORMAL = 0;  // default
    public static final int CMD_PROMPT = 1;
    public static final int DEFAULT_DISPLAY = 2;

    /**
     * Role pairs are written to the XML in the order they were added.
     */
    private ArrayList rolePairs = new ArrayList(4);
    private ArrayList sites = new ArrayList(4);
    /**
     * Package-private. setRecoverableRoles replaces this list outright rather than adding to it.
     */
    ArrayList recoverableRoles = new ArrayList(4);
    private String productionRole = null;
    private int pictureType = NORMAL;


    /**
     *
     * @param pictureType the picture type (NORMAL, CMD_PROMPT or DEFAULT_DISPLAY)
     */
    public SessionXMLPicture( int pictureType )
    {

        super();

        this.pictureType = pictureType;

    }

    public void addRolePair( String role1Name, String role2Name, String copyType, boolean isActive, boolean direction, boolean isError, boolean isParticipating )
    {
        addRolePair( role1Name, role2Name, copyType, isActive, direction, isError, isParticipating, 0 );
    }

    /**
     * @param role1Name The role 1 name
     * @param role2Name The role 2 name
     * @param copyType the copy type (e.g. "ESS Synchronous Mirror")
     * @param isActive Boolean true if it is active and displayed.
     * @param direction Boolean selecting which of the two direction sets is used for the role pair
     * @param isError Boolean true if the role pair has errors
     * @param isParticipating Boolean true if the role pair is participating
     * @param picOrder role pair location
     */
    public void addRolePair( String role1Name, String role2Name, String copyType, boolean isActive, boolean direction, boolean isError, boolean isParticipating, int picOrder )
    {
        RolePairInfo rpi = new RolePairInfo();
        rpi.role1Name = role1Name;
        rpi.role2Name = role2Name;
        rpi.copyType = copyType;
        rpi.isActive = isActive;
        rpi.direction = direction;
        rpi.isError = isError;
        rpi.isParticipating = isParticipating;
        rpi.picOrder = picOrder;

        rolePairs.add( rpi );
    }

    /**
     *
     * @param production The production role, or null if production is not active.
     */
    public void setProductionRole( String production )
    {

        productionRole = production;
    }

    /**
     *
     * @param roles an array of all recoverable roles.
     */
    public void setRecoverableRoles( String[] roles )
    {

        // roles must be non-null. Any earlier recoverable roles are discarded.
        recoverableRoles = new ArrayList( roles.length );
        for ( int i = 0; i < roles.length; i++ )
        {
            recoverableRoles.add( roles[i] );
        }
    }

    /**
     *
     * @param locationNames An array of LocationName/LocationID of all systems belonging in the segment.
     * @param roles An array of roles belonging to the segment.
     */
    public void addSite( String[] locationNames, String[] roles )
    {
        SiteInfo si = new SiteInfo();
        // Both arrays are kept by reference, so later changes to the caller's arrays appear in the
        // generated XML.
        si.locationNames = locationNames;
        si.roles = roles;
        sites.add( si );
    }

    /**
     * @return a unique XML string repressenting this class.
     */
    public String getXMLDescription()
    {
        StringBuffer buffer = new StringBuffer();

        // The role pairs are built in their own buffer but appended after the sites. The final
        // order is sites first, then rolepairs.
        buffer.append( "<tpcrm_dynamic_image>" );  // open xml control element

        StringBuffer rpBuffer = new StringBuffer();
        rpBuffer.append( "<rolepairs>" );
        for ( Iterator it = rolePairs.iterator(); it.hasNext(); )
        {
            rpBuffer.append( "<rolepair>" );
            RolePairInfo info = ( RolePairInfo )it.next();

            boolean direction = info.direction;
            int picOrder = info.picOrder;
            String directionString;
            String isActiveString = Boolean.toString( info.isActive );

            // direction picks one of two mapping sets. For example, picOrder 1 gives left when
            // true and right when false, 2 gives down or up, 3 gives up or down, 4 gives
            // right_down or left_up, and 5 gives left_down in both. Any other value, including the
            // default 0, falls back to right or left.
            if ( direction == true )
            {

                switch ( picOrder )
                {
                    case 1:
                        directionString = LEFT;
                        break;
                    case 2:
                        directionString = DOWN;
                        break;
                    case 3:
                        directionString = UP;
                        break;
                    case 4:
                        directionString = RIGHT_DOWN;
                        break;
                    case 5:
                        directionString = LEFT_DOWN;
                        break;
                    default:
                        directionString = RIGHT;
                }
            }
            else
            {
                switch ( picOrder )
                {
                    case 1:
                        directionString = RIGHT;
                        break;
                    case 2:
                        directionString = UP;
                        break;
                    case 3:
                        directionString = DOWN;
                        break;
                    case 4:
                        directionString = LEFT_UP;
                        break;
                    case 5:
                        directionString = LEFT_DOWN;
                        break;
                    default:
                        directionString = LEFT;
                }
            }

            String isError = Boolean.toString( info.isError );
            String isParticipating = Boolean.toString( info.isParticipating );
            rpBuffer.append( "<role>" ).append( info.role1Name ).append( "</role>" );
            rpBuffer.append( "<role>" ).append( info.role2Name ).append( "</role>" );
            rpBuffer.append( "<cptype>" ).append( info.copyType ).append( "</cptype>" );
            rpBuffer.append( "<active>" ).append( isActiveString ).append( "</active>" );
            rpBuffer.append( "<participating>" ).append( isParticipating ).append( "</participating>" );
            rpBuffer.append( "<direction>" ).append( directionString ).append( "</direction>" );
            rpBuffer.append( "<errors>" ).append( isError ).append( "</errors>" );
            rpBuffer.append( "</rolepair>" );
        }
        rpBuffer.append( "</rolepairs>" );

        buffer.append( "<sites>" );
        for ( Iterator it = sites.iterator(); it.hasNext(); )
        {
            SiteInfo info = ( SiteInfo )it.next();

            buffer.append( "<site>" );
            String[] locationNames = info.locationNames;
            buffer.append( "<names>" );
            for ( int i = 0; i < locationNames.length; i++ )
            {
                buffer.append( "<name>" );
                buffer.append( locationNames[i] );
                buffer.append( "</name>" );
            }
            buffer.append( "</names>" );

            for ( int i = 0; i < info.roles.length; i++ )
            {
                buffer.append( "<role name=\"" ).append( info.roles[i] ).append( "\">" );
                // Only NORMAL pictures carry a recoverable element. CMD_PROMPT and DEFAULT_DISPLAY
                // omit it.
                if ( pictureType == NORMAL )
                {
                    buffer.append( "<recoverable>" );
                    // contains() matches with equals, so a role counts as recoverable only if its
                    // name is exactly the same string, case included.
                    buffer.append( Boolean.toString( recoverableRoles.contains( info.roles[i] ) ) );
                    buffer.append( "</recoverable>" );
                }
                buffer.append( "<production>" );
                // A null productionRole means no role is marked as production.
                buffer.append( Boolean.toString( productionRole != null && productionRole.equals( info.roles[i] ) ) );
                buffer.append( "</production>" );
                buffer.append( "</role>" );
            }

            buffer.append( "</site>" );

        }
        buffer.append( "</sites>" );

        return buffer.append( rpBuffer.toString() ).append( "</tpcrm_dynamic_image>" ).toString();  // all closed
    }

    class RolePairInfo
    {
        String role1Name = null;
        String role2Name = null;
        String copyType = null;
        boolean isActive = false;
        /**
         * This default never reaches the output, because addRolePair always sets direction
         * explicitly.
         */
        boolean direction = true;
        boolean isError = false;
        boolean isParticipating = false;
        int picOrder = 0;
    }

    class SiteInfo
    {
        String[] locationNames = null;
        String[] roles = null;
    }

}
