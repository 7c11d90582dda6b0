/*
 * Runs with SugarApp as the application, so its start-up has already opened the ORM database
 * before each test. The first test uses SugarContext's shared helper. It checks the database's
 * identity, file name and version, that it accepts SQL, and that the application's onTerminate
 * closes it. The second test builds its own SugarDbHelper to show that closing is counted per
 * opened reader.
 */
package com.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** SugarApp as the Application: its onCreate sets up the ORM database, onTerminate closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SugarApp.class)
public class SugarContextTest {

    @Test
    public void applicationOpensOneSharedDatabaseAndTerminateClosesIt() {
        SugarDbHelper helper = SugarContext.getInstance().getDbHelper();
        SQLiteDatabase db = helper.getDatabase();
        // getDatabase hands back the same SQLiteDatabase each time rather than opening a new one.
        assertSame(db, helper.getDatabase());
        assertTrue(db.isOpen());
        assertEquals("Sugar.db", new File(db.getPath()).getName());
        assertEquals(1, db.getVersion());
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        db.execSQL("INSERT INTO note (text) VALUES (?)", new Object[]{"hello"});
        Cursor cursor = db.rawQuery("SELECT text FROM note", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("hello", cursor.getString(0));
        cursor.close();

        RuntimeEnvironment.getApplication().onTerminate();
        assertFalse(db.isOpen());
    }

    @Test
    public void helperClosesOnlyWhenTheLastReaderCloses() {
        SugarDbHelper helper = new SugarDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        helper.getReadableDatabase();
        // Two readers were opened, so the first close leaves the database open and only the second
        // one closes it.
        helper.close();
        assertTrue(db.isOpen());
        helper.close();
        assertFalse(db.isOpen());
    }
}
