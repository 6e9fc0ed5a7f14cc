/*
 * Edit form prefilled from the name, phone and address extras; saving rewrites every database row
 * that still holds those old three values, then opens AddressActivity. The old values serve as the
 * lookup key, since no row id is used in the update.
 */
package com.example.yrj.daojiahuishou;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.litepal.LitePal;

public class AddressChangeActivity extends AppCompatActivity {

    String recipientName;
    String recipientPhone;
    String recipientAddress;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_change);
        EditText editname = (EditText) findViewById(R.id.edit_name);
        EditText editphone = (EditText) findViewById(R.id.edit_phone);
        EditText editaddress = (EditText) findViewById(R.id.edit_location);
        Button button = (Button) findViewById(R.id.add);

        Intent intent = getIntent();
        // A missing extra yields null and leaves the matching field blank.
        recipientName = intent.getStringExtra("name");
        recipientPhone = intent.getStringExtra("phone");
        recipientAddress = intent.getStringExtra("address");
        id = intent.getStringExtra("id");

        editname.setText(recipientName);
        editphone.setText(recipientPhone);
        editaddress.setText(recipientAddress);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = editname.getText().toString();
                String newPhone = editphone.getText().toString();
                String newAddress = editaddress.getText().toString();

                ContentValues values = new ContentValues();
                values.put("Name", newName);
                values.put("phone", newPhone);
                values.put("address", newAddress);
                // Column names match those in the adapter's delete query; every row equal on all
                // three old values gets the new ones, and nothing changes when no row matches.
                LitePal.updateAll(AddressDetails.class, values, "Name=? and phone = ? and address=?"
                        , recipientName, recipientPhone, recipientAddress);
                // A new AddressActivity is started, so its onCreate reloads the list and shows the
                // updated values.
                Intent intent = new Intent(AddressChangeActivity.this, AddressActivity.class);
                startActivity(intent);
            }
        });
    }
}
