package com.ibm.csm.auth;

import com.ibm.csm.server.log.RMLog;

import java.io.FileInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a PKIX validator over one key store loaded at construction. If loading fails the failure
 * is only logged, so later calls can fail on an unloaded store.
 */
public final class CertificateVerifier {
  private final static String DEFAULT_KEY_STORE_FILE = "";
  private final static String DEFAULT_KEY_STORE_PASSWORD = "";
  private final static String DEFAULT_KEY_STORE_TYPE = "JKS";

  private String keyStoreFile = DEFAULT_KEY_STORE_FILE;
  private String keyStorePasswd = DEFAULT_KEY_STORE_PASSWORD;
  private String keyStoreType = DEFAULT_KEY_STORE_TYPE;
  private KeyStore keyStore = null;

  /**
   * Default Constructor. Uses the default key store file and password.
   */
  public CertificateVerifier() {
    // The default file name is empty, so the open in init can fail. The error is logged and the
    // key store is left unloaded.
    this.init(DEFAULT_KEY_STORE_FILE, DEFAULT_KEY_STORE_PASSWORD);
  }

  /**
   * Constructor that specifies where the certificate file is located (Note: be sure to use the / character rather than \)
   * 
   * @param _keyStoreFile
   * @param _keyStorePasswd - NOTE: pass null if no password needed.
   */
  public CertificateVerifier(String _keyStoreFile, String _keyStorePasswd) {
    this.init(_keyStoreFile, _keyStorePasswd);
  }

  /**
   * Errors are logged and swallowed, so construction always succeeds. A null password loads the
   * store without an integrity check.
   */
  private void init(String fileName, String password) {
    final String myMethod = "init(String,String)";

    RMLog.log.entry(this, myMethod);
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("keyStoreFile=");
      sb.append(fileName);
      sb.append(", keyStoreType=");
      sb.append(this.keyStoreType);
      RMLog.log.trace(this, myMethod, sb.toString());
      // The type is always the field's default, because init never sets keyStoreType.
      this.keyStore = KeyStore.getInstance(this.keyStoreType);
      // The stream is never closed here, and it stays open after load.
      FileInputStream is = new FileInputStream(fileName);
      char[] pwd = (password == null ? null : password.toCharArray());
      this.keyStore.load(is, pwd);
    } catch (Exception e) {
      RMLog.log.exception(this, myMethod, e);
    }
    finally {
      RMLog.log.exit(this, "init(String, String)");
    }
  }

  /**
   * Returns the alias of the trusted entry. Rejects a certificate that is not itself in the key
   * store, even if a stored root signed it.
   */
  public String validate(Certificate certToVerify) throws GeneralSecurityException {
    final String myMethod = "validate(Certificate)";

    RMLog.log.entry(this, myMethod);
    // look up the alias for the certificate, if no alias is found, it is not trusted
    try {
      // Matching is by certificate equality against the stored entries, so a null return means no
      // entry holds this exact certificate.
      String alias = this.keyStore.getCertificateAlias(certToVerify);
      RMLog.log.trace(this, myMethod, "certificate alias is: " + alias);
      if (alias == null) {
        // not found in keystore, not trusted
        RMLog.log.trace(this, myMethod, "alias '" + alias + "' not found in keystore.");
        throw new GeneralSecurityException("Certificate is not a trusted certificate.");
      }
      // see if we have a certificate chain or we contain a singleton
      Certificate[] chain = this.keyStore.getCertificateChain(alias);
      // Trusted-certificate entries have no chain, so the single stored certificate is wrapped as
      // a chain of length one.
      if (chain == null && this.keyStore.isCertificateEntry(alias)) {
        chain = new Certificate[1];
        chain[0] = this.keyStore.getCertificate(alias);
      }
      
      if (chain == null) {
        // Again, not trusted, a chain should have always been found. If it's a certificate entry, a chain consisting of just one certificate will be found
        RMLog.log.trace(this, myMethod, "no certificates found in keystore.");
        throw new GeneralSecurityException("Certificate is not a trusted certificate.");
      }

      // along with the certificate, we have a certificate chain, this
      // certificate is trusted as long as it is part of the chain
      // and the root cert can be traced to our keystore
      CertificateFactory cf = CertificateFactory.getInstance(certToVerify.getType());
      // Create the certificate chain to pass to the PKIX validator
      List<Certificate> lst = Arrays.asList(chain);
      // The chain is built from the key store's copy, not from the caller's certificate. Only the
      // stored entries are path-validated.
      CertPath trustedChain = cf.generateCertPath(lst);

      // Set up the algorithm pathing parameters for verification
      PKIXParameters pkixParams = new PKIXParameters(this.keyStore);
      // No CRL or OCSP checks are made, so a revoked certificate still passes if its path is
      // valid.
      pkixParams.setRevocationEnabled(false);

      // create the validator for PKIX
      CertPathValidator cpv = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
      // validate the result
      cpv.validate(trustedChain, pkixParams);
      return alias;
    }
    catch (KeyStoreException kse) {
      RMLog.log.exception(this, myMethod, kse);
      // Key store faults are wrapped as CertPathValidatorException, so callers see one exception
      // family.
      throw new java.security.cert.CertPathValidatorException("Unable to validate due to keystore problem", kse);
    }
    catch (CertificateException ce) {
      RMLog.log.exception(this, myMethod, ce);
      throw ce;
    }
    catch (CertPathValidatorException cpe) {
      RMLog.log.exception(this, myMethod, cpe);
      throw cpe;
    }
    catch (GeneralSecurityException gse) {
      RMLog.log.exception(this, myMethod, gse);
      throw gse;
    }
    finally {
      RMLog.log.exit(this, myMethod);
    }
  }

  /**
   * Determine if a String is a valid alias according to our JKS
   * @param alias
   * @return true if the key store contains the alias
   */
  public final boolean isValidAlias(String alias) {
    try {
      // Any failure, including an unloaded store, is reported as false.
      return this.keyStore.containsAlias(alias);
    }
    catch (Exception e) {
      RMLog.log.exception(this, "isValidAlias", e);
      return false;
    }
  }

}
