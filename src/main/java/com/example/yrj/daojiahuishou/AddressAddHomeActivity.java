/*
 * Same add-address form as the one reached from the address list, but after saving it returns to
 * MainActivity instead. All three fields must be non-empty; the row is written with save and this
 * screen then finishes.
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

public class AddressAddHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add_home);
        EditText editname=(EditText)findViewById(R.id.edit_name);
        EditText editphone=(EditText) findViewById(R.id.edit_phone);
        EditText editaddress=(EditText) findViewById(R.id.edit_location);
        Button button=(Button)findViewById(R.id.add);

        // Phone input stops at 11 characters, whether typed or pasted.
        editphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制手机号码长度

        button.setOnClickListener(new View.OnClickListener() {
            // Captured while the fields still hold their initial text; the stored values come from
            // the setters, which read the fields at click time.
            final String name=editname.getText().toString();
            final String phone=editphone.getText().toString();
            final String addr=editaddress.getText().toString();
            @Override
            public void onClick(View v) {
                // Checks for exactly empty text, so spaces alone count as filled.
                if(editname.getText().toString().equals("")||editphone.getText().toString().equals("")||editaddress.getText().toString().equals("")){
                    Toast.makeText(AddressAddHomeActivity.this,"请输入完整地址",Toast.LENGTH_SHORT).show();
                }
                else{
                    // getDatabase creates the tables if needed, so save has somewhere to write.
                    LitePal.getDatabase();
                    AddressDetails addressDetails=new AddressDetails(name,addr,phone);
                    addressDetails.setName(editname.getText().toString());
                    addressDetails.setAddress(editaddress.getText().toString());
                    addressDetails.setPhone(editphone.getText().toString());
                    addressDetails.save();
                    Intent intent=new Intent(AddressAddHomeActivity.this,MainActivity.class);
                    // CLEAR_TOP removes anything above an existing MainActivity in the task, so
                    // pressing back from there does not return to this form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
