/*
 * Declares feedback storage addressed by shop alias and item id: insert, list, delete.
 */
package app.data.dao;

import app.item.ShopOrder;

import java.util.List;

public interface FeedbackDao {
    void insertFeedback(ShopOrder feedback);

    List<ShopOrder> getFeedback(String shopAlias, String itemId);

    void deleteFeedback(String shopAlias, String itemId);
}
