/*
 * Opens a picker of the servers MySetting stored. Names are built from flag<i> and city<i> for
 * each i below count. Picking one commits its index under selected and updates the home screen's
 * static country text and flag image in place.
 */
package com.app.vpn.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.vpn.MainActivity2;

/** The country row's click: lists the stored servers and shows the chosen one on the row. */
public class ChooseCountryListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A count of 0 gives an empty array and a dialog with no items.
        String[] names = new String[preferences.getInt("count", 0)];
        for (int i = 0; i < names.length; i++) {
            // A missing flag falls back to gb and a missing city to empty; flag gb and city London
            // give HomeFragment's name for gb, then " - london".
            names[i] = HomeFragment.instance.getCountryName(preferences.getString("flag" + i, "gb").toLowerCase())
                    + " - " + preferences.getString("city" + i, "").toLowerCase();
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            // commit writes before returning, so a home screen built right after reads the new
            // choice.
            preferences.edit().putInt("selected", which).commit();
            HomeFragment.countryNameText.setText(names[which]);
            String flag = preferences.getString("flag" + which, "gb").toLowerCase();
            // getIdentifier returns 0 when no drawable is named after the flag, and
            // setImageResource(0) then leaves the image empty.
            HomeFragment.flagImage.setImageResource(MainActivity2.instance.getResources().getIdentifier("drawable/" + flag, null, MainActivity2.instance.getPackageName()));
        }).show();
    }
}
