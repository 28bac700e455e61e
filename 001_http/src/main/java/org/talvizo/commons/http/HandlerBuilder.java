/*
 * Contract for objects that produce a Jetty Handler whenever build is called.
 */
package org.talvizo.commons.http;

import org.eclipse.jetty.server.Handler;

public interface HandlerBuilder extends Cloneable {

	Handler build();

}
