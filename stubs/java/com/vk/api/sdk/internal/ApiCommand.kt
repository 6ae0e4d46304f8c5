// Stand-in for the VK SDK (not served on Maven Central): a command run against the API manager;
// api.request.ApiRequest is one.
package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

abstract class ApiCommand<out T> {
    abstract fun execute(manager: VKApiManager): T
}
