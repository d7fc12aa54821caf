/* Stand-in for the JSON object model (com.ibm.json.java): a JSON array as a list. */
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
    /** Parses a JSON array; other JSON values give a ClassCastException. */
    public static JSONArray parse(String text) throws IOException {
        return (JSONArray) JSON.parse(text);
    }

    public String toString() {
        return org.json.simple.JSONValue.toJSONString(this);
    }
}
