/*
 * Robolectric tests of the game-choice screen. Each test first clears the process-wide singletons
 * and then starts ChooseGame. The tests check that the action bar and the five game buttons show,
 * and that each button starts MainActivity with its own text as the "jogo" extra. They also check
 * on which launch the rate prompt first appears, and that the aboutUs item opens AboutUs from
 * ChooseGame and from MainActivity. The rate test steers the prompt by rewriting the rating
 * library's stored install date and launch count between launches.
 */
package com.cynolor.gtacheatcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseGameTest {

    /**
     * Both the display test and the click test walk this array, so a new game button must be added
     * here to be covered.
     */
    private static final int[] GAME_BUTTONS = {R.id.buttonV, R.id.buttonViceCityStories,
            R.id.buttonLibertyCityStories, R.id.buttonSanAndreas, R.id.buttonViceCity};

    @Before
    public void newProcess() throws ReflectiveOperationException {
        // This must run before any activity is set up, or the test would reuse the previous test's
        // context and stored launch count.
        NewProcess.start();
    }

    @Test
    public void startShowsActionBarAndFiveGameButtons() {
        ChooseGame activity = Robolectric.setupActivity(ChooseGame.class);
        assertTrue(activity.getSupportActionBar().isShowing());
        for (int id : GAME_BUTTONS) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void eachButtonOpensItsGame() {
        ChooseGame activity = Robolectric.setupActivity(ChooseGame.class);
        for (int id : GAME_BUTTONS) {
            Button button = activity.findViewById(id);
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // of its own click and not an earlier one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // The game travels as the button's displayed text, not as an id, so renaming a button
            // changes what MainActivity receives.
            assertEquals(button.getText().toString(), intent.getStringExtra("jogo"));
            // MainActivity knows the game: it names a table from it
            MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertNotNull(game.nomeTabela);
        }
    }

    @Test
    public void ratePromptWaitsForThreeDaysAndFiveLaunches() {
        // The rating library keeps its install date and launch count in this preferences file, so
        // rewriting them moves the prompt's threshold.
        SharedPreferences rate = RuntimeEnvironment.getApplication()
                .getSharedPreferences("android_rate_pref_file", 0);
        for (int launch = 1; launch <= 5; launch++) {
            Robolectric.setupActivity(ChooseGame.class);
            // The shown-dialogs list keeps every dialog shown so far in the test, so it stays
            // empty only if none of the five launches showed one.
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
        // installed 3 days ago, launched 3 times: the 4th launch still gives no prompt
        rate.edit().putLong("android_rate_install_date",
                System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000)
                .putInt("android_rate_launch_times", 3).commit();
        Robolectric.setupActivity(ChooseGame.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        Robolectric.setupActivity(ChooseGame.class);
        // The count reaches 5 and the install date lies 3 days back, so both conditions hold and a
        // dialog is shown.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aboutUsOpensFromBothScreens() {
        // The same menu steps run against both screens; MainActivityTest.open starts MainActivity
        // with "GTA V" as the game.
        for (Activity activity : new Activity[] {Robolectric.setupActivity(ChooseGame.class),
                MainActivityTest.open("GTA V")}) {
            // onCreateOptionsMenu fills this RoboMenu with the screen's items, which is what lets
            // findItem return the aboutUs item.
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onOptionsItemSelected(menu.findItem(R.id.aboutUs));
            Intent about = shadowOf(activity).getNextStartedActivity();
            assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
            // Building AboutUs from the captured intent checks that the screen itself starts and
            // inflates its layout.
            Robolectric.buildActivity(AboutUs.class, about).setup();
        }
    }
}
