/*
 * Hosts the signed-in web portal inside a WebView, surrounded by a toolbar, a navigation drawer,
 * pull-to-refresh and full-screen ads. onCreate chooses one ad path from boolean resources, sets
 * up the WebView with JavaScript, a custom client and a script bridge, then loads the start page
 * with an encrypted token. MyWebViewClient drives the shared state: onPageStarted records the URL,
 * updates the title and analytics, and shows the progress bar; onReceivedError sets errorPage;
 * onPageFinished reads that flag to show either the page or the error text. Key, touch, menu and
 * lifecycle handlers all go through drawerLayoutHelper, so it must be created in onCreate before
 * any of them runs.
 */
package com.obdatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crittercism.app.Crittercism;
import com.obdatia.R;
import com.obdatia.gcm.NotificationHelper;
import com.obdatia.model.DAO;
import com.obdatia.network.NetworkUtility;
import com.obdatia.network.VolleySingleton;
import com.obdatia.utility.AnalyticsHelper;
import com.obdatia.utility.Utility;
import com.obdatia.view.DialogFactory;
import com.obdatia.view.DrawerLayoutHelper;
import com.obdatia.view.DrawerLayoutMenuType;
import com.obdatia.view.banner.BannerHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import io.presage.Presage;
import io.presage.utils.IADHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe-refresh gesture registered in onCreate calls
 * onRefresh.
 */
public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Alias for this, used as the Context inside anonymous listeners, the WebView client and the
     * Volley callbacks.
     */
    protected Activity activity = this;
    protected BannerHelper bannerHelper;
    private WebView myWebView;
    /**
     * Static, so every instance of the activity shares it. onPageStarted writes it on each load
     * and onReceivedError reads it to label the logged error.
     */
    private static String url = "";
    private ProgressBar progressBar;
    protected Toolbar toolbar;
    protected DrawerLayoutHelper drawerLayoutHelper;
    private TextView errorMessage;
    /**
     * Set by onReceivedError and cleared when a page starts, on the refresh menu item and on
     * resume. onPageFinished reads it to choose between the page and the error text.
     */
    private boolean errorPage = false;
    /**
     * True only for the two seconds after a first back press; onBackPressed exits if a second
     * press arrives in that window.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Kept from onCreateOptionsMenu so the notification request's response can update item
     * visibility later.
     */
    private Menu optionsMenu;
    /**
     * At most one of these two interstitials is created, depending on which ad resource flags are
     * set.
     */
    private PublisherInterstitialAd interstitialDoubleclick;
    private InterstitialAd interstitialAdMob;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The first title matches the MENU_TEAM item given to the drawer helper below.
        getSupportActionBar().setTitle(getString(R.string.menu_team));
        myWebView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        errorMessage = (TextView) findViewById(R.id.message_error);
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setOnRefreshListener(this);
        // Tags crash reports with the stored user name.
        Crittercism.setUsername(DAO.getUserName(activity));
        bannerHelper = new BannerHelper(this);
        // Ad paths are checked in order: custom ads win, then AdMob or Ogury, then Doubleclick. If
        // no flag is set, no interstitial is requested.
        if(activity.getResources().getBoolean(R.bool.custom_ads)){
            initCustomBannerIntersticial();
        }else if(activity.getResources().getBoolean(R.bool.banner_admob) || activity.getResources().getBoolean(R.bool.ogury_ads)){
            // With Ogury on, its interstitial is tried first. AdMob is only a fallback from
            // onAdNotFound, and it loads only if banner_admob is also true, because
            // initBannerIntersticialAdMob checks that flag.
            if(activity.getResources().getBoolean(R.bool.ogury_ads)){
                Presage.getInstance().setContext(activity);
                Presage.getInstance().start();
                Presage.getInstance().adToServe("interstitial", new IADHandler() {
                    @Override
                    public void onAdFound() {
                        Utility.printLog("adv presage onAdFound");
                    }

                    @Override
                    public void onAdNotFound() {
                        Utility.printLog("adv presage onAdNotFound");
                        initBannerIntersticialAdMob();
                    }

                    @Override
                    public void onAdClosed() {
                        Utility.printLog("adv presage onAdClosed");
                    }

                    @Override
                    public void onAdError(int i) {
                        Utility.printLog("adv presage onAdError " + i);
                    }

                    @Override
                    public void onAdDisplayed() {
                        Utility.printLog("adv presage onAdDisplayed");
                    }
                });

            }else{
                initBannerIntersticialAdMob();
            }
        }else if(activity.getResources().getBoolean(R.bool.banner_doubleclick)){
            initBannerIntersticialDoubleclick();
        }
        // Created after the ad setup. Every key, touch, menu and lifecycle handler below
        // dereferences it, so any earlier call would fail.
        drawerLayoutHelper = new DrawerLayoutHelper(this, toolbar, DrawerLayoutMenuType.MENU_TEAM, myWebView);
        final WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new MyWebViewClient());
        // Replaces the default user agent entirely, so pages see only this fixed string.
        myWebView.getSettings().setUserAgentString("OBDATIA_APP_MOBILE");
        myWebView.getSettings().setDomStorageEnabled(true);
        //BLOCK LONG CLICK FOR WEBVIEW
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        myWebView.setLongClickable(false);
        myWebView.setHapticFeedbackEnabled(false);
        // Exposes the bridge to page scripts as the global androidApp. Only methods marked
        // @JavascriptInterface are callable.
        myWebView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "androidApp");

        // While the drawer is open, any touch on the page closes it. Otherwise the touch takes
        // focus for the WebView. Returning false lets the WebView still handle the touch itself.
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (drawerLayoutHelper.isOpen()) {
                    drawerLayoutHelper.toggle();
                } else {

                    switch (event.getAction()) {
                        // ACTION_DOWN has no break, so it shares the ACTION_UP branch and both
                        // request focus.
                        case MotionEvent.ACTION_DOWN:

                        case MotionEvent.ACTION_UP:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                }
                return false;
            }
        });
        //load the authenticated start page
        try {
            // Remote content debugging is enabled only in debug builds, before the first load. Any
            // exception from building the token or loading is caught and ignored, which leaves the
            // activity open with no page.
            if (Utility.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // The encrypted token is appended as the last path segment of the start URL.
            myWebView.loadUrl("https://game-portal.example/MobileAuthentication/" + Utility.getEncryptedToken(activity));
        } catch (Exception e) {
        }

        //register notification on server
        boolean resentToken = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("resentTokenToServer", false);
        // Registration runs only while the "resentTokenToServer" preference is false, which is
        // also its value when absent, and only for a token that is neither null nor empty.
        if (!resentToken) {
            String notificationToken = NotificationHelper.getNotificationToken(this);
            if (notificationToken != null && !notificationToken.equals("")) {
                NotificationHelper.sendRegistrationToServer(getApplicationContext(), notificationToken, true);
            }
        }
    }

    /**
     * The custom interstitial is a separate activity started on top of this one.
     */
    private void initCustomBannerIntersticial() {
        activity.startActivity(new Intent(activity, IntersticialActivity.class));
    }


    /**
     * Does nothing unless banner_admob is true. This matters when the Ogury fallback reaches it
     * with only ogury_ads set.
     */
    private void initBannerIntersticialAdMob() {
        if(activity.getResources().getBoolean(R.bool.banner_admob)){
            interstitialAdMob = new InterstitialAd(this);
            interstitialAdMob.setAdUnitId(getString(R.string.banner_admob_intersticial));
            interstitialAdMob.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    Utility.printLog("adv admob onAdOpened");
                    super.onAdOpened();
                    AnalyticsHelper.trackPageView("BannerClicked");
                    AnalyticsHelper.trackEvent("Banner","onAdOpened","",0);
                }

                @Override
                public void onAdLoaded() {
                    Utility.printLog("adv admob onAdLoaded");
                    super.onAdLoaded();
                    // The ad is shown as soon as it loads, right after the activity starts. The
                    // null and isLoaded checks keep show from running on an ad that is not ready.
                    if (interstitialAdMob != null) {
                        if (interstitialAdMob.isLoaded()) {
                            interstitialAdMob.show();
                        }
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    Utility.printLog("adv admob onAdLeftApplication");
                    super.onAdLeftApplication();
                    AnalyticsHelper.trackEvent("Banner","onAdLeftApplication","",0);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Utility.printLog("adv admob onAdFailedToLoad");
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    Utility.printLog("adv admob onAdClosed");
                    super.onAdClosed();
                    AnalyticsHelper.trackEvent("Banner","onAdClosed","",0);
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            // In debug builds a test device is registered, so that device gets test ads.
            if (Utility.isDebug())
                builder.addTestDevice("1367968DE90497A2617B17372F94BE60");
            AdRequest adRequest = builder.build();
            interstitialAdMob.loadAd(adRequest);
        }
    }

    /**
     * Uses the same ad unit string resource as the AdMob path.
     */
    private void initBannerIntersticialDoubleclick() {
        interstitialDoubleclick = new PublisherInterstitialAd(this);
        interstitialDoubleclick.setAdUnitId(getString(R.string.banner_admob_intersticial));
        interstitialDoubleclick.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AnalyticsHelper.trackPageView("BannerClicked");
                AnalyticsHelper.trackEvent("Banner","onAdOpened","",0);
            }

            @Override
            public void onAdLoaded() {
                // Shown immediately on load, the same as the AdMob listener.
                super.onAdLoaded();
                if (interstitialDoubleclick != null) {
                    if (interstitialDoubleclick.isLoaded()) {
                        interstitialDoubleclick.show();
                    }
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AnalyticsHelper.trackEvent("Banner","onAdLeftApplication","",0);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AnalyticsHelper.trackEvent("Banner","onAdClosed","",0);
            }
        });
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        if (Utility.isDebug())
            builder.addTestDevice("D41874988C31580C86A11DB494EF6ACF");
        PublisherAdRequest adRequest = builder.build();
        interstitialDoubleclick.loadAd(adRequest);
    }




    /**
     * Triggered by the swipe gesture. onPageStarted clears errorPage when the reload begins, and
     * onPageFinished stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (myWebView != null)
            myWebView.reload();
    }


    /**
     * Back goes through WebView history only when there is history and the drawer is closed;
     * otherwise super handles it, which reaches onBackPressed. The menu key toggles the drawer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack() && !drawerLayoutHelper.isOpen()) {
            myWebView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            drawerLayoutHelper.toggle();
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }


    /**
     * Keeps the menu so setNotificationSatus can refresh it after its asynchronous response.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        optionsMenu = menu;
        updateMenu(menu);
        return true;
    }

    /**
     * Keeps exactly one of the two notification items visible: when notifications are enabled, the
     * "off" item is shown. If the menu is still null because it was not created yet, the exception
     * is caught and nothing changes.
     */
    private void updateMenu(Menu menu) {
        try {
            if (DAO.isNotificationEnabled(activity)) {
                menu.findItem(R.id.notification_on).setVisible(false);
                menu.findItem(R.id.notification_off).setVisible(true);
            } else {
                menu.findItem(R.id.notification_on).setVisible(true);
                menu.findItem(R.id.notification_off).setVisible(false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Refresh clears errorPage before reloading. Logout loads the server logout page, clears the
     * stored token, opens the login screen and finishes this activity. The method returns false
     * except when home finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        final int id = item.getItemId();

        if (id == R.id.refresh) {
            errorPage = false;
            myWebView.reload();
        } else if (id == R.id.logout) {
            myWebView.loadUrl("https://game-portal.example//logout");
            DAO.setToken(activity, null);
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else if (id == R.id.notification_on) {
            setNotificationSatus(true);
        } else if (id == R.id.notification_off) {
            setNotificationSatus(false);
        } else if (id == android.R.id.home) {
            // When the drawer shows a back icon, home closes this activity instead of toggling the
            // drawer.
            if (drawerLayoutHelper.isBackIcon()) {
                activity.finish();
                return ret;
            }
            drawerLayoutHelper.toggle();
        }
        return false;
    }

    /**
     * The AsyncTask only builds the Volley request and adds it to the queue; Volley performs the
     * POST and delivers the listeners' results. The stored setting changes only after the server
     * confirms, so a failure leaves it and the menu unchanged.
     */
    private void setNotificationSatus(final boolean status) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://game-portal.example/Webservices/ChangeNotificationSettings.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject resulObject = new JSONObject(response);
                                    // Success requires a "status" key equal to 200 in the JSON
                                    // body. Any other body shows a toast. updateMenu runs in both
                                    // cases, so the menu reflects the stored value. A body that is
                                    // not valid JSON also ends in the toast.
                                    if (resulObject.has("status") && resulObject.getInt("status") == 200) {
                                        DAO.setNotificationStatus(activity, status);
                                    } else {
                                        DialogFactory.showShortToast(activity, getString(R.string.dialog_unregistration_ko));
                                    }
                                    updateMenu(optionsMenu);
                                } catch (Exception ex) {
                                    DialogFactory.showShortToast(activity, getString(R.string.dialog_unregistration_ko));
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utility.printLog(error.getMessage());
                        DialogFactory.showShortToast(activity, getString(R.string.dialog_unregistration_ko));
                    }
                }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        // The body combines the default parameters with the user id, the device
                        // push token and "1" or "0" for the new setting, then passes them through
                        // cleanParams.
                        Map<String, String> params = NetworkUtility.getDefaultParams(activity);
                        params.put("user_id", DAO.getUserId(activity));
                        params.put("device_id", NotificationHelper.getNotificationToken(activity));
                        params.put("notification_enabled", status ? "1" : "0");
                        params = NetworkUtility.cleanParams(params);
                        return params;
                    }


                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Authenticates the call with the stored token in a "token" header added
                        // to the default headers.
                        Map<String, String> params = NetworkUtility.getDefaultHeaders();
                        params.put("token", DAO.getToken(activity));
                        return params;
                    }
                };

                // Uses the app-wide request queue.
                VolleySingleton.getInstance().getRequestQueue().add(stringRequest);
                return null;
            }
        }.execute(0);

    }


    /**
     * Clears any stale error flag, closes the drawer and re-syncs the drawer selection and title
     * with the page currently shown, in case it changed while the activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        errorPage = false;
        drawerLayoutHelper.close();
        drawerLayoutHelper.updateSelectedItem();
        if (myWebView != null)
            updateSection(myWebView.getUrl());
        bannerHelper.onResume();
    }

    /**
     * Checks substrings in a fixed order and stops at the first match, so a URL holding both
     * "/myteam" and "/market" gets the team title. A logout URL maps to the calendar title. A null
     * or unmatched URL leaves the title unchanged.
     */
    private void updateSection(String url) {
        if (url != null) {
            if (url.contains("/myteam")) {
                updateTitle(DrawerLayoutMenuType.MENU_TEAM);
            } else if (url.contains("/market")) {
                updateTitle(DrawerLayoutMenuType.MENU_MARKET);
            } else if (url.contains("/calendar")) {
                updateTitle(DrawerLayoutMenuType.MENU_CALENDAR);
            } else if (url.contains("/vantaggi")) {
                updateTitle(DrawerLayoutMenuType.MENU_ECOMMERCE);
            } else if (url.contains("/leagues")) {
                updateTitle(DrawerLayoutMenuType.MENU_LEAGUES);
            } else if (url.contains("/rules")) {
                updateTitle(DrawerLayoutMenuType.MENU_RULES);
            } else if (url.contains("/logout")) {
                updateTitle(DrawerLayoutMenuType.MENU_CALENDAR);
            }
        }
    }

    /**
     * Reports a fixed path, not the full URL. For example, ".../market?id=5" is reported as
     * "/market". The matching order is the same as in updateSection.
     */
    private void trackPage(String url) {
        if (url != null) {
            if (url.contains("/myteam")) {
                AnalyticsHelper.trackPageView("/myteam");
            } else if (url.contains("/market")) {
                AnalyticsHelper.trackPageView("/market");
            } else if (url.contains("/calendar")) {
                AnalyticsHelper.trackPageView("/calendar");
            } else if (url.contains("/vantaggi")) {
                AnalyticsHelper.trackPageView("/vantaggi");
            } else if (url.contains("/leagues")) {
                AnalyticsHelper.trackPageView("/leagues");
            } else if (url.contains("/rules")) {
                AnalyticsHelper.trackPageView("/rules");
            } else if (url.contains("/logout")) {
                AnalyticsHelper.trackPageView("/logout");
            }
        }
    }

    /**
     * The banner helper is paused before super.onPause and destroyed before super.onDestroy.
     */
    @Override
    protected void onPause() {
        bannerHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bannerHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Moves the drawer selection first, then sets the toolbar title. MENU_HOME and MENU_TEAM share
     * the team title; any other value keeps the current title.
     */
    public void updateTitle(DrawerLayoutMenuType currentItemMenu) {
        drawerLayoutHelper.updateSelectedItem(currentItemMenu);
        switch (currentItemMenu) {
            case MENU_HOME:
                getSupportActionBar().setTitle(getString(R.string.menu_team));
                break;
            case MENU_TEAM:
                getSupportActionBar().setTitle(getString(R.string.menu_team));
                break;
            case MENU_MARKET:
                getSupportActionBar().setTitle(getString(R.string.menu_market));
                break;
            case MENU_LEAGUES:
                getSupportActionBar().setTitle(getString(R.string.menu_leagues));
                break;
            case MENU_CALENDAR:
                getSupportActionBar().setTitle(getString(R.string.menu_calendar));
                break;
            case MENU_RULES:
                getSupportActionBar().setTitle(getString(R.string.menu_rules));
                break;
            case MENU_ECOMMERCE:
                getSupportActionBar().setTitle(getString(R.string.menu_ecommerce));
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keeps the toolbar, analytics, progress bar and error view in step with each page load.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * A URL ending in ".pdf" also launches an external viewer. Both branches return false, so
         * the WebView still loads every URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utility.printLog(url);
            if (url.endsWith(".pdf")) {
                Intent intentPDF = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intentPDF);
                return false;
            } else {
                return false;
            }
        }

        /**
         * Hides the progress bar, stops the swipe spinner, then shows either the error text or the
         * page, depending on whether an error arrived since the load started.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.GONE);
            ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setRefreshing(false);
            if (errorPage) {
                errorMessage.setVisibility(View.VISIBLE);
                myWebView.setVisibility(View.GONE);
            } else {
                errorMessage.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * errorPage is reset here, at the start of each load, so only errors from this load decide
         * what onPageFinished shows.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MainActivity.url = url;
            updateSection(url);
            trackPage(url);
            errorPage = false;
            // The page stays hidden until onPageFinished, so half-loaded content is never shown.
            myWebView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The banner is refreshed once per page load.
            bannerHelper.refresh();
        }

        /**
         * The error code is read only on API 23 and above; otherwise 0 is logged. Any error
         * reported here makes onPageFinished show the error text instead of the page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            int code = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                code = error.getErrorCode();
            }
            Crittercism.logHandledException(new java.lang.Throwable(url + " ERROR_" + code));
            errorPage = true;
            super.onReceivedError(view, request, error);
        }

        /**
         * Updates the title again when the new page's content becomes visible.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            updateSection(url);
        }
    }


    /**
     * An open drawer is closed first. Otherwise two presses within 2000 ms are needed to exit: a
     * press at 0 s arms the flag and shows a toast, a press at 1.5 s exits, and a press at 2.5 s
     * only arms the flag again.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayoutHelper.isOpen()) {
            drawerLayoutHelper.toggle();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                DialogFactory.showShortToast(this, getString(R.string.dialog_exit_twice));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Menu-key releases toggle the drawer and are consumed here. Every other event, including the
     * menu key's press, goes on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_MENU) {
            drawerLayoutHelper.toggle();
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;

    }

    /**
     * Syncs the drawer toggle icon after the activity state is restored, so it matches whether the
     * drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerLayoutHelper.getDrawerToggle().syncState();
    }

    /**
     * Forwards configuration changes so the drawer toggle can update for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerLayoutHelper.getDrawerToggle().onConfigurationChanged(newConfig);
    }

    /**
     * Bridge object registered as androidApp; page scripts call its annotated methods.
     */
    public class WebViewJavaScriptInterface {

        /**
         * Stored but unused: shareLeagueCode uses the outer activity for strings and for starting
         * the chooser.
         */
        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called by page JavaScript on a WebView background thread. It sends the code as plain
         * text inside a chooser, so the user picks the app that shares it.
         */
        @JavascriptInterface
        public void shareLeagueCode(String code) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dialog_share));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, code);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.dialog_share)));
        }


    }


}
