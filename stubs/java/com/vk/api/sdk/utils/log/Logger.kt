// Stand-in for the VK SDK (not served on Maven Central): the log levels that logging.LogLevelRequestTag
// carries on a request.
package com.vk.api.sdk.utils.log

interface Logger {
    enum class LogLevel { VERBOSE, DEBUG, WARNING, ERROR, NONE }
}
