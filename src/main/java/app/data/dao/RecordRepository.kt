/*
 * Declares how seller profiles are saved, looked up by an optional id, and mapped to their id.
 */
package app.data.dao

import app.item.SellerProfile

interface RecordRepository {
    fun save(sellerProfile: SellerProfile)
    fun getById(id: Long?): SellerProfile?
    fun toId(sellerProfile: SellerProfile): Long
    fun loadById(id: Long?): SellerProfile?
}
