package com.exception.android.dmcore.ui.widget;

import android.os.CountDownTimer;
import android.widget.Button;

import com.exception.android.dmcore.R;

/**
 * Counts down on a button: while it runs the button is disabled and shows the seconds left; at the
 * end, or on stop, the button gets its text back and is enabled again.
 */
public class ButtonCountdownTimer {

    private final Button button;

    private final CountDownTimer timer;

    private CharSequence text;

    private boolean running;

    public ButtonCountdownTimer(Button button, long millisInFuture, long countDownInterval) {
        this.button = button;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSeconds(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
    }

    public void start() {
        if (running) return;
        running = true;
        text = button.getText();
        button.setEnabled(false);
        timer.start();
    }

    public void stop() {
        if (!running) return;
        running = false;
        timer.cancel();
        button.setText(text);
        button.setEnabled(true);
    }

    private void showSeconds(long millisUntilFinished) {
        button.setText(button.getContext().getString(R.string.ui_countdown_seconds,
                (int) Math.ceil(millisUntilFinished / 1000.0)));
    }
}
