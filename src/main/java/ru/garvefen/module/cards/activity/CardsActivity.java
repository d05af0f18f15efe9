/*
 * Hosts the cards screen layout inside the navigation drawer and stores the wall-clock time of its
 * latest resume in a public static field.
 */
package ru.garvefen.module.cards.activity;

import android.os.Bundle;

import ru.garvefen.mobilebanksdk.activity.common.NavigationDrawerActivity;
import ru.garvefen.module.cards.R;

public class CardsActivity extends NavigationDrawerActivity {
    /**
     * Milliseconds since the epoch at the most recent onResume of any instance, or 0 until one has
     * resumed.
     */
    public static long lastResumeMillis = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
    }

    @Override
    protected void onResume() {
        super.onResume();

        lastResumeMillis = System.currentTimeMillis();
    }
}
