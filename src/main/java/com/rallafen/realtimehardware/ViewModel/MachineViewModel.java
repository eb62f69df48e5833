/*
 * Exposes the MachineDatabase's MachineDao to UI code, keeping a single-thread executor so that
 * saves, deletes and clears run off the caller's thread in submission order. Reads go straight to
 * the DAO: one returns LiveData, the other a plain list fetched on the calling thread.
 */
package com.rallafen.realtimehardware.ViewModel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.Query;

import com.rallafen.realtimehardware.RoomDatabase.MachineDao;
import com.rallafen.realtimehardware.RoomDatabase.MachineDatabase;
import com.rallafen.realtimehardware.RoomDatabase.MachineEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MachineViewModel extends AndroidViewModel {
    private MachineDao machineDao;
    private ExecutorService executorService;

    public MachineViewModel(@NonNull Application application) {
        super(application);
        MachineDatabase database = MachineDatabase.getInstance(application);
        machineDao = database.machineDao();
        executorService = Executors.newSingleThreadExecutor();

    }

    public LiveData<List<MachineEntity>> getAllMachineList() {
        return machineDao.findAll();
    }

    public List<MachineEntity> getAllMachine() {
        return machineDao.getAllMachines();
    }

    public void savePost(MachineEntity machine) {
        // Returns immediately, and the write completes later on the executor thread.
        executorService.execute(() -> machineDao.save(machine));
    }

    public void deletePost(MachineEntity machine) {
        Log.e("Constraints", "deletePost: ");
        executorService.execute(() -> machineDao.delete(machine));
    }

    /**
     * The delete itself is carried out by the DAO's clearAllMachineList, queued on the executor.
     */
    @Query("DELETE FROM machineentity")
    public void clearAllMachinesList() {
        executorService.execute(() -> machineDao.clearAllMachineList());
    }
}
