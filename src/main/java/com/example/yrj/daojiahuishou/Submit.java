/*
 * Dialog that shows an order summary from the activity_submit layout and, on confirmation, hands
 * it to the password screen. The sure button copies the text of five views into Sure_password
 * extras, and both buttons dismiss the dialog.
 */
package com.example.yrj.daojiahuishou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Submit extends Dialog {

    /**
     * These public fields are separate from the TextViews of the same names declared in the
     * constructor; the click listener reads those local views, not these strings.
     */
    public String rub = null,points = null;
    Context context;

    public Submit(@NonNull Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
        setContentView(R.layout.activity_submit);
        final TextView rub = (TextView) findViewById(R.id.rub);
        final TextView points = (TextView) findViewById(R.id.points);
        final TextView allw = (TextView) findViewById(R.id.allweight);
        final TextView onum = (TextView) findViewById(R.id.onum);
        final TextView yun = (TextView) findViewById(R.id.yunnum);
        Button cancel = (Button) findViewById(R.id.cancel);
        Button sure = (Button) findViewById(R.id.sure);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        break;
                    case R.id.sure:
                        // Extras are read from the views at click time, so whatever text was set
                        // on them after construction is what gets sent; the keys must match those
                        // Sure_password reads.
                        Intent intent = new Intent(context, Sure_password.class);
                        intent.putExtra("points", points.getText().toString());
                        intent.putExtra("rubbish", rub.getText().toString());
                        intent.putExtra("allweights", allw.getText().toString());
                        intent.putExtra("onum", onum.getText().toString());
                        intent.putExtra("yunnum", yun.getText().toString());
                        context.startActivity(intent);
                        break;
                }
                // Runs for either button, so cancel only closes the dialog, while sure closes it
                // after starting the next screen.
                dismiss();
            }
        };
        cancel.setOnClickListener(listener);
        sure.setOnClickListener(listener);
    }
}
