/*
 * JAX-RS resource under "test" for the HTTP tests. One method returns a JAXB entity as XML, one
 * throws the status exception that matches a code, and one is marked Logged so that the logging
 * test has something to find.
 */
package org.talvizo.commons.http.resources;

import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.talvizo.commons.jaxrs.Logged;
import org.talvizo.commons.jaxrs.Status201Created;
import org.talvizo.commons.jaxrs.Status400BadRequest;
import org.talvizo.commons.jaxrs.Status404NotFound;
import org.talvizo.commons.jaxrs.Status500InternalServerError;

@Path("test")
public class TestResource {

	/**
	 * JAXB writes this as <item><name>value</name></item>, the entity the tests compare against.
	 */
	@XmlRootElement(name = "item")
	public static class Item {
		@XmlElement public String name;
	}

	@GET
	@Path("item/{name}")
	@Produces(MediaType.APPLICATION_XML)
	public Item item(@PathParam("name") String name) {
		Item item = new Item();
		item.name = name;
		return item;
	}

	@GET
	@Path("status/{code}")
	public String status(@PathParam("code") int code) throws IOException {
		// The method never returns normally; any code other than 201, 400 and 404, e.g. 418, falls
		// to the default and gives the 500 exception.
		switch (code) {
		case 201: throw new Status201Created("made");
		case 400: throw new Status400BadRequest("bad");
		case 404: throw new Status404NotFound("gone");
		default: throw new Status500InternalServerError("broken");
		}
	}

	@Logged
	@GET
	@Path("logged")
	public String logged() {
		return "logged";
	}
}
