/*
 * Records each ad callback in arrival order: note appends the call name to calls and the Advertise
 * to advertises, so entries at one index belong together, and logs both under the Game tag.
 */
package com.dranodex.clsdk.example;

import android.util.Log;

import com.dranodex.clsdk.bean.Advertise;
import com.dranodex.clsdk.listener.CLInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's CLInitListener: notes each callback with the ad space it is for.
 */
public class GameListener implements CLInitListener {
    public final List<String> calls = new ArrayList<>();
    /**
     * Grows in step with calls; the same index gives the Advertise of that call.
     */
    public final List<Advertise> advertises = new ArrayList<>();

    private void note(String call, Advertise advertise) {
        calls.add(call);
        advertises.add(advertise);
        // A null Advertise is kept in the list as null and logged as the text null, e.g. onAdShow
        // null.
        Log.i("Game", call + " " + (null == advertise ? null : advertise.getAdSpaceId()));
    }

    @Override
    public void onAdLoaded(Advertise advertise) {
        note("onAdLoaded", advertise);
    }

    @Override
    public void onAdLoadFail(Advertise advertise) {
        note("onAdLoadFail", advertise);
    }

    @Override
    public void onAdShow(Advertise advertise) {
        note("onAdShow", advertise);
    }

    @Override
    public void onAdShowFail(Advertise advertise) {
        note("onAdShowFail", advertise);
    }

    @Override
    public void onAdClick(Advertise advertise) {
        note("onAdClick", advertise);
    }

    @Override
    public void onAdReward(Advertise advertise) {
        note("onAdReward", advertise);
    }
}
