/*
 * Shows the cancel_reason layout, finds a RadioGroup and six RadioButtons in it, and attaches an
 * inner listener to the group so that the group reports the id of whichever button becomes
 * checked.
 */
package com.example.yrj.daojiahuishou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CanclereasonActivity extends AppCompatActivity {

    private RadioGroup rreason;
    private RadioButton reason1,reason2,reason3,reason4,reason5,reason6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancle_reason);
        // These lookups must come after setContentView, or findViewById returns null for these
        // ids.
        rreason = (RadioGroup)findViewById(R.id.rreason);
        reason1 = (RadioButton)findViewById(R.id.radioButton);
        reason2 = (RadioButton)findViewById(R.id.radioButton2);
        reason3 = (RadioButton)findViewById(R.id.radioButton3);
        reason4 = (RadioButton)findViewById(R.id.radioButton4);
        reason5 = (RadioButton)findViewById(R.id.radioButton5);
        reason6 = (RadioButton)findViewById(R.id.radioButton6);
        rreason.setOnCheckedChangeListener(new MyRadioButtonListener());



    }
    /**
     * As a non-static inner class it keeps a reference to the enclosing activity, and
     * onCheckedChanged receives the id of the newly checked button.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkdId) {
            switch (checkdId) {






            }
        }
    }
}
