package com.cynolor.gtacheatcodes;

import java.util.ArrayList;

/**
 * One row of a code table: its id, its name, the buttons (or the PC text) of "codigos" and
 * favoritos (0 or 1; header rows use id 100, and 2 marks the hint row).
 */
public class Codigos {
    private int id;
    private String nome;
    private ArrayList<String> codigo;
    private int favoritos;

    public Codigos(int id, String nome, ArrayList<String> codigo, int favoritos) {
        this.id = id;
        this.nome = nome;
        this.codigo = codigo;
        this.favoritos = favoritos;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public ArrayList<String> getCodigo() {
        return codigo;
    }

    public int getFavoritos() {
        return favoritos;
    }
}
