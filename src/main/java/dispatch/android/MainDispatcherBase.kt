/*
 * Sealed main-dispatcher base; subclasses must share this package and module.
 */
package dispatch.android

import kotlinx.coroutines.MainCoroutineDispatcher

public sealed class MainDispatcherBase : MainCoroutineDispatcher()
