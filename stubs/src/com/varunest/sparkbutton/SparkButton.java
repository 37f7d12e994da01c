// Stand-in for the SparkButton library, not the library: a heart toggle drawn as a round
// shape, red when checked and grey when not; a click flips it and tells the listener.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SparkButton extends ImageView {

    private final GradientDrawable heart = new GradientDrawable();
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        heart.setShape(GradientDrawable.OVAL);
        heart.setSize(size, size);
        setChecked(false);
        setImageDrawable(heart);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(!checked);
                if (listener != null) {
                    listener.onEvent(SparkButton.this, checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        heart.setColor(checked ? Color.rgb(229, 57, 53) : Color.rgb(189, 189, 189));
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }
}
