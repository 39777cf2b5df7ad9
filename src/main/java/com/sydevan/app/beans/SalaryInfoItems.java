/*
 * Pairs a salary item's id with its display name, both plain strings with no checks.
 */
package com.sydevan.app.beans;

public class SalaryInfoItems {

    private String Id;
    private String ItemName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

}
