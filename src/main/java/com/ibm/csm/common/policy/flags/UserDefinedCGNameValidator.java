package com.ibm.csm.common.policy.flags;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * Abstract class that contains multiple validation rules for consistency group
 * names. Subclasses define the rules for the validation.
 */
public abstract class UserDefinedCGNameValidator implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * A rule that is used to validate consistency group names.
     */
    public abstract class ValidationRule implements Serializable {
        public static final String messageID = "IWNG7000I";
        /**
         * Validates the consistency group name
         * 
         * @param cgName
         * @return true if the name is valid based on the rule, false otherwise.
         */
        public abstract boolean isValid(String cgName);
        
        /**
         * Returns the rule in a Json friendly format as a map
         * 
         * @return the rule as a map
         */
        public abstract Map<String, Object> getRule();
        
        /**
         * Gets the base of the rule, which sub classes merge their information
         * into.
         * 
         * @param rule - the message id to use, or null for the default one.
         * @return The rule to be sent back to the caller.
         */
        protected Map<String, Object> getRuleBase(String rule) {
            // The map is built fresh on every call, so getRule(Locale) can overwrite its "message"
            // entry without touching later calls.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", this.getClass().getSimpleName());
            map.put("message", rule == null ? messageID : rule);
            return map;
        }
        
        /**
         * Gets a rule, translating the message of the rule into the 
         * appropriate locale.
         * 
         * @param locale
         * @return returns the rule with the message translated.
         */
        public Map<String, Object> getRule(Locale locale) {
            Map<String, Object> rule = getRule();
            ResourceBundle bundle = ResourceBundle.getBundle("CGMessages", locale);
            String messageID = (String) rule.get("message");
            // The bundle text starts with the message id and one separator character, so both are
            // cut off; a missing key throws MissingResourceException.
            String response = bundle.getString(messageID).substring(messageID.length() + 1);
            // Each insert key replaces its "{key}" placeholder; by default the inserts are the
            // rule map itself, so every entry, "message" included, can fill a placeholder.
            for (Map.Entry<String, Object> pair : getInserts().entrySet()) {
                response = response.replace("{" + pair.getKey() + "}", pair.getValue().toString());
            }
            rule.put("message", response);
            return rule;
        }
        
        public Map<String, Object> getInserts() {
            return getRule();
        }
    }

    /**
     *  Validates that a consistency group is a number or a hex string 
     *  with an optional prepended zeros and is in the range specified. 
     */
    public class IntegerRule extends ValidationRule {

        public static final String messageID = "IWNG7001I";
        public static final String HEXmessageID = "IWNG7002I";
        private int base;
        private int min;
        private int max;
        
        /**
         * @param base is the base used to convert the String to an integer
         * @param min is the mimimum allowed value 
         * @param max is the maximum allowed value
         */
        public IntegerRule(int base, int min, int max) {
            this.base = base;
            this.min = min;
            this.max = max;
        }/**
         * Return true if the name is an integer between min and max
         * with an optional prepended zeros.
         */
        public boolean isValid(String name) {
            try {
                // Leading zeros are stripped, but the lookahead keeps the final character, so
                // "000" becomes "0" rather than an empty string, which would not parse.
                name = name.replaceFirst("^0+(?!$)", "");
                // Parsing in the rule's own base means "ff" passes a base 16 rule but fails a base
                // 10 one.
                int val = Integer.parseInt(name, base);
                if (val < min || val > max) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        public Map<String, Object> getRule() {
            // Base 16 rules get their own message so that the limits can be shown in hex.
            Map<String, Object> map = getRuleBase(base == 16 ? HEXmessageID : messageID);
            map.put("base", base);
            map.put("min", min);
            map.put("max", max);
            return map;
        }
        public Map<String, Object> getInserts() {
            Map<String, Object> inserts = super.getInserts();
            // The limits are rendered in the rule's base so that the message matches what the user
            // types, e.g. max 255 in base 16 shows as "ff".
            inserts.put("min", Integer.toString(min, base));
            inserts.put("max", Integer.toString(max, base));
            return inserts;
        }
    }
    
    /**
     * Validates that a consistency group matches a java regular expression. 
     */
    public class RegexRule extends ValidationRule {
        public static final String messageID = "IWNG7003I";
        public static final String AlphaNumMessageID = "IWNG7005I";
        private Pattern pat;
        private String alphanum = "[a-zA-Z0-9]*";
        
        /**
         * @param pat is the pattern that is used
         */
        public RegexRule(Pattern pat) {
            this.pat = pat;
        }
        
        public boolean isValid(String name) {
            // matches() needs the whole name to fit the pattern, not just part of it.
            return pat.matcher(name).matches();
        }

        public Map<String, Object> getRule() {
            // Only a pattern whose text is exactly "[a-zA-Z0-9]*" gets the alphanumeric message;
            // an equivalent pattern written another way gets the generic one.
            Map<String, Object> map = getRuleBase(pat.toString().equals(alphanum) ? AlphaNumMessageID : messageID);
            map.put("pattern", pat.pattern());
            return map;
        }
    }
    
    /** 
     *  Validates that a consistency group name length is between min and max 
     *  inclusive, range specified. 
     */
    public class LengthRule extends ValidationRule {
        public static final String messageID = "IWNG7004I";
        private int min;
        private int max;
        
        /**
         * @param min is the mimimum allowed value 
         * @param max is the maximum allowed value
         */
        public LengthRule(int min, int max) {
            this.min = min;
            this.max = max;
        }
        
        /**
         * Return true when the length of the name is between min and max
         */
        public boolean isValid(String name) {
            // Both limits are inclusive, so with min 1 and max 8 a name of 8 characters passes. A
            // null name throws here instead of returning false.
            return (name.length()>=min && name.length()<=max);
        }
        
        public Map<String, Object> getRule() {
            Map<String, Object> map = getRuleBase(messageID);
            map.put("min", min);
            map.put("max", max);
            return map;
        }
        
    }
    
    private LinkedList<ValidationRule> rules = new LinkedList<ValidationRule>();

    /**
     * Tests to see if the consistency group is valid based on the rules. It 
     * stops at the first rule that fails.
     * 
     * @param cgName
     * @return true if every rule accepts the name, false otherwise.
     */
    public boolean validateCGName(String cgName) {
        // Rules run in the order they were added, and the first failure ends the check. With no
        // rules, every name is valid.
        for (ValidationRule rule : rules) {
            if (!rule.isValid(cgName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the given rule to the list, which can be used later via getValidationRules()
     * @param rule The rule to add
     */
    protected void addRule(ValidationRule rule) {
        rules.add(rule);
    }
    
    /**
     * @return The array of Rules that have been added
     */
    public ValidationRule[] getValidationRules() {
        // The caller gets a new array, so changing it does not change this validator's rules.
        return rules.toArray(new ValidationRule[0]);
    }
}
