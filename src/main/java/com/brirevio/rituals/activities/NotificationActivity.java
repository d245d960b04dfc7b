/*
 * Shows the text from the launching intent's "message" extra on a simple screen and closes when
 * the OK button is tapped.
 */
package com.brirevio.rituals.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brirevio.churchs.R;

import base.BaseActivity;

public class NotificationActivity extends BaseActivity {

    private void onOkClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layuot);
        TextView notificationTextView = findViewById(R.id.notification_text);
        // The text comes only from the intent; nothing is read from preferences or the network.
        notificationTextView.setText(getIntent().getStringExtra("message"));
        findViewById(R.id.button_ok).setOnClickListener(view -> onOkClicked(view));
    }
}
