/*
 * A JAX-RS provider that converts a thrown Status201Created into an HTTP 201 response, logging the
 * text and returning it as a plain-text body.
 */
package org.talvizo.commons.jaxrs;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class Status201CreatedMapper implements ExceptionMapper<Status201Created>{

    private static final Logger log = Logger.getLogger(Status201CreatedMapper.class);

    public Response toResponse(Status201Created e) {
    	// For the message "saved", both the body and the log line become "201 CREATED - saved"; a
    	// null message gives "201 CREATED - null".
    	String message = "201 CREATED - "+e.getMessage();
        log.error(message);                
        return Response
                .status(Response.Status.CREATED)
                .entity(message)
                .type("text/plain")
                .build();
    }
}
