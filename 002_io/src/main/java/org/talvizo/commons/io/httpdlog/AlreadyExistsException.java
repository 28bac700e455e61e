/*
 * Checked exception the CSV serializer throws when a column is selected twice.
 */
package org.talvizo.commons.io.httpdlog;

public class AlreadyExistsException extends Exception
{
	private static final long serialVersionUID = -6280166682018769028L;

	public AlreadyExistsException(String msg)
	{
		super( msg );
	}
}
