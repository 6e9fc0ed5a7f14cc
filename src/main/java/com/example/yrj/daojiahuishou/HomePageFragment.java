/*
 * Builds the home screen: it shows the saved location, the customer's points and recycled weight
 * fetched from a server, a default pickup time and a contact address, and wires the shortcut icons
 * and the recycle button. Most setup runs in onActivityCreated, which reads the login flag and
 * customer id from the MyPrefsFile preferences; both background requests send that id. Network
 * calls run on plain threads and return results through runOnUiThread. The recycle button chains a
 * status request, stored in BrotherPrefsFile, with a callback that checks that status and weekday
 * working hours before opening the order screen.
 */
package com.example.yrj.daojiahuishou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.yrj.daojiahuishou.entity.Point;
import com.example.yrj.daojiahuishou.entity.onlincount;
import com.example.yrj.daojiahuishou.login_register.LoginnActivity;
import com.google.gson.Gson;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePal;

public class HomePageFragment extends Fragment {
    private TextView timeText;
    private TextView Tname;
    private TextView Tphone;
    private TextView Taddress;
    private TextView huanbao;
    private TextView allback;
    /**
     * Values read from MyPrefsFile in onActivityCreated; cid is posted as C_id by both requests
     * and is empty when no id is stored.
     */
    String cid,point,weight;
    View leftCustomLayout;
    /**
     * Month, day, hour and minute of the default pickup time, which is the current time plus 30
     * minutes, filled once in onActivityCreated.
     */
    private int month;
    private int mWay;
    private int date;
    private int hourOfDay;
    private int minute;
    private int min;
    /**
     * Last points and weight strings parsed from the server reply in showResponse.
     */
    private String points;
    private String back;
    String address;
    /**
     * Built once by initTimePicker, which must run before the time text can be clicked, since that
     * click calls pvTime.show().
     */
    private TimePickerView pvTime;
    private TextView refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Reuses the existing view when the fragment already has one instead of inflating a new
         // layout.
         if(getView()==null){
             return inflater.inflate(R.layout.shouye_layout, container, false);
         }
         return getView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lookup below assumes onCreateView returned a view, because getView() is
        // dereferenced without a null check.
        SharedPreferences pref =getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        point=pref.getString("point","");
        weight=pref.getString("weight","");
        cid=pref.getString("id","");
        // The stored address labels the title bar's left view; a prompt string is shown when none
        // is saved.
        address=pref.getString("address","请选择地址");
        ImageView huishouImage=(ImageView)getView().findViewById(R.id.imagehuishou) ;

        ImageView logo1 = (ImageView) getView().findViewById(R.id.logo1);
        ImageView logo2 = (ImageView)getView().findViewById(R.id.logo2);
        ImageView logo3=(ImageView)getView().findViewById(R.id.logo3);
        ImageView logo4 =(ImageView)getView().findViewById(R.id.logo4);
        final CommonTitleBar titleBar = (CommonTitleBar)getView().findViewById(R.id.home_titlebar);

        leftCustomLayout = titleBar.getLeftCustomView();
        TextView location = (TextView) leftCustomLayout.findViewById(R.id.location);
        location.setText(address);
        leftCustomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GridButtonActivity.class);
                startActivity(intent);
            }
        });
        getView().findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressBottomDialog addressBottomDialog = new AddressBottomDialog();
                addressBottomDialog.show(getFragmentManager());
            }
        });

        //logo1;二维码

// 初始化选取时间的组件
        initTimePicker();
        // Each of the first three icons reads the login flag at click time rather than using a
        // cached value, so logging in elsewhere takes effect without recreating the fragment.
        logo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences b=getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
                Boolean isLogin=b.getBoolean("isLogin",false);
                if(isLogin){
                    Intent i=new Intent(getActivity(),Qrcode.class);
                    startActivity(i);
                    }
                else{
                Toast.makeText(getContext(),"请先登陆",Toast.LENGTH_SHORT).show();}


            }
        });
        logo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref=getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
                Boolean isLogin=pref.getBoolean("isLogin",false);
                if(isLogin){
                    Intent dingdan=new Intent(getActivity(),User_Order_Activity.class);
                    startActivity(dingdan);}
                else
                    {
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();

                }

            }


        });
    //logo3 定价策略
        logo3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref=getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
                Boolean isLogin=pref.getBoolean("isLogin",false);
                if(isLogin){
                    Intent dingjia=new Intent(getActivity(),PriceActivity.class);
                    startActivity(dingjia);

                }else{
                    Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                }


            }
        });
        logo4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent=new  Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "051200000000", null));
                getActivity().startActivity(intent);
            }
        });

    //改地址按钮
        Button select = (Button) getView().findViewById(R.id.select);

    //按钮刷新
        refresh = (TextView)getView().findViewById(R.id.refresh);
    //环保积分（刷新）
        huanbao = (TextView)getView().findViewById(R.id.huanbao);
        allback=(TextView)getView().findViewById(R.id.allback);

        // Points and weight are fetched only when logged in, because the request needs a stored
        // customer id.
        SharedPreferences p = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Boolean isLogin = p.getBoolean("isLogin", false);
        if (isLogin) {
            sendRequestWithOkHttp();
        } else Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();

//获取当前时间并加30min

        Calendar ca = Calendar.getInstance();

        month = ca.get(Calendar.MONTH)+1;//得到月，因为从0开始的，所以要加1
        date = ca.get(Calendar.DAY_OF_MONTH);//得到天
        hourOfDay=ca.get(Calendar.HOUR_OF_DAY);
        minute=ca.get(Calendar.MINUTE);
        // Adds 30 minutes with manual carry: at 23:45, min becomes 75, so it wraps to 15, the hour
        // goes to 24 and wraps to 0, and the calendar advances one day so month and date roll over
        // too.
        min=minute+30;
        if(min>=60){
            min=min-60;
            hourOfDay++;
            if(hourOfDay>=24){
                hourOfDay=hourOfDay-24;
                // Letting Calendar add the day handles month and year ends, such as Jan 31 turning
                // into Feb 1.
                ca.add(Calendar.DAY_OF_MONTH, 1);
                month = ca.get(Calendar.MONTH)+1;
                date = ca.get(Calendar.DAY_OF_MONTH);
            }
        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ;

            }
        });
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {

            }
        });

        timeText = (TextView)getView().findViewById(R.id.time);

        Tname= (TextView)getView().findViewById(R.id.Tname);
        Tphone=(TextView)getView().findViewById(R.id.Tphone);
        Taddress=(TextView)getView().findViewById(R.id.Taddress);

        // Fields are joined without zero padding, so 3 March at 0:15 shows as 3-5 0:15, while a
        // time picked later through getTime shows as 03-05 00:15.
        String timeDefault = month+"-"+date+" "+hourOfDay+":"+min;
        timeText.setText(timeDefault);
        // Address priority: extras on the hosting activity's intent are shown first, and the first
        // saved AddressDetails row replaces them only when both name and phone are empty; with no
        // saved row a prompt replaces everything.
        AddressDetails addressDetails = LitePal.findFirst(AddressDetails.class);
        Intent intent = getActivity().getIntent();
        Tname.setText(intent.getStringExtra("name"));
        Tphone.setText(intent.getStringExtra("phone"));
        Taddress.setText(intent.getStringExtra("address"));
        if (addressDetails != null) {
            if (Tname.getText().equals("") && Tphone.getText().equals("")) {
                Tname.setText(addressDetails.getName());
                Tphone.setText(addressDetails.getPhone());
                Taddress.setText(addressDetails.getAddress());
            } else {
                Tname.setText(intent.getStringExtra("name"));
                Tphone.setText(intent.getStringExtra("phone"));
                Taddress.setText(intent.getStringExtra("address"));
            }
        } else {
            Tname.setText("点击此处选择地址");
            Tphone.setText("");
            Taddress.setText("");
        }

        // Copies the shown contact and time back onto the hosting activity's intent under new
        // keys, so later readers of that intent see the final values.
        intent.putExtra("name2",Tname.getText());
        intent.putExtra("phone2",Tphone.getText().toString());
        intent.putExtra("address2",Taddress.getText().toString());
        intent.putExtra("data",timeText.getText().toString());




        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddressBottomDialog addressBottomDialog = new AddressBottomDialog();
                addressBottomDialog.show(getFragmentManager());

            }
        });

        //回收按钮事件
        huishouImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences p=getActivity().getSharedPreferences("MyPrefsFile",Context.MODE_PRIVATE);
                Boolean isLogin=p.getBoolean("isLogin",false);

                // Checks run in order: login first, which also opens the login screen, then that
                // the time is not the picker's default label and that name, phone and address are
                // non-empty, and only then the network status check.
                if(!isLogin){
                    Toast.makeText(getContext(),"还没有登录哦",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getContext(),LoginnActivity.class);
                    startActivity(intent);
                }
                else if(timeText.getText().equals("选择时间")||Tname.getText().equals("")||Tphone.getText().equals("")||Taddress.getText().equals("")){
                    Toast.makeText(getContext(),"请输入完整信息",Toast.LENGTH_SHORT).show();
                }else {
                    //触发离线警告：小哥的状态答复后再判断能否接单
                    sendRequestWithOkHttps(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences pre=getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
                            // Reads the status that sendRequestWithOkHttps just stored; the
                            // default "0" is treated like any value other than "1".
                            String onlinecount=pre.getString("onlinecount", "0");
                            long currentTime = System.currentTimeMillis();
                            Date date = new Date(currentTime);
                            SimpleDateFormat formatter=new SimpleDateFormat("E", Locale.ENGLISH);
                            Log.e("time","time5="+formatter.format(date));
                            System.out.print(formatter.format(date));
                            Calendar cal = Calendar.getInstance();
                            int hour = cal.get(Calendar.HOUR_OF_DAY);//获得小时
                            int minute = cal.get(Calendar.MINUTE);//获得分钟
                            // Minutes since midnight, for example 9:05 gives 545.
                            int minutesOfDay = hour * 60 + minute;
                            // Only status "1" allows an order; any other value shows the busy
                            // message.
                            if(onlinecount.equals("1")){
                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                                mWay = calendar2.get(Calendar.DAY_OF_WEEK);
                                System.out.print(mWay);
                                // Weekdays are matched by English short names because the
                                // formatter is fixed to Locale.ENGLISH, so the test does not
                                // depend on the device language.
                                if(formatter.format(date).equals("Fri")||formatter.format(date).equals("Thu")||formatter.format(date).equals("Wed")
                                        ||formatter.format(date).equals("Tue")||formatter.format(date).equals("Mon")){
                                    // Accepts 8:30 (510) through 16:30 (990) inclusive, based on
                                    // the device's current time, not the chosen pickup time.
                                    if(minutesOfDay>=510&&minutesOfDay<=990) {
                                        Intent intent1 = new Intent(getActivity(), Hujiao.class);
                                        // The order screen receives the contact and time under the
                                        // keys name2, phone2, address2 and time.
                                        intent1.putExtra("name2", Tname.getText());
                                        intent1.putExtra("phone2", Tphone.getText().toString());
                                        intent1.putExtra("address2", Taddress.getText().toString());
                                        intent1.putExtra("time", timeText.getText().toString());
                                        startActivity(intent1);
                                    }else Toast.makeText(getActivity(),"非工作时间暂时无法接单",Toast.LENGTH_SHORT).show();}
                                else{
                                    Toast.makeText(getActivity(),"非工作时间暂时无法接单",Toast.LENGTH_SHORT).show();}
                            }else{
                                Toast.makeText(getActivity(),"小哥繁忙无法接单",Toast.LENGTH_SHORT).show();}
                        }
                    });

                }


            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();

            }
        });
    }

    /**
     * Posts C_id as a form field on a new thread; any failure is only printed, so the points and
     * weight views keep their layout text.
     */
    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("C_id",cid).build();
                    Request request = new Request.Builder()
                            .url("http://" + Brother_order.ip + "/AppService/CpointweightServlet").post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    showResponse(responseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void sendRequestWithOkHttps(final Runnable answered) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // C_id is sent twice, in the query string and in the form body.
                    String address = "http://" + Brother_order.ip + "/AppService/CboffwarningServlet" + "?" + "C_id=" + cid;
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = new FormBody.Builder()
                            .add("C_id", cid).build();
                    Request request = new Request.Builder()
                            .url(address).post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseData = response.body().string();
                    Gson gson = new Gson();
                    // The reply is JSON mapped onto onlincount; its status string becomes the
                    // shared onlinecount value that the callback reads.
                    onlincount reg = gson.fromJson(responseData, onlincount.class);
                    SharedPreferences m = getActivity().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = m.edit();
                    edit.putString("onlinecount", reg.getStatus());
                    edit.apply();
                    // Runs the caller's callback on the UI thread, and only after the status has
                    // been written with apply, so the callback reads the new value from the same
                    // preferences object.
                    getActivity().runOnUiThread(answered);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Parses the Point JSON on the UI thread and writes points with the 分 suffix and weight with
     * kg; a null parse result, such as for an empty body, leaves both views unchanged.
     */
    private void showResponse(final String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                Point reg = gson.fromJson(response, Point.class);
                if (reg == null) {
                    return;
                }
                points = reg.getPoints();
                back=reg.getSp_weight();
                huanbao.setText(points + " 分");
                allback.setText(back+" kg");
            }
        });
    }

    /**
     * Creates the pickup-time picker as a dialog that shows month, day, hour and minute but hides
     * year and seconds; a confirmed choice is formatted by getTime into the time text.
     */
    private void initTimePicker() {
        //时间选择器
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String timedata = getTime(date);

                timeText.setText(timedata);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel(null, "月", "日", "时", "分", null)
                .isDialog(true)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(20)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .build();

        // In dialog mode the picker's container is given full width, 1-pixel side margins and
        // bottom gravity, and the window gets a slide animation, so it appears as a bottom sheet.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 1;
            params.rightMargin = 1;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }



    }

    /**
     * Formats with zero-padded month, day, hour and minute in the default locale and time zone,
     * for example 03-05 09:07.
     */
    private String getTime(Date date){
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);


    }
}
