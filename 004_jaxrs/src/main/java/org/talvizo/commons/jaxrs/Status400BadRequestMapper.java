package org.talvizo.commons.jaxrs;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
public class Status400BadRequestMapper implements ExceptionMapper<Status400BadRequest>{

    private static final Logger log = Logger.getLogger(Status400BadRequestMapper.class);

    /**
     * Turns the exception into a 400 response whose plain-text body is the same string that gets
     * logged.
     */
    public Response toResponse(Status400BadRequest e) {
    	String message = "400 BAD REQUEST - "+e.getMessage();
        log.error(message);
        return Response
                .status(Response.Status.BAD_REQUEST)
                .entity(message)
                .type("text/plain")
                .build();
    }
}
