/*
 * Checked IOException subtype that holds only a message; its name ties it to HTTP status 400.
 */
package org.talvizo.commons.jaxrs;

import java.io.IOException;

public class Status400BadRequest extends IOException {
    private static final long serialVersionUID = -9020779614019522177L;

    public Status400BadRequest(String message) {
        super(message);
    }
}
