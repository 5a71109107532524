/*
 * DrawerLayout subclass that never intercepts touch events from its children and remembers one
 * NavigationView, so a single toggle call can open or close it. setNavigationView must be called
 * before toggle is used.
 */
package com.obdatia.view;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyDrawer extends DrawerLayout {

    private NavigationView navigationView;

    public MyDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawer(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets child views receive every touch, so the drawer does not take over
        // drags that start over the content.
        return false;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public void setNavigationView(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    public void toggle() {
        if (this.isDrawerOpen(navigationView)) {
            this.closeDrawer(navigationView);
        } else {
            this.openDrawer(navigationView);
        }
    }
}
