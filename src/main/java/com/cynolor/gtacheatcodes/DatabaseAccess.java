package com.cynolor.gtacheatcodes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide single instance over DatabaseOpenHelper. open() must be called before getQuotes or
 * updateDatabase, since both use the database field.
 */
public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;

    // Define o contexto do banco
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    //Retorna uma instancia do DatabaseAccess
    public static DatabaseAccess getInstance(Context context) {
        // Only the first context passed is kept; later calls ignore their argument.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    //Abre a conexão ao banco de dados
    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    //Fecha a conexão ao banco de dados
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }

    /* Recebe o nome da tabela do bd como parametro e retorna um array list
        com todos os códigos inserido na coluna codigo, converte para um JSONObject
        e pega a referencia do array codigos
        depois pega os códigos que estão no JSONArray e insere no ArrayList param
        depois disso insere tudo no objeto quote que será inserido no arrayList listaCodigos
        e no final retorna o listaCodigos
     */
    public ArrayList<Codigos> getQuotes(String tabela) throws JSONException {
        ArrayList<Codigos> listaCodigos = new ArrayList<>();
        Codigos quote;
        String codigo;
        String nomeJogo;

        // The name column follows the device language: "pt" reads nome_pt and every other language
        // reads nome_en.
        if (Locale.getDefault().getLanguage().equals("pt")){
            nomeJogo = "nome_pt";
        }else{
            nomeJogo = "nome_en";
        }

        // tabela is placed into the SQL as is, so it must be an existing table name, such as
        // "vicecity_PS2".
        String sql = "SELECT * FROM " + tabela;
        Cursor cursor = database.rawQuery(sql, null);
        int iID = cursor.getColumnIndex("id");
        int iNome = cursor.getColumnIndex(nomeJogo);
        int iCodigo = cursor.getColumnIndex("codigo");
        int iFavoritos = cursor.getColumnIndex("favoritos");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A new list per row, because each Codigos keeps its own list.
            ArrayList<String> param = new ArrayList<>();

            // The codigo column holds an object with a "codigos" array of strings. A row without
            // it throws JSONException and no list is returned.
            JSONObject jsonObject = new JSONObject(cursor.getString(iCodigo));
            JSONArray jsonArray = jsonObject.getJSONArray("codigos");
            for (int j = 0; j < jsonArray.length(); j++) {
                codigo = jsonArray.getString(j);
                param.add(codigo);
            }
            quote = new Codigos(
                    cursor.getInt(iID),
                    cursor.getString(iNome),
                    param,
                    cursor.getInt(iFavoritos));
            listaCodigos.add(quote);
            cursor.moveToNext();
        }
        cursor.close();
        return listaCodigos;
    }

    /*
    Atualiza o campo favoritos quando o usuario decide adicionar um favorito
    ao banco de dados
     */
    public void updateDatabase(Codigos codigos, String tabela) {
        String WHERE = String.valueOf(codigos.getId());
        ContentValues cv = new ContentValues();
        cv.put("favoritos",codigos.getFavoritos());
        database.update(tabela, cv,"id =" + WHERE,null);
        // Closes the connection after the update, so the caller must call open() again before the
        // next query.
        database.close();
    }
}
