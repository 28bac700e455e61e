/*
 * Writes access log entries as CSV rows whose columns, and their order, are chosen before open().
 * open() wraps the stream in a Commons CSV printer whose format carries the selected column names
 * as its header, which that printer writes itself, so printHeader and printFooter do nothing.
 * printLogEntry turns each entry into one value per selected column, in the same order as the
 * header. Columns and formats must be set before open(), then entries printed, then close()
 * called.
 */
package org.talvizo.commons.io.httpdlog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.talvizo.commons.lang.DateFormat;

public class HttpdLogEntryCSVSerializer implements HttpdLogEntrySerializer
{
	private OutputStream outputStream;
	private CSVPrinter printer;
	/**
	 * Selection order, which fixes both the header order and the value order in every row.
	 */
	private List<Column> columns;
	
	public enum Column
	{
		INET_ADDRESS("InetAddress"),
		TIMESTAMP("Timestamp"),
		HTTP_METHOD("HttpMethod"),
		PATH("Path"),
		PROTOCOL("Protocol"),
		STATUS("Status"),
		REFERER("Referer"),
		USER_AGENT("UserAgent");
		
		private String name;
		
		private Column(String name)
		{
			this.name = name;
		}
		
		/**
		 * Case-insensitive, so "useragent" gives USER_AGENT; an unknown name gives null.
		 */
		public static Column fromName(String name)
		{
			for (Column column : Column.values())
			{
				if (column.name.equalsIgnoreCase( name ))
				{
					return column;
				}
			}
			return null;
		}
		
		public String getName()
		{
			return this.name;
		}
	}
	
	public enum CsvFormat
	{
		DEFAULT (CSVFormat.DEFAULT),
		EXCEL (CSVFormat.EXCEL);
		
		private CSVFormat format;
		
		private CsvFormat(CSVFormat format)
		{
			this.format = format;
		}
		
		public CSVFormat getFormat()
		{
			return format;
		}
	}
	
	private CSVFormat format = CSVFormat.DEFAULT;
	/**
	 * Timestamps are written as text in the default pattern with US locale unless another format
	 * is set.
	 */
	private SimpleDateFormat dateFormat = DateFormat.DEFAULT.getSimpleDateFormat( Locale.US );
	
	public HttpdLogEntryCSVSerializer(OutputStream outputStream)
	{
		this.outputStream = outputStream;
		this.columns = new ArrayList<Column>();
	}
	
	/**
	 * Clearing first means no column can repeat, so the exception it catches can't occur here.
	 */
	public void selectAll()
	{
		columns.clear();
		try
		{
			selectColumn( Column.INET_ADDRESS );
			selectColumn( Column.TIMESTAMP );
			selectColumn( Column.HTTP_METHOD );
			selectColumn( Column.PATH );
			selectColumn( Column.PROTOCOL );
			selectColumn( Column.STATUS );
			selectColumn( Column.REFERER );
			selectColumn( Column.USER_AGENT );
		}
		catch (AlreadyExistsException e)
		{}
	}
	
	/**
	 * Keeps each column at most once, so a row never has a repeated value.
	 */
	public void selectColumn(Column column)
		throws
			AlreadyExistsException
	{
		if (columns.contains( column ))
		{
			throw new AlreadyExistsException( "Column " + column + " already added" );
		}
		columns.add( column );
	}
	
	public void setTimestampFormat(DateFormat format)
	{
		dateFormat = format.getSimpleDateFormat( Locale.US );
	}
	
	/**
	 * Applies to the current format only; a later setTimestampFormat replaces it and drops the
	 * zone, so call this one after.
	 */
	public void setTimeZone(TimeZone timeZone)
	{
		dateFormat.setTimeZone( timeZone );
	}
	
	public void setCsvFormat(CsvFormat format)
	{
		this.format = format.getFormat();
	}
	
	@Override
	public void open()
		throws
			IOException
	{
		List<String> headers = this.getHeaders();
		PrintWriter writer = new PrintWriter( outputStream );
		// The header is fixed here; columns selected after open() would change the values per row
		// but not the header.
		printer = new CSVPrinter( writer, format.withHeader( headers.toArray( new String[ headers.size() ] ) ) );
	}
	
	@Override
	public void printHeader()
		throws
			IOException
	{
		// Not needed in CSV. The headers are printed by the CSV printer.
	}
	
	@Override
	public void printLogEntry(HttpdLogEntry logEntry)
		throws
			IOException
	{
		List<Object> values = this.getValues( logEntry );
		// Needs open() to have run first, since printer is created there.
		printer.printRecord( values.toArray( new Object[ values.size() ] ) );
	}
	
	@Override
	public void printFooter()
		throws
			IOException
	{
		// Not needed in CSV.
	}
	
	@Override
	public void close()
		throws
			IOException
	{
		printer.close();
	}

	private List<String> getHeaders()
	{
		List<String> headers = new ArrayList<String>();
		for (Column column : columns)
		{
			headers.add( column.getName() );
		}
		return headers;
	}

	/**
	 * Loops over the selected columns rather than all of them, so row and header line up column by
	 * column.
	 */
	private List<Object> getValues(HttpdLogEntry logEntry)
	{
		List<Object> values = new ArrayList<Object>();
		for (Column column : columns)
		{
			if (column == Column.INET_ADDRESS) values.add( logEntry.getInetAddress().getHostAddress() );
			if (column == Column.TIMESTAMP)
			{
				// With a date format the timestamp becomes formatted text; otherwise the Date
				// object itself is handed to the printer.
				if (dateFormat != null)
				{
					values.add( dateFormat.format( logEntry.getTimestamp() ) );
				}
				else
				{
					values.add( logEntry.getTimestamp() );
				}
			}
			if (column == Column.HTTP_METHOD) values.add( logEntry.getHttpMethod() );
			if (column == Column.PATH) values.add( logEntry.getPath() );
			if (column == Column.PROTOCOL) values.add( logEntry.getProtocol() );
			if (column == Column.STATUS) values.add( logEntry.getStatus() );
			if (column == Column.REFERER) values.add( logEntry.getReferer() );
			if (column == Column.USER_AGENT) values.add( logEntry.getUserAgent() );
		}
		return values;
	}
	
}
