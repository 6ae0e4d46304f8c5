/*
 * Request body carrying a single nullable user identifier string.
 */
package com.zalridor.androidapp.data.source.remote.model.statistics

data class UserId(var user_id: String?)
