/*
 * Fills the screen with a WebView built in code rather than from a layout, and loads the portal's
 * registration page in the stored language with JavaScript on.
 */
package com.obdatia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdatia.model.DAO;

/**
 * The game portal's registration page
 */

public class RegistrationActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load inside this WebView instead of going to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://game-portal.example/" + DAO.getLanguageCode(this) + "/registration");
    }
}
