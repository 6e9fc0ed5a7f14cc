/*
 * Builds an area picker from a fixed 3 by 2 table. Each non-empty entry becomes a Button at its
 * row and column in a GridLayout, and each empty entry becomes a blank TextView in that cell.
 * Tapping an area button shows the area in a Toast, saves it under the key "address" in the
 * private preferences file "MyPrefsFile", and opens MainActivity. A separate button opens
 * SimpleSearchViewActivity, and the title bar's left button goes back.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class GridButtonActivity extends AppCompatActivity {

    private GridLayout gridLayout;

    private CommonTitleBar titleBar;

    private Button shoudong;

    /**
     * The loops below hard-code 3 rows and 2 columns, so this table needs at least that shape and
     * no null entries, because equals is called on every entry.
     */
    String[][] areas={{"\u534e\u5e9c\u897f\u533a",""},{"",""},{"",""}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_button);
        gridLayout=(GridLayout)findViewById(R.id.gl_add);
        shoudong=(Button)findViewById(R.id.shoudong);
        titleBar=(CommonTitleBar)findViewById(R.id.xuanze_titlebar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    GridButtonActivity.super.onBackPressed();
                }
            }
        });
        shoudong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(GridButtonActivity.this,SimpleSearchViewActivity.class);
                startActivity(intent);
            }
        });
        for(int i=0;i<3;i++){
            for(int j=0;j<2;j++){
                // An empty string marks a cell with no area; with this table, one button and five
                // placeholders are added.
                if(!areas[i][j].equals("") )
                {Button b=new Button(this);
                    b.setTag(areas[i][j]);
                  b.setText(areas[i][j]);
                    // The value is copied to a final local because the anonymous listener can only
                    // capture effectively final variables, while i and j keep changing.
                    final String area = areas[i][j];
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 短暂显示Toast消息
                            Toast.makeText(GridButtonActivity.this, area,
                                    Toast.LENGTH_SHORT).show();
                            SharedPreferences sp=getSharedPreferences("MyPrefsFile",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sp.edit();
                            editor.putString("address",area);
                            // apply writes to disk in the background, but it updates the in-memory
                            // preferences at once, so MainActivity can read the new address right
                            // after it starts.
                            editor.apply();
                            Intent intent=new Intent(GridButtonActivity.this,MainActivity.class);
                            startActivity(intent);

                        }
                    });
                    GridLayout.Spec rowSpec=GridLayout.spec(i);
                    GridLayout.Spec columnSpec=GridLayout.spec(j);
                    GridLayout.LayoutParams params =new GridLayout.LayoutParams(rowSpec,columnSpec);
                    params.setMargins(2, 0, 2, 5);
                    params.setGravity(Gravity.LEFT);
                    gridLayout.addView(b,params);}
                else{  TextView tv=new TextView(this);
                    GridLayout.Spec rowSpec=GridLayout.spec(i);
                    GridLayout.Spec columnSpec=GridLayout.spec(j);
                    GridLayout.LayoutParams params =new GridLayout.LayoutParams(rowSpec,columnSpec);

                    params.setMargins(2, 0, 2, 5);
                    params.setGravity(Gravity.LEFT);
                    gridLayout.addView(tv,params);
                }
            }
        }
    }
}
