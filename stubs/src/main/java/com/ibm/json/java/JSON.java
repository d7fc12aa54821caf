/* Stand-in for the JSON object model (com.ibm.json.java): parsing, handed to json-simple; objects and arrays come
 * back as JSONObject and JSONArray, integral numbers as Long. */
package com.ibm.json.java;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

final class JSON {
    private JSON() {
    }

    static Object parse(String text) throws IOException {
        if (text == null) {
            throw new IOException("no JSON text");
        }
        try {
            return convert(new JSONParser().parse(text));
        } catch (ParseException e) {
            throw new IOException("invalid JSON: " + e, e);
        }
    }

    private static Object convert(Object o) {
        if (o instanceof Map) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                obj.put(String.valueOf(e.getKey()), convert(e.getValue()));
            }
            return obj;
        }
        if (o instanceof List) {
            JSONArray arr = new JSONArray();
            for (Object e : (List<?>) o) {
                arr.add(convert(e));
            }
            return arr;
        }
        return o;
    }
}
