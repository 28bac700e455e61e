/*
 * Name-binding annotation: JAX-RS filters or interceptors carrying it run only on resource classes
 * or methods that carry it too.
 */
package org.talvizo.commons.jaxrs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.ws.rs.NameBinding;

@NameBinding()
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Logged {}
