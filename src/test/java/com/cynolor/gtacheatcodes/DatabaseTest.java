/*
 * Robolectric tests of the two database classes. DatabaseAccess.getQuotes returns row names in the
 * language of the default Locale current at the call. DatabaseHelper reads the names of a "ps4"
 * table from a file under the folder held in its static dbLocation.
 */
package com.cynolor.gtacheatcodes;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Before
    public void newProcess() throws ReflectiveOperationException {
        NewProcess.start();
    }

    @Test
    public void getQuotesNamesFollowTheLanguage() throws Exception {
        // The default Locale is JVM-wide, so it is saved here and restored in finally to leave
        // later tests unaffected.
        Locale before = Locale.getDefault();
        DatabaseAccess access = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        try {
            access.open();
            Locale.setDefault(Locale.ENGLISH);
            // The same first row gives "Health" in English and "Vida" in Brazilian Portuguese, so
            // the name is chosen at each call and not once at open.
            assertEquals("Health", access.getQuotes("vicecity_PS2").get(0).getNome());
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("Vida", access.getQuotes("vicecity_PS2").get(0).getNome());
        } finally {
            Locale.setDefault(before);
            // Runs even when an assertion fails, so the shared instance is never left open.
            access.close();
        }
    }

    @Test
    public void databaseHelperReadsTheNamesOfTablePs4() throws Exception {
        // Builds assets/databases/teste.db in a temporary folder with two rows, whose names must
        // come back in insertion order.
        File assets = temporaryFolder.newFolder("assets");
        new File(assets, "databases").mkdir();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(assets, "databases/teste.db"), null)) {
            db.execSQL("CREATE TABLE ps4 (name TEXT, codigo TEXT)");
            db.execSQL("INSERT INTO ps4 VALUES ('Health', 'R1 R2 L1'), ('Armor', 'R1 R2 L1 X')");
        }
        // Setting this static before construction makes the helper look for databases/teste.db
        // under the temporary folder.
        DatabaseHelper.dbLocation = assets.getPath();
        assertEquals(Arrays.asList("Health", "Armor"), new DatabaseHelper(RuntimeEnvironment.getApplication()).getQuotes());
    }
}
