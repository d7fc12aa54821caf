/*
 * Maps RMC data for the server-partition resource class to NI objects. toSelectString builds a
 * selection expression that matches the storage facility image MTMS of the queried ESS.
 * toQueryImageLevelAction builds the input for the running-image-level action. convertQueryAction
 * routes that action's responses to fromQueryImageLevelAction, which turns each response into a
 * version. The class logger is created while the class initializes, using a Class object that
 * loadClass resolves by name and partitionConverterClass caches.
 */
package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McActionRsp;
import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceQueryActionConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NItoMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIVersionImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.util.Vector;

/**
 * Converter for Lpar partitions.
 */
public class NILPARPartitionConverter
    implements NIResourceConverter, NIResourceQueryActionConverter
{
    /**
     * Class Constants.
     */
    public interface Constants
    {
        /**
         * Class name.
         */
        String CLASS_NAME = "IBM.EssServerPartition";

        /**
         * Resource coordinator attributes.
         */
        interface Attr
        {
            /**
             * Storage facility image mtms.
             */
            String SFI_MTMS = "storageFacilityImageMTMS";
        }

        /**
         * Resource Coordinator actions.
         */
        interface RsrcAct
        {
            /**
             * Query running image level.
             */
            String QUERY_IMAGE_LEVEL = "queryRunningImageLevel";
        }
    }

    /**
     * {@inheritDoc}
     */
    public NIResource toResource(McAttribute[] mcAttr)
        throws NIServerException
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String toSelectString(NIResourceID initialQueryID)
        throws NIServerException
    {
        // The parser takes the string form of the ESS identifier, and getRASString supplies the
        // MTMS text that goes into the expression.
        NIMtmsParser parser =
            new NIMtmsParser(initialQueryID.getESS().toString());
        // The result has the form storageFacilityImageMTMS=?"X", where X is the parser's RAS
        // string wrapped in double quotes.
        StringBuffer sb = new StringBuffer();
        sb.append(Constants.Attr.SFI_MTMS);
        sb.append("=?");
        sb.append("\"");
        sb.append(parser.getRASString());
        sb.append("\"");

        return sb.toString();
    }

    /**
     * {@inheritDoc}
     * @exception NIServerException If the query cannot be converted.
     */
    public NIResult convertQueryAction(
        String action, McActionRsp[] results, NIESSID essID)
        throws NIServerException
    {
        // Any action name other than the image-level query leaves this null, so the caller gets a
        // null result rather than an exception.
        NIResult retVal = null;

        if(action.equals(Constants.RsrcAct.QUERY_IMAGE_LEVEL)) {
            retVal = fromQueryImageLevelAction(results, essID);
        }

        return retVal;
    }

    /**
     * query running image level action.
     * @return data sent to the action.
     */
    public CtStructuredData toQueryImageLevelAction()
    {
        // The action input is a single structured field, built from the string "S" by
        // NItoMcConverter.fromString.
        return new CtStructuredData(
            new CtDataType[]{
                NItoMcConverter.fromString("S")
            });
    }

    /**
     * Creates the response for a query image level action.
     * @param results of the action query.
     * @param essID of the partition.
     * @return result of the query.
     * @throws NIServerException on error.
     */
    private NIResult fromQueryImageLevelAction(
        McActionRsp[] results, NIESSID essID)
        throws NIServerException
    {
        // Holds one version per response, in the same order as the results array.
        Vector imageLevels = new Vector();
        for(int i = 0; i < results.length; i++) {
            // Get the output data.
            CtStructuredData outData = results[i].getData()[0];

            // In each response's first structured data, index 0 holds the return code and index 1
            // holds the VRMF string.
            CtDataType outReturnCode = null;
            CtDataType outVrmfString = null;
            // Any failure while reading either field is logged and rethrown as NIServerException
            // with code 1, naming the element index, so the whole conversion stops at the first
            // bad element.
            try {
                outReturnCode = outData.getData(0);
                outVrmfString = outData.getData(1);
            } catch(Exception ex) {
                logger.error("Caught exception from CtStructuredData.getData(" +
                             "int) on element " + i + ".");
                logger.throwable(ex);
                throw new NIServerException(
                                1,
                                "Caught exception from CtStructuredData.getData(" +
                                "int) on element " + i + ".");
            }

            // convert each data to an image level version, and add to the vector.
            if(NIfromMcConverter.toInteger(outReturnCode) != 0) {
                logger.error(
                    "Returning dummy version, bad return code recieved" +
                    " from RAS: " + outReturnCode);
                imageLevels.add(
                    new NIVersionImpl(new int[]{0,0,0,0}));
            } else {
                String versionString =
                    NIfromMcConverter.toString(outVrmfString);
                String[] tokens = versionString.split("\\.");
                int vrmf[] = new int[tokens.length];
                for(int j = 0; j < tokens.length; j++) {
                    vrmf[j] = Integer.parseInt(tokens[j]);
                }
                imageLevels.add(new NIVersionImpl(vrmf));
            }
        }
        return new NIConfigQueryResultImpl(imageLevels, true, 0L);
    }

    /** Class logger. */
    private static final Logger logger = NILoggerFactory.getLogger(
        (NILPARPartitionConverter.partitionConverterClass != null) ?
        NILPARPartitionConverter.partitionConverterClass :
        (NILPARPartitionConverter.partitionConverterClass =
         loadClass(
             "com.ibm.storage.ess.ni.agent.common.convert.physical."+
             "NILPARPartitionConverter")));

    /**
     * This field is filled the first time the logger initializer runs and is reused after that.
     */
    static Class partitionConverterClass;

    /**
     * Loads a class by its fully qualified name.
     * @param className name of the class to load.
     * @return the loaded class.
     */
    static Class loadClass(String className)
    {
        // ClassNotFoundException is turned into an unchecked NoClassDefFoundError that carries the
        // cause, so static initializers can call this method without a try block.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
