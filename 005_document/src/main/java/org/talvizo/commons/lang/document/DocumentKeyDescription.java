/*
 * Describes one key a document may hold: the type its values must have, whether it must be present
 * and whether it may hold more than one value. The XML attributes on the setters let a schema read
 * and write these descriptions through JAXB. validate takes the value list for the key, checks
 * presence and count, then passes each value to the private check for the type. The first failing
 * value stops validation with a ValidationException naming that value and the key.
 */
package org.talvizo.commons.lang.document;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DocumentKeyDescription {
    /**
     * Each constant selects one private check in validate; STRING accepts any value.
     */
    public enum Type {
        BOOLEAN, DATE, FLOAT, INTEGER, STRING, TIMESTAMP, UUID
    }
    
    private String key;
    private Type type;
    private String purpose;
    private boolean required;
    private boolean pluralAllowed;

    // SimpleDateFormat is not thread-safe, so each check makes its own from these patterns.
    private static final String datePattern = "yyyy-MM-dd";
    private static final String timestampPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Used by JAXB. Fields keep Java defaults here, so required and pluralAllowed both start
     * false, unlike the two-argument constructor, which allows several values; a description read
     * from XML without plural-allowed therefore refuses more than one value.
     */
    public DocumentKeyDescription() { }
    
    public DocumentKeyDescription(String key, Type type) {
        this.key = key;
        this.type = type;
        this.required = false;
        this.pluralAllowed = true;
    }

    @XmlAttribute
    public void setKey(String key) {
        this.key = key;
    }
    
    @XmlAttribute
    public void setType(Type type) {
        this.type = type;
    }
    
    @XmlAttribute
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
    
    @XmlAttribute
    public void setRequired(boolean required) {
        this.required = required;
    }
    
    @XmlAttribute(name="plural-allowed")
    public void setPluralAllowed(boolean pluralAllowed) {
        this.pluralAllowed = pluralAllowed;
    }

    /**
     * A null or empty list fails only when required, and nothing else is checked then. Several
     * values need pluralAllowed. For example, value "x" on an INTEGER key age gives: Value 'x' is
     * not valid for key 'age'. Msg=value is not an integer.
     */
    public void validate(List<String> values) throws ValidationException {
        if (values == null || values.size() == 0) {
            if (required) {
                throw new ValidationException("Missing required value for key '"+key+"'");
            }
        } else {
            if (values.size() > 1) {
                if (!pluralAllowed) {
                    throw new ValidationException("Plural values not allowed for key '"+key+"'");
                }
            }
            for (String value : values) {
                try {
                    switch (type) {
                    case BOOLEAN: validateBoolean(value); break;
                    case DATE: validateDate(value); break;
                    case FLOAT: validateFloat(value); break;
                    case INTEGER: validateInteger(value); break;
                    case STRING: validateString(value); break;
                    case TIMESTAMP: validateTimestamp(value); break;
                    case UUID: validateUUID(value); break;
                    }
                } catch (ValidationException e) {
                    throw new ValidationException("Value '"+value+"' is not valid for key '"+key+"'. Msg="+e.getMessage());
                }
            }
        }
    }

    /**
     * Case-sensitive exact match, so "TRUE" or " true" fail.
     */
    private static void validateBoolean(String value) throws ValidationException {
        if (!value.equals("true") && !value.equals("false")) {
            throw new ValidationException("only 'true' and 'false' allowed");
        }
    }

    private static void validateDate(String value) throws ValidationException {
        try {
            // yyyy-MM-dd is exactly 10 characters. SimpleDateFormat.parse(String) may stop before
            // the end of the text and still succeed, so without this check a valid date followed
            // by extra characters would pass.
            if (value.length() != 10) {
                throw new ParseException("", 0);
            }
            SimpleDateFormat format = new SimpleDateFormat(datePattern);
            // Not lenient, so a month or day out of range fails instead of rolling over.
            format.setLenient(false);
            format.parse(value);
        } catch (ParseException e) {
            throw new ValidationException("date format must be YYYY-MM-DD");            
        }
    }

    private static void validateFloat(String value) throws ValidationException {
        try {
            // Float.parseFloat also accepts forms such as "NaN", "Infinity", "1e3" and a trailing
            // f or d, so these pass as FLOAT.
            Float.parseFloat(value);
        } catch (NumberFormatException e) {
            throw new ValidationException("value is not a float");
        }
    }

    private static void validateInteger(String value) throws ValidationException {
        try {
            // Values outside the int range, such as "3000000000", fail, as do decimals such as
            // "1.0".
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ValidationException("value is not an integer");
        }
    }

    private static void validateString(String value) throws ValidationException {
    }

    private static void validateTimestamp(String value) throws ValidationException {
        try {
            // The pattern gives 20 characters: 10 for the date, the T, 8 for the time and the Z.
            // As with dates, this keeps trailing text from passing. The Z is a literal letter, so
            // an offset such as +01:00 fails.
            if (value.length() != 20) {
                throw new ParseException("", 0);
            }
            SimpleDateFormat format = new SimpleDateFormat(timestampPattern);
            format.setLenient(false);
            // Read as UTC, so a time in a local daylight-saving gap is not refused.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.parse(value);
        } catch (ParseException e) {
            throw new ValidationException("timestamp format must be YYYY-MM-DDTHH:MM:SSZ");            
        }
    }

    private static void validateUUID(String value) throws ValidationException {
        try {
            // Any IllegalArgumentException from UUID.fromString becomes a ValidationException.
            UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            throw new ValidationException("value is not a UUID");
        }
    }
    
    public String getKey() {
        return key;
    }

    public Type getType() {
        return type;
    }

    public String getPurpose() {
        return purpose;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isPluralAllowed() {
        return pluralAllowed;
    }
}
