/*
 * Declares storage for PriceData rows: batch and single insert, update by id, and lookups that
 * return TorlaVoPrice by row id or by item id.
 */
package app.data.dao;

import java.util.List;

import app.torlavo.TorlaVoPrice;
import app.torlavo.PriceData;

public interface PriceGearDao {
    void insertAll(List<PriceData> priceGears);

    TorlaVoPrice getById(Integer id);

    List<TorlaVoPrice> getByItemId(String id);

    void update(PriceData priceGear);

    long insert(PriceData priceGear);
}
