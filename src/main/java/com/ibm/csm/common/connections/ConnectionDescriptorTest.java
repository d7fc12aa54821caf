/*
 * Unit tests for host name and credential checks on connection descriptors. testValidateHostname
 * builds descriptors over unresolved socket addresses, so each host name is checked exactly as
 * given with no DNS lookup, and asserts the length and character rules of validateHostname.
 * testValidateAuth and testValidateAuthNewLine build ZOSIPConnectionDescriptor instances from one
 * fixed address and varied user and password pairs, then check the result of
 * validateAuthenticationInfo by its success flag, error flag or message key.
 */
package com.ibm.csm.common.connections;

import java.net.InetSocketAddress;
import java.util.Random;

import junit.framework.Assert;

import org.junit.Test;

public class ConnectionDescriptorTest {
	
	@Test
	public void testValidateHostname() {
		
		// An empty name fails because the host name pattern needs at least one character.
		OpenSwapConnection empty=new OpenSwapConnection(InetSocketAddress.createUnresolved("",1234));
		OpenSwapConnection plainText=new OpenSwapConnection(InetSocketAddress.createUnresolved("asdfasdf",1234));
		OpenSwapConnection ipv4=new OpenSwapConnection(InetSocketAddress.createUnresolved("203.0.113.111",1234));
		OpenSwapConnection ipv6=new OpenSwapConnection(InetSocketAddress.createUnresolved("abcd:abcd:abcd:abcd:abcd:abcd:abcd:abcd",1234));
		// Brackets are not among the excluded characters, so the bracketed IPv6 form is accepted
		// just like the bare one.
		OpenSwapConnection ipv6brackets=new OpenSwapConnection(InetSocketAddress.createUnresolved("[abcd:abcd:abcd:abcd:abcd:abcd:abcd:abcd]",1234));
		// Each of these three embeds one of the rejected characters %, > or <.
		OpenSwapConnection badChar=new OpenSwapConnection(InetSocketAddress.createUnresolved("asdf%asdf",1234));
		OpenSwapConnection badChar1=new OpenSwapConnection(InetSocketAddress.createUnresolved("asdf>asdf",1234));
		OpenSwapConnection badChar2=new OpenSwapConnection(InetSocketAddress.createUnresolved("asdfsdf<asdfasdf",1234));
		// 256 random letters exceed MAX_ADDRESS_LENGTH of 255 by one, while the next line sits
		// exactly at the limit; letters alone cannot trip the character check, so only length
		// decides.
		OpenSwapConnection tooLong=new OpenSwapConnection(InetSocketAddress.createUnresolved(getLongAlphaString(256),1234));
		OpenSwapConnection justRight=new OpenSwapConnection(InetSocketAddress.createUnresolved(getLongAlphaString(255),1234));
		ZOSNativeConnectionDescriptor zosNative = new ZOSNativeConnectionDescriptor();
		GenericConnectionDescriptor gcd = new GenericConnectionDescriptor();
		
		Assert.assertFalse(empty.validateHostname());
		Assert.assertTrue(plainText.validateHostname());
		Assert.assertTrue(ipv4.validateHostname());
		Assert.assertTrue(ipv6.validateHostname());
		Assert.assertTrue(ipv6brackets.validateHostname());
		Assert.assertFalse(badChar.validateHostname());
		Assert.assertFalse(badChar1.validateHostname());
		Assert.assertFalse(badChar2.validateHostname());
		Assert.assertFalse(tooLong.validateHostname());
		Assert.assertTrue(justRight.validateHostname());
		// The default-built native descriptor is expected to pass and the default-built generic
		// one on the next line to fail.
		Assert.assertTrue(zosNative.validateHostname());
		Assert.assertFalse(gcd.validateHostname());

	}
	
	@Test
	public void testValidateAuth(){
		// USERNAME RULES:
		// 1-8 character restriction
		// no bad characters: % < >
		
		// PASSWORD RULES:
		// 1-8 character restriction
		// no bad characters: % < >
		
		char[] goodPW = "password".toCharArray();
		// Two spaces inside an eight-character password are expected to pass, while a space in a
		// user name (badCharUser3) is expected to fail.
		char[] goodPW1 = "pa  word".toCharArray();
		// Nine characters, one past the eight-character limit the comment above states.
		char[] longPW = "passwords".toCharArray();
		char[] badCharPW = "pa%sword".toCharArray();
		char[] badCharPW1 = "pa<sword".toCharArray();
		char[] badCharPW2 = "pa>sword".toCharArray();
		
		String goodUser = "user";
		String longUser = "longusername";
		String badCharUser = "user%";
		String badCharUser1 = "user>";
		String badCharUser2 = "user<";
		String badCharUser3 = "us er";
		
		PasswordAuthentication goodAuth = new PasswordAuthentication(goodUser, goodPW);
		PasswordAuthentication goodAuth1 = new PasswordAuthentication(goodUser, goodPW1);
		PasswordAuthentication longPassAuth = new PasswordAuthentication(goodUser, longPW);
		PasswordAuthentication longUserAuth = new PasswordAuthentication(longUser, goodPW);
		
		PasswordAuthentication badCharUserAuth = new PasswordAuthentication(badCharUser, goodPW);
		PasswordAuthentication badCharUserAuth1 = new PasswordAuthentication(badCharUser1, goodPW);
		PasswordAuthentication badCharUserAuth2 = new PasswordAuthentication(badCharUser2, goodPW);
		PasswordAuthentication badCharUserAuth3 = new PasswordAuthentication(badCharUser3, goodPW);
		
		PasswordAuthentication badCharPWAuth = new PasswordAuthentication(goodUser, badCharPW);
		PasswordAuthentication badCharPWAuth1 = new PasswordAuthentication(goodUser, badCharPW1);
		PasswordAuthentication badCharPWAuth2 = new PasswordAuthentication(goodUser, badCharPW2);
		
		// Every descriptor below shares this unresolved address, so only the credentials differ
		// between cases.
		InetSocketAddress addr = InetSocketAddress.createUnresolved("ip", 1234);
		
		ZOSIPConnectionDescriptor zos = new ZOSIPConnectionDescriptor();
		ZOSIPConnectionDescriptor zosGood = new ZOSIPConnectionDescriptor(addr, goodAuth);
		ZOSIPConnectionDescriptor zosGood1 = new ZOSIPConnectionDescriptor(addr, goodAuth1);
		ZOSIPConnectionDescriptor zosLongPass = new ZOSIPConnectionDescriptor(addr, longPassAuth);
		ZOSIPConnectionDescriptor zosLongUser = new ZOSIPConnectionDescriptor(addr, longUserAuth);
		
		ZOSIPConnectionDescriptor zosBadCharUser = new ZOSIPConnectionDescriptor(addr, badCharUserAuth);
		ZOSIPConnectionDescriptor zosBadCharUser1 = new ZOSIPConnectionDescriptor(addr, badCharUserAuth1);
		ZOSIPConnectionDescriptor zosBadCharUser2 = new ZOSIPConnectionDescriptor(addr, badCharUserAuth2);
		ZOSIPConnectionDescriptor zosBadCharUser3 = new ZOSIPConnectionDescriptor(addr, badCharUserAuth3);
		
		ZOSIPConnectionDescriptor zosBadCharPW = new ZOSIPConnectionDescriptor(addr, badCharPWAuth);
		ZOSIPConnectionDescriptor zosBadCharPW1 = new ZOSIPConnectionDescriptor(addr, badCharPWAuth1);
		ZOSIPConnectionDescriptor zosBadCharPW2 = new ZOSIPConnectionDescriptor(addr, badCharPWAuth2);

		
		Assert.assertEquals(zosGood.validateAuthenticationInfo().isSuccessful(), true);
		Assert.assertEquals(zosGood1.validateAuthenticationInfo().isSuccessful(), true);
		// A descriptor built with no credentials is expected to report the same key as a bad user
		// name.
		Assert.assertEquals(zos.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		// Password faults, by length or by character, all expect IWNR7041E, while user name faults
		// expect IWNR7040E, so the key tells which field failed.
		Assert.assertEquals(zosLongPass.validateAuthenticationInfo().getMsgKey(), "IWNR7041E");
		Assert.assertEquals(zosBadCharPW.validateAuthenticationInfo().getMsgKey(), "IWNR7041E");
		Assert.assertEquals(zosBadCharPW1.validateAuthenticationInfo().getMsgKey(), "IWNR7041E");
		Assert.assertEquals(zosBadCharPW2.validateAuthenticationInfo().getMsgKey(), "IWNR7041E");
		Assert.assertEquals(zosLongUser.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		Assert.assertEquals(zosBadCharUser.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		Assert.assertEquals(zosBadCharUser1.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		Assert.assertEquals(zosBadCharUser2.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		Assert.assertEquals(zosBadCharUser3.validateAuthenticationInfo().getMsgKey(), "IWNR7040E");
		// Besides the key, the result for a bad user name is expected to be flagged as an error.
		Assert.assertEquals(zosBadCharUser3.validateAuthenticationInfo().isError(), true);
	}
	
	@Test
	public void testValidateAuthNewLine(){
		// check whether validateAuth fails for a password containing a newline.
		char[] badCharPW = "pa%sword\nwithnewline".toCharArray();
		String goodUser = "user";
		
		PasswordAuthentication badCharPWAuth = new PasswordAuthentication(goodUser, badCharPW);
		InetSocketAddress addr = InetSocketAddress.createUnresolved("ip", 1234);
		new ZOSIPConnectionDescriptor();
		ZOSIPConnectionDescriptor zosBadCharPW = new ZOSIPConnectionDescriptor(addr, badCharPWAuth);
		
		// Only failure is asserted here, not which message key is returned.
		Assert.assertEquals(zosBadCharPW.validateAuthenticationInfo().isSuccessful(), false);
	}
		
	/**
	 * Builds a string of exactly length random lowercase letters, used to probe the 255-character
	 * host name limit.
	 */
	private String getLongAlphaString(int length) {
		StringBuilder s=new StringBuilder();
		
		Random r=new Random();
		for(int i=0;i<length;i++) {
			// nextInt(26) gives 0 to 25; adding 'a' (97) gives 97 to 122, so each char is a letter
			// from a to z.
			s.append((char)(r.nextInt(26)+'a'));
		}
		
		return s.toString();
	}

}
