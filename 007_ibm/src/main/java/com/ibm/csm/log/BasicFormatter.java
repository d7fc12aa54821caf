/*
 * Turns each java.util.logging record into one text line: date, thread id, first letter of the
 * level, a marker for entry, exit or error, source class and method, message, an optional stack
 * trace and the parameters in braces. format drives this, and stackTrace with
 * appendStackTraceElements builds the trace text for the thrown exception and its direct cause,
 * one tab-indented frame per line.
 */
package com.ibm.csm.log;

import com.ibm.csm.common.RMUtil;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class BasicFormatter extends Formatter {

	/**
	 * Returns null when the record has no throwable; format relies on that null to pick the marker
	 * and to skip the trace.
	 */
	private final String stackTrace(Throwable throwable) {
		if (throwable == null)
			return null;

		StringBuffer stackTrace = new StringBuffer(throwable.getClass().toString());
		if (throwable.getMessage() != null)
			stackTrace.append(": ").append(throwable.getMessage());
		appendStackTraceElements(stackTrace, throwable.getStackTrace());

		// Only one level of cause is written; a cause's own cause does not appear.
		if (throwable.getCause() != null) {
			Throwable causedBy = throwable.getCause();
			stackTrace.append(System.getProperty("line.separator")).append("Caused By: ").append(causedBy.getClass().toString());
			if (causedBy.getMessage() != null)
				stackTrace.append(": ").append(causedBy.getMessage());
			appendStackTraceElements(stackTrace, causedBy.getStackTrace());
		}

		return stackTrace.toString();
	}

	private final void appendStackTraceElements(StringBuffer sb, StackTraceElement[] elements) {
		if (elements == null)
			return;

		for (int i = 0; i < elements.length; i++) {
			sb.append(System.getProperty("line.separator")).append("\t").append(elements[i]);
		}

		return;
	}

	/* (non-Javadoc)
	 * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
	 */
	@SuppressWarnings("unused")
	@Override
	public String format(LogRecord record) {
		StringBuffer buffer = new StringBuffer(256);

		buffer.append(RMUtil.getFormattedDate(new Date(record.getMillis())));
		buffer.append(" ");

		buffer.append("Thread-" + record.getThreadID());
		buffer.append(" ");

		// Only the first letter is kept, so "WARNING" gives "W" while "FINE", "FINER" and "FINEST"
		// all give "F".
		String level = new String(record.getLevel().getName());
		if (level.length() > 0)
			buffer.append(level.substring(0, 1));
		else
			buffer.append(' ');
		buffer.append(" ");

		String message = record.getMessage();
		String stackTrace = stackTrace(record.getThrown());
		char type = ' ';
		// Markers: '>' for entry, '<' for exit or return, 'e' when a throwable is attached,
		// otherwise a space. A null message gets neither the entry nor the exit marker.
		if (message != null && (message.startsWith("Entry") || message.startsWith("ENTRY")))
			type = '>';
		else if (message != null && (message.startsWith("Exit") || message.startsWith("EXIT") || message.startsWith("RETURN")))
			type = '<';
		else if (stackTrace != null)
			type = 'e';
		buffer.append(type).append(" ");

		String sourceClassName = record.getSourceClassName();
		if (sourceClassName != null) {
			buffer.append(sourceClassName).append(" ");
		}

		String sourceMethodName = record.getSourceMethodName();
		if (sourceMethodName != null) {
			buffer.append(sourceMethodName).append(" ");
		}

		// StringBuffer.append writes a null message as the text "null".
		buffer.append(message);

		if (stackTrace != null) {
			// The trace follows the message with no separator; its first line is the exception
			// class name.
			buffer.append(stackTrace);
		}

		// Parameters follow with no space before the brace, so two parameters a and b add "{a,
		// b}".
		if (record.getParameters() != null) {

			buffer.append("{");
			int numberOfParams = record.getParameters().length;
			for (int i = 0; i < numberOfParams; i++) {
				if (i != 0)
					buffer.append(", ");
				buffer.append(record.getParameters()[i]);
			}
			buffer.append("}");
		}

		// The platform line separator ends every record, so each call yields exactly one
		// terminated entry.
		buffer.append(System.getProperty("line.separator"));
		return buffer.toString();
	}

}
