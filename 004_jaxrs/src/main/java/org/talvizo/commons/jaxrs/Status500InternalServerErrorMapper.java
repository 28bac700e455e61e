package org.talvizo.commons.jaxrs;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class Status500InternalServerErrorMapper implements ExceptionMapper<Status500InternalServerError>{

    private static final Logger log = Logger.getLogger(Status500InternalServerErrorMapper.class);

    /**
     * Turns the exception into a 500 response whose plain-text body is the same string that gets
     * logged.
     */
    public Response toResponse(Status500InternalServerError e) {
    	String message = "500 INTERNAL SERVER ERROR - "+e.getMessage();
        log.error(message);
        return Response
                .status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(message)
                .type("text/plain")
                .build();
    }
}
