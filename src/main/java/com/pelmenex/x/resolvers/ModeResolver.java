/*
 * Answers two device questions from libgdx globals: whether the backend is something other than
 * desktop, applet or WebGL, and whether the screen's physical diagonal is tablet-sized.
 */
package com.pelmenex.x.resolvers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class ModeResolver {
	public boolean isMobile() {
		final Application.ApplicationType type = Gdx.app.getType();
		return type != Application.ApplicationType.Desktop && type != Application.ApplicationType.Applet && type != Application.ApplicationType.WebGL;
	}

	public boolean isTablet() {
		// Pixels divided by pixels per inch give inches; for example 1280x800 at 160 ppi is 8x5
		// inches, diagonal about 9.4, so it counts as a tablet.
		final float width = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
		final float height = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
		final float size = (float) Math.sqrt(height * height + width * width);
		// Screens with a diagonal of at least 6.7 inches count as tablets
		return size >= 6.7f;
	}
}
