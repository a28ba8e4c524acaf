package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.pelmenex.x.graphics.XTextureRegion;
import com.pelmenex.x.patches.libgdx.Pools;
import com.pelmenex.x.utils.Freeable;

/**
 * Actor that lays out a row of texture regions from left to right. Each region has its own
 * spacing, vertical align, scale and optional color. update() computes the layout and position and
 * must run before draw, and again after any region or setting changes.
 */
public class RegionSequence extends XActor {

    /**
     * One entry in the row. The same Region instance may appear several times when added with an
     * amount above 1. All copies then share the settings and the offsets computed by update().
     */
    public static class Region {
        /** Shared/reuseable color; use {@link #setColor(Color)} to assign */
        protected Color color;
        protected XTextureRegion region;


        /** Target alignment; 0 is the bottom, 1 is the top, and so on */
        protected float align;

        /** Space before/after, used for calculation */
        protected float spaceBefore, spaceAfter;


        /** Used for the draw call */
        protected float xTranslate, yTranslate;

        /**
         * Multiplies the region's preferred width and height in update().
         */
        protected float sizeScale = 1f;
        /** Scaled width/height draw call region */
        protected float drawWidth, drawHeight;

        /** Horizontal offset of this region within the sequence */
        public float getTranslateX() {
            return xTranslate;
        }

        /** Vertical offset of this region within the sequence */
        public float getTranslateY() {
            return yTranslate;
        }

        /**
         * Retrieves the scaled drawing width; this is only populated after calling {@link RegionSequence#update()}
         * @return The new drawing width of this region
         * @see #setSizeScale(float)
         * @see #getSizeScale()
         */
        public float getDrawWidth() {
            return drawWidth;
        }

        /**
         * Retrieves the scaled drawing height; this is only populated after calling {@link RegionSequence#update()}
         * @return The new drawing height of this region
         * @see #setSizeScale(float)
         * @see #getSizeScale()
         */
        public float getDrawHeight() {
            return drawHeight;
        }

        /**
         * Sets the size scale of this region
         * This can be used to simply scale the region, rather than using scale(float)
         * with--in most cases--huge number
         * @param sizeScale The new size scale
         */
        public Region setSizeScale(float sizeScale) {
            this.sizeScale = sizeScale;
            return this;
        }

        /**
         * Retrieves the size scale of this region
         * The region will be scaled by this amount. The default value is 1.
         * @return The size scale of the region
         */
        public float getSizeScale() {
            return sizeScale;
        }

        /** Sets the color of the region, or null to use the default color of
         * the entire sequence */
        public Region setColor(Color color) {
            this.color = color;
            return this;
        }

        /** Retrieves the color of the region
         * @return The current color of the region
         * @see #setColor(Color)
         */
        public Color getColor() {
            return color;
        }

        public Region setSpaceAfter(float space) {
            spaceAfter = space;
            return this;
        }

        public Region setSpaceBefore(float space) {
            spaceBefore = space;
            return this;
        }

        public Region setSpace(float space) {
            spaceBefore = space;
            spaceAfter = space;
            return this;
        }

        public float getSpaceBefore() {
            return spaceBefore;
        }

        public float getSpaceAfter() {
            return spaceAfter;
        }

        public Region setAlign(float align) {
            this.align = align;
            return this;
        }

        public float getAlign() {
            return align;
        }

        /**
         * Sets the region that this will draw with
         * @param region The new region to set
         */
        public Region setRegion(XTextureRegion region) {
            this.region = region;
            return this;
        }

        /**
         * Retrieves the region that this is drawn with
         * @return The region to be drawn with, or null if none is set
         */
        public XTextureRegion getRegion() {
            return region;
        }
    }

    /**
     * Pooled region for {@link RegionSequence}.
     * In general, you should use {@link RegionSequence#addRegion()} or {@link RegionSequence#addNumber(int)}
     * to add a pooled region--which {@link RegionSequence#clearRegions()} will free again
     */
    public static class PooledRegion extends Region implements Freeable {
        @Override
        public void free() {
            Pools.free(this);
        }

        @Override
        public void reset() {
            region = null;

            align = 0;

            spaceBefore = 0;
            spaceAfter = 0;

            color = null;

            xTranslate = 0;
            yTranslate = 0;

            sizeScale = 1;

            drawWidth = 0;
            drawHeight = 0;
        }
    }

    /**
     * Entries in drawing order, left to right.
     */
    private final Array<Region> regions;
    /**
     * Every value passed to addNumber, with its sign kept. clearRegions empties it, so it matches
     * the digits currently shown.
     */
    private final IntArray numbers = new IntArray();
    private float sequenceAlignX, sequenceAlignY;

    // Used for setting the position when using update()
    private float originalX, originalY;

    private float align, space;
    private float sizeScale = 1f;
    /**
     * Region count that fill() pads up to.
     */
    private int minimumSize;
    /**
     * region is the default texture for entries added without one. spaceIndicator is the padding
     * texture used by fill().
     */
    private XTextureRegion region, spaceIndicator;

    private XTextureRegion[] numberRegions;

    public RegionSequence(int initialCapacity) {
        super();

        regions = new Array<Region>(initialCapacity);
    }

    public RegionSequence() {
        this(0);
    }

    public RegionSequence setDefaultAlign(float align) {
        this.align = align;
        return this;
    }

    /**
     * Sets the vertical sequence align to 50%, and the default align to 50%
     */
    public void setToCenterAlignedY() {
        setSequenceAlignY(0.5f);
        setDefaultAlign(0.5f);
    }

    public float getDefaultAlign() {
        return align;
    }

    public RegionSequence setSequenceAlignX(float alignX) {
        sequenceAlignX = alignX;
        return this;
    }

    public float getSequenceAlignX() {
        return sequenceAlignX;
    }

    public RegionSequence setSequenceAlignY(float alignY) {
        sequenceAlignY = alignY;
        return this;
    }

    public float getSequenceAlignY() {
        return sequenceAlignY;
    }

    public RegionSequence setSequenceAlign(float alignX, float alignY) {
        sequenceAlignX = alignX;
        sequenceAlignY = alignY;
        return this;
    }

    public RegionSequence setDefaultRegion(XTextureRegion region) {
        this.region = region;
        return this;
    }

    public TextureRegion getDefaultRegion() {
        return region;
    }

    public RegionSequence setMinimumSize(int minimumSize) {
        this.minimumSize = minimumSize;
        return this;
    }

    public int getMinimumSize() {
        return minimumSize;
    }

    public RegionSequence setSpaceIndicator(XTextureRegion spaceIndicator) {
        this.spaceIndicator = spaceIndicator;
        return this;
    }

    public TextureRegion getSpaceIndicator() {
        return spaceIndicator;
    }

    public Array<Region> getRegions() {
        return regions;
    }

    public int getRegionCount() {
        return regions.size;
    }

    /**
     * Clears all regions in the sequence
     * @return This instance for chaining commands
     * @see #clearRegions(boolean)
     */
    public RegionSequence clearRegions() {
        return clearRegions(true);
    }

    /**
     * Clears all regions in the sequence
     * @param free true if regions should be freed
     * @return This instance for chaining commands
     */
    public RegionSequence clearRegions(boolean free) {
        // The recorded numbers are dropped even when free is false.
        numbers.clear();
        if (free) {
            // Only pooled regions go back to the pool. Regions the caller created are left
            // untouched.
            for (Region region : regions) {
                if (region instanceof Freeable) {
                    ((Freeable) region).free();
                }
            }
        }
        // With free false, the pooled regions leave the list without being freed, and the caller
        // keeps them.
        regions.clear();

        return this;
    }

    public void setNumberRegions(XTextureRegion[] numberRegions) {
        this.numberRegions = numberRegions;
    }

    public XTextureRegion[] getNumberRegions() {
        return numberRegions;
    }

    public RegionSequence insertRegion(int index, XTextureRegion region) {
        return insertRegion(index, 1, region);
    }

    /**
     * Inserts one entry using the default region.
     */
    public RegionSequence insertRegion(int index) {
        return insertRegion(index, 1, region);
    }

    public RegionSequence insertRegion(int index, int amount) {
        return insertRegion(index, amount, region);
    }

    /**
     * Inserts a {@link PooledRegion} into this sequence.
     * @param index The index to insert at
     * @param amount The amount of regions to insert
     * @param region The region to insert
     * @return This instance for chaining commands
     * @see #fill()
     */
    public RegionSequence insertRegion(int index, int amount, XTextureRegion region) {
        // A small micro-optimization, if it can even be considered one:
        Array<Region> regions = this.regions;

        // Half the sequence space goes before and half after each region, so neighbours end up a
        // full space apart. E.g. space 4 gives 2 + 2 = 4 between two regions.
        float space = this.space / 2f;
        for (int i = 0; i < amount; i++) {
            PooledRegion mRegion = Pools.obtain(PooledRegion.class);
            mRegion.align = align;

            mRegion.spaceBefore = space;
            mRegion.spaceAfter = space;

            mRegion.region = region;
            mRegion.sizeScale = sizeScale;

            // Every copy goes in at the same index, so each new one lands before the ones just
            // inserted. They are identical, so their order does not matter.
            regions.insert(index, mRegion);
        }

        return this;
    }

    /**
     * User-defined region insertion
     */
    public RegionSequence insertRegion(int index, Region region) {
        return insertRegion(index, 1, region);
    }

    public RegionSequence insertRegion(int index, int amount, Region region) {
        // This changes the caller's Region: one with no texture takes the sequence's default
        // region.
        if (region.region == null) {
            region.region = this.region;
        }

        // A small micro-optimization, if it can even be considered one:
        Array<Region> regions = this.regions;
        for (int i = 0; i < amount; i++) {
            // The same instance is inserted amount times, not copies.
            regions.insert(index, region);
        }

        return this;
    }


    public RegionSequence addRegion() {
        return addRegion(region, 1);
    }

    public RegionSequence addRegion(int amount) {
        return addRegion(region, amount);
    }

    public RegionSequence addRegion(XTextureRegion region) {
        return addRegion(region, 1);
    }

    /**
     * Adds a {@link PooledRegion} into this sequence
     * @param region The region to add
     * @param amount The amount to add
     * @return This instance for chaining commands
     */
    public RegionSequence addRegion(XTextureRegion region, int amount) {
        // A small micro-optimization, if it can even be considered one:
        Array<Region> regions = this.regions;

        // Same half-space split as insertRegion, e.g. space 6 gives 3 before and 3 after.
        float space = this.space / 2f;
        for (int i = 0; i < amount; i++) {
            PooledRegion mRegion = Pools.obtain(PooledRegion.class);
            mRegion.align = align;

            mRegion.spaceBefore = space;
            mRegion.spaceAfter = space;

            mRegion.region = region;
            mRegion.sizeScale = sizeScale;

            regions.add(mRegion);
        }

        return this;
    }


    public RegionSequence setRegion() {
        return setRegion(region, 1);
    }

    public RegionSequence setRegion(int amount) {
        return setRegion(region, amount);
    }

    public RegionSequence setRegion(XTextureRegion region) {
        return setRegion(region, 1);
    }

    /**
     * Clears all regions, then shortcuts to {@link #addRegion(XTextureRegion, int)}
     * Free regions are flagged in the process (done by {@link #clearRegions()}
     * @param region The region to add
     * @param amount The amount to add
     * @return This instance for chaining commands
     */
    public RegionSequence setRegion(XTextureRegion region, int amount) {
        // Pooled regions and recorded numbers are cleared before the new entries are added.
        return clearRegions().addRegion(region, amount);
    }


    /**
     * User-defined region insertion
     */
    public RegionSequence addRegion(Region region) {
        return addRegion(region, 1);
    }

    public RegionSequence addRegion(Region region, int amount) {
        if (region.region == null) {
            region.region = this.region;
        }

        // A small micro-optimization, if it can even be considered one:
        Array<Region> regions = this.regions;
        for (int i = 0; i < amount; i++) {
            // The same instance is appended amount times, not copies.
            regions.add(region);
        }

        return this;
    }

    /**
     * User-defined region set operation; clears regions then shortcuts to
     * {@link #addRegion(com.pelmenex.x.scene.actors.RegionSequence.Region, int)}
     * Free regions are flagged in the process (done by {@link #clearRegions()}
     */
    public RegionSequence setRegion(Region region) {
        return setRegion(region, 1);
    }

    public RegionSequence setRegion(Region region, int amount) {
        return clearRegions().addRegion(region, amount);
    }

    /**
     * Adds a particular number to this sequence
     * This'll update the width of the sequence the next time {@link #update()}
     * @param number The number to add
     * @return This instance for chaining commands
     */
    public RegionSequence addNumber(int number) {
        return addNumber(number, numberRegions);
    }

    /**
     * Adds a particular number to this sequence
     * This'll update the width of the sequence the next time {@link #update()}
     * @param number The number to add
     * @param numberRegions The number regions to use
     * @return This instance for chaining commands
     */
    public RegionSequence addNumber(int number, XTextureRegion[] numberRegions) {
        // The number is recorded with its sign, but only the digits of its absolute value are
        // drawn. Zero adds the single digit 0.
        numbers.add(number);
        if (number == 0) {
            addRegion(numberRegions[0]);
            return this;
        }

        if (number < 0) {
            number = Math.abs(number);
        }

        int digits = 0;
        // Digits come out least significant first and are appended in that order. E.g. 120 appends
        // 0, 2, 1.
        while (number > 0) {
            int digit = number % 10;
            addRegion(numberRegions[digit]);
            number /= 10;

            digits++;
        }

        // Reverses only the digits just added. Walking back from the end, each one is moved to the
        // end, so 0, 2, 1 becomes 1, 2, 0. Earlier regions keep their place. The first move is a
        // no-op.
        if (regions.size > 1) {
            // Only reverse when we actually have something to reverse
            // Check for size > 1, then add/remove from the end
            int i = regions.size - 1;
            for (int n = regions.size - digits - 1; i > n; i--) {
                regions.add(regions.removeIndex(i));
            }
        }

        return this;
    }


    public RegionSequence setNumber(int number) {
        return setNumber(number, numberRegions);
    }

    /**
     * Clears all regions, then shortcuts to {@link #addNumber(int, XTextureRegion[])}
     * Free regions are flagged in the process (done by {@link #clearRegions()}
     * @param number The number to be based on
     * @param numberRegions The regions for each number
     * @return This instance for chaining commands
     */
    public RegionSequence setNumber(int number, XTextureRegion[] numberRegions) {
        return clearRegions().addNumber(number, numberRegions);
    }

    /**
     * Fills this sequence with region that match {@link #spaceIndicator}, if set, until the
     * region count reaches {@link #minimumSize}
     * @return This instance for chaining commands
     */
    public RegionSequence fill() {
        // The padding goes in front of the existing regions
        if (spaceIndicator != null && regions.size < minimumSize) {
            // Padding goes in front. E.g. 3 regions with minimum 5 inserts 2 indicator regions at
            // index 0. These are pooled, so clearRegions frees them. Nothing happens without a
            // spaceIndicator.
            int sizeLeft = minimumSize - regions.size;
            insertRegion(0, sizeLeft, spaceIndicator);
        }

        return this;
    }

    public int getNumber(int index) {
        // Index must be below getNumberCount(), otherwise IntArray throws.
        return numbers.get(index);
    }

    public int getNumberCount() {
        return numbers.size;
    }

    public int getFirstNumber() {
        // Throws when no number has been added.
        return numbers.first();
    }

    /**
     * Joins the digits of all recorded numbers into one integer, with the last number in the
     * lowest digits. E.g. 12 then 3 gives 123. Signs are dropped, so -12 then 3 also gives 123.
     */
    public int getTotalNumber() {
        IntArray numbers = this.numbers;

        int totalNumber = 0;
        int digits = 0;
        // Start from last index
        for (int i = numbers.size - 1; i >= 0; i--) {
            // Shown as addNumber shows it: the digits of its absolute value, and 0 as one digit
            int number = Math.abs(numbers.get(i));
            do {
                int digit = number % 10;
                // digits keeps counting across numbers, so each number is shifted left past all
                // the digits after it.
                totalNumber += digit * (int) Math.pow(10, digits);

                number /= 10;
                digits++;
            } while (number > 0);
        }

        return totalNumber;
    }

    /**
     * Plain sum that keeps signs, unlike getTotalNumber. E.g. -12 and 3 give -9.
     */
    public int getNumberSum() {
        IntArray numbers = this.numbers;
        int sum = 0;
        for (int i = 0, n = numbers.size; i < n; i++) {
            sum += numbers.get(i);
        }

        return sum;
    }

    public RegionSequence setSpace(float space) {
        this.space = space;
        return this;
    }

    public float getSpace() {
        return space;
    }

    public RegionSequence setSizeScale(float scale) {
        sizeScale = scale;
        return this;
    }

    public float getSizeScale() {
        return sizeScale;
    }

    /**
     * @see Actor#setX(float)
     */
    @Override
    public void setX(float x) {
        super.setX(x);
        originalX = x;
    }

    /**
     * @see Actor#setY(float)
     */
    @Override
    public void setY(float y) {
        super.setY(y);
        originalY = y;
    }

    /**
     * @see Actor#setPosition(float, float)
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        originalX = x;
        originalY = y;
    }

    /**
     * @see Actor#setBounds(float, float, float, float)
     */
    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        originalX = x;
        originalY = y;
    }

    /**
     * @see Actor#moveBy(float, float)
     */
    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // Moves the recorded position too, so a later update() does not undo the move.
        originalX += x;
        originalY += y;
    }

    /**
     * Updates the sequence position, size and calculations for drawing;
     * this must called BEFORE the draw call!
     * @return This instance for chaining commands
     */
    public RegionSequence update() {
        // The first pass computes sizes and x offsets. The second computes y offsets from the
        // tallest region.
        float width = 0, height = 0;

        float lastSpace = 0;
        Array<Region> regions = this.regions;

        // Calculate the width and height
        for (Region region : regions) {
            // Every entry needs a texture region here. A null one throws.
            XTextureRegion tRegion = region.region;

            float regionWidth = tRegion.getPrefWidth() * region.sizeScale;
            float regionHeight = tRegion.getPrefHeight() * region.sizeScale;

            region.drawWidth = regionWidth;
            region.drawHeight = regionHeight;

            // Left edge is this region's own space before it plus the width of everything before
            // it.
            region.xTranslate = region.spaceBefore + width;

            if (regionHeight > height) {
                height = regionHeight;
            }

            lastSpace = region.spaceAfter;
            // Both spaces of each region count towards the width.
            width += regionWidth + lastSpace + region.spaceBefore;
        }

        // The trailing space after the last region is removed, but the first region's leading
        // space stays. E.g. two regions 10 wide with space 4: first at 2, second at 16, width 26.
        width -= lastSpace;

        // With no regions both stay 0, so the actor size becomes 0 by 0.
        float minY = regions.size > 0 ? Float.MAX_VALUE : 0;
        float maxTop = regions.size > 0 ? Float.MIN_VALUE : 0;

        // Shared line that regions align to: tallest height times sequenceAlignY. E.g. tallest 40
        // with alignY 0.5 gives 20.
        height *= sequenceAlignY; // Aligns the drawing region on the Y
        for (Region region : regions) {
            float regionHeight = region.drawHeight;

            // Align region on the Y
            float y = height - region.align * regionHeight;

            region.yTranslate = y;

            float top = y + regionHeight;
            if (y < minY) {
                minY = y;
            }

            if (top > maxTop) {
                maxTop = top;
            }
        }

        // Shifted left by sequenceAlignX of the width: 0 keeps originalX as the left edge and 0.5
        // centers on it. super.setPosition is used so originalX and originalY are not overwritten.
        super.setPosition(originalX - sequenceAlignX * width, originalY - minY);
        // Height spans from the lowest bottom to the highest top of all regions.
        setSize(width, maxTop - minY);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses the offsets and sizes from the last update(). Entries added since then draw with
        // stale or zero values.
        if (regions.size > 0) {
            Color bcolor = getColor();

            float x = getX();
            float y = getY();

            for (Region region : regions) {
                // A region's own color overrides the color of the sequence
                Color rColor = region.color;
                if (rColor != null) {
                    // Alpha is multiplied by parentAlpha whichever color is used.
                    batch.setColor(rColor.r, rColor.g, rColor.b, rColor.a * parentAlpha);
                } else {
                    batch.setColor(bcolor.r, bcolor.g, bcolor.b, bcolor.a * parentAlpha);
                }

                XTextureRegion tRegion = region.region;
                float drawX = x + region.xTranslate;
                float drawY = y + region.yTranslate;
                float drawWidth = region.drawWidth;
                float drawHeight = region.drawHeight;

                // The cast truncates toward zero, e.g. 12.7 becomes 12 and -0.5 becomes 0.
                if (tRegion.getUsesIntMetrics()) {
                    drawX = (int) (drawX);
                    drawY = (int) (drawY);
                    drawWidth = (int) (drawWidth);
                    drawHeight = (int) (drawHeight);
                }

                batch.draw(
                    tRegion,
                    drawX,
                    drawY,
                    drawWidth,
                    drawHeight
                );
            }
        }
    }
}
