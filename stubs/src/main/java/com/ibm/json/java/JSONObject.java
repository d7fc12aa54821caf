/* Stand-in for the JSON object model (com.ibm.json.java): a JSON object as a map. */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;

public class JSONObject extends HashMap<String, Object> {
    /** Parses a JSON object; other JSON values give a ClassCastException. */
    public static JSONObject parse(String text) throws IOException {
        return (JSONObject) JSON.parse(text);
    }

    public String toString() {
        return org.json.simple.JSONValue.toJSONString(this);
    }
}
