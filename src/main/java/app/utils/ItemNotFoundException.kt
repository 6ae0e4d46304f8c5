package app.utils

import com.zalridor.androidapp.util.Shop

/**
 * Raised when a shop has no item under the requested id or link.
 */
class ItemNotFoundException(val shop: Shop) : Exception("Item not found in " + shop)
