package com.purple.iptv.player;

import com.purple.iptv.player.database.AppDatabase;
import java.lang.reflect.Field;

/** Gives each test its own database: closes and forgets the process-wide AppDatabase instance. */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
    }
}
