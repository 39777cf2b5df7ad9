/*
 * Pairs a city id with its name; toString gives only the name, so views that print the object show
 * the name while the id stays available for lookup.
 */
package com.sydevan.app.models;

public class CityModel {

    private String Id;
    private String CityName;

    public CityModel(String id, String cityName) {
        Id = id;
        CityName = cityName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    // The spinner's drop-down rows are ArrayAdapter's own drawing of this text.
    @Override
    public String toString() {
        return CityName;
    }
}
