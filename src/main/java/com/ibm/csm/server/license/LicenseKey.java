package com.ibm.csm.server.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Represents a Try and Buy License Key
 * 
 * A TPC-R Try and Buy key is composed of 4 parts.
 * 
 * 1) Header : The first five characters of the customers name (unencrypted), followed by a colon
 * 2) Owner name: The first five characters of the customer's name. (encrypted)
 * 3) Expiration : The expiration date in yyyymmdd format. (encrypted)
 * 4) Features: The encoded Features this Key is controlling entitlement for. (encrypted) see @Feature for more info.
 * 
 * The header is unencrypted so that the key can be compared without having access to the password used to encrypt the key.
 * So, in order to see if two keys are the same the head must match. "John :..." == "John :..." and the tail of the encrypted keys must match.
 */
public class LicenseKey {

    private final static int NAME_LENGTH = 5;
    private final static int DATE_LENGTH = 8;
    private final static int FEATURE_LENGTH = 1;
    private final static int KEY_LENGTH = NAME_LENGTH + DATE_LENGTH + FEATURE_LENGTH;
    private final static int READABLE_KEY_LENGTH = 32;
    private final static String ENCRYPTION_ALGORITHM = "Blowfish";
    private final static String PASSWORD = "PLACEHOLDER_KEY";
    
    private String ownerName = null;
    private Date expDate = null;
    private Set<Feature> features = null;
    private String encryptedKey = null;
    
    /**
     * This constructor creates a LicenseKey object given the ownerName (the customer),
     * the expiration date specified as a Date object.
     * 
     * The expiration date will <b>not</b> be rounded down or cropped.  The time lapse between calling the 
     * constructor and checking this keys expiration date will determine if the key has expired or not. 
     * To create a license key that will be good for n days (24 hours) after creation build the key
     * using a System.currentTimeMillis() + (n-1 days) MILLISECONDS.
     * 
     * The third parameter will determine entitlement to the encoded Features found in this key.
     */
    public LicenseKey(String owner, Date expire, Set<Feature> features) {
        if (owner == null) {
            throw new IllegalArgumentException("ownerName cannot be null.");
        }
        if (owner.length() < 2) {
            throw new IllegalArgumentException("ownerName must be 2 or more characters.");
        }
        if (expire == null) {
            throw new IllegalArgumentException("expDate cannot be null.");
        }
        
        ownerName = owner;
        expDate = expire;
        this.features = features;
        
        encodeKey();
    }
    
    /**
     * LicenseKey object from an encrypted key.
     */
    public LicenseKey(String keyString) {
        if (keyString == null) {
            throw new IllegalArgumentException("Cannot be null.");
        }
        if (!keyString.contains(":")) {
            throw new IllegalArgumentException("The key must contain \':\'");
        }

        String parts[] = keyString.split(":");
        if (parts[0].length() < 1 || parts[0].length() > 5) {
            throw new IllegalArgumentException("Name is the wrong length");
        }
        if (parts.length < 2 || parts[1].length() != 32) {
            throw new IllegalArgumentException("The tail of the key is not 32 characters.");
        }
        
        encryptedKey = keyString;
        decodeKey();
    }
    
    /**
     * @return The owner field of this license key.
     */
    public String getOwnerName() {
        return ownerName;
    }
    
    /**
     * @return The expiration Date of this license Key
     */
    public Date getExpirationDate() {
        return expDate;
    }
    
    /**
     * Returns the Features that this license controls the entitlement to.
     */
    public Set<Feature> getFeatures() {
        return features;
    }
    
    /**
     * @return The encrypted version of the key as a String.
     */
    public String getEncryptedKey() {
        return encryptedKey;
    }
    
    /**
     * Encodes the Owner, encodedFeature, and expiration date in hex 
     */
    private void encodeKey() {
        // Get Encoded tail of the key
        byte[] encoded = encode(buildPlainTextKey(ownerName, expDate, features));
        String tail = formatBytes(encoded);

        // Get head of the key (unencrpyted)
        String head = buildHead(this.ownerName);
        
        // Combine
        encryptedKey =  head + tail;
    }
    
    /**
     * Decrypt's the Try and Buy key and updates the local Owner,expiration, and Feature fields.
     */
    private void decodeKey() {
        String keyString[] = encryptedKey.split(":");
        String ownerName = keyString[0];
        String hexKey = keyString[1];
 
        if (hexKey.length() != READABLE_KEY_LENGTH) {
            throw new IllegalArgumentException("The tail of the key is not "+READABLE_KEY_LENGTH+ " characters.");
        }
        
        byte[] eKey = unformatKey(hexKey);        
        byte[] decryptedKey = decrypt(eKey);
        String owner = new String(decryptedKey, 0, NAME_LENGTH).trim();
        String exp = new String(decryptedKey, NAME_LENGTH, DATE_LENGTH);
        String featureByte = new String(decryptedKey, NAME_LENGTH + DATE_LENGTH, FEATURE_LENGTH);
      
        if (ownerName.equals(owner)) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
            Date exre = null;
            try {
                exre = dateFormatter.parse(exp);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Wrong date",e);
            }
            this.ownerName = owner;
            this.expDate = exre;
            this.features = Feature.getFeatures(featureByte.getBytes()[0]);
        } else {
            throw new IllegalArgumentException("Invalid key");
        }
        
    }
    
    /**
     * Decode the decrypted tail key from the encrypted tail string
     * @return The byte[] of the tail
     */
    private byte[] unformatKey(String hexKey) {
        byte[] key = new byte[16];

        for (int k = 0; k < 16; k++) {
            key[k] = (byte) Integer.parseInt("" + hexKey.charAt(k * 2) + hexKey.charAt(k * 2 + 1), 16);
        }      
        return key;
    }
    
    /**
     * Decrypt the key in bytes
     */
    private byte[] decrypt(byte[] bytes) {
        Cipher ecipher = null;
        
        try {
            // create a cipher using that key
            ecipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            ecipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(PASSWORD.getBytes(),
                    ENCRYPTION_ALGORITHM));
            return ecipher.doFinal(bytes);
        } catch (Exception e) {
            // TODO throw something sensible.
            throw new IllegalArgumentException("Cannot decode key.", e);
        }
    }
    
    /**
     * Combines the owner and expiration date and feature ID as a byte array in prep for encryption
     * @return byte[] containing  NAME_LENGTH bytes of the owner followed by DATE_LENGTH bytes of the expiration date
     *          followed by FEATURE_LENGTH bytes of encodedFeatures.
     */
    private byte[] buildPlainTextKey(String owner, Date exDate, Set<Feature> features) {
        byte[] key = new byte[NAME_LENGTH];
        int length = owner.length() < NAME_LENGTH ? owner.length() : NAME_LENGTH;
        System.arraycopy(owner.getBytes(), 0, key, 0, length);
        
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");     
        String expStr = dateForm.format(exDate);
        
        byte featureEncoding = Feature.getEncoding(features);
        byte[] encodedFeatures = new byte[1];
        encodedFeatures[0] = featureEncoding;
       
        byte[] keyToEncode = new byte[KEY_LENGTH];
        
        System.arraycopy(key, 0, keyToEncode, 0, NAME_LENGTH);
        System.arraycopy(expStr.getBytes(), 0, keyToEncode, NAME_LENGTH, DATE_LENGTH);
        System.arraycopy(encodedFeatures, 0, keyToEncode,NAME_LENGTH + DATE_LENGTH , FEATURE_LENGTH);
       
        return keyToEncode;
    }
    
    /**
     * Encrypt's the byte[].
     * @param bytes The byte[] to encrypt
     * @return A byte[] of the encrypted bytes.
     */
    private byte[] encode(byte[] bytes) {
        Cipher ecipher = null;
        
        try {
            // create a cipher using that key
            ecipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
            ecipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(PASSWORD.getBytes(),
                    ENCRYPTION_ALGORITHM));
            return ecipher.doFinal(bytes);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
    
    /**
     * Formats the byte[] for display as a string.
     */
    private String formatBytes(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < bytes.length; k++) {
            String str = Integer.toHexString(bytes[k] & 0x00ff);
            if (str.length() == 1)
                str = "0" + str;
            sb.append(str);
        }
        return sb.toString();
    }
    
    /**
     * Converts the Owner name into the proper format for a use an unencrypted tag in the Try and Buy
     * license key.
     */
    private String buildHead(String owner) {
        if (owner.length() >= NAME_LENGTH)
            return owner.substring(0, NAME_LENGTH) + ":";
        else
            return owner + ":";
    }
    
    /**
     * Compares LicenseKey objects with another object for equality.
     * Two Keys are equal if they have the same Owner, Same Feature,
     * Same expiration date.
     */
    @Override
    public boolean equals(Object obj) {
        // Test for Null
        if ( obj == null )
            return false;
        // Test for LicenseKey
        if ( !(obj instanceof LicenseKey) )
            return false;
        LicenseKey key = (LicenseKey)obj;
        
        // Test for same owners.
        if ( !key.getOwnerName().equals(this.getOwnerName()))
            return false;
        
        // Test for same Features
        if ( !key.getFeatures().equals(this.getFeatures()) )
            return false;
        
        // Test for the same expiration date.
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");     
        String thisExpire = dateForm.format(key.getExpirationDate());
        String thatExpire = dateForm.format(expDate);
        if ( !thisExpire.equals(thatExpire) )
            return false;
        
        // Keys are equal.
        return true;
    }
    
}
