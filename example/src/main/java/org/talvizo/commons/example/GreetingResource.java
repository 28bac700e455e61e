/*
 * Answers GET hello/{name} with a Greeting as XML. Names over 40 characters are rejected with
 * Status400BadRequest, which the 400 mapper turns into a plain-text error response.
 */
package org.talvizo.commons.example;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.talvizo.commons.jaxrs.Logged;
import org.talvizo.commons.jaxrs.Status400BadRequest;

@Logged
@Path("hello/{name}")
public class GreetingResource {

	@GET
	@Produces(MediaType.APPLICATION_XML)
	public Greeting hello(@PathParam("name") String name) throws Status400BadRequest {
		// A name of exactly 40 characters is still accepted.
		if (name.length() > 40) {
			throw new Status400BadRequest("name longer than 40 characters");
		}
		Greeting greeting = new Greeting();
		greeting.name = name;
		greeting.text = "Hello, " + name + "!";
		return greeting;
	}
}
