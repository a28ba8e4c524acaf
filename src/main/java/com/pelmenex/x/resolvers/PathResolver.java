package com.pelmenex.x.resolvers;

import com.pelmenex.x.graphics.ResolutionType;

/**
 * Builds asset paths of the form begin + resolution name + end.
 */
public final class PathResolver {
	private String begin;
	private String end;
	private ResolutionType resolution;

	/**
	 * One builder is shared by every call, so resolve must not run on several threads at once.
	 */
	private final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

	/** Returns this for chaining. **/

	public PathResolver setBegin(final String begin) {
		this.begin = begin;
		return this;
	}

	public String getBegin() {
		return begin;
	}

	/** Returns this for chaining. **/

	public PathResolver setEnd(final String end) {
		this.end = end;
		return this;
	}

	public String getEnd() {
		return end;
	}

	/** Returns this for chaining. **/

	public PathResolver setPath(final String begin, final String end) {
		this.begin = begin;
		this.end = end;
		return this;
	}

	/** Returns this for chaining. **/

	public PathResolver setResolution(final ResolutionType resolution) {
		this.resolution = resolution;
		return this;
	}

	public ResolutionType getResolution() {
		return resolution;
	}

	/** Do not forget to set begin, end and resolution values of object before using this method. */
	public String resolve() {
		return resolve(begin, end, resolution);
	}

	/**
	 * With begin "ui/", resolution name "hd" and end ".atlas", this returns "ui/hd.atlas".
	 */
	public String resolve(final String begin, final String end, final ResolutionType resolution) {
		sb.append(begin);
		sb.append(resolution.getName());
		sb.append(end);

		final String path = sb.toString();
		// Resetting the length empties the shared builder so the next call starts from nothing;
		// the result was already copied out by toString.
		sb.length = 0;
		return path;
	}
}
