/*
 * Shows three on/off switches for temperature, distance and speed and ties each one to a stored
 * value in MyPrefs. The layout is inflated in onCreateView. onViewCreated then sets the toolbar
 * title, loads each switch's checked state from its stored value and attaches a listener that
 * writes every later toggle straight back, so the screen keeps no state of its own.
 */
package com.telvebex.com.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.telvebex.com.R;
import com.telvebex.com.support.MyPrefs;

public class SettingsFragment extends BaseChildFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.setToolbarTitle(R.string.settings);

        SwitchCompat scTemperature = view.findViewById(R.id.scTemperature);
        SwitchCompat scDistance = view.findViewById(R.id.scDistance);
        SwitchCompat scSpeed = view.findViewById(R.id.scSpeed);

        // The stored values are applied before any listener is attached, so setting the initial
        // state does not write back to the preferences.
        scTemperature.setChecked(MyPrefs.getTemperature(mContext));
        scDistance.setChecked(MyPrefs.getDistance(mContext));
        scSpeed.setChecked(MyPrefs.getSpeed(mContext));

        scTemperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved as soon as it happens, with no separate save step.
                MyPrefs.setTemperature(mContext, isChecked);
            }
        });

        scDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyPrefs.setDistance(mContext, isChecked);
            }
        });

        scSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyPrefs.setSpeed(mContext, isChecked);
            }
        });
    }
}
