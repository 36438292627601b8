/*
 * Stand-in for the ChocoBar library, which no registry serves: only the members the app calls. It
 * shows a green or red bar with the text at the bottom of the activity, for as long as a snackbar
 * duration says (-1 short, 0 long, -2 until the activity ends).
 */
package com.pd.chocobar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ChocoBar {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private String text = "";
        private int gravity = Gravity.START;
        private int duration = -1;
        private int color = Color.DKGRAY;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder centerText() {
            gravity = Gravity.CENTER;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder green() {
            color = Color.rgb(46, 125, 50);
            return this;
        }

        public Builder red() {
            color = Color.rgb(198, 40, 40);
            return this;
        }

        public void show() {
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final TextView bar = new TextView(activity);
            bar.setText(text);
            bar.setGravity(gravity);
            bar.setTextColor(Color.WHITE);
            bar.setBackgroundColor(color);
            bar.setPadding(24, 24, 24, 24);
            content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (duration != -2) {
                bar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(bar);
                    }
                }, duration == 0 ? 2750 : 1500);
            }
        }
    }
}
