/*
 * Holds a VK SDK log level as a data class value, compared by level.
 */
package logging

import com.vk.api.sdk.utils.log.Logger

data class LogLevelRequestTag(val level: Logger.LogLevel)
