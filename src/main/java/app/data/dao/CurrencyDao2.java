/*
 * Declares reading, inserting and deleting SyncRecord rows, singly by id or all together.
 */
package app.data.dao;

import java.util.List;

import app.model.SyncRecord;

public interface CurrencyDao2 {
    List<SyncRecord> getAll();

    void deleteById(long id);

    void deleteAll();

    void insert(SyncRecord post);
}
