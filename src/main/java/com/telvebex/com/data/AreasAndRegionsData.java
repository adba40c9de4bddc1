/*
 * Builds one flat list for display from the buoy store. All area names come first under an
 * "AREAS:" header entry, followed by all region names under a "REGIONS:" header entry. Each header
 * is inserted at the front of the list the service returns.
 */
package com.telvebex.com.data;

import android.content.Context;

import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class AreasAndRegionsData {

    public static List<String> generate(Context context){
        BuoyModelService buoyModelService = new BuoyModelServiceImpl(context);
        List<String> areasAndRegions = new ArrayList<>();
        List<String> areas = buoyModelService.getAllAreas();
        List<String> regions = buoyModelService.getAllRegions();
        areas.add(0, "AREAS:");
        regions.add(0, "REGIONS:");
        areasAndRegions.addAll(areas);
        areasAndRegions.addAll(regions);
        return areasAndRegions;
    }

}
