/*
 * Support message body pairing a sender with a subject and message text.
 */
package com.zalridor.androidapp.data.source.remote.model.support

data class SupportRequest (
    var user: SupportUser,
    var subject: String,
    var message: String
)
