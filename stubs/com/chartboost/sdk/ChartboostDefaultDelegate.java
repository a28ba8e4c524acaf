/*
 * Stand-in for the Chartboost SDK, which is not served here: a delegate that allows every request
 * and display and ignores the events.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public class ChartboostDefaultDelegate implements ChartboostDelegate {
    @Override
    public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation) {
        return false;
    }

    @Override
    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    @Override
    public void didCacheInterstitial(String location) {
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    @Override
    public void didDismissInterstitial(String location) {
    }

    @Override
    public void didCloseInterstitial(String location) {
    }

    @Override
    public void didClickInterstitial(String location) {
    }

    @Override
    public void didShowInterstitial(String location) {
    }

    @Override
    public boolean shouldDisplayLoadingViewForMoreApps() {
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps() {
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps() {
        return true;
    }

    @Override
    public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
    }

    @Override
    public void didCacheMoreApps() {
    }

    @Override
    public void didDismissMoreApps() {
    }

    @Override
    public void didCloseMoreApps() {
    }

    @Override
    public void didClickMoreApps() {
    }

    @Override
    public void didShowMoreApps() {
    }

    @Override
    public boolean shouldRequestInterstitialsInFirstSession() {
        return true;
    }

    @Override
    public void didFailToRecordClick(String url, CBError.CBClickError error) {
    }
}
