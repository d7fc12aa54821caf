/*
 * Holds a type key and the raw JSON text of an options object. Each instance fills its own
 * registry from type keys to options classes, so getClassType can turn the key into the class to
 * build. getProperties parses the text as an array and returns its first object, or as a single
 * object. buildJSONMap writes the two fields back out unchanged.
 */
package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.CreateSnapShotOptions;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * POJO that holds type and properties of an Options object class & object. The JSON object will
 * have two key value pairs: type -> key identifying the Options class to instantiate.
 * properties -> json string representation the "actual" Options object instance
 */
public class OptionsEntry {
    public String type;
    public String properties;

    /**
     * The map belongs to each instance and is refilled by every constructor call. Most keys are
     * short lower-case names, and the last two are fully qualified class names.
     */
    Map<String, Class<?>> classTypes = new HashMap<String, Class<?>>();

    public OptionsEntry() {
        classTypes.put("rpo", RpoOptions.class);
        classTypes.put("rpowarninglevelthreshold", RpoWarningLevelThresholdOptions.class);
        classTypes.put("rposeverelevelthreshold", RpoSevereLevelThresholdOptions.class);
        classTypes.put("schedule", ScheduleOptions.class);
        classTypes.put("cycleperiod", CyclePeriodOptions.class);
        classTypes.put("svcfc", SVCFCOptions.class);

        classTypes.put("maxcgdraintime", MaxCGDrainTimeOptions.class);
        classTypes.put("xdccoordinationintervaltime", XDCCoordinationIntervalOptions.class);
        classTypes.put("enablechangevolume", EnableChangeVolumeOptions.class);
        classTypes.put("enableautorestart", EnableAutoRestartOptions.class);
        classTypes.put("flashtojournalafterrecovery", FlashToJournalAfterRecoverOptions.class);
        classTypes.put("freezepolicy", FreezePolicyOptions.class);
        classTypes.put("hyperswap", HyperswapOptions.class);
        classTypes.put("mmfailiftgtonline", MMFailIfTgtOnlineOptions.class);
        classTypes.put("mmhyperswap", MMHyperswapOptions.class);
        classTypes.put("openswap", OpenSwapOptions.class);
        classTypes.put("resetsecondaryreserve", ResetSecondaryReserveOptions.class);
        classTypes.put("zoshardenedfreeze", ZOSHardenedFreezeOptions.class);
        classTypes.put("essfc", ESSFCOptions.class);
        // For these two entries the type must carry the class's full name, not a short key.
        classTypes.put(CreateSnapShotOptions.class.getName(), CreateSnapShotOptions.class);
        classTypes.put(RestoreOptions.class.getName(),
                RestoreOptions.class);

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * JSON object structure for properties: [ { "key": "value" } ], or a single object
     * { "key": "value" }
     *
     * @return - JSON Object representation of options object
     * @throws IOException
     */
    public JSONObject getProperties() throws IOException {
        try {
            // A single object in the text leads to a ClassCastException here, and the catch then
            // parses it as a JSONObject.
            JSONArray listofProperties = JSONArray.parse(properties);
            // Only the first element is used; for example, "[{\"a\":\"1\"},{\"b\":\"2\"}]" yields
            // just {"a":"1"}.
            if (listofProperties.size() > 0) {
                return (JSONObject) listofProperties.get(0);
            }
        } catch (ClassCastException cce) {
            return JSONObject.parse(properties);
        }
        // Reached only for an empty array, so callers must handle a null result.
        return null;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public Class<?> getClassType() {
        // A null or unregistered type gives null; for example, "mmhyperswap" maps to
        // MMHyperswapOptions.class.
        return classTypes.get(type);
    }

    public String toString() {
        return "Options Type= " + type + " ,Options Properties= " + properties;
    }

    public Map<String, Object> buildJSONMap() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("type", type);
        // Properties stay as raw text and are not parsed, so a round trip keeps the original JSON
        // string.
        map.put("properties", properties);
        return map;
    }
}
