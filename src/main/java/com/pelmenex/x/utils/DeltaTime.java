package com.pelmenex.x.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.WindowedMean;

/**
 * Class provides information about frame delta time (time between two frame renders).
 * It will return raw value when acquired samples number is less than required.
 * After that it will return smoothed value using {@link WindowedMean}.
 */
public class DeltaTime {

    private final WindowedMean mean;
    private float current;
    private float rawDeltaTimeScale;

    /**
     * @param smoothing number of samples required to calculate smoothed value
     */
    public DeltaTime(int smoothing) {
        this.mean = new WindowedMean(smoothing);
    }

    /**
     * Updates class state. Must be called every frame.
     */
    public void update() {
        // The scale is 0 on the first update after construction or reset(), so that frame records
        // a delta of 0 instead of the raw gap.
        float delta = Gdx.graphics.getRawDeltaTime() * rawDeltaTimeScale;
        mean.addValue(delta);
        rawDeltaTimeScale = 1;
        // Until smoothing samples are collected, the unsmoothed delta is returned.
        current = mean.hasEnoughData() ? mean.getMean() : delta;
    }

    /**
     * Retrieves current frame delta time.
     *
     * @return frame delta time
     */
    public float get() {
        return current;
    }

    /** Resets the data. */
    public void reset () {
        mean.clear();
        current = 0;
        rawDeltaTimeScale = 0;
    }
}
