/*
 * Holds one saved entry (its row id, password text and description), which MySQLiteHelper builds
 * from rows and reads from when writing.
 */
package com.nornetia.passwordgenerator;

public class PasswordDB {

    private int id;
    private String passw;
    private String description;

    public PasswordDB(){}

    /**
     * Used for entries not yet stored. id stays 0 until a database read sets it, because the
     * database assigns the real id on insert.
     */
    public PasswordDB(String passw, String description){
        this.passw = passw;
        this.description = description;
    }

    //getters
    public int getId() {
        return id;
    }

    public String getPassw() {
        return passw;
    }

    public String getDescription() {
        return description;
    }

    //setters
    public void setId(int id) {
        this.id = id;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    @Override
    public String toString() {
        return "Password: " + passw + "\nDescription: " + description;
    }
}
