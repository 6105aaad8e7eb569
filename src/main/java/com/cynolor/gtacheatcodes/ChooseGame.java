/*
 * Opening screen for picking a game. Each of the five game buttons sends this activity's onClick a
 * click, and onClick starts MainActivity with a "jogo" extra holding the game's display name.
 * onCreate must set the layout before it looks up any buttons. It also starts the analytics and
 * ads SDKs, colours the action bar and sets up AppRate so the library can offer its rating dialog
 * once its install-day and launch-count limits are met. Both the menu here and the one in
 * MainActivity lead to the AboutUs screen.
 */
package com.cynolor.gtacheatcodes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import hotchemi.android.rate.AppRate;

/**
 * The activity is the only click listener for all five buttons, and onClick tells them apart by
 * view id.
 */
public class ChooseGame extends AppCompatActivity implements View.OnClickListener {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the findViewById calls below, or they find no
        // buttons.
        setContentView(R.layout.activity_choose_game);

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //AdMob
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        //Custom ActionBar
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#016838")));

        // Botões dos jogos
        Button btnV = findViewById(R.id.buttonV);
        Button btnViceCityStories = findViewById(R.id.buttonViceCityStories);
        Button btnLibertyCityStories = findViewById(R.id.buttonLibertyCityStories);
        Button btnSanAndreas = findViewById(R.id.buttonSanAndreas);
        Button btnViceCity = findViewById(R.id.buttonViceCity);

        //setOnClickListener
        btnV.setOnClickListener(this);
        btnViceCityStories.setOnClickListener(this);
        btnLibertyCityStories.setOnClickListener(this);
        btnSanAndreas.setOnClickListener(this);
        btnViceCity.setOnClickListener(this);

        //Solicita avaliação quando completa as condições.
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(20)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();

        //Mostra o AppRate caso tenha completado as condições acima.
        AppRate.showRateDialogIfMeetsConditions(ChooseGame.this);

    }

    /**
     * All branches start the same explicit Intent and differ only in the "jogo" extra. Each string
     * must match exactly one of the names MainActivity.onCreate compares, for example "GTA San
     * Andreas", which selects the "sanandreas" tables. A click from any other view id falls
     * through the switch and starts nothing.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        switch (v.getId()) {
            case R.id.buttonV:
                intent.putExtra("jogo","GTA V");
                startActivity(intent);
                break;
            case R.id.buttonViceCityStories:
                intent.putExtra("jogo","GTA Vice City Stories");
                startActivity(intent);
                break;
            case R.id.buttonLibertyCityStories:
                intent.putExtra("jogo","GTA Liberty City Stories");
                startActivity(intent);
                break;
            case R.id.buttonSanAndreas:
                intent.putExtra("jogo","GTA San Andreas");
                startActivity(intent);
                break;
            case R.id.buttonViceCity:
                intent.putExtra("jogo","GTA Vice City");
                startActivity(intent);
                break;
        }
    }

    //Inflar o layout do botão informação
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Fills the action bar with the menu_topo items; returning true makes the menu visible.
        inflater.inflate(R.menu.menu_topo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Only the aboutUs item is handled; it opens AboutUs.
        int id = item.getItemId();
        if (id == R.id.aboutUs){
            Intent intent = new Intent(this, AboutUs.class);
            startActivity(intent);
        }
        // Returns false for every item, including aboutUs after AboutUs has been started.
        return false;
    }
}
