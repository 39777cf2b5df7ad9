/*
 * Pairs a state's id with its display name, both plain mutable strings set by the constructor or
 * the setters; toString yields the name alone, so that is what any list adapter shows.
 */
package com.sydevan.app.models;

public class StateModel {

    private String Id;
    private String StateName;

    public StateModel(String id, String stateName) {
        Id = id;
        StateName = stateName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    // The spinner's drop-down rows are ArrayAdapter's own drawing of this text.
    @Override
    public String toString() {
        return StateName;
    }
}
