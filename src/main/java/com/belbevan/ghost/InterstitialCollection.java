/*
 * Holds a fixed, non-empty array of interstitial interfaces and looks them up by index or by
 * provider. Builder collects them, rejecting null entries and any interface whose provider is
 * already present, so a provider lookup can match at most one entry.
 */
package com.belbevan.ghost;

import com.badlogic.gdx.utils.Array;

public class InterstitialCollection {

    private final InterstitialInterface[] interstitials;

    protected InterstitialCollection(InterstitialInterface[] interstitials) {
        // Rejects null and empty arrays, so calling build on an empty Builder throws
        // IllegalArgumentException.
        if (interstitials == null || interstitials.length == 0) {
            throw new IllegalArgumentException("interstitials has to contain at least 1 interstitial interface");
        }
        this.interstitials = interstitials;
    }

    public int getInterstitialCount() {
        return interstitials.length;
    }

    public InterstitialInterface getInterstitialAt(int index) {
        return interstitials[index];
    }

    public boolean hasProvider(InterstitialInterface.Provider provider) {
        boolean exists = false;
        for (InterstitialInterface interstitial : interstitials) {
            if (interstitial.getProvider() == provider) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Returns the first interface with the given provider, or null if none matches; hasProvider
     * runs the same scan but reports only whether one was found.
     */
    public InterstitialInterface getInterstitial(InterstitialInterface.Provider provider) {
        for (InterstitialInterface interstitial : interstitials) {
            if (interstitial.getProvider() == provider) {
                return interstitial;
            }
        }
        return null;
    }

    public static class Builder {

        private final Array<InterstitialInterface> interstitials;

        public Builder() {
            this.interstitials = new Array<InterstitialInterface>();
        }

        public Builder addInterstitial(InterstitialInterface interstitialInterface) {
            if (interstitialInterface == null) {
                throw new IllegalArgumentException("bannerInterface cannot be null.");
            }
            for (InterstitialInterface interstitial : interstitials) {
                if (interstitial.getProvider() == interstitialInterface.getProvider()) {
                    throw new IllegalArgumentException("Provider " + interstitial.getProvider() + " is already added.");
                }
            }
            interstitials.add(interstitialInterface);
            return this;
        }

        public Builder removeInterstitial(InterstitialInterface interstitialInterface) {
            // Removal compares by identity, so only that exact instance is removed.
            interstitials.removeValue(interstitialInterface, true);
            return this;
        }

        public Builder clearInterstitials() {
            interstitials.clear();
            return this;
        }

        public InterstitialCollection build() {
            // Copies the entries into a new array in the order they were added.
            InterstitialInterface[] arr = new InterstitialInterface[interstitials.size];
            for (int n = interstitials.size, i = 0; i < n; i++) {
                arr[i] = interstitials.get(i);
            }
            return new InterstitialCollection(arr);
        }
    }
}
