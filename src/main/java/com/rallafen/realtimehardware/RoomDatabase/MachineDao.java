/*
 * Declares the data-access operations on the MachineEntity table: single and batch inserts,
 * delete, update, clearing every row, and two full-table reads, one observable and one returned
 * directly.
 */
package com.rallafen.realtimehardware.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface MachineDao {

    /**
     * On an id clash the stored row is replaced, whereas save aborts instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAll(List<MachineEntity> users);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void save(MachineEntity users);

    @Delete
    void delete(MachineEntity user);

    @Update
    void update(MachineEntity machineEntity);

    @Query("DELETE FROM MachineEntity")
    void clearAllMachineList();

    @Query("SELECT * FROM MachineEntity")
    LiveData<List<MachineEntity>> findAll();

    @Query("SELECT * FROM MachineEntity")
    List<MachineEntity> getAllMachines();


}
