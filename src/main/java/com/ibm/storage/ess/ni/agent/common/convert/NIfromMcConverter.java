package com.ibm.storage.ess.ni.agent.common.convert;

import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtBinary;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtFloat32;
import com.ibm.rsct.util.CtInt32;
import com.ibm.rsct.util.CtInt64;
import com.ibm.rsct.util.CtString;
import com.ibm.rsct.util.CtUint32;
import com.ibm.rsct.util.CtUint64;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

import java.math.BigInteger;

/**
 * 
 * Converter class to move attribute data between MC and NI
 * 
 */

public class NIfromMcConverter implements NIMcConstants {

    private static final Logger logger = NILoggerFactory
            .getLogger(NIfromMcConverter.class);

    // only static usage!!!
    private NIfromMcConverter() {
    }

    /**
     * Get string data out of an MC string type
     * 
     * @param data
     * @return String
     */
    public static String toString(CtDataType data) {
        // Null in gives null out without logging; only a non-string type is logged as an error.
        String dataString = null;
        if (data == null) {
            dataString = null;
        } else if (data instanceof CtString) {
            dataString = ((CtString) data).getData();
        } else {
            logger
                    .error("Bad data was passed into a convert method: "
                            + data);
        }
        return dataString;
    }

    /**
     * Get string array data out of an MC array type
     * 
     * @param array
     * @return String[]
     */
    public static String[] toStringArray(CtArray array) {
        String[] newArray = null;
        if (array != null) {
            CtDataType[] data = array.getData();
            newArray = new String[data.length];
            // newArray is already sized from data.length, so a null data array throws before this
            // check runs. On a type mismatch the caller gets an array of nulls, not null.
            if ((data != null) && (data instanceof CtString[])) {
                for (int i = 0; i < data.length; i++) {
                    newArray[i] = ((CtString) data[i]).getData();
                }
            } else {
                logger.error("Bad data was passed into a convert method: "
                        + data);
            }
        } else {
            logger.error("Null object passes in.");
        }
        return newArray;
    }

    /**
     * Get an integer out of an MC string, MC Int32, or MC Uint32 type
     * 
     * @param data
     * @return int
     */
    public static int toInteger(CtDataType data) {
        // -1 is returned for every rejected input, so it cannot be told apart from a real -1
        // value.
        int intData = -1;
        if (data != null) {
            if (data instanceof CtInt32) {
                intData = ((CtInt32) data).getData();
            }
            else if (data instanceof CtUint32) {
                // Values above Integer.MAX_VALUE wrap to negative here, colliding with the -1
                // error value or other negatives.
                intData = ((CtUint32) data).getData().intValue();
            } else if (data instanceof CtString) {
                String dataString = ((CtString) data).getData();
                StringBuffer tempBuffer = new StringBuffer();
                // need to parse for an integer
                boolean digitFound = false;
                if (!dataString.equals("")) {
                    for (int i = 0; i < dataString.length(); i++) {
                        char temp = dataString.charAt(i);
                        if (Character.isDigit(temp)) {
                            digitFound = true;
                            tempBuffer.append(temp);
                        } else {
                            // Once there are characters and a character
                            // in that is not a digit after that, you
                            // have what you need,
                            // so break
                            if (digitFound) {
                                break;
                            }
                        }
                    }
                    if (tempBuffer.length() == 0) {
                        logger
                                .error("String passed to toInteger() contains no number. String = "
                                        + dataString);
                        return intData;
                    }
                    // Only the first run of digits is used: "abc12x34" gives 12. A minus sign is
                    // skipped, so "-5" gives 5, and a run too long for an int makes parseInt
                    // throw.
                    return Integer.parseInt(tempBuffer.toString());
                } else {
                    logger.error("An empty string was passed into toInteger()");
                }
            } else {
                logger.error("Bad data was passed into a convert method: ");
            }
        } else {
            logger.error("A null was passed into a convert method");
        }
        return intData;
    }

    /**
     * Get an integer array out of an MC array type
     * 
     * @param array
     * @return int[]
     */
    public static int[] toIntegerArray(CtArray array) {
        int[] newArray = null;
        if (array != null) {
            CtDataType[] data = array.getData();
            newArray = new int[data.length];
            // As with toStringArray, a mismatched element type returns an all-zero array rather
            // than null, and null data throws on the previous line.
            if ((data != null) && (data instanceof CtInt32[])) {
                for (int i = 0; i < data.length; i++) {
                    newArray[i] = ((CtInt32) data[i]).getData();
                }
            } else {
                logger.error("Bad data was passed into a convert method: "
                        + data);
            }
        } else {
            logger.error("Null object passes in.");
        }
        return newArray;
    }

    /**
     * Parse an int out of a hexadecimal MC string type
     * 
     * @param data
     * @return int
     */
    public static int toIntfromHexString(CtDataType data) {

        int dataInt = -1;
        if ((data != null) && (data instanceof CtString)) {
            String dataStr = ((CtString) data).getData();
            // A value above 7fffffff or with a 0x prefix throws NumberFormatException, and a null
            // string inside the CtString throws too. Only a wrong type yields -1.
            dataInt = Integer.parseInt(dataStr, 16);
        } else {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return dataInt;

    }

    /**
     * Place the bytes in the byte array into a long
     * 
     * @param data
     * @return long
     */
    public static long byteArrayToLong(CtDataType data) {
        // -1 marks a rejected input, but a valid eight-byte all-0xff array also yields -1.
        long longNum = -1;
        if ((data != null) && (data instanceof CtBinary)) {

            byte[] byteArray = ((CtBinary) data).getData();

            StringBuffer tempBuf = new StringBuffer();

            for (int i = 0; i < byteArray.length; i++) {
                // two hex digits per byte, dropping the sign extension
                String temp = Integer.toHexString(byteArray[i]);
                if (temp.length() > 2) {
                    temp = temp.substring(temp.length() - 2);
                } else if (temp.length() < 2) {
                    temp = "0" + temp;
                }
                tempBuf.append(temp);
            }
            // Parsing is signed, so more than eight bytes, or eight bytes with the top bit set,
            // makes parseLong throw. An empty array gives "" and also throws.
            longNum = Long.parseLong(tempBuf.toString(), 16);
        } else {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return longNum;
    }

    /**
     * Get a long out of a MC Int64, Int32, Uint64, or Uint32 type
     * 
     * @param data
     * @return long
     */
    public static long toLong(CtDataType data) {
        long l = -1;
        if ((data != null) && (data instanceof CtInt64)) {
            l = ((CtInt64) data).getData();
        } else if ((data != null) && (data instanceof CtInt32)) {
            l = ((CtInt32) data).getData();
        } else if ((data != null) && (data instanceof CtUint64)) {
            // longValue keeps only the low 64 bits, so unsigned values at or above 2^63 come back
            // negative.
            l = ((CtUint64) data).getData().longValue();
        } else if ((data != null) && (data instanceof CtUint32)) {
            l = ((CtUint32) data).getData().longValue();
        } else {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return l;
    }

    /**
     * Get a float out of a MC float type.
     * 
     * @param data
     * @return float
     */
    public static float toFloat(CtDataType data)
    {
        // -1 marks a rejected input and is also a valid float value.
        float f = -1;
        if ((data != null) && (data instanceof CtFloat32))
        {
            f = ((CtFloat32) data).getData();
        }
        else
        {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return f;

    }

    /**
     * Get a boolean out of an integer passed in as a MC type
     * 
     * @param data
     * @return boolean
     */
    public static boolean toBoolean(CtDataType data)
    {
        // The default is true, so null or a wrong type reads as true after the error is logged,
        // not false.
        boolean b = true;
        if ((data != null) && (data instanceof CtInt32))
        {
            int intData = ((CtInt32) data).getData();
            if (intData == FALSE)
            {
                b = false;
            }
        }
        else
        {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return b;
    }

    /**
     * Get a double out of a MC string type
     * 
     * @param data
     * @return double
     */
    public static double toDouble(CtDataType data)
    {
        double d = -1;
        if ((data != null) && (data instanceof CtString))
        {
            String dataString = ((CtString) data).getData();
            
            // An unparsable string throws NumberFormatException rather than returning -1.
            d = new Double(dataString);
        }
        else
        {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return d;
    }

    /**
     * @param data
     * @return byte array
     */
    public static byte[] toByteArrayfromHexString(CtDataType data)
    {
        byte[] wwnn = null;
        // Null in gives null out without logging, matching toString.
        if (data == null)
        {
            wwnn = null;
        }
        else if (data instanceof CtString)
        {
            String wwnnStr = ((CtString) data).getData();
            // This array is never used, the result comes from hexToByteArray.
            byte[] byteArray = new byte[wwnnStr.length() / 2];
            wwnn = NIByteArray.hexToByteArray(wwnnStr);
        }
        else
        {
            logger.error("toByteArrayfromHexString error: data: " + data);
        }
        return wwnn;
    }

    /**
     * @param data
     * @return long
     */
    public static long toLongfromHexString(CtDataType data)
    {
        BigInteger biginteger = null;
        long returnvalue = 0;

        if ((data != null) && (data instanceof CtString))
        {
            CtString dataObj = (CtString) data;
            // Unlike the other converters, an empty or wrong-typed value returns 0 rather than -1.
            if (dataObj.getData().equals(""))
            {
                logger.error("RAS returned a null string... Will return 0 for the value.");
            }
            else
            {
                // trim is applied only here; a whitespace-only string passes the empty check and
                // then throws. Values wider than 64 bits keep only their low 64 bits, so
                // "ffffffffffffffff" gives -1.
                biginteger = new BigInteger(dataObj.getData().trim(), 16);
                returnvalue = biginteger.longValue();
            }
        }
        else
        {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return returnvalue;
    }

    /**
     * Change the integer percentage from the MC format (100%=10000) to the NI
     * (100%=100)
     * 
     * @param data
     * @return float
     */
    public static float toPercentage(CtDataType data)
    {
        float f = -1;
        if ((data != null) && (data instanceof CtInt32))
        {
            // The instanceof check above ensures toInteger takes its CtInt32 branch, so no string
            // parsing happens here.
            int intData = toInteger(data);
            // Dividing by 100.0 keeps the fraction: 7550 becomes 75.5.
            f = (float) (intData / 100.0);
        }
        else
        {
            logger.error("Bad data was passed into a convert method: " + data);
        }
        return f;
    }

}
