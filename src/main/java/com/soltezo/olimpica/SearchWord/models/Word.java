package com.soltezo.olimpica.SearchWord.models;

/**
 * A word to look for in the grid; the id is its place in the list that the soup brought.
 */
public class Word {
    private int id;
    private String string;

    /**
     * There are no setters, so the id and text stay as built.
     */
    public Word(int id, String string) {
        this.id = id;
        this.string = string;
    }

    public int getId() {
        return id;
    }

    public String getString() {
        return string;
    }
}
