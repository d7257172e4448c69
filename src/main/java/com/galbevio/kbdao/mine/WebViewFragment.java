/*
 * Builds a bare WebView in code with no layout file and loads it from the fragment arguments.
 */
package com.galbevio.kbdao.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows argument "1" (a page address) or, without it, argument "6" (HTML) in a WebView.
 */
public class WebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Missing arguments are treated as an empty bundle, which leaves the WebView blank.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        if (args.getString("1") != null) {
            webView.loadUrl(args.getString("1"));
        } else if (args.getString("6") != null) {
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, args.getString("6"), "text/html", "utf-8", null);
        }
        return webView;
    }
}
