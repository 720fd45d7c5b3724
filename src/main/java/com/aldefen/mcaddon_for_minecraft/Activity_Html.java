package com.aldefen.mcaddon_for_minecraft;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Detail screen for a tapped search row: shows the page at "html_file" with "judule" as its title.
 */
public class Activity_Html extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("judule"));
        webView.loadUrl(getIntent().getStringExtra("html_file"));
    }
}
