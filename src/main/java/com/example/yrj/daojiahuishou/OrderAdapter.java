/*
 * Three adapters share the order-row layout; this one drives the list with working cancel and urge
 * buttons. Each row shows the order number, a reformatted order time and the state text. Cancel
 * opens a confirm dialog and then a reason dialog, which posts the cancellation and reopens
 * User_pocessing_Order_Activity. Urge opens a dialog that fetches the assigned collector's phone
 * number and opens the dialer with it. Tapping the row opens UserOrderDetailActivity. The three
 * dialogs are adapter fields shared by all rows; their button listeners are set again on each
 * click so they act on the clicked order.
 */
package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yrj.daojiahuishou.entity.PhoneNumber;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.litepal.LitePalApplication;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so its size at any moment is the row count.
     */
    private List<Real_order> order_items;
    Dialog urgeDialog;
    Dialog cancelDialog;
    Dialog cancelReasonDialog;
    String mord_num;
    Context mcontext;
    /**
     * Written by the urge worker thread from the server's JSON reply.
     */
    String phoneNumber;
    /**
     * Set to the order number of the last row whose urge button or body was tapped.
     */
    String onum;
    /**
     * Caches the child views of one row so binding does not repeat the findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View intent_detail;
        TextView Order_number;
        TextView Order_time;
        TextView Order_state;
        TextView Order_class;
        Button cancle;
        Button urge;

        public ViewHolder(View view) {
            super(view);
            Order_number = (TextView) view.findViewById(R.id.Order_number);
            Order_time = (TextView) view.findViewById(R.id.Order_time);
            Order_state = (TextView) view.findViewById(R.id.Order_state);
            cancle = (Button) view.findViewById(R.id.cancleorder);
            urge = (Button) view.findViewById(R.id.kuaidian);
            intent_detail = itemView.findViewById(R.id.redetail);

        }
    }//构造函数传入数据
    /**
     * mcontext starts the detail activity and is cast to Activity for runOnUiThread after a
     * cancel, so it must be an Activity.
     */
    public OrderAdapter(List<Real_order> order_items, Context mcontext, String mord_num) {
        this.order_items = order_items;
        this.mcontext = mcontext;
        this.mord_num = mord_num;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_order_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each new holder replaces all three shared dialogs. Click handlers read these fields when
        // clicked, so every row uses the most recently created dialogs.
        cancelDialog = new Dialog(parent.getContext());
        cancelDialog.setContentView(R.layout.user_order_cancle);
        urgeDialog = new Dialog(parent.getContext());
        urgeDialog.setContentView(R.layout.user_cancle_urge);
        cancelReasonDialog = new Dialog(parent.getContext());
        cancelReasonDialog.setContentView(R.layout.cancle_reason);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listeners below capture this row's order.
        final Real_order o = order_items.get(position);
        holder.Order_number.setText("订单号" + o.getOrd_num());
        String time = o.getOrd_time();
        // Assumes a digit string of at least 12 characters. Each offset counts the characters
        // already inserted: "190312153045" becomes "19年03月12日15时30分45秒". A shorter string makes a
        // later insert throw.
        StringBuilder stringBuilder = new StringBuilder(time);
        stringBuilder.insert(2, "年");
        stringBuilder.insert(5, "月");
        stringBuilder.insert(8, "日");
        stringBuilder.insert(11, "时");
        stringBuilder.insert(14, "分");
        stringBuilder.insert(17, "秒");
        String newtime = stringBuilder.toString();
        holder.Order_time.setText("下单时间:" + newtime);
        holder.Order_state.setText(o.getOrd_state());
        holder.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog views are looked up again and their listeners reset on every click,
                // so the dialog shows and acts on this row's order number.
                TextView id = (TextView) cancelDialog.findViewById(R.id.cancel_id);
                id.setText(o.getOrd_num());
                Button cancel = (Button) cancelDialog.findViewById(R.id.user_return_cancel);
                Button spure = (Button) cancelDialog.findViewById(R.id.user_cancel_verified);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialog.cancel();
                    }
                });
                // Confirming the first dialog does not cancel yet; it opens the reason dialog.
                spure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView id = (TextView) cancelReasonDialog.findViewById(R.id.cancel_reason_id);
                        id.setText(o.getOrd_num());
                        Button cancel = (Button) cancelReasonDialog.findViewById(R.id.reason_return);
                        Button spure = (Button) cancelReasonDialog.findViewById(R.id.reason_verified);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancelReasonDialog.cancel();
                            }
                        });
                        spure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            OkHttpClient client = new OkHttpClient();
                                            // The cancel reason sent is a fixed literal, not
                                            // anything the user typed.
                                            RequestBody requestbody = new FormBody.Builder()
                                                    .add("Ord_num", o.getOrd_num())
                                                    .add("C_cancelreason", "我乐意")
                                                    .build();
                                            Request request = new Request.Builder()
                                                    .url("http://" + Brother_order.ip + "/AppService/CCancelOrdersServlet")
                                                    .post(requestbody)
                                                    .build();
                                            Response response = client.newCall(request).execute();
                                            String responseData = response.body().string();
                                            // A non-2xx status is turned into an IOException
                                            // carrying the body, so it reaches the failure toast
                                            // in the catch block.
                                            if (!response.isSuccessful()) throw new IOException(responseData);
                                            // 取消成功后提示并刷新待上门订单
                                            ((Activity) mcontext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(LitePalApplication.getContext(),"已取消",Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(LitePalApplication.getContext(),User_pocessing_Order_Activity.class);
                                                    // The activity is started from the application
                                                    // context, not an Activity, so NEW_TASK is required.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    LitePalApplication.getContext().startActivity(intent);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ((Activity) mcontext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(LitePalApplication.getContext(),"取消失败",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                                // Both dialogs close as soon as the thread starts, without waiting
                                // for the server's answer.
                                cancelReasonDialog.cancel();
                                cancelDialog.cancel();
                            }
                        });
                        cancelReasonDialog.show();
                    }
                });
                cancelDialog.show();
            }
        });
        holder.urge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onum = o.getOrd_num();
                // The request thread reads num, so it is set here and set again at confirm time in
                // case another row changed it in between.
                num = onum;
                Button cancel = (Button) urgeDialog.findViewById(R.id.urge_cancel);
                Button spure = (Button) urgeDialog.findViewById(R.id.urge_verified);
                TextView id = (TextView) urgeDialog.findViewById(R.id.urge_id);
                id.setText(o.getOrd_num());
                System.out.println("++++++++++++++++++");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        urgeDialog.dismiss();
                    }
                });
                spure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        num = onum;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();
                                Request request = new Request.Builder()
                                        .url("http://" + Brother_order.ip + "/AppService/OrderBrotherPnumServlet?Ord_num=" + num)
                                        .build();
                                try {
                                    Response response = client.newCall(request).execute();
                                    String odata = response.body().string();
                                    Gson gson = new Gson();
                                    // This local PhoneNumber shadows the String field num inside
                                    // the try block.
                                    PhoneNumber num = gson.fromJson(odata, PhoneNumber.class);
                                    System.out.println(num.toString());
                                    phoneNumber = num.getPnum();

                                    // ACTION_DIAL only fills in the number in the dialer and
                                    // leaves the user to place the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Started from the worker thread through the application
                                    // context, which is why the NEW_TASK flag is added.
                                    LitePalApplication.getContext().startActivity(intent);
                                } catch (Exception e) {
                                    // Failures are only logged; the dialog stays open and the user
                                    // gets no message.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
                urgeDialog.show();
            }
        });
        holder.intent_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, UserOrderDetailActivity.class);
                onum = o.getOrd_num();
                // The detail screen receives the order number under the key "onum".
                intent.putExtra("onum", onum);
                mcontext.startActivity(intent);
            }
        });
    }
    String num;

    @Override
    public int getItemCount() {
        return order_items.size();
    }

}
