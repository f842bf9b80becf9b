/*
 * A reusable title bar inflated from R.layout.header. Tapping the back button or the layout around
 * it finishes the hosting Activity with a slide-out transition. setTextTitle sets the title text
 * and makes it visible. Only the constructor that takes attributes, the one used when the view is
 * declared in XML, inflates the layout and wires the clicks.
 */
package com.pridatia.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.fixitmm.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private LinearLayout layoutBack;
    private ImageButton ibBack;
    private TextView tvTitle;


    public HeaderView(Context context) {
        super(context);

        this.context = context;
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    private void init() {

        // Inflated with no parent and then added with explicit full width and wrap-content height,
        // so the header spans this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);

        ibBack = (ImageButton) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);


        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The button and its surrounding layout trigger the same exit. The context is cast to
        // Activity, and overridePendingTransition is called right after finish to set the exit
        // animation.
        if(v.equals(ibBack)||v.equals(layoutBack)){
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    public void setTextTitle(String textTitle){

        tvTitle.setText(textTitle);
        tvTitle.setVisibility(View.VISIBLE);
    }
}
