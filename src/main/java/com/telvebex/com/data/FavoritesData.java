package com.telvebex.com.data;

import android.content.Context;

import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyPrefs;

import java.util.ArrayList;
import java.util.List;

public class FavoritesData {

    /**
     * Buoys are looked up by the favourite index stored in prefs; indexes with no matching buoy
     * are skipped, so the result can be shorter than the list.
     */
    public static List<BuoyModel> generate(Context context){
        List<BuoyModel> buoyModelList = new ArrayList<>();
        BuoyModelService buoyModelService = new BuoyModelServiceImpl(context);
        List<String> fav = MyPrefs.getAllFavourites(context);
        for (String s : fav) {
            BuoyModel buoyModel = buoyModelService.findByIndex(s);
            if (buoyModel != null)
                buoyModelList.add(buoyModel);
        }
        return buoyModelList;
    }

}
