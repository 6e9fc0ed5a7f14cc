package com.example.yrj.daojiahuishou;

import org.litepal.crud.LitePalSupport;

/**
 * A saved address: one LitePal row with the recipient's name, phone and address.
 */
public class AddressDetails extends LitePalSupport {
    private String name;
    private String phone;
    private String address;

    /**
     * LitePal builds rows it reads back with this constructor.
     */
    public AddressDetails() {
    }

    /**
     * Stores the three values as given, with no check for null or empty text; the test saves a row
     * straight through this constructor and LitePal's save().
     */
    public AddressDetails(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
