package org.talvizo.commons.jaxrs;

import java.io.IOException;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

/**
 * Logs method, path and status of every request to a resource class or method annotated with
 * {@link Logged}.
 */
@Logged
@Provider
public class LoggedFilter implements ContainerResponseFilter {

    private static final Logger log = Logger.getLogger(LoggedFilter.class);

    public void filter(ContainerRequestContext request, ContainerResponseContext response) throws IOException {
        log.info(request.getMethod()+" /"+request.getUriInfo().getPath()+" "+response.getStatus());
    }
}
