/*
 * Declares product storage: single and batch inserts and updates, deletes by shop or of
 * everything, lookup by alias, counts, and highest id.
 */
package app.data.dao;

import app.item.ItemData;
import app.item.TrackedItem;

import java.util.List;

public interface ProductDao {
    long insertOne(ItemData item);

    void insertAll(List<ItemData> items);

    void updateOne(ItemData item);

    void updateAll(List<ItemData> items);

    void deleteByShop(String shopName);

    void clearAll();

    List<TrackedItem> getAllProducts();

    List<TrackedItem> getProductList();

    TrackedItem getProduct(String alias);

    Integer getMaxId();

    int countAll();

    int countProducts();

    void deleteAllProducts();
}
