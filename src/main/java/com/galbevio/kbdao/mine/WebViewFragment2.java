package com.galbevio.kbdao.mine;

/**
 * WebViewActivity2's page: its callers pass the HTML as argument "6".
 */
public class WebViewFragment2 extends WebViewFragment {
}
