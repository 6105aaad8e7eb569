/*
 * Robolectric tests of the code-list screen. Two shadows replace the banner's loadAd and
 * Firebase's logEvent with recorders that write to static lists. newProcess empties those lists
 * before every test and also resets the singletons. Tests open MainActivity through open with a
 * "jogo" extra. They compare what the ListView adapter builds with the rows read straight from the
 * app's copy of the database and with the name arrays in resources. Helpers build a row through
 * the adapter, read its texts and the resource id of its star, and click rows.
 */
package com.cynolor.gtacheatcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registering both shadows here routes every test's loadAd and logEvent calls into the recording
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.ShadowBaseAdView.class, MainActivityTest.ShadowFirebaseAnalytics.class})
public class MainActivityTest {

    /** Records the banner requests instead of sending them. */
    @Implements(className = "com.google.android.gms.ads.BaseAdView")
    public static class ShadowBaseAdView extends ShadowViewGroup {
        /**
         * Static, so every shadowed banner writes to one list that the tests can read; newProcess
         * clears it.
         */
        static final List<AdRequest> requests = new ArrayList<>();

        @Implementation
        protected void loadAd(AdRequest request) {
            requests.add(request);
        }
    }

    /** Records the analytics events instead of sending them. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Stored as the event name, a space and the ITEM_NAME parameter, so one string
            // comparison checks both.
            events.add(name + " " + params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
    }

    @Before
    public void newProcess() throws ReflectiveOperationException {
        // Static fields survive between tests, so both the singletons and the recording lists are
        // cleared before each test.
        NewProcess.start();
        ShadowBaseAdView.requests.clear();
        ShadowFirebaseAnalytics.events.clear();
    }

    static MainActivity open(String game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jogo", game);
        // setup() runs the activity through create, start and resume, so the list, the tabs and
        // the consent flow have run when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The rows of a table, read straight from the app's copy of the database: codigos by id. */
    private static List<JSONArray> rows(MainActivity activity, String table) throws Exception {
        List<JSONArray> rows = new ArrayList<>();
        // Opens read-only the database file MainActivity keeps in its database path. Each codigo
        // cell holds JSON whose "codigos" array lists the buttons, and ordering by id matches the
        // list order the tests expect.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("GTAcodigosVersao1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT codigo FROM " + table + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.add(new JSONObject(cursor.getString(0)).getJSONArray("codigos"));
            }
        }
        return rows;
    }

    private static View row(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // With a null convertView the adapter builds a fresh row, so a position can be checked
        // even when it is not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int star(View row) {
        ImageView star = row.findViewById(R.id.favoritesImageView);
        // The resource the drawable was loaded from is what tells star_full apart from
        // star_border.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private static void tap(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Sends the built row through the list's item-click listener, as a tap at that position
        // would.
        list.performItemClick(row(activity, position), position, 0);
    }

    @Test
    public void listsHeadersThenEveryCodeOfTheFirstPlatform() throws Exception {
        MainActivity activity = open("GTA San Andreas");
        assertEquals("SanAndreas", activity.getTitle().toString());
        List<JSONArray> rows = rows(activity, "sanandreas_PS2_PS3_PS4");
        // The names come from the string array named after the table, in the same order as the
        // rows' ids.
        String[] names = activity.getResources().getStringArray(R.array.sanandreas_PS2_PS3_PS4);
        // Three header rows come first: the Favorites header, the hint row and the Codes header.
        // So 100 database rows would give 103 entries, and code i sits at position 3 + i.
        assertEquals(3 + rows.size(), activity.listaCodigos.size());
        assertEquals(activity.getString(R.string.headerFavorites), text(row(activity, 0), R.id.headerTextView));
        assertEquals(activity.getString(R.string.clickToAddFavorites), text(row(activity, 1), R.id.headerTextView));
        assertEquals(activity.getString(R.string.headerCodes), text(row(activity, 2), R.id.headerTextView));
        for (int i = 0; i < rows.size(); i++) {
            View row = row(activity, 3 + i);
            assertEquals(names[i], text(row, R.id.tituloTextView));
            // A fresh process has no favourites, so every code shows the empty star.
            assertEquals(R.drawable.star_border, star(row));
            GridLayout buttons = row.findViewById(R.id.imageGridLayout);
            assertEquals(rows.get(i).length(), buttons.getChildCount());
            for (int b = 0; b < rows.get(i).length(); b++) {
                // Each button string in the JSON names a drawable, and the grid's b-th image must
                // be loaded from it.
                int drawable = activity.getResources().getIdentifier(rows.get(i).getString(b), "drawable",
                        activity.getPackageName());
                assertEquals(drawable, shadowOf(((ImageView) buttons.getChildAt(b)).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void logsTheGameViewed() {
        open("GTA Vice City Stories");
        assertEquals(Arrays.asList(FirebaseAnalytics.Event.VIEW_ITEM + " GTA Vice City Stories"),
                ShadowFirebaseAnalytics.events);
    }

    @Test
    public void pcTabListsItsCodesAsText() throws Exception {
        MainActivity activity = open("GTA Vice City");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 3 of Vice City is the PC tab; selecting it switches nomeTabela and rebuilds
        // listaCodigos.
        tabs.getTabAt(3).select();
        List<JSONArray> rows = rows(activity, "vicecity_PC");
        assertEquals("vicecity_PC", activity.nomeTabela);
        assertEquals(3 + rows.size(), activity.listaCodigos.size());
        for (int i = 0; i < rows.size(); i++) {
            GridLayout code = row(activity, 3 + i).findViewById(R.id.imageGridLayout);
            // A PC row shows its code as a single text view holding the first JSON entry, not one
            // image per button.
            assertEquals(1, code.getChildCount());
            assertEquals(rows.get(i).getString(0), ((TextView) code.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void tappingACodeTogglesItsFavouriteAndKeepsIt() throws Exception {
        MainActivity activity = open("GTA V");
        String first = activity.listaCodigos.get(3).getNome();
        int size = activity.listaCodigos.size();

        // Tapping a header neither adds a row nor changes the first code's favourite flag.
        tap(activity, 0); // the Favorites header
        assertEquals(size, activity.listaCodigos.size());
        assertEquals(0, activity.listaCodigos.get(3).getFavoritos());

        // Favouriting the first code replaces the hint row at position 1. The same code then shows
        // a full star both there and at position 3 in the codes section.
        tap(activity, 3);
        assertEquals(first, activity.listaCodigos.get(1).getNome());
        assertEquals(R.drawable.star_full, star(row(activity, 1)));
        assertEquals(R.drawable.star_full, star(row(activity, 3)));

        // After a new process the favourite is still there, so it is persisted and not only held
        // in memory.
        NewProcess.start();
        activity = open("GTA V");
        assertEquals(first, activity.listaCodigos.get(1).getNome());
        assertEquals(1, activity.listaCodigos.get(3).getFavoritos());

        // Tapping a favourite again removes it, and the hint row returns at position 1.
        tap(activity, 3);
        assertEquals(activity.getString(R.string.clickToAddFavorites), activity.listaCodigos.get(1).getNome());
        assertEquals(R.drawable.star_border, star(row(activity, 3)));
    }

    @Test
    public void consentFormChoiceIsSavedAndPicksTheBannerRequest() {
        open("GTA Vice City");
        // On the first open the consent form is up and no banner has been requested, so the ad
        // waits for a choice.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertTrue(ShadowBaseAdView.requests.isEmpty());
        shadowOf(form).clickOnItem(1); // non-personalised
        // The non-personalised choice makes the banner request carry npa "1" in the AdMob extras.
        assertEquals("1", ShadowBaseAdView.requests.get(0).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Reset clears the recorded dialogs, so a null latest dialog below shows that the second
        // open asks nothing. The stored choice gives the second request, and the list holds 2
        // because it is not cleared within a test.
        ShadowAlertDialog.reset();
        open("GTA Vice City");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, ShadowBaseAdView.requests.size());
        assertEquals("1", ShadowBaseAdView.requests.get(1).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void everyTabNamesATableWithANameForEachRowAndADrawableForEachButton() throws Exception {
        for (String game : new String[] {"GTA V", "GTA Vice City Stories", "GTA Liberty City Stories",
                "GTA San Andreas", "GTA Vice City"}) {
            MainActivity activity = open(game);
            TabLayout tabs = activity.findViewById(R.id.tabs);
            for (int t = 0; t < tabs.getTabCount(); t++) {
                tabs.getTabAt(t).select();
                String table = activity.nomeTabela;
                String[] names = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                        table.startsWith("v_") ? "V" : table, "array", activity.getPackageName()));
                List<JSONArray> rows = rows(activity, table);
                assertFalse(table, rows.isEmpty());
                assertEquals(table, rows.size(), names.length);
                for (JSONArray buttons : rows) {
                    // PC rows hold text, so only console tables are checked for drawables; the
                    // failure message names the button that has none.
                    for (int b = 0; !table.endsWith("_PC") && b < buttons.length(); b++) {
                        assertNotEquals(buttons.getString(b), 0, activity.getResources()
                                .getIdentifier(buttons.getString(b), "drawable", activity.getPackageName()));
                    }
                }
            }
        }
    }
}
