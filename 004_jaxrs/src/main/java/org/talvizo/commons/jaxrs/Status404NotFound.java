/*
 * Checked IOException subtype that holds only a message; its name ties it to HTTP status 404.
 */
package org.talvizo.commons.jaxrs;

import java.io.IOException;

public class Status404NotFound extends IOException {
    private static final long serialVersionUID = -9020779614019522177L;

    public Status404NotFound(String message) {
        super(message);
    }
}
