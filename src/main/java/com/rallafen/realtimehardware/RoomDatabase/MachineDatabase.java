package com.rallafen.realtimehardware.RoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one Room database, holding the intake form's local device list. Room.databaseBuilder
 * finds the kept MachineDatabase_Impl by name.
 */
@Database(entities = {MachineEntity.class}, version = 1, exportSchema = false)
public abstract class MachineDatabase extends RoomDatabase {

    private static MachineDatabase instance;

    public abstract MachineDao machineDao();

    /**
     * Main-thread queries are allowed because UserDashboardFragment reads the list before saving.
     */
    public static synchronized MachineDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MachineDatabase.class, "machine_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
