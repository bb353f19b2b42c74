/*
 * Shows the privacy policy by loading a fixed web address into a WebView. Back returns to
 * CategoryNature, reusing an instance already in the stack.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyNature extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_nature);

        WebView webView = findViewById(R.id.webview);

        // Only the page load is set; no WebView settings are changed first.
        webView.loadUrl("https://privacy-policy.example/");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),CategoryNature.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
