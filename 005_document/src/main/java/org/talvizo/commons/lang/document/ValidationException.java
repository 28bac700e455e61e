/*
 * Checked exception that carries only a message string.
 */
package org.talvizo.commons.lang.document;

public class ValidationException extends Exception {

    private static final long serialVersionUID = 3387205063104489629L;
    
    public ValidationException(String msg) {
        super(msg);
    }

}
