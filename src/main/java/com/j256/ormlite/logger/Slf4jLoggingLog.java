/*
 * Adapts ORMLite's Log interface to an SLF4J Logger created by name in the constructor. TRACE
 * through ERROR map to the matching SLF4J level. FATAL maps to error because SLF4J has no fatal
 * level, and any other level falls back to info.
 */
package com.j256.ormlite.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logging class which uses the SLF4J logging framework.
 * 
 */
public class Slf4jLoggingLog implements Log
{

	private final Logger logger;

	public Slf4jLoggingLog(final String name)
	{
		logger = LoggerFactory.getLogger(name);
	}

	@Override
	public boolean isLevelEnabled(Level level)
	{
		// Each level checks the same SLF4J level that log() writes to, so a true result means a
		// matching log call is not filtered out.
		switch (level)
		{
		case TRACE:
			return logger.isTraceEnabled();
		case DEBUG:
			return logger.isDebugEnabled();
		case INFO:
			return logger.isInfoEnabled();
		case WARNING:
			return logger.isWarnEnabled();
		case ERROR:
			return logger.isErrorEnabled();
		case FATAL:
			// FATAL checks error, matching where log() sends FATAL messages.
			return logger.isErrorEnabled();
		default:
			return logger.isInfoEnabled();
		}
	}
	
	@Override
	public void log(Level level, String msg)
	{
		// Same level mapping as isLevelEnabled, for messages without a throwable.
		switch (level)
		{
		case TRACE:
			logger.trace(msg);
			break;
		case DEBUG:
			logger.debug(msg);
			break;
		case INFO:
			logger.info(msg);
			break;
		case WARNING:
			logger.warn(msg);
			break;
		case ERROR:
			logger.error(msg);
			break;
		case FATAL:
			logger.error(msg);
			break;
		default:
			logger.info(msg);
			break;
		}
	}

	@Override
	public void log(Level level, String msg, Throwable t)
	{
		// Same mapping again. The throwable is passed to SLF4J, which records it together with the
		// message.
		switch (level)
		{
		case TRACE:
			logger.trace(msg, t);
			break;
		case DEBUG:
			logger.debug(msg, t);
			break;
		case INFO:
			logger.info(msg, t);
			break;
		case WARNING:
			logger.warn(msg, t);
			break;
		case ERROR:
			logger.error(msg, t);
			break;
		case FATAL:
			logger.error(msg, t);
			break;
		default:
			logger.info(msg, t);
			break;
		}
	}
}
