package app.data.dao;

import app.torlavo.TorlaVoItem;
import app.torlavo.ItemRecord;

import java.util.List;

/**
 * Writes take ItemRecord while reads return TorlaVoItem. A single shipment is looked up by order
 * GUID.
 */
public interface ShipmentDao {
    long insertShipment(ItemRecord item);

    void insertAll(List<ItemRecord> items);

    void updateAll(List<ItemRecord> items);

    void deleteShipment(ItemRecord item);

    void deleteByShop(String shopName);

    List<TorlaVoItem> getAllShipments();

    List<TorlaVoItem> getShipmentList();

    TorlaVoItem getShipment(String orderGuid);

    int countAll();

    int countShipments();
}
