package com.pelmenex.x.graphics;

/**
 * A resolution that assets are made for: its size, the size of the screen it targets,
 * the name of its asset folder and the scale of its assets.
 */
public class ResolutionType {
    /** The asset resolutions the app ships. */
    public static final ResolutionType[] LIST = {
            new ResolutionType(0, 480, 800, 480, 800, "480x800", 1f)
    };

    private final int width;
    private final int height;
    private final int targetWidth;
    private final int targetHeight;
    private final String name;
    private final float scale;

    public ResolutionType(int id, int width, int height, int targetWidth, int targetHeight, String name, float scale) {
        this.width = width;
        this.height = height;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.name = name;
        this.scale = scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public float getScale() {
        return scale;
    }

    /**
     * @param size The shorter side of a screen
     * @return How much the shorter side of the target screen has to be scaled to get that size
     */
    public float getTargetScaleFromSize(int size) {
        // The float cast keeps the fraction. The shorter target side is used whatever the
        // orientation, so a 720-pixel short side over the 480x800 target gives 720 / 480 = 1.5.
        return size / (float) Math.min(targetWidth, targetHeight);
    }
}
