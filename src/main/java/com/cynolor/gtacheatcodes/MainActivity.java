/*
 * Shows the cheat codes for the game named in the "jogo" extra. onCreate maps that name to a
 * title, colours, a set of platform tabs and a table prefix; the table read is prefix + "_" +
 * platform, for example "sanandreas_PS2_PS3_PS4". getDatabase loads that table through
 * DatabaseAccess, pairs each row by position with a string-array of display names, and rebuilds
 * listaCodigos as: favourites header, favourites, codes header, all codes. CustomAdapter draws
 * that list. Both a tab change and a star click rerun getDatabase. Separately, checkAdsConsent
 * fetches the ad consent status and loads the banner from its callbacks.
 */
package com.cynolor.gtacheatcodes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    /**
     * The rows CustomAdapter draws. Entries with id 100 are section headers, not codes.
     */
    ArrayList<Codigos> listaCodigos = new ArrayList<Codigos>();
    CustomAdapter customAdapter;
    /**
     * Rows from the last query; entry i is paired with nomeJogos[i] in getDatabase.
     */
    ArrayList<Codigos> quotes;
    /**
     * Platform part of the table name. It is also compared with "PC" in getView to choose between
     * text and images.
     */
    String plataformaEscolhida;
    String nomeJogoTabela;
    ListView listView;
    ArrayList<String> palavraCod;
    Context context;
    /**
     * The table name last used by getDatabase. The star click writes favourites back to this same
     * table.
     */
    String nomeTabela;
    AdView mAdView;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept in a field so the form listener can call show() on it once it has loaded.
     */
    private ConsentForm form;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The consent check runs asynchronously; the banner is loaded later from its callbacks.
        checkAdsConsent();

        TabLayout tabLayout = findViewById(R.id.tabs);

        //Pega o nome do jogo escolhido
        String nomeJogo = getIntent().getStringExtra("jogo");

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a view_item event with the chosen game's name, so each opening of this screen is
        // counted per game.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(nomeJogo));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        
        // Each branch sets plataformaEscolhida by hand to its first tab's label in the form
        // onTabSelected would produce, for example "PS3/PS4" → "PS3_PS4". The listener is attached
        // only after the tabs are added, so this first tab never reaches onTabSelected.
        if (nomeJogo.equals("GTA V")) {

            //Custom ActionBar
            setTitle("V");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#169e1d")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#169e1d"));
            // Removes any tabs from the layout before this game's own tabs are added.
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText("PS3/PS4"));
            tabLayout.addTab(tabLayout.newTab().setText("Xbox 360/Xbox One"));
            tabLayout.addTab(tabLayout.newTab().setText("PC"));
            plataformaEscolhida = "PS3_PS4";
            // The GTA V tables start with "v"; getDatabase treats this prefix differently when it
            // picks the names array.
            nomeJogoTabela = "v";

        } else if (nomeJogo.equals("GTA Liberty City Stories")) {

            //Custom ActionBar
            setTitle("LC Stories");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c42a3c")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#c42a3c"));
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText("PSP/PS2"));
            plataformaEscolhida = "PSP_PS2";
            nomeJogoTabela = "libertycitystories";

        } else if (nomeJogo.equals("GTA Vice City Stories")) {

            //Custom ActionBar
            setTitle("VC Stories");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f257a5")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#f257a5"));
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText("PSP/PS2"));
            plataformaEscolhida = "PSP_PS2";
            nomeJogoTabela = "vicecitystories";

        } else if (nomeJogo.equals("GTA San Andreas")) {

            //Custom ActionBar
            setTitle("SanAndreas");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#563110")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#563110"));
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText("PS2/PS3/PS4"));
            tabLayout.addTab(tabLayout.newTab().setText("Xbox"));
            tabLayout.addTab(tabLayout.newTab().setText("Xbox 360"));
            tabLayout.addTab(tabLayout.newTab().setText("PC"));
            // "PS2/PS3/PS4" with its slashes replaced, so the first table read is
            // "sanandreas_PS2_PS3_PS4".
            plataformaEscolhida = "PS2_PS3_PS4";
            nomeJogoTabela = "sanandreas";

        } else if (nomeJogo.equals("GTA Vice City")) {

            //Custom ActionBar
            setTitle("VC");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f257a5")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#f257a5"));
            tabLayout.removeAllTabs();

            tabLayout.addTab(tabLayout.newTab().setText("PS2"));
            tabLayout.addTab(tabLayout.newTab().setText("Xbox"));
            tabLayout.addTab(tabLayout.newTab().setText("Xbox 360"));
            tabLayout.addTab(tabLayout.newTab().setText("PC"));
            plataformaEscolhida = "PS2";
            nomeJogoTabela = "vicecity";
        }

        //Listener para quando a tab for selecionada, pegar o nome da tab selecionada
        //e recarregar a listView.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Turns the tab label into a table suffix. Spaces and slashes both become
                // underscores, for example "Xbox 360/Xbox One" → "Xbox_360_Xbox_One", which gives
                // the table "v_Xbox_360_Xbox_One".
                plataformaEscolhida = (String) tab.getText();
                plataformaEscolhida = plataformaEscolhida.replaceAll(" ", "_");
                plataformaEscolhida = plataformaEscolhida.replaceAll("/", "_");
                // Rebuilds the list from the newly selected platform's table.
                getDatabase();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //Click na estrela de favoritos (ListView)
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with id 100 are headers, including the "click to add" hint, so clicks on
                // them are ignored.
                if (listaCodigos.get(position).getId() != 100){

                    //Se for 1 passa a ser 0
                    int trueFalse = String.valueOf(listaCodigos.get(position).getFavoritos()).equals("0") ? 1 : 0;

                    // A copy of the clicked row with its flag flipped: 0 becomes 1, and any other
                    // value becomes 0.
                    Codigos codigos = new Codigos(
                            listaCodigos.get(position).getId(),
                            listaCodigos.get(position).getNome(),
                            listaCodigos.get(position).getCodigo(),
                            trueFalse);

                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
                    databaseAccess.open();
                    try {
                        // Writes only the favoritos column, to the row with this id in nomeTabela,
                        // the table the list was built from.
                        databaseAccess.updateDatabase(codigos, nomeTabela);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //Pega a posição atual da ListView
                    Parcelable state = listView.onSaveInstanceState();
                    // getDatabase installs a new adapter, which would reset the scroll position.
                    // Saving the state before it and restoring it after keeps the clicked row in
                    // view.
                    getDatabase();
                    //Atualiza a ListView na posição onde foi feito o click
                    listView.onRestoreInstanceState(state);

                }
            }

        });
        // The first load, since the initially selected tab never triggers onTabSelected.
        getDatabase();
    }

    //Pega quais os arrays sera usado e passa para o Adapter, pega os favoritos para inserir na listview
    public void getDatabase(){
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        try {
            nomeTabela = nomeJogoTabela + "_" + plataformaEscolhida;
            quotes = databaseAccess.getQuotes(nomeTabela);

            //Resource.getIdentifier(String nomeRecurso, String deflaultdType, String deflaultPackageName);
            int id;
            // For GTA V the names array is always the one named "V", whatever the platform. The
            // other games use an array named after the full table, for example "vicecity_PC".
            if (nomeJogoTabela.equals("v")) {
                id = getResources().getIdentifier("V", "array", getPackageName());
            }else{
                id = getResources().getIdentifier(nomeTabela, "array", getPackageName());
            }
            // The array must have at least quotes.size() entries, in the same order as the table
            // rows, because names are matched by index.
            String[] nomeJogos = getResources().getStringArray(id);

            // The list is shared with the adapter, so it is cleared and refilled in place instead
            // of being replaced.
            listaCodigos.clear();
            // 100 is the id that marks headers. Both the adapter and the click handler check for
            // it, so a real code row with id 100 would be treated as a header.
            int idCabecalho = 100;
            // Headers carry no codes (null); getView never reads codes for id-100 entries.
            listaCodigos.add(new Codigos(idCabecalho, getString(R.string.headerFavorites),null,0));

            //Mostra o nome dos códigos contidos na tabela
            boolean favoritos = false;
            // First pass: copies the rows whose flag is 1 into the favourites section.
            for (int i = 0; i < quotes.size(); i++){
                //Insere os codigos favoritos no start da listaCodigos
                if(String.valueOf(quotes.get(i).getFavoritos()).equals("1")){
                    Codigos codigos = new Codigos(
                            quotes.get(i).getId(),
                            nomeJogos[i],
                            quotes.get(i).getCodigo(),
                            quotes.get(i).getFavoritos());
                    listaCodigos.add(codigos);
                    favoritos = true;
                }

            }

            //Se não tiver nenhum favorito
            if (!favoritos){
                // A favoritos value of 2 on a header makes getView draw it at the smaller 14sp
                // size.
                listaCodigos.add(new Codigos(idCabecalho, getString(R.string.clickToAddFavorites),null,2));
            }
            listaCodigos.add(new Codigos(idCabecalho, getString(R.string.headerCodes),null,0));

            // Second pass: adds every row, so each favourite appears twice. With rows A
            // (favourite) and B the list becomes: Favorites header, A, Codes header, A, B, five
            // entries in all.
            for (int k = 0; k < quotes.size(); k++){
                Codigos codigos = new Codigos(
                        quotes.get(k).getId(),
                        nomeJogos[k],
                        quotes.get(k).getCodigo(),
                        quotes.get(k).getFavoritos());
                listaCodigos.add(codigos);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The connection is closed after each load; every caller reopens it before the next query.
        databaseAccess.close();
        // A new adapter is set each time instead of notifying the old one.
        customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);
    }

    //Corrige o tamanho da imagem independente do dispositivo
    public float convertDpToPx(float dp){
        // Scales dp by screen density; for example 30dp at density 2.0 gives 60px, which the int
        // casts below then truncate.
        return dp * getApplicationContext().getResources().getDisplayMetrics().density;
    }

    //Infla o menu superior
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_topo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == R.id.aboutUs){
            Intent intent = new Intent(this, AboutUs.class);
            startActivity(intent);
        }
        // Returns false for every item, including aboutUs after AboutUs has been started.
        return false;
    }

    /**
     * Inner class, so it reads the activity's listaCodigos and plataformaEscolhida directly; the
     * list must be filled before the ListView asks for rows.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listaCodigos.size();
        }

        /**
         * convertView is never reused; a new layout is inflated on every call. Rows add views to
         * their grid, so a recycled row would still hold the previous row's images.
         */
        @Override
        //A função é chamado toda vez que entra um item novo no campo visivel da listView
        public View getView(int position, View convertView, ViewGroup parent) {

            //Se id é 100, coloca somente o header
            if (listaCodigos.get(position).getId() == 100) {
                convertView = getLayoutInflater().inflate(R.layout.listview_header, null);
                TextView cabecalho = convertView.findViewById(R.id.headerTextView);
                cabecalho.setText(listaCodigos.get(position).getNome());

                // A value of 2 marks the "no favourites" hint, drawn smaller than the section
                // titles.
                if(listaCodigos.get(position).getFavoritos() == 2){
                    cabecalho.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }


            } else {
                convertView = getLayoutInflater().inflate(R.layout.listview_row, null);

                TextView tituloTextView = convertView.findViewById(R.id.tituloTextView);
                ImageView favorito = convertView.findViewById(R.id.favoritesImageView);
                tituloTextView.setText(listaCodigos.get(position).getNome());
                // A filled star when the flag is 1, an outlined star otherwise.
                if (String.valueOf(listaCodigos.get(position).getFavoritos()).equals("1")) {
                    favorito.setImageResource(R.drawable.star_full);
                } else {
                    favorito.setImageResource(R.drawable.star_border);
                }
                // palavraCod is a shared field that each getView call overwrites with this row's
                // code list.
                palavraCod = listaCodigos.get(position).getCodigo();
                GridLayout l = convertView.findViewById(R.id.imageGridLayout);

                //Se plataforma for PC, mostrar texto, senão mostrar imagem
                if (plataformaEscolhida.equals("PC")) {
                    TextView codigoTextView = new TextView(getApplicationContext());
                    codigoTextView.setText(palavraCod.get(0));
                    codigoTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    l.addView(codigoTextView);
                } else {

                    // iterate through string arrays and add + create images
                    for (int i = 0; i < palavraCod.size(); i++) {

                        ImageView codigoImageView = new ImageView(getApplicationContext());
                        android.widget.GridLayout.LayoutParams layoutParams = new android.widget.GridLayout.LayoutParams();

                        // set width & height to 30dp & align center
                        layoutParams.width = (int)convertDpToPx(30);
                        layoutParams.height = (int)convertDpToPx(30);
                        layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);

                        // margem esquerda de 1dp
                        layoutParams.leftMargin = (int)convertDpToPx(1);

                        //Pega a largura em DP do dispositivo e quantas colunas pode gerar
                        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                        // Columns = screen width in dp / 33, that is 30dp per image plus spacing.
                        // For example 1080px at density 3 is 360dp, and 360 / 33 = 10.9, truncated
                        // to 10.
                        int columns = (int) (displayMetrics.widthPixels / displayMetrics.density / 33);
                        l.setColumnCount(columns);

                        codigoImageView.setLayoutParams(layoutParams);
                        String nomeImage = palavraCod.get(i);
                        // getIdentifier looks the drawable up by name, so each code string must
                        // match a drawable resource name exactly.
                        int idDrawable = getResources().getIdentifier(nomeImage, "drawable", getPackageName());
                        codigoImageView.setImageResource(idDrawable);
                        // Inserting at index i keeps the images in the same order as the code
                        // sequence.
                        l.addView(codigoImageView, i);
                    }
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // The click listener reads listaCodigos by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }
    }

    /**
     * Asks for the consent status of the listed publisher id. The callback chooses personalized or
     * non-personalized banner requests, or shows the consent form first.
     */
    public void checkAdsConsent(){
        //Google Admob consent form.
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        personalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        nonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        // With status UNKNOWN, the form is shown only when the request appears to
                        // come from the EEA or the location is unknown; otherwise ads are
                        // personalized.
                        if (ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown()) {
                            displayFormAds();
                        } else {
                            personalizedAds();
                        }
                        break;
                }
            }

            // If the status cannot be fetched, the banner falls back to non-personalized ads.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                nonPersonalizedAds();
            }
        });
    }

    /**
     * Builds the consent form with both ad options. It is shown only from onConsentFormLoaded,
     * after the load() call at the end has finished.
     */
    public void displayFormAds(){
        //Google Admob consent form.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.app.example/politica-de-privacidade/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        switch (consentStatus) {
                            case PERSONALIZED:
                                personalizedAds();
                                break;
                            case NON_PERSONALIZED:
                                nonPersonalizedAds();
                                break;
                            // A form closed with status still UNKNOWN is treated as
                            // non-personalized.
                            case UNKNOWN:
                                nonPersonalizedAds();
                                break;
                        }
                    }

                    // On a form error no ad request is made.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

         // Starts loading the form; the listener above receives the result.
         form.load();
    }

    public void personalizedAds(){
        // The banner view is looked up again on each call, and the ad loads into the layout's
        // adView.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    public void nonPersonalizedAds(){
        mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The "npa" = "1" network extra asks AdMob for non-personalized ads.
        extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mAdView.loadAd(adRequest);
    }

}
