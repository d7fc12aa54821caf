/*
 * Unit tests for CmdResult covering its constructors, the result type each one sets, toString text
 * with and without a message bundle, and the equals/hashCode contract across mismatched keys,
 * inserts and dates. The ignored bundle tests write a properties file in the working directory,
 * clear the ResourceBundle cache by reflection so the new file is loaded, and rely on tearDown to
 * delete the file after every test. JUnit 4 builds a fresh instance per test, so propFile starts
 * null each time.
 */
package junit.ibm.csm.common.results;

import com.ibm.csm.common.results.CmdResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class TestCmdResult {

	/**
	 * Set only by buildPropFile; a non-null value tells tearDown there is a file to remove.
	 */
	private File propFile = null;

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
		// Runs after every test, including those that never wrote a file, which is why
		// deletePropFile checks for null.
		deletePropFile();
	}

	@Test
	public void test_default() {
		CmdResult result = new CmdResult();

		// The no-argument constructor yields an empty key, type 0 and an inserts array that is not
		// null, so callers can read its length without a null check.
		Assert.assertEquals("", result.getMsgKey());
		Assert.assertEquals(0, result.getResultType());
		Assert.assertNotNull(result.getInserts());
	}

	@Test
	public void test_two_parm_constructor() {
		CmdResult result = new CmdResult("IWNR2101E", "my_insert_0");

		Assert.assertEquals("IWNR2101E", result.getMsgKey());
		Assert.assertEquals(2, result.getResultType());
		Assert.assertEquals(1, result.getInserts().length);
	}

	@Test
	public void test_three_parm_constructor() {
		Date date = new Date(1000);
		CmdResult result = new CmdResult("IWNR2101E", new String[0], date);

		Assert.assertEquals("IWNR2101E", result.getMsgKey());
		Assert.assertEquals(2, result.getResultType());
		Assert.assertEquals(0, result.getInserts().length);
		Assert.assertEquals(date, result.getBaseDate());
	}

	@Test
	public void test_null_msgkey() {
		Date date = new Date(1000);
		CmdResult result = new CmdResult(null, new String[0], date);

		// A null key must be kept as null, and equals and hashCode must not throw on it.
		Assert.assertEquals(true, (result.getMsgKey() == null));
		Assert.assertTrue(result.equals(result));
		Assert.assertTrue((result.hashCode() == result.hashCode()));
	}

	@Test
	public void test_toString() {
		Date date = new Date(1000);
		CmdResult result = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		System.out.println(result.toString());
		// The expected text is the bundle-error prefix joined directly, with no separator, to the
		// key and bracketed insert summary.
		Assert.assertEquals("Error accessing resource bundle: Message text cannot be printed" + "MsgKey = IWNR2101E Inserts = [my_insert_0]", result.toString());
	}

	@Ignore
	public void test_toString_withBundle_no_message() throws Exception {
		buildPropFile("test=some message");
		forceResourceBundleCacheClear();

		Date date = new Date(1000);
		CmdResult result = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		System.out.println(result.toString());
		// With a bundle that lacks the key, only the key and insert summary are expected, with no
		// error prefix.
		Assert.assertEquals("MsgKey = IWNR2101E Inserts = [my_insert_0]", result.toString());
	}

	@Ignore
	public void test_toString_withBundle_and_message() throws Exception {

		// The expected output shows the date filling placeholder {0} and the first insert filling
		// {1}.
		buildPropFile("IWNR2101E=some message with insert {1} and timestamp {0}");
		forceResourceBundleCacheClear();

		Date date = new Date(1000);
		CmdResult result = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		System.out.println(result.toString());
		// Date(1000) is one second after the epoch; the expected timestamp shows it in a zone
		// seven hours behind UTC.
		Assert.assertEquals("some message with insert my_insert_0 and timestamp 1969/12/31 17:00:01.000 MST", result.toString());
	}

	@Test
	public void test_equals_null() {
		Date date = new Date(1000);
		Assert.assertFalse(new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date).equals(null));
	};

	@Test
	public void test_equals_mismatch_messageID() {
		Date date = new Date(1000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		CmdResult result2 = new CmdResult("IWNR2324E", new String[0], date);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		// The tests here also require unequal hash codes, which is stricter than the equals
		// contract, so a hashCode change that collides for these pairs fails them.
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_messageID_match_but_inserts_different_amount() {
		Date date = new Date(1000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[0], date);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_messageID_match_but_inserts_different_value() {
		Date date = new Date(1000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[] { "my2_insert_0" }, date);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_everything_matches() {
		Date date = new Date(1000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);

		Assert.assertTrue(result1.equals(result1));
		Assert.assertTrue(result1.equals(result2));
		Assert.assertTrue(result2.equals(result2));
		Assert.assertTrue((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_date_mismatch() {
		Date date1 = new Date(1000);
		Date date2 = new Date(2000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date1);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date2);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		// Dates take part in equality: 1000 ms and 2000 ms with otherwise identical key and
		// inserts must differ.
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_date_null() {
		Date date = new Date(1000);
		CmdResult result1 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, date);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, null);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		// A null date must compare unequal to a real one in both directions without throwing.
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	@Test
	public void test_equals_null_inserts() {
		Date date = new Date(1000);
		// Null inserts paired with a null date on the other side checks that equals handles both
		// null fields at once.
		CmdResult result1 = new CmdResult("IWNR2101E", null, date);
		CmdResult result2 = new CmdResult("IWNR2101E", new String[] { "my_insert_0" }, null);

		Assert.assertFalse(result1.equals(result2));
		Assert.assertFalse(result2.equals(result1));
		Assert.assertFalse((result1.hashCode() == result2.hashCode()));
	}

	private void buildPropFile(String contents) throws FileNotFoundException {
		// The path is relative, so the file lands in the process working directory.
		propFile = new File("RMMessages.properties");
		PrintWriter writer = new PrintWriter(propFile);
		writer.println(contents);
		writer.flush();
		writer.close();
	}

	private void deletePropFile() {
		if (propFile != null) {
			// A failed delete is only printed and does not fail the test.
			if (!propFile.delete()) {
				System.out.println("Not deleted");
			}
		}
	}

	private void forceResourceBundleCacheClear() throws IllegalAccessException, NoSuchFieldException {
		// Reads the private static cache map inside ResourceBundle; where that field does not
		// exist, getDeclaredField throws NoSuchFieldException.
		Field cacheListField = ResourceBundle.class.getDeclaredField("cacheList");
		cacheListField.setAccessible(true);
		// The field is static, so the object passed to get is ignored; clearing the map forces the
		// next bundle lookup to read the file again.
		Object cacheList = cacheListField.get(ResourceBundle.class);
		((Map) cacheList).clear();
	}
}
