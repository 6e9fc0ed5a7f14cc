package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for wuhenzhizao's CommonTitleBar (not served by any registry reachable here): a title bar
 * with a back button on the left (or the layout given as app:leftCustomView) and the app:centerText
 * title in the middle; the back button reports ACTION_LEFT_BUTTON to the listener.
 */
public class CommonTitleBar extends FrameLayout {
    public static final int ACTION_LEFT_BUTTON = 2;

    private View leftCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null;
        int leftLayout = 0;
        // Only centerText and leftCustomView are read in this stub; the other attributes of
        // CommonTitleBar, such as its bar colour and left and right types, are ignored, and the
        // background set below is a fixed colour.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("centerText".equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                title = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
            } else if ("leftCustomView".equals(attrs.getAttributeName(i))) {
                leftLayout = attrs.getAttributeResourceValue(i, 0);
            }
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        setMinimumHeight(padding * 4);
        setPadding(padding, 0, padding, 0);

        View left;
        if (leftLayout != 0) {
            left = leftCustomView = LayoutInflater.from(context).inflate(leftLayout, this, false);
        } else {
            TextView back = new TextView(context);
            back.setText("< 返回");
            back.setTextColor(Color.WHITE);
            back.setTextSize(16);
            back.setPadding(0, padding, padding, padding);
            back.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                    }
                }
            });
            left = back;
        }
        ((LayoutParams) left.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(left);

        TextView center = new TextView(context);
        center.setText(title);
        center.setTextColor(Color.WHITE);
        center.setTextSize(18);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
