/*
 * Declares the catalog data operations: insert one ItemDetails, read or delete one by an image and
 * lang pair, list ProductEntry results for that pair or for a single string argument, and update a
 * category by id.
 */
package app.data.dao;

import app.item.ItemDetails;
import app.item.ProductEntry;

import java.util.List;

public interface CatalogDao {
  public void insert(ItemDetails item);

  public List<ProductEntry> getByTitle(String lang);

  public ItemDetails getOne(String image, String lang);

  public void deleteByKey(String image, String lang);

  public List<ProductEntry> getAllByPair(String image, String lang);

  public void updateValue(String id, String category);

  public List<ProductEntry> getByCategory(String category);

  public List<ProductEntry> getByName(String name);

  public List<ProductEntry> getByKey(String brand);
}
