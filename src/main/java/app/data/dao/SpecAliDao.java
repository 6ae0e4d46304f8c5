/*
 * Declares batch insert, per-item lookup and per-item deletion of ItemInfo rows.
 */
package app.data.dao;

import app.item.ItemInfo;

import java.util.List;

public interface SpecAliDao {
  public List<ItemInfo> getByItemId(String itemId);

  public void insertAll(List<ItemInfo> specs);

  public void deleteByItemId(String id);
}
