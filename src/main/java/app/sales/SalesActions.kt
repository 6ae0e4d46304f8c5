/*
 * Callbacks that the sales screen exposes for dialog results, price bounds and app bar expansion.
 */
package app.sales

interface SalesActions {

    fun onDialogResult(requestCode: Int, resultCode: Int)
    fun updatePriceRange(categoryId: Long, minPrice: Int, maxPrice: Int)
    fun expandAppBar()
}
