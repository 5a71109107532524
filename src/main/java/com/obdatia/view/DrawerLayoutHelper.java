/*
 * Wires the navigation drawer of MainActivity. It builds the toolbar toggle, fills the drawer
 * header with the stored user and team names, and routes each menu tap into the shared WebView, to
 * an external app, or to logout. The helper keeps currentItemMenu as the selected section; each
 * tap updates it, asks the activity to update its title and closes the drawer. A pending intent,
 * if one is stored, is launched only after the drawer has fully closed, and updateSelectedItem
 * maps the section back to a menu position so the checked item matches the page.
 */
package com.obdatia.view;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdatia.R;
import com.obdatia.activity.LoginActivity;
import com.obdatia.activity.MainActivity;
import com.obdatia.model.DAO;
import com.obdatia.utility.Utility;

public class DrawerLayoutHelper {

    private final MainActivity activity;
    private final MyDrawer drawerLayout;
    private final Toolbar toolbar;
    private final NavigationView navigationView;
    private final ActionBarDrawerToggle drawerToggle;
    /**
     * Set by setBackIcon and read by isBackIcon; the helper itself does not change the toggle
     * based on it.
     */
    private boolean backIcon = false;
    /**
     * Activity to start once the drawer finishes closing; it is cleared after launch.
     */
    private Intent intent;
    private DrawerLayoutMenuType currentItemMenu;
    private WebView webView;

    public DrawerLayoutHelper(final MainActivity activity, Toolbar toolbar, DrawerLayoutMenuType currentItemMenu, WebView webView) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.currentItemMenu = currentItemMenu;
        this.webView = webView;

        // The layout must use MyDrawer for drawer_layout, otherwise this cast throws
        // ClassCastException.
        this.drawerLayout = (MyDrawer) activity.findViewById(R.id.drawer_layout);

        this.drawerToggle = new ActionBarDrawerToggle(
                activity,
                this.drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                // Starting here rather than on the tap lets the close animation finish first.
                // Clearing afterwards stops the same intent from firing again on the next close.
                if (DrawerLayoutHelper.this.intent != null) {
                    activity.startActivity(DrawerLayoutHelper.this.intent);
                    DrawerLayoutHelper.this.intent = null;
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
            }
        };

        // Setup nav view
        this.navigationView = (NavigationView) this.activity.findViewById(R.id.nav_view);
        // Without nav_view, the menu listener and header are skipped, but drawerLayout still
        // receives a null navigation view and the toggle listener.
        if (this.navigationView != null) {
            this.setupDrawerContent();

            try {
                // Failures while looking up or filling the header are swallowed, so a missing
                // header view does not stop setup. Names are shown upper-cased and are empty when
                // none are stored.
                TextView usernameTextView = (TextView) this.navigationView.getHeaderView(0).findViewById(R.id.drawer_username);
                usernameTextView.setText(DAO.getUserName(activity).toUpperCase());
                TextView fantaTeamTextView = (TextView) this.navigationView.getHeaderView(0).findViewById(R.id.drawer_fanta_team_name);
                fantaTeamTextView.setText(DAO.getFantaTeamName(activity).toUpperCase());
            } catch (Exception e) {
            }
        }
        this.drawerLayout.setNavigationView(this.navigationView);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    public DrawerLayoutHelper(MainActivity activity, Toolbar toolbar, WebView webView) {
        this(activity, toolbar, DrawerLayoutMenuType.MENU_NONE, webView);
    }

    private void setupDrawerContent() {
        this.navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id = menuItem.getItemId();

                        if (id == R.id.nav_home) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//myteam");
                            currentItemMenu = DrawerLayoutMenuType.MENU_HOME;
                        } else if (id == R.id.nav_team) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//myteam");
                            currentItemMenu = DrawerLayoutMenuType.MENU_TEAM;
                        } else if (id == R.id.nav_market) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//market");
                            currentItemMenu = DrawerLayoutMenuType.MENU_MARKET;
                        } else if (id == R.id.nav_leagues) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//leagues");
                            currentItemMenu = DrawerLayoutMenuType.MENU_LEAGUES;
                        } else if (id == R.id.nav_calendar) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//calendar");
                            currentItemMenu = DrawerLayoutMenuType.MENU_CALENDAR;
                        } else if (id == R.id.nav_rule) {
                            webView.loadUrl("http://service.example/" + DAO.getLanguageCode(activity) + "//rules");
                            currentItemMenu = DrawerLayoutMenuType.MENU_RULES;
                        } else if (id == R.id.nav_ecommerce) {
                            // Opens the e-commerce page in an external app with the encrypted
                            // token in the path. If encryption returns null, Java string
                            // concatenation inserts the text "null".
                            Intent intentEcommerce = new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example/MobileAuthentication/" + Utility.getEncryptedToken(activity) + "&ecommerce"));
                            activity.startActivity(intentEcommerce);
                        } else if (id == R.id.nav_blog) {
                            Intent intentBlog = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                            activity.startActivity(intentBlog);
                        } else if (id == R.id.nav_logout) {
                            // Loads the server logout page, clears the stored token, opens
                            // LoginActivity and finishes this activity. currentItemMenu becomes
                            // MENU_LOGOUT, which has no menu position to check.
                            webView.loadUrl("http://service.example//logout");
                            currentItemMenu = DrawerLayoutMenuType.MENU_LOGOUT;

                            DAO.setToken(activity, null);
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        } else {
                            // Unknown ids only clear any pending intent; the section stays as it
                            // was.
                            intent = null;
                        }

                        // Runs for every tap, including external links, which leave
                        // currentItemMenu unchanged, so the title keeps showing the last web
                        // section.
                        activity.updateTitle(currentItemMenu);
                        drawerLayout.closeDrawers();
                        // Returning true marks the tapped item as selected in the NavigationView.
                        return true;
                    }
                });

        // Checks the menu item for the section passed to the constructor.
        updateSelectedItem();
    }

    /**
     * Positions 0 to 6 assume the menu lists home, team, market, leagues, calendar, rules and
     * ecommerce in that order, so reordering the menu resource changes which item gets checked.
     * MENU_NONE and MENU_LOGOUT fall to the default branch and check nothing.
     */
    public void updateSelectedItem(DrawerLayoutMenuType item) {
        switch (item) {
            case MENU_HOME:
                navigationView.getMenu().getItem(0).setChecked(true);
                break;
            case MENU_TEAM:
                navigationView.getMenu().getItem(1).setChecked(true);
                break;
            case MENU_MARKET:
                navigationView.getMenu().getItem(2).setChecked(true);
                break;
            case MENU_LEAGUES:
                navigationView.getMenu().getItem(3).setChecked(true);
                break;
            case MENU_CALENDAR:
                navigationView.getMenu().getItem(4).setChecked(true);
                break;
            case MENU_RULES:
                navigationView.getMenu().getItem(5).setChecked(true);
                break;
            case MENU_ECOMMERCE:
                navigationView.getMenu().getItem(6).setChecked(true);
                break;
            default:
                break;
        }
    }

    public void updateSelectedItem() {
        updateSelectedItem(this.currentItemMenu);
    }

    public void setBackIcon() {
        backIcon = true;
    }

    public boolean isBackIcon() {
        return backIcon;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Acts on the stored navigation view with the same logic as MyDrawer.toggle.
     */
    public void toggle() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            drawerLayout.openDrawer(navigationView);
        }
    }

    public void close() {
        drawerLayout.closeDrawer(navigationView);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(navigationView);
    }
}
