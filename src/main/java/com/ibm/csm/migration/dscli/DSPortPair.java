/*
 * Turns "source:target" port strings into source and target DSPort pairs, or pairs ports that are
 * already built. makePairs splits each entry and passes both halves, together with the shared
 * device and lss arguments, to the spec constructor. It keeps only the entries that give a valid
 * pair.
 */
package com.ibm.csm.migration.dscli;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds a source and a target DSPort, built from port specs or given as they are. Built from specs,
 * the constructor fails as a whole if either side is invalid.
 */
public class DSPortPair {
  private static Logger logger = Logger.getLogger(DSPortPair.class.getName());
  private DSPort source = null, target = null;

  public DSPortPair(
      String inSource,
      String inSourceDevice,
      String inSourceLss,
      String inTarget,
      String inTargetDevice,
      String inTargetLss)
      throws DSCreationException {
    source = new DSPort(inSource, inSourceDevice, inSourceLss);
    target = new DSPort(inTarget, inTargetDevice, inTargetLss);
  }

  /**
   * Stores the two references as given, with no checks.
   */
  public DSPortPair(DSPort inSource, DSPort inTarget) {
    source = inSource;
    target = inTarget;
  }

  public static DSPortPair[] makePairs(
      String[] list, String sourceDevice, String sourceLss, String targetDevice, String targetLss) {
    logger.debug("makePairs(): entry");
    ArrayList pairList = new ArrayList();
    // Only the first two ':' tokens are used, so "a:b:c" pairs a with b. An entry with fewer than
    // two tokens, or with an invalid port, is logged and dropped, so the result can be shorter
    // than list; DSPort.makePorts leaves null slots instead.
    for (int i = 0; i < list.length; i++) {
      StringTokenizer st = new StringTokenizer(list[i], ":");
      try {
        String source = st.nextToken();
        String target = st.nextToken();
        DSPortPair pair =
            new DSPortPair(source, sourceDevice, sourceLss, target, targetDevice, targetLss);
        pairList.add(pair);
      } catch (DSCreationException ex) {
        logger.debug(
            "makePairs(): could not make pair for "
                + list[i]
                + " source device "
                + sourceDevice
                + " source lss "
                + sourceLss
                + " target device "
                + targetDevice
                + " target lss "
                + targetLss);
      } catch (NoSuchElementException exc) {
        logger.debug("makePairs(): could not parse pair for " + list[i]);
      }
    }
    logger.debug("makePairs(): exit");
    return ((DSPortPair[]) pairList.toArray(new DSPortPair[pairList.size()]));
  }

  /** Pairs the given ports as they are, keeping their names. */
  public static DSPortPair makePair(DSPort source, DSPort target) {
    DSPortPair portPair = null;
    logger.debug("makePair(): entry");

    portPair = new DSPortPair(source, target);
    logger.debug("makePair(): exit");

    return (portPair);
  }

  public DSPort getSource() {
    return source;
  }

  public DSPort getTarget() {
    return target;
  }
}
