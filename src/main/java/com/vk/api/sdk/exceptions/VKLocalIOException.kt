/*
 * IOException with no message or cause, pinned to a fixed serialVersionUID.
 */
package com.vk.api.sdk.exceptions

import java.io.IOException

class VKLocalIOException : IOException() {
    companion object {
        const val serialVersionUID = 3940183432046758205L
    }
}
