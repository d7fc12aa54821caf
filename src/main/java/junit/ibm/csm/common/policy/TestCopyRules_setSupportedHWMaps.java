/*
 * Drives CopyRules' setSupportedHWMaps through a minimal concrete subclass and checks the per-role
 * map of hardware types it builds from the supported-hardware strings and the role list. Each test
 * sets both inputs, looks up the method on CopyRules by reflection and calls it. It then reads the
 * map back through getSupportedHWMaps and the supportedHWMaps field. An entry such as "ESS&H1&H2"
 * limits the type before the first ampersand to the roles that follow. The tests expect unknown
 * roles to be ignored and a bare trailing ampersand to leave the type open to every role, while
 * the null and empty cases only require that the call completes.
 */
package junit.ibm.csm.common.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.policy.CopyRules;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCopyRules_setSupportedHWMaps {

    /**
     * The lifecycle hooks are empty; every test builds its own SimpleCopyRules, so nothing is
     * shared between tests.
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
    }

    @AfterClass
    public static void tearDownAfterClass() throws Exception {
    }

    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testsetSupportedHWMapsNoParsing() throws Exception {   
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        String[] roles = new String[] {"H1", "H2"};
        csm.setRoles(roles);
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        // getDeclaredMethod finds only methods declared on that exact class, so the lookup goes to
        // the superclass, CopyRules, rather than SimpleCopyRules. The method takes no arguments
        // and works from the hardware list and roles set just above.
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        // Lets invoke reach the method whatever its access modifier.
        m.setAccessible(true);
        // Any exception the method throws comes back wrapped in an InvocationTargetException,
        // which fails the test.
        m.invoke(csm);

        // The map must hold exactly one entry per role, with hardware types collected under each
        // role name.
        assertEquals("Not the right number of HW Maps created", roles.length,
                csm.getSupportedHWMaps().size());
        // The loop runs to the map size but indexes roles by position, relying on the size check
        // above matching roles.length. With no ampersand entries, every role gets all three types.
        for (int i=0; i<csm.supportedHWMaps.size(); i++) {
            Collection<String> caps = csm.supportedHWMaps.get(roles[i]);
            assertEquals(i+": wrong number of hw types", supportedHWTypes.length, 
                    caps.size());
            for (int cap=0; cap<supportedHWTypes.length; cap++) {
                assertTrue("missing "+supportedHWTypes[cap], caps.contains(supportedHWTypes[cap]));
            }
        }
    }

    @Test
    public void testsetSupportedHWMapsSupportedHWIsNull() throws Exception {    
        SimpleCopyRules csm = new SimpleCopyRules();
        // Only asserts that a null hardware list does not make the call throw; roles are never set
        // in this test.
        csm.setSupportedHW(null);
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);
    }
    
    @Test
    public void testsetSupportedHWMapsSupportedHWIsEmpty() throws Exception {    
        SimpleCopyRules csm = new SimpleCopyRules();
        // An empty hardware list; as with null, the only check is that the call returns normally.
        String[] supportedHWTypes = new String[] {};
        csm.setSupportedHW(supportedHWTypes);
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);
    }
    
    @Test
    public void testsetSupportedHWMapsRolesIsNull() throws Exception {    
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        // Null roles combined with a restricted entry; the test passes as long as the call returns
        // normally.
        csm.setRoles(null);
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);
    }
    
    @Test
    public void testsetSupportedHWMapsRolesIsEmpty() throws Exception {    
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        // Empty roles with the same hardware list; success again means no exception.
        String[] roles = new String[] {};
        csm.setRoles(roles);
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);
    }
    
    @Test
    public void testsetSupportedHWMapsSingleParsing() throws Exception {   
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        String[] roles = new String[] {"H1", "H2"};
        csm.setRoles(roles);
        // Counts are indexed like roles: H1 gets DS8000, ESS and SVC (3), and H2 gets only DS8000
        // and SVC (2), because "ESS&H1" names H1 alone. Only as many counts are read as the map
        // has entries.
        int[] expectedRoleCaps = {3,2,2}; // H2 should include the same hw types but without ESS
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);

        assertEquals("Not the right number of HW Maps created", roles.length,
                csm.getSupportedHWMaps().size());
        for (int i=0; i<csm.supportedHWMaps.size(); i++) {
            Collection<String> caps = csm.supportedHWMaps.get(roles[i]);
            assertEquals(i+": wrong number of hw types", expectedRoleCaps[i], caps.size());
            if (roles[i].equals("H1")) {
                // Restricted entries are stored under the bare type name "ESS", without the
                // suffix, so the check looks for that string rather than supportedHWTypes[1].
                assertTrue("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            } else {
                // roles[i].equals("H2")
                assertFalse("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            }
        }

    }

    @Test
    public void testsetSupportedHWMapsDoubleParsing() throws Exception {   
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1&H2", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        String[] roles = new String[] {"H1", "H2", "H3", "J3"};
        csm.setRoles(roles);
        // With "ESS&H1&H2", both H1 and H2 get 3 types, while H3 and J3 are not listed after ESS
        // and get 2.
        int[] expectedRoleCaps = {3,3,2,2}; // H2 should include the same hw types but with ESS
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);

        assertEquals("Not the right number of HW Maps created", roles.length,
                csm.getSupportedHWMaps().size());
        for (int i=0; i<csm.supportedHWMaps.size(); i++) {
            Collection<String> caps = csm.supportedHWMaps.get(roles[i]);
            assertEquals(i+": wrong number of hw types", expectedRoleCaps[i], caps.size());
            if (roles[i].equals("H1") || roles[i].equals("H2")) {
                assertTrue("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            } else {
                // H3 and J3 must lack ESS yet still hold DS8000 and SVC.
                assertFalse("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            }
        }

    }

    @Test
    public void testsetSupportedHWMapsSingleInvalidParsing() throws Exception {   
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&H1&H3", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        String[] roles = new String[] {"H1", "H2"};
        csm.setRoles(roles);
        // H3 is named in the restriction but is not a role, so no map entry is made for it: the
        // map still has two entries and H1 alone gets ESS.
        int[] expectedRoleCaps = {3,2,2}; // H2 should include the same hw types but without ESS
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);

        assertEquals("Not the right number of HW Maps created", roles.length,
                csm.getSupportedHWMaps().size());
        for (int i=0; i<csm.supportedHWMaps.size(); i++) {
            Collection<String> caps = csm.supportedHWMaps.get(roles[i]);
            assertEquals(i+": wrong number of hw types", expectedRoleCaps[i], caps.size());
            if (roles[i].equals("H1")) {
                assertTrue("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            } else {
                // roles[i].equals("H2")
                assertFalse("ESS", caps.contains("ESS"));
                assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
                assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
            }
        }

    }

    @Test
    public void testsetSupportedHWMapsBadHWStringParsing() throws Exception {   
        SimpleCopyRules csm = new SimpleCopyRules();
        String[] supportedHWTypes = new String[] {"DS8000", "ESS&", "SVC"};
        csm.setSupportedHW(supportedHWTypes);
        String[] roles = new String[] {"H1", "H2"};
        csm.setRoles(roles);
        // "ESS&" has an ampersand but no role after it, and the test expects ESS for both H1 and
        // H2. The type is treated as unrestricted rather than restricted to no role.
        int[] expectedRoleCaps = {3,3}; // H2 should include the same hw types but with ESS
        Class<? extends CopyRules> csmClass = csm.getClass();
        Class<?> rsrsClass = csmClass.getSuperclass();
        Method m = rsrsClass.getDeclaredMethod("setSupportedHWMaps");
        m.setAccessible(true);
        m.invoke(csm);

        assertEquals("Not the right number of HW Maps created", roles.length,
                csm.getSupportedHWMaps().size());
        for (int i=0; i<csm.supportedHWMaps.size(); i++) {
            Collection<String> caps = csm.supportedHWMaps.get(roles[i]);
            assertEquals(i+": wrong number of hw types", expectedRoleCaps[i], caps.size());
            // ESS must be present for every role, stored as "ESS" without the trailing ampersand.
            assertTrue("ESS", caps.contains("ESS"));
            assertTrue(supportedHWTypes[0], caps.contains(supportedHWTypes[0]));
            assertTrue(supportedHWTypes[2], caps.contains(supportedHWTypes[2]));
        }

    }

    
    // CopyRules is abstract, so we need one we can use to test methods in the super class
    private static class SimpleCopyRules extends CopyRules {

        /**
         * Fixed serialization version id for this nested subclass.
         */
        private static final long serialVersionUID = 1L;

        @Override
        protected List<String> getRestrictedAddCopySetStates() {
            // Supplies the abstract hook with a new empty list on each call, so no add-copy-set
            // state is restricted for this instance.
            return new ArrayList<String>();
        }
        
    }
}
