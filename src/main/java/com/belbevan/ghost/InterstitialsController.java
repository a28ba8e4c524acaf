/*
 * Runs a waterfall over an ordered list of interstitial providers. It loads from the first
 * provider, moves to the next one on no-fill, and keeps the loaded ad until asked to show it.
 * Every provider callback goes through one private delegate, and boolean flags record which
 * request is waiting on the next answer. setProviders has to run before any load, since
 * startLoadFlow reads providers[0]. Listeners added with addDelegate are told only when a shown ad
 * closes.
 */
package com.belbevan.ghost;

import com.badlogic.gdx.utils.Array;

public class InterstitialsController {

    /**
     * The interstitial that is loading or loaded in the current flow. It is null before the first
     * flow and after a show check or close.
     */
    private InterstitialInterface loadFlowInterstitial;

    /**
     * Set when a launch arrives while a load is in flight. onNoFill then restarts from the first
     * provider instead of moving to the next one, and onLoaded clears it.
     */
    private boolean restartLoadFlow;

    private InterstitialInterface.Provider[] providers;

    /**
     * True while no load is outstanding. It starts true, so the first launch goes straight to
     * startLoadFlow.
     */
    private boolean latestLoadingDone = true;

    private boolean loadAndShow;

    /**
     * Says whether the next onLoadedState answer belongs to a launchLoadFlow check.
     */
    private boolean loadStateLoadFlowCheck;

    /**
     * Says whether the next onLoadedState answer belongs to a showLoadedInterstitial request. Both
     * flags are cleared as soon as an answer arrives.
     */
    private boolean loadStateShowCheck;

    private final Array<Delegate> delegates = new Array<Delegate>();

    private final InterstitialCollection interstitialCollection;

    public InterstitialsController(InterstitialCollection interstitialCollection) {
        if (interstitialCollection == null) {
            throw new IllegalArgumentException("interstitialCollection cannot be null");
        }
        this.interstitialCollection = interstitialCollection;
    }

    public void setProviders(InterstitialInterface.Provider... providers) {
        if (providers == null) {
            throw new IllegalArgumentException("providers cannot be null");
        }
        // Providers the collection lacks are dropped, and the order the caller gave is kept.
        this.providers = getFilteredProviders(interstitialCollection, providers);
    }

    public void launchLoadFlow() {
        // A load in flight is not interrupted. The request is remembered and only acted on if that
        // load ends with no fill.
        if (!latestLoadingDone) {
            restartLoadFlow = true;
        } else {
            restartLoadFlow = false;
            if (loadFlowInterstitial == null) {
                startLoadFlow();
            } else {
                // A kept interstitial may have expired or belong to a provider no longer listed.
                // Its state is therefore queried first, and onLoadedState decides whether to reuse
                // it.
                loadStateLoadFlowCheck = true;
                loadFlowInterstitial.isLoaded(interstitialDelegate);
            }
        }
    }

    private void startLoadFlow() {
        latestLoadingDone = false;
        // Each fresh flow starts at the top of the priority list. With {MOPUB, ADMOB}, for
        // example, MOPUB loads first.
        loadFlowInterstitial = interstitialCollection.getInterstitial(providers[0]);
        loadFlowInterstitial.load(interstitialDelegate);
    }

    public void loadAndShow() {
        // The flag stays set until an ad is shown or the last provider returns no fill, so the ad
        // shows as soon as any provider in the chain loads.
        loadAndShow = true;
        launchLoadFlow();
    }

    public void showLoadedInterstitial() {
        // This does nothing without a flow interstitial. The actual show waits for the
        // asynchronous isLoaded answer.
        if (loadFlowInterstitial != null) {
            loadStateShowCheck = true;
            loadFlowInterstitial.isLoaded(interstitialDelegate);
        }
    }

    /**
     * Returns -1 when the provider is not in the current list, for example after setProviders
     * replaced it.
     */
    private int getProviderIndex(InterstitialInterface.Provider target) {
        int i = 0;
        for (int n = providers.length; i < n; i++) {
            if  (providers[i] == target) {
                return i;
            }
        }
        return -1;
    }

    private InterstitialInterface.Provider[] getFilteredProviders(InterstitialCollection interstitialCollection,
                                                                  InterstitialInterface.Provider[] providers) {
        // Uses two passes: count the matches to size the array exactly, then copy them in order.
        // Given {CHARTBOOST, ADMOB, MOPUB} with only ADMOB and MOPUB present, the result is
        // {ADMOB, MOPUB}.
        int length = 0;
        for (InterstitialInterface.Provider candidate: providers) {
            if (interstitialCollection.hasProvider(candidate)) {
                length++;
            }
        }
        // Rejects an empty result up front, since startLoadFlow would otherwise fail indexing
        // providers[0].
        if (length == 0) {
            throw new IllegalArgumentException("No providers found in backend.");
        }
        InterstitialInterface.Provider[] filteredProviders = new InterstitialInterface.Provider[length];
        int j = 0;
        for (int i = 0, n = providers.length; i < n; i++) {
            if (interstitialCollection.hasProvider(providers[i])) {
                filteredProviders[j] = providers[i];
                j++;
            }
        }
        return filteredProviders;
    }

    private final InterstitialInterface.Delegate interstitialDelegate = new InterstitialInterface.Delegate() {

        @Override
        public void onLoadedState(InterstitialInterface sender, boolean loaded) {
            boolean check = loadStateLoadFlowCheck;
            boolean show = loadStateShowCheck;
            loadStateLoadFlowCheck = false;
            loadStateShowCheck = false;
            // If both flags were set, the show check wins. The reference is dropped whether or not
            // the ad was shown, so the next launch starts a fresh load.
            if (show) {
                if (loaded) {
                    loadFlowInterstitial.show(interstitialDelegate);
                }
                loadFlowInterstitial = null;
            } else if (check) {
                if (!loaded) {
                    startLoadFlow();
                } else {
                    // A loaded ad whose provider is no longer in the list is discarded, and
                    // loading restarts from the first provider.
                    if (getProviderIndex(loadFlowInterstitial.getProvider()) == -1) {
                        startLoadFlow();
                    } else if (loadAndShow) {
                        loadAndShow = false;
                        loadFlowInterstitial.show(interstitialDelegate);
                    }
                }
            }
        }

        @Override
        public void onLoaded(InterstitialInterface sender) {
            latestLoadingDone = true;
            restartLoadFlow = false;
            // The sender becomes the ready interstitial that later checks and shows use.
            loadFlowInterstitial = sender;
            if (loadAndShow) {
                loadAndShow = false;
                loadFlowInterstitial.show(interstitialDelegate);
            }
        }

        @Override
        public void onClosed(InterstitialInterface sender) {
            // Dropping the shown ad means the next launchLoadFlow starts a new load instead of
            // checking a used one.
            loadFlowInterstitial = null;
            for (Delegate delegate: delegates) {
                delegate.onInterstitialClosed(InterstitialsController.this);
            }
        }

        @Override
        public void onNoFill(InterstitialInterface sender) {
            latestLoadingDone = true;
            // A launch made during the failed load restarts the whole chain from the first
            // provider.
            if (restartLoadFlow) {
                restartLoadFlow = false;
                launchLoadFlow();
            } else {
                // With {ADMOB, MOPUB}, an ADMOB no-fill gives index 0, which is below 1, so MOPUB
                // loads next. A MOPUB no-fill gives index 1, the last one, so the chain ends and
                // any pending show is cancelled.
                int index = getProviderIndex(sender.getProvider());
                if (index == -1) {
                    // The failed provider is no longer listed. latestLoadingDone is already true,
                    // so this starts a check on the current interstitial, which ends in a fresh
                    // load.
                    launchLoadFlow();
                } else if (index < providers.length - 1) {
                    latestLoadingDone = false;
                    loadFlowInterstitial = interstitialCollection.getInterstitial(providers[index + 1]);
                    loadFlowInterstitial.load(interstitialDelegate);
                } else {
                    loadAndShow = false;
                }
            }
        }
    };

    public static class Delegate {
        public void onInterstitialClosed(InterstitialsController controller) {

        }
    }

    public void addDelegate(Delegate callback) {
        delegates.add(callback);
    }

    public void removeDelegate(Delegate callback) {
        // Compares by identity, so only the same instance is removed, not one that merely equals
        // it.
        delegates.removeValue(callback, true);
    }

    public boolean hasDelegate(Delegate callback) {
        return delegates.contains(callback, true);
    }
}
