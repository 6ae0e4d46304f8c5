/*
 * Declares price-history storage: bulk and single inserts and an update of PriceRecord, plus
 * lookups that return PricePoint by key or by id.
 */
package app.data.dao;

import app.item.PricePoint;
import app.item.PriceRecord;

import java.util.List;

public interface PriceHistoryItemDao {
  void insertAll(List<PriceRecord> product);

  List<PricePoint> findByKey(String id);

  PricePoint findById(Integer id);

  long insertAndGetId(PriceRecord product);

  void update(PriceRecord upd);
}
