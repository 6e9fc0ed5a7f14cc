/*
 * Collects a name, phone and address, and saves them as a new AddressDetails row once all three
 * fields are non-empty. After saving it returns to AddressActivity with CLEAR_TOP and finishes
 * itself, so the list screen is rebuilt and reloads from the database.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.litepal.LitePal;

public class AddressAddActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        EditText editname=(EditText)findViewById(R.id.edit_name);
        EditText editphone=(EditText) findViewById(R.id.edit_phone);
        EditText editaddress=(EditText) findViewById(R.id.edit_location);
        Button button=(Button)findViewById(R.id.add);

        // Caps the phone field at 11 characters; longer typed or pasted input is cut off.
        editphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制手机号码长度

        button.setOnClickListener(new View.OnClickListener() {
            // These three are read when the listener is created, before the user types, so the
            // setters below supply the values that are actually saved.
            final String name=editname.getText().toString();
            final String phone=editphone.getText().toString();
            final String addr=editaddress.getText().toString();
            @Override
            public void onClick(View v) {
                // Only exactly empty strings are rejected; whitespace-only input passes.
                if(editname.getText().toString().equals("")||editphone.getText().toString().equals("")||editaddress.getText().toString().equals("")){
                    Toast.makeText(AddressAddActivity.this,"请输入完整地址",Toast.LENGTH_SHORT).show();
                }
                else{
                    // Opens or creates the database before the first write.
                    LitePal.getDatabase();
                    AddressDetails addressDetails=new AddressDetails(name,addr,phone);
                    addressDetails.setName(editname.getText().toString());
                    addressDetails.setAddress(editaddress.getText().toString());
                    addressDetails.setPhone(editphone.getText().toString());
                    addressDetails.save();
                    Intent intent=new Intent(AddressAddActivity.this,AddressActivity.class);
                    // With the default launch mode, CLEAR_TOP closes the activities above an
                    // existing AddressActivity and recreates it, so its onCreate reloads the list
                    // including the new row.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
