/*
 * Keeps MainActivity's action bar title in step with the navigation drawer, using the activity's
 * drawerTitle while the drawer is open and its title while it is closed.
 */
package com.aldafen.android.pws;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }
    final MainActivity activity;

    @Override
    public void onDrawerClosed(View view) {
        activity.getActionBar().setTitle(activity.title);
        // Invalidating the options menu makes the activity rebuild it, so menu items can match the
        // drawer state.
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getActionBar().setTitle(activity.drawerTitle);
        activity.supportInvalidateOptionsMenu(); 
    }
}
