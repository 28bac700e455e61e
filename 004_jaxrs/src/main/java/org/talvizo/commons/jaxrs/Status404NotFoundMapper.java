package org.talvizo.commons.jaxrs;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class Status404NotFoundMapper implements ExceptionMapper<Status404NotFound>{

    private static final Logger log = Logger.getLogger(Status404NotFoundMapper.class);

    /**
     * Turns the exception into a 404 response whose plain-text body is the same string that gets
     * logged.
     */
    public Response toResponse(Status404NotFound e) {
    	String message = "404 NOT FOUND - "+e.getMessage();
        log.error(message);
        return Response
                .status(Response.Status.NOT_FOUND)
                .entity(message)
                .type("text/plain")
                .build();
    }
}
