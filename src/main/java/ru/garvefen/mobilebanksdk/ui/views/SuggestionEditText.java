/*
 * Edit text that debounces typing. Each change cancels the pending notification and, when the
 * length rule allows, schedules a new one after the delay, so the listener gets the text only once
 * typing pauses. configure sets the listener, minimum length and delay together.
 */
package ru.garvefen.mobilebanksdk.ui.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;

import ru.garvefen.mobilebanksdk.ui.watchers.SimpleTextWatcher;

public class SuggestionEditText extends CustomEditText {

    /**
     * Delay in milliseconds and minimum length, both replaceable through configure.
     */
    private int delayMillis = 1000;
    private int minLength = 3;
    private Handler handler;
    private TextInputListener textInputListener;
    private TextInputNotifier notifier;
    private int lastLength = 0;

    public SuggestionEditText(Context context) {
        super(context);
        init();
    }

    public SuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In layout preview no handler or watcher is created.
        if (isInEditMode()) {
            return;
        }

        // The no-argument Handler binds to the looper of the creating thread, normally the UI
        // thread.
        handler = new Handler();
        notifier = new TextInputNotifier();

        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Passing null drops every pending post on this handler, which restarts the delay.
                handler.removeCallbacksAndMessages(null);
                // Checking the previous length too means deleting below the minimum still
                // notifies. With minimum 3, going from abc to ab schedules a call, but going from
                // ab to a does not.
                if (lastLength >= minLength || s.length() >= minLength) {
                    handler.postDelayed(notifier, delayMillis);
                }
                lastLength = s.length();
            }
        });
    }

    public void configure(TextInputListener textInputListener, int minTextLength, int delayMillis) {
        this.textInputListener = textInputListener;
        // The new delay applies to the next scheduled notification; one already posted keeps its
        // old delay.
        this.delayMillis = delayMillis;
        this.minLength = minTextLength;
    }

    public void setTextInputListener(TextInputListener listener) {
        textInputListener = listener;
    }

    private class TextInputNotifier implements Runnable {
        @Override
        public void run() {
            if (textInputListener != null) {
                // Passes the text as it is when the notifier runs, not as it was when the call was
                // scheduled.
                textInputListener.onTextChanged(getText());
            }
        }
    }

    public interface TextInputListener {
        void onTextChanged(android.text.Editable editable);
    }
}
