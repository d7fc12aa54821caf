package com.ibm.storage.ess.ni.messageRouter.authenticationService;

import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class NIAuthenticationService
{

    private static final Logger logger = NILoggerFactory.getLogger(NIAuthenticationService.class);

    // Fields
    private static NIAuthenticationService authenicationService = null;
    public static final String environmenatAttributes = "EnvironmentalAttributes";
    private static String fileName;
    private static File file;
    private static KeyPair keyPair; //Key
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    private FileInputStream fileInput;
    private ObjectInputStream input;
    private FileOutputStream fileOutput;
    private ObjectOutputStream output;
    private NISecurityTable securityTable;
    private String decryptedAuthenticationKey;
    private String encryptedAuthenticationKey;
    private static String password = null;

    //Result Codes
    public static final int AUTHENTICATED = 0;
    public static final int NO_ENTRY_BAD_UNIT = 1;
    public static final int BAD_PASSWORD = 2;
    public static final int BAD_LRC = 3;
    public static final int NO_ENTRY_GOOD_UNIT = 4;
    public static final int NOT_AUTH_GOOD_PASS = 5;
    /**
     * Any exception during authentication maps to 15, apart from the match outcomes 0 to 5.
     */
    public static final int AUTHEN_ERROR = 15;

    /**
     * Returns null unless NIAgentProperties.is1750() holds, so callers must check. Synchronized so
     * that concurrent first calls build one instance and read or create the key file only once.
     */
    public static synchronized NIAuthenticationService getInstance()
    {
        if (NIAgentProperties.is1750())
        {
            if (null == authenicationService)
            {
                authenicationService = new NIAuthenticationService();
            }
            return authenicationService;
        }
        else
        {
            return null;
        }
    }

    /**
     * This method will return the Authentication Key,
     * @return String authenticationKey is a Authentication Key may be null if can't be created.
     * @param nodeName String - The Unit ID of the SU or HMC, dependant on how it is treated
     * @param password1750 String - The password, may be null.
     */
    public String createAuthenticationKey(String nodeName, String password1750)
    {
        String authenticationKey = null;
        NIAuthenticationKey key = null;
        logger.debug_general("AMan: Enter create Authentication for Node Name: "+nodeName);
        // This local shadows the static cached password, which is why the static field is named
        // through the class below.
        String password = null;
        if (null == password1750)
        {
            // The password in the base entry's stored key is decrypted once and cached for later
            // calls until resetPassword clears it. With no stored key there is nothing to build
            // from, so null is returned.
            if (null == NIAuthenticationService.password)
            {
                encryptedAuthenticationKey = securityTable.getBaseSecurityTableEntry().getEncryptedAuthenticatedKey();
                if (null == encryptedAuthenticationKey)
                {
                    return null;
                }
                decryptedAuthenticationKey = decryptString(encryptedAuthenticationKey);
                key = new NIAuthenticationKey(decryptedAuthenticationKey);
                NIAuthenticationService.password = key.getPassword();
            }
            password = NIAuthenticationService.password;
        }
        else
        {
            password = password1750;
        }

        // For an HMC the unit identifier is just the three characters "HMC", the same value
        // authenticateKey derives from an HMC node name.
        if (nodeName.startsWith("HMC"))
        {
            String sequenceNumber = nodeName.substring(0, 3);
            authenticationKey = new NIAuthenticationKey(password, sequenceNumber, NIAuthenticationKey.HMC).getAuthenticationKey();
            key = new NIAuthenticationKey(authenticationKey); //recreate it from the init string to use the private field
            logger.debug_general("AMan: NodeName extracted from Key:" + key.getSUIdentifier());
            logger.debug_general("AMan: Authentication Key created for "+sequenceNumber);
       }
       else
       {
           // Only the first 16 characters are parsed; a name shorter than 16 throws
           // StringIndexOutOfBoundsException, which this method does not catch.
           NIMtmsParser parser = new NIMtmsParser("" + nodeName.substring(0, 16));
           String sequenceNumber = parser.getSequence();
           authenticationKey = new NIAuthenticationKey(password, sequenceNumber, NIAuthenticationKey.SU).getAuthenticationKey();
           key = new NIAuthenticationKey(authenticationKey);
           logger.debug_general("AMan: NodeName extracted from Key:" + key.getSUIdentifier());
           logger.debug_general("AMan: Authentication Key created for "+nodeName);
       }
       return authenticationKey;
    }

    /**
     * Constructor
     * Creates/Retrieves the Encryption Keys (Public/Private)
    */
    private NIAuthenticationService()
    {
        // Any failure here is only logged; the instance is still created, and the keys and
        // security table may then be null.
        try
        {
            // If the property is not set, fileName is null and new File throws
            // NullPointerException, which lands in the catch below.
            fileName = System.getProperty(NIAuthenticationService.environmenatAttributes);
            file = new File(fileName);
            if ((file.exists()))
            {
                readKeyPair(); //Public/Private from External File
                logger.debug_general("AMan: Encryption keys already defined on start up");
            }
            else
            {
                createKeyPairFile();
                logger.debug_general("AMan: Encryption keys created on start up");
            }
            // Runs after the keys are read or created, so the base entry and the code version
            // receive the pair this service decrypts with.
            securityTable = NISecurityTable.getSecurityTable();
            securityTable.getBaseSecurityTableEntry().setPublicKey(publicKey);
            securityTable.getBaseSecurityTableEntry().setPrivateKey(privateKey);
            NIMessageRouterMetaData.getCodeVersion().setKey(publicKey);
        }
        catch (Exception exception)
        {
            logger.error("Could not start up NIAuthentication Manager "+exception.getLocalizedMessage());
        }
    }

    /**
     * Will read in the keys, Public / Private para there structural values
     * @throws ClassNotFoundException
     */
    void readKeyPair() throws ClassNotFoundException
    {
        // An unreadable file is only logged, which leaves the keys null on a first start. A class
        // missing from the stream propagates to the constructor.
        try
        {
            fileInput = new FileInputStream(fileName);
            input = new ObjectInputStream(fileInput);
            keyPair = (KeyPair) input.readObject();
            publicKey = keyPair.getPublic();
            privateKey = keyPair.getPrivate();
            input.close();
            input = null;
        }
        catch (java.io.IOException ioException)
        {
            logger.debug_general("File not found for properties path: " + fileName);
        }
    } //end method

    /**
     * Creates the RSA Key Pair for Encryption
     * Output is saved to file in order to encryt and decrypt keys and security tables
     * @throws NoSuchAlgorithmException
     */
    void createKeyPairFile() throws NoSuchAlgorithmException
    {
        logger.debug_general("AMan: Enter Create Key Pair");
        // 2048-bit RSA. The pair is written with Java serialization so readKeyPair can restore the
        // same keys on the next start. If the write fails, the new keys still serve this run.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair aKeyPair = generator.generateKeyPair();
        privateKey = aKeyPair.getPrivate();
        publicKey = aKeyPair.getPublic();
        try
        {
            fileOutput = new FileOutputStream(fileName);
            output = new ObjectOutputStream(fileOutput);
            output.writeObject(aKeyPair);
            output.flush();
            output.close();
            output = null;
        }
        catch (java.io.IOException ioException)
        {
            logger.debug_general("File not found for properties path: " + fileName);
        }
        logger.debug_general("AMan: Exit Create Key Pair");
    } //end method


    /**
     *Will authenticate the Key and return an associated return code
     *Compaires the Authentication Keys
     *Compaires the Passwords
     *Error Checks for Bad Longitudinal Redundency Check Keys
     *Will decode and decrypt (base 64 and RSA)
     * @param encryptedKey from client
     * @return Return Code
    */
    public int authenticateKey(String encryptedKey)
    {
        logger.debug_general("AMan: Enter Authenticate Key");
        try
        {
                String string = null;
                BASE64Encoder baseEncoder = new BASE64Encoder();
                BASE64Decoder baseDecoder = new BASE64Decoder();
                // The client encrypted its key with this node's public key, so only the private
                // key loaded at start-up can read it. Bad Base64, a wrong key or bad padding all
                // throw and end in AUTHEN_ERROR.
                Cipher decipher = Cipher.getInstance("RSA");
                decipher.init(Cipher.DECRYPT_MODE, privateKey); // have to decrypy with our private key
                byte[] inputBytes = decipher.doFinal(baseDecoder.decodeBuffer(encryptedKey));
                // Bytes become text with the platform default charset, the same one encryptString
                // uses, so both ends must share it.
                String decryptedNewKey = string = new String(inputBytes);
                NIAuthenticationKey testInputKey = new NIAuthenticationKey(decryptedNewKey);
                logger.debug_general("AMan: Enter Authenticate Key.  Your SUID: "+testInputKey.getSUIdentifier() + " Your Unit Type: " + testInputKey.getUnitType());
                // The LRC is checked before any comparison, so a corrupt key reports BAD_LRC even
                // when no key is stored.
                if (!NIAuthenticationKey.isLRCGood(decryptedNewKey))
                {
                    logger.debug_general("AMan: Authentication with return code: 3");
                    return BAD_LRC;
                }
                NISecurityTableNodeEntry baseKey = securityTable.getBaseSecurityTableEntry();
                String myNewKey = baseKey.getEncryptedAuthenticatedKey(); //sec tab get entry
                if (null != myNewKey)
                {
                    baseDecoder = new BASE64Decoder();
                    decipher = Cipher.getInstance("RSA");
                    decipher.init(Cipher.DECRYPT_MODE, privateKey); //Used for getting actual original to local node (of format string --- NOT Encoded )
                    inputBytes = decipher.doFinal(baseDecoder.decodeBuffer(myNewKey));
                    string = new String(inputBytes);
                    NIAuthenticationKey testNewKey = new NIAuthenticationKey(string);
                    logger.debug_general("AMan: Temporary Trace to display the Authentication Key Information: my Unit ID: "
                                    +testNewKey.getSUIdentifier());
                    // Whole decrypted strings are compared, so unit type, unit ID, password and
                    // LRC must all match for AUTHENTICATED.
                    if (decryptedNewKey.equals(string))
                    {
                        logger.debug_general("AMan: Authentication with return code: 0");
                        return AUTHENTICATED;
                    }
                    // The same password with a different key gives NOT_AUTH_GOOD_PASS rather than
                    // BAD_PASSWORD.
                    if (testNewKey.getPassword().equals(testInputKey.getPassword()))
                    {
                        logger.debug_general("AMan: Authentication with return code: 5");
                        return NOT_AUTH_GOOD_PASS;
                    }
                    logger.debug_general("AMan: Authentication with return code: 2");
                    return BAD_PASSWORD;
                }
                else //do I have the right to receive a authentication key?
                {
                    // With no stored key, the sender's ID is compared with this node's own: "HMC"
                    // for an HMC, or characters 11 to 15 of an SU node name. The result is code 4
                    // or code 1.
                    String myID = baseKey.getNodeName();
                    if (myID.startsWith("HMC"))
                    {
                        myID = myID.substring(0, 3);
                    }
                    else //else if local is an SU
                    {
                        myID = myID.substring(11, 16);
                    }
                    if (myID.equals(testInputKey.getSUIdentifier())) //My ID true with SU&HMC?
                    {
                        logger.debug_general("AMan: Authentication with return code: 4 My UnitID: "+myID+" Your UnitID: "+testInputKey.getSUIdentifier());
                        return NO_ENTRY_GOOD_UNIT;
                    }
                    logger.debug_general("AMan: Authentication with return code: 1 My UnitID: "+myID+" Your UnitID: "+testInputKey.getSUIdentifier());
                    return NO_ENTRY_BAD_UNIT;
                } // end if-else
            }
            catch (Exception aException)
            {
                logger.error("Could not authenticate and caught exception.\nException: "+aException.getLocalizedMessage());
                return AUTHEN_ERROR;
            }//end try-catch
    } //end method

    /**
     * Encrpts the Clear Text  Key - still in a String format
     * @param clearKey - clear to encrypt
     * @param publicKey - key to encrypt with, the service's own public key if null
     * @return String encrytpted, still in a String format
     */
    public String encryptString(String clearKey, PublicKey publicKey)
    {
        String string = clearKey;
        logger.debug_general("AMan: Enter Encrypt String PK == null"+ (publicKey == null ));
        // A null key means the text is encrypted for this node itself, with its own public key.
        if (publicKey == null)
        {
            publicKey = NIAuthenticationService.publicKey;
        }
        try
        {
            BASE64Encoder baseEncoder;
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // This is a single RSA block. With the default PKCS#1 padding, a 2048-bit key takes at
            // most 245 bytes of clear text, and longer text ends in the null return.
            byte[] inputBytes = cipher.doFinal(string.getBytes());
            baseEncoder = new BASE64Encoder();
            BASE64Decoder baseDecoder = new BASE64Decoder();
            string = baseEncoder.encode(inputBytes);
            logger.debug_general("AMan: Exit Encrypt String");
            return string;
        }
        catch (Exception exception)
        {
            logger.debug_general("Unable to Encryp Key");
            logger.throwable(exception);
            // Callers get null on any failure and must check for it.
            return null;
        } //End try-catch
    }//end method

    /**
     * Decrypts the Encrypted Key - all exceptions will be caught
     * Will decode and decrypt a base 64 String
     * @param encryptedKey String key
     * @return String Decrytpted Key
     */
    public String decryptString(String encryptedKey)
    {
        logger.debug_general("AMan: Enter Decrypt String");
        BASE64Decoder baseDecoder = null;
        byte[] decryptedBytes;
        Cipher decipher = null;
        try
        {
            baseDecoder = new BASE64Decoder();
            decipher = Cipher.getInstance("RSA");
            decipher.init(Cipher.DECRYPT_MODE, privateKey); // have to decrypy with our private key
            decryptedBytes = decipher.doFinal(baseDecoder.decodeBuffer(encryptedKey));
            logger.debug_general("AMan: Exit Decrypt String");
        }
        catch (Exception exception)
        {
            logger.error("AMan: Couldn't decrypt  " + exception.getMessage()); // of the form UnitType*UnitID*password*LRC
            logger.throwable(exception);
            // Returns null on any failure, so callers must check.
            return null;
        }
        return (new String(decryptedBytes));
    } //end method


    /**
     * Clears the cached plex password, so the next createAuthenticationKey call without a password
     * decrypts it again from the base entry.
     */
    public void resetPassword()
    {
        password = null;
    }

}
