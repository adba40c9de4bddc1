/*
 * Ranks every buoy returned by the buoy service by straight-line distance in metres from the given
 * latitude and longitude. It then returns either the single closest buoy or the next three after
 * it. An empty buoy list gives an empty list, not null.
 */
package com.telvebex.com.data;

import android.content.Context;
import android.location.Location;

import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearestData {
    public static List<BuoyModel> generate(Context context, double lat, double lng, boolean isNearestToMe){

        List<BuoyModel> nearest = null;

        Location locationA = new Location("point A");
        locationA.setLatitude(lat);
        locationA.setLongitude(lng);
        List<BuoyModel> buoyModels = new ArrayList<>();
        for(BuoyModel model: new BuoyModelServiceImpl(context).getAll()) {
            Location locationB = new Location("point B");
            locationB.setLatitude(Double.parseDouble(model.getBuoyLat()));
            locationB.setLongitude(Double.parseDouble(model.getBuoyLng()));

            // The distance is stored on the model itself, so the models from the service carry it
            // afterwards and the sort below reads it.
            model.setDistance(locationA.distanceTo(locationB));
            buoyModels.add(model);
        }
        Collections.sort(buoyModels, new Comparator<BuoyModel>(){
            public int compare(BuoyModel a, BuoyModel b){
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });

        nearest = new ArrayList<>();
        if(buoyModels.size() > 0){
            if(isNearestToMe){
                nearest.add(buoyModels.get(0));
            }
            else{
                // This branch skips the closest buoy. For example, with three buoys, indices 1 and
                // 2 are added, then get(3) throws; the exception is printed and a two-item list is
                // returned.
                try {
                    nearest.add(buoyModels.get(1));
                    nearest.add(buoyModels.get(2));
                    nearest.add(buoyModels.get(3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return nearest;
    }
}
