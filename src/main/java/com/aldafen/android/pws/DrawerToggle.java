package com.aldafen.android.pws;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    DrawerToggle(MainActivity activity, Activity activity2, DrawerLayout drawerLayout, int res1, int res2, int res3) {
        super(activity2, drawerLayout, res1, res2, res3);
        this.activity = activity;
    }
    final MainActivity activity;

    @Override
    public void onDrawerClosed(View view) {
        activity.getActionBar().setTitle(activity.title);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getActionBar().setTitle(activity.drawerTitle);
        activity.supportInvalidateOptionsMenu(); 
    }
}
