// Stand-in for the VK SDK (not served on Maven Central): the settings api.request.ApiRequest reads
// from the API manager.
package com.vk.api.sdk

import java.util.Locale
import java.util.UUID

class VKApiConfig(
    val lang: String = Locale.getDefault().language,
    val deviceId: Lazy<String> = lazy { UUID.randomUUID().toString() },
    val externalDeviceId: Lazy<String?> = lazy { null },
    val defaultVersion: String = "5.131",
    val host: String = "api.vk.com"
)
