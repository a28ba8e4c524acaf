package com.pelmenex.x.resolvers;

import com.pelmenex.x.graphics.ResolutionType;

/**
 * Picks the supported resolution type that best fits a screen size.
 */
public class ResolutionResolver {
	private int width;
	private int height;
	private ResolutionType[] supportedTypes;

	/** Returns this for chaining. **/
	public ResolutionResolver setWidth(final int width) {
		this.width = width;
		return this;
	}

	public int getWidth() {
		return width;
	}

	/** Returns this for chaining. **/
	public ResolutionResolver setHeight(final int height) {
		this.height = height;
		return this;
	}

	public int getHeight() {
		return height;
	}

	/** Returns this for chaining. **/
	public ResolutionResolver setSize(final int width, final int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/** Returns this for chaining. **/
	public ResolutionResolver setSupportedTypes(final ResolutionType[] supportedTypes) {
		this.supportedTypes = supportedTypes;
		return this;
	}

	public ResolutionType[] getSupportedTypes() {
		return supportedTypes;
	}

	/** Do not forget to set width, height and supported types values of object before using this method. */
	public ResolutionType resolve() {
		return resolve(width, height, supportedTypes);
	}

	public ResolutionType resolve(final int width, final int height, final ResolutionType[] supportedTypes) {
		// An empty array would leave no starting candidate at index 0.
		if (supportedTypes == null) throw new IllegalArgumentException("supportedTypes cannot be null.");
		if (supportedTypes.length == 0) throw new IllegalArgumentException("supportedTypes cannot be empty.");

		// The shorter side is used, so orientation does not matter: 1920x1080 and 1080x1920 both
		// give 1080.
		final int currentSize = width > height ? height : width;

		// Getting the nearest resolution type for our size value
		ResolutionType bestResolution = supportedTypes[0];

		// Fit is the distance of the target scale from 1, so an exact scale of 1 is a perfect
		// match. The strict less-than keeps the earlier type on ties, so array order breaks ties.
		float bestResolutionScale = Math.abs(bestResolution.getTargetScaleFromSize(currentSize) - 1);
		for (final ResolutionType resolution : supportedTypes) {
			final float resolutionScale = Math.abs(resolution.getTargetScaleFromSize(currentSize) - 1);
			if (resolutionScale < bestResolutionScale) {
				bestResolutionScale = resolutionScale;
				bestResolution = resolution;
			}
		}

		return bestResolution;
	}
}
