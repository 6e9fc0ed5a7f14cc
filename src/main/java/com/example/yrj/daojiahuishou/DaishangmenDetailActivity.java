/*
 * Fills an order detail screen from Intent extras, and the title bar's left button goes back. A
 * status string replaces the status view's text only when one is supplied. The visit time, name
 * and address each get fixed text around them. The item text has each space turned into a line
 * break, and the order time string gets a marker character after every two characters.
 */
package com.example.yrj.daojiahuishou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class DaishangmenDetailActivity extends AppCompatActivity{
    private CommonTitleBar commonTitleBar;
    private TextView name,address,time,change,feipin,beizhu,orderid,ordertime;
    private String names,addresss,times,feipins,beizhus,orderids,ordertimes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daishangmen_detail);
        commonTitleBar = (CommonTitleBar)findViewById(R.id.detail_titlebar);
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                //左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    DaishangmenDetailActivity.super.onBackPressed();
                }
            }
        });
        time=(TextView)findViewById(R.id.time);
        name=(TextView)findViewById(R.id.name);
        address=(TextView)findViewById(R.id.address);
        feipin=(TextView)findViewById(R.id.feipin);
        beizhu=(TextView)findViewById(R.id.beizhu);
        orderid=(TextView)findViewById(R.id.orderid);
        ordertime=(TextView)findViewById(R.id.ordertime);
        change=(TextView)findViewById(R.id.statuechange);

        //获取intent发送值
        Intent intent=getIntent();
        String ctime = intent.getStringExtra("c_retime");
        String ctel = intent.getStringExtra("c_pnum");
        String order_time1 =  intent.getStringExtra("ord_time");
        String cname = intent.getStringExtra("c_name");
        String addres = intent.getStringExtra("c_add");
        String order_num = intent.getStringExtra("ord_num");
        String remark = intent.getStringExtra("remarks");
        String feipinText = intent.getStringExtra("Sp_ca");
        String status=intent.getStringExtra("status");
        // Without a status extra, the status view keeps the text the layout gives it.
        if (status!=null){
            change.setText(status);
        }
        //时间处理
        time.setText("\u8981\u6c42"+ctime+"\u4e0a\u95e8");
        name.setText("\u59d3\u540d\uff1a"+cname);
        address.setText("\u5730\u5740\uff1a"+addres);
        // feipinText must not be null here, because a missing Sp_ca extra makes replace throw
        // NullPointerException; for example, "a b c" becomes three lines.
        String feipins= feipinText.replace(" ","\n");
        feipin.setText(feipins);
        beizhu.setText(remark);
        orderid.setText(order_num);
        // Each insert index counts the markers already inserted, so "112233445566" becomes
        // "11X22X33X44X55X66X". The last insert at 17 appends, which needs at least 12 characters;
        // a shorter string throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        StringBuilder builder=new StringBuilder(order_time1);
        builder.insert(2,"\u5e74");
        builder.insert(5,"\u6708");
        builder.insert(8,"\u65e5");
        builder.insert(11,"\u65f6");
        builder.insert(14,"\u5206");
        builder.insert(17,"\u79d2");
        String order_time=builder.toString();
        ordertime.setText(order_time);

    }
}
