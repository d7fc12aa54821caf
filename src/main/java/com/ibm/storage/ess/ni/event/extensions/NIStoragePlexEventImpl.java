/*
 * Serves as the base for storage-plex events, supplying a cached listener list and a decoder for
 * one plex record. The list puts the plex listener class ahead of NIEventImpl's list and is stored
 * in a static field on first call. extractNIStoragePlex moves a running offset across fixed-width
 * text and 4-byte fields from a caller-given start. It keeps names, addresses, contact details and
 * SMTP and SNMP endpoints. Only when the reduced flag is set does it assemble them into an
 * NIStoragePlexImpl; otherwise it returns null. Subclasses call it from setData.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexEvent;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.resource.NIContactInformationImpl;
import com.ibm.storage.ess.ni.resource.NIPortInetAddressImpl;
import com.ibm.storage.ess.ni.resource.NISIMSettingsImpl;
import com.ibm.storage.ess.ni.resource.NISMTPSettingsImpl;
import com.ibm.storage.ess.ni.resource.NISNMPSettingsImpl;
import com.ibm.storage.ess.ni.resource.NIStoragePlexImpl;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 *
 * @see NIEvent
 *
 */
public class NIStoragePlexEventImpl extends NIEventImpl
						implements NIStoragePlexEvent,
								   NIEventExtractionConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * @see com.ibm.storage.ess.ni.event.NIEvent
	 * #getListenerTypes()
	 */
	private static Class[] listenerTypes = null;
	/**
	 * Subclasses override this and call it through super, so their lists end with this class's
	 * list.
	 */
	public Class[] getListenerTypes() {
		if (listenerTypes == null) {
			buildListenerTypes();
		}
		return listenerTypes;
	}
	
	private void buildListenerTypes() {

		Class[] supers = super.getListenerTypes();

		/* Allocate for concat. */
		listenerTypes = new Class[supers.length+1];

		/* Own listener first, supers' after it. */
		listenerTypes[0] = (nIStoragePlexEventListenerClass == null) ?
				nIStoragePlexEventListenerClass = loadClass("com.ibm.storage.ess.ni.application.event.extensions.NIStoragePlexEventListener"):
					nIStoragePlexEventListenerClass;

		System.arraycopy(supers, 0, listenerTypes, 1, supers.length);
	}
	
	/**
	 * Loaded by name the first time the list is built, then reused by later builds.
	 */
	static Class nIStoragePlexEventListenerClass;

	/* Resolves a listener class by name. */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}



	/**
	 * Record-relative trace: name at 0, description at 33, location at 290, enabled at 323, first
	 * IPv6 text at 420, SNMP host at 449, contact name fields from 709. The SMTP host is at 1463
	 * and the SMTP port ends the record at 1723. The same offsets apply whatever reduced is,
	 * because reduced only controls what is built.
	 */
	protected NIStoragePlex extractNIStoragePlex(NIByteArray bytes, int index, boolean reduced )
	{
		NIStoragePlex plex = null;

		int i=0;

		String name = bytes.extractString(i+index, 33);
		i+=33;
		
		String description = bytes.extractString(i+index, 257);
		i+=257;

		String location = bytes.extractString(i+index, 33);
		i+=33;
		
		boolean enabled = bytes.extractBooleanZeroFalse(i+index);
		i+=4;

		// Skips one 32-byte block and four 4-byte fields. After that come a 33-byte field and
		// three more 4-byte fields, none of them read.
		i+=32;
		i+=4;
		i+=4;
		i+=4;
		i+=4;

		i+=33;

		i+=4;
		i+=4;
		i+=4;

		String ipv6Addr1 = bytes.extractString(i+index, 21);
		i+=21;

		// Two 4-byte fields sit between the IPv6 text and the SNMP host.
		i+=4;
		i+=4;

		String snmpHost = bytes.extractString(i+index, 256);
		i+=256;

		int snmpPort = bytes.extractInt(i+index);
		i+=4;

		String firstname = bytes.extractString(i+index, 65);
		i+=65;

		String lastname = bytes.extractString(i+index, 65);
		i+=65;

		// The phone number is read as separate pieces of 4, 7, 11 and 7 bytes. The same pattern
		// repeats twice more for the alternate numbers below.
		String nbNum1 = bytes.extractString(i+index, 4);
		i+=4;

		String num1 = bytes.extractString(i+index, 7);
		i+=7;

		String num2 = bytes.extractString(i+index, 11);
		i+=11;

		String num3 = bytes.extractString(i+index, 7);
		i+=7;

		String email1 = bytes.extractString(i+index, 129);
		i+=129;

		String address11 = bytes.extractString(i+index, 33);
		i+=33;

		String address12 = bytes.extractString(i+index, 33);
		i+=33;

		String pcode = bytes.extractString(i+index, 11);
		i+=11;

		String email2 = bytes.extractString(i+index, 129);
		i+=129;

		String dept = bytes.extractString(i+index, 65);
		i+=65;

		String nbNum2 = bytes.extractString(i+index, 4);
		i+=4;
		String altNum1 = bytes.extractString(i+index, 7);
		i+=7;
		String altNum2 = bytes.extractString(i+index, 11);
		i+=11;
		String altNum3 = bytes.extractString(i+index, 7);
		i+=7;
		String nbNum3 = bytes.extractString(i+index, 4);
		i+=4;
		String altNum5 = bytes.extractString(i+index, 7);
		i+=7;
		String altNum6 = bytes.extractString(i+index, 11);
		i+=11;
		String altNum7 = bytes.extractString(i+index, 7);
		i+=7;
		String notes = bytes.extractString(i+index, 129);
		i+=129;

		// Both flags are 4-byte values in which zero reads as false.
		boolean sslmode = bytes.extractBooleanZeroFalse(i+index);
		i+=4;
		boolean alive = bytes.extractBooleanZeroFalse(i+index);
		i+=4;

		String smtpHost = bytes.extractString(i+index, 256);
		i+=256;
		int smtpPort = bytes.extractInt(i+index);
		i+=4;

		// When reduced is false, nothing is built and the method returns null despite having read
		// the whole record.
		if (reduced) {
			InetAddress smtpAddress = null;
			try {
				// A host that cannot be resolved leaves the address null. It is still wrapped with
				// its port, so the settings object is always created.
				smtpAddress = InetAddress.getByName(smtpHost);
			} catch (UnknownHostException e) {
			}
			NISMTPSettingsImpl stp = new NISMTPSettingsImpl(new NIPortInetAddressImpl(smtpAddress, smtpPort));

			InetAddress snmpAddress = null;
			try {
				snmpAddress = InetAddress.getByName(snmpHost);
			} catch (UnknownHostException e) {
			}
			// The SNMP settings hold a single target built from the decoded host and port; the
			// other three arguments are 0, null and null.
			NISNMPSettingsImpl snmp = new NISNMPSettingsImpl(new NIPortInetAddressImpl[] { new NIPortInetAddressImpl(snmpAddress, snmpPort) }, 0, null, null);

			// The argument order is not the read order. The notes field goes before the second and
			// third phone groups, and three trailing nulls fill fields not present in this record.
			NIContactInformationImpl contact = new NIContactInformationImpl(firstname, lastname, nbNum1, num1, num2, num3,
														  email1, address11, address12, pcode,
														  email2, dept, notes, nbNum2, altNum1, altNum2, altNum3, nbNum3, altNum5, altNum6, altNum7,
														  null,null,null);

			// Only the first IPv6 text is passed, as a one-element array. The SIM settings are a
			// new default object rather than decoded data.
			plex = new NIStoragePlexImpl( name,
										  description,
										  location,
										  enabled,
										  sslmode,
										  new String[]{ipv6Addr1},
										  contact,
										  alive,
										  stp,
										  new NISIMSettingsImpl(),
										  snmp );
		} 
        
        return plex;
	}


}
