package logging

import logger.RequestLogger

/**
 * Because this is a data class, tags with the same level are equal.
 */
data class LogLevelRequestTag(val level: RequestLogger.LogLevel)
