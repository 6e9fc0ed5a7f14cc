/*
 * Lets a collector record the weights of nine recyclable kinds for one order and shows a
 * confirmation dialog with the points they earn. The order number arrives in the ord_num extra.
 * The submit button stays hidden and disabled until the scan started from the scan button returns
 * RESULT_OK to onActivityResult, which stores the scanned text in yunnum. Pressing submit reads
 * the nine fields through ParseDouble, rejects any negative result, multiplies each weight by its
 * price, and fills the Submit dialog with the points, a per-kind breakdown, the total weight and
 * both numbers. The prices are also handed to other screens through prices().
 */
package com.example.yrj.daojiahuishou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.zxing.activity.CaptureActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class Brother_order extends AppCompatActivity {

    private TextView yun;
    private double totalWeight;

    Button ord_button;

    private String newonum;

    /**
     * Host and port used to build the request URLs here and in Bro_sms_validate and
     * Brother_request.
     */
    public static String ip = "203.0.113.10:8080";
    /**
     * Points per kilogram for kinds one to nine, matching num1 to num9 and rub1 to rub9 in the
     * same order.
     */
    private static double price1 = 1.5;
    private static double price2 = 0.04;
    private static double price3 = 1.8;
    private static double price4 = 0.2;
    private static double price5 = 0.1;
    private static double price6 = 1.6;
    private static double price7 = 0.1;
    private static double price8 = 0.1;
    private static double price9 = 5;
    /**
     * Last computed total; being static, it is shared by every instance of this screen.
     */
    private static double points;

    /**
     * The nine prices above in order (points per kg), for PriceActivity.
     */
    static double[] prices() {
        return new double[]{price1, price2, price3, price4, price5, price6, price7, price8, price9};
    }

    /**
     * Order number from the launching intent; it is replaced in onCreate and becomes null when the
     * extra is absent.
     */
    private String onum = "";
    /**
     * Text of the last successful scan; it stays empty until onActivityResult sets it.
     */
    private String yunnum = "";
    private EditText num1;
    private TextView rub1;
    private EditText num2;
    private TextView rub2;
    private EditText num3;
    private TextView rub3;
    private EditText num4;
    private TextView rub4;
    private EditText num5;
    private TextView rub5;
    private EditText num6;
    private TextView rub6;
    private EditText num7;
    private TextView rub7;
    private EditText num8;
    private TextView rub8;
    private EditText num9;
    private TextView rub9;
    private String rubs;
    private String allweights;

    private double w1;
    private double w2;
    private double w3;
    private double w4;
    private double w5;
    private double w6;
    private double w7;
    private double w8;
    private double w9;

    private String allweight;
    private EditText remarks;

    private CommonTitleBar titleBar;

    private String weight1;
    private String weight2;
    private String weight3;
    private String weight4;
    private String weight5;
    private String weight6;
    private String weight7;
    private String weight8;
    private String weight9;

    private double[] itemWeights = new double[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brother_order);
        ord_button = (Button) findViewById(R.id.ord_button);
        // Submitting is blocked until a scan succeeds; onActivityResult reverses both of these
        // calls.
        ord_button.setEnabled(false);
        ord_button.setVisibility(View.INVISIBLE);
        final Button scan = (Button)findViewById(R.id.scan);
        titleBar = (CommonTitleBar) findViewById(R.id.huishou_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // left button of the title bar
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    Brother_order.super.onBackPressed();
                }
            }

        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描
                Intent intent = new Intent(Brother_order.this,CaptureActivity.class);
                intent.putExtra("ord_num",onum);
                // Request code 11 is the one onActivityResult looks for; the current order number
                // travels along in ord_num.
                startActivityForResult(intent,11);
            }
        });

        Intent intent = getIntent();

        // This is read after the scan listener is set, but the listener only uses onum on a later
        // click, by which time the value is in place.
        onum = intent.getStringExtra("ord_num");
        yun = (TextView) findViewById(R.id.yun);
        yun.setText(yunnum);
        num1 = (EditText)findViewById(R.id.num1);
        rub1 = (TextView)findViewById(R.id.rub1);

        num2 = (EditText)findViewById(R.id.num2);
        rub2 = (TextView)findViewById(R.id.rub2);

        num3 = (EditText)findViewById(R.id.num3);
        rub3 = (TextView)findViewById(R.id.rub3);

        num4 = (EditText)findViewById(R.id.num4);
        rub4 = (TextView)findViewById(R.id.rub4);

        num5 = (EditText)findViewById(R.id.num5);
        rub5 = (TextView)findViewById(R.id.rub5);

        num6 = (EditText)findViewById(R.id.num6);
        rub6 = (TextView)findViewById(R.id.rub6);

        num7 = (EditText)findViewById(R.id.num7);
        rub7 = (TextView)findViewById(R.id.rub7);

        num8 = (EditText)findViewById(R.id.num8);
        rub8 = (TextView)findViewById(R.id.rub8);

        num9 = (EditText)findViewById(R.id.num9);
        rub9 = (TextView)findViewById(R.id.rub9);

        ord_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weight1 = num1.getText().toString();
                weight2 = num2.getText().toString();
                weight3 = num3.getText().toString();
                weight4 = num4.getText().toString();
                weight5 = num5.getText().toString();
                weight6 = num6.getText().toString();
                weight7 = num7.getText().toString();
                weight8 = num8.getText().toString();
                weight9 = num9.getText().toString();

                // The user is asked for a weight only when all nine fields are empty; one filled
                // field is enough to continue.
                if(weight1.equals("")&&weight2.equals("")&&weight3.equals("")&&weight4.equals("")&&weight5.equals("")&&weight6.equals("")&&weight7.equals("")&&weight8.equals("")&&weight9.equals("")){
                    Toast.makeText(Brother_order.this,"请输入重量",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(Brother_order.this, "2222222222222", Toast.LENGTH_SHORT).show();
                    //点击提交订单 弹窗
                    if (weight1.equals("")) {
                        // Each empty field counts as zero kilograms; any other text is turned into
                        // a number by ParseDouble.
                        w1 = 0;
                    } else {
                        w1 = ParseDouble(String.valueOf(num1.getText()));
                        System.out.println(w1);
                    }


                    if (weight2.equals("")) {
                        w2 = 0;
                    } else {
                        w2 = ParseDouble(String.valueOf(num2.getText()));
                    }


                    if (weight3.equals("")) {
                        w3 = 0;
                    } else {
                        w3 = ParseDouble(String.valueOf(num3.getText()));
                    }


                    if (weight4.equals("")) {
                        w4 = 0;
                    } else {
                        w4 = ParseDouble(String.valueOf(num4.getText()));
                    }


                    if (weight5.equals("")) {
                        w5 = 0;
                    } else {
                        w5 = ParseDouble(String.valueOf(num5.getText()));
                    }


                    if (weight6.equals("")) {
                        w6 = 0;
                    } else {
                        w6 = ParseDouble(String.valueOf(num6.getText()));

                    }
                    if (weight7.equals("")) {
                        w7 = 0;
                    } else {
                        w7 = ParseDouble(String.valueOf(num7.getText()));
                    }


                    if (weight8.equals("")) {
                        w8 = 0;
                    } else {
                        w8 = ParseDouble(String.valueOf(num8.getText()));
                    }


                    if (weight9.equals("")) {
                        w9 = 0;
                    } else {
                        w9 = ParseDouble(String.valueOf(num9.getText()));
                    }


                    // ParseDouble gives -1 for a weight that is not a number
                    if (w1 < 0 || w2 < 0 || w3 < 0 || w4 < 0 || w5 < 0 || w6 < 0 || w7 < 0 || w8 < 0 || w9 < 0) {
                        Toast.makeText(Brother_order.this, "请输入正确的重量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    remarks = (EditText) findViewById(R.id.remarks);


                    // Sum of weight times price over the nine kinds. With 2 kg of kind one and 1.5
                    // kg of kind three and the rest zero, this is 2 × 1.5 + 1.5 × 1.8 = 5.7
                    // points, held as a double and so open to rounding in its last digits.
                    points = w1 * price1 + w2 * price2 + w3 * price3 + w4 * price4 + w5 * price5 + w6 * price6 + w7 * price7 + w8 * price8 + w9 * price9;
                    System.out.println(w3 * price3 + "++++" + weight3 + price3);
                    String apoints = String.valueOf(points);
                    System.out.println(apoints + "++++" + points);
                    // The local TextViews below reuse field names, so the order and scan numbers
                    // further down are read through Brother_order.this.
                    final Submit submit = new Submit(Brother_order.this);
                    TextView points = (TextView) submit.findViewById(R.id.points);
                    TextView rub = (TextView) submit.findViewById(R.id.rub);
                    TextView allweight = (TextView) submit.findViewById(R.id.allweight);
                    TextView onum = (TextView) submit.findViewById(R.id.onum);
                    TextView yunnum = (TextView) submit.findViewById(R.id.yunnum);

                    submit.setTitle("确认提交");
                    points.setText(apoints);
                    // Builds one line per kind in the form label:weightkg, taking each label from
                    // the matching rub view, so a 2 kg entry ends in :2.0kg.
                    rub.setText(rub1.getText().toString() + ":" + w1 + "kg\n" +
                            rub2.getText().toString() + ":" + w2 + "kg\n" +
                            rub3.getText().toString() + ":" + w3 + "kg\n" +
                            rub4.getText().toString() + ":" + w4 + "kg\n" +
                            rub5.getText().toString() + ":" + w5 + "kg\n" +
                            rub6.getText().toString() + ":" + w6 + "kg\n" +
                            rub7.getText().toString() + ":" + w7 + "kg\n" +
                            rub8.getText().toString() + ":" + w8 + "kg\n" +
                            rub9.getText().toString() + ":" + w9 + "kg");
                    // rubs keeps the breakdown text that was just placed in the dialog.
                    rubs = (String) rub.getText();
                    // Total of all nine weights; for the example above, 2 + 1.5 = 3.5 kg.
                    totalWeight = w1 + w2 + w3 + w4 + w5 + w6 + w7 + w8 + w9;
                    allweights = String.valueOf(totalWeight);
                    allweight.setText(allweights);
                    onum.setText(Brother_order.this.onum);
                    yunnum.setText(Brother_order.this.yunnum);
                    submit.show();

                    submit.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }


                    });
                }
            }
        });

    }



    /**
     * Turns field text into a weight. Null or empty text gives 0.0, text that Double.parseDouble
     * rejects gives -1.0, which the submit handler treats as invalid, and anything else comes back
     * as parsed, so "2.5" gives 2.5 and "abc" gives -1.0.
     */
    double ParseDouble(String aFloat) {
        if (aFloat==null||aFloat.length()<=0)
        {
            return 0.0;
        }
        else {
            try {
                return Double.parseDouble(aFloat);
            }
            catch (Exception e)
            {
                return -1.0;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    // The scanner hands its text back in the result extra; only then do the
                    // on-screen scan number and the submit button change. A cancelled scan leaves
                    // both as they were.
                    yunnum = data.getStringExtra("result");
                    yun.setText(yunnum);
                    ord_button.setEnabled(true);
                    ord_button.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
