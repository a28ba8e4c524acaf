/*
 * Unit tests for the library's resolvers: picking a ResolutionType for a screen size, building an
 * asset path from a resolution, and telling mobile from tablet. The same class checks how
 * XTextureRegionFetcher scales atlas regions and how RenderTypeSwitcher counts nested starts.
 * Gdx's application and graphics are replaced by java.lang.reflect proxies. Their handlers return
 * fixed or array-held values, so each check controls what the library reads.
 */
package com.pelmenex.x.resolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gles_jni.GLStandIn;
import com.pelmenex.x.graphics.RenderTypeSwitcher;
import com.pelmenex.x.graphics.ResolutionType;
import com.pelmenex.x.graphics.XTextureRegion;
import com.pelmenex.x.graphics.XTextureRegionFetcher;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ResolversTest {
    private static final ResolutionType SMALL = new ResolutionType(0, 480, 800, 480, 800, "480", 1f);
    private static final ResolutionType MEDIUM = new ResolutionType(1, 720, 1280, 720, 1280, "720", 1.5f);
    private static final ResolutionType LARGE = new ResolutionType(2, 1080, 1920, 1080, 1920, "1080", 2.25f);

    @Test
    public void resolutionResolverPicksTheNearestShorterSide() {
        ResolutionType[] types = {SMALL, MEDIUM, LARGE};
        // Picked by shorter side: 700 is 20 from 720, giving MEDIUM; 1000 is 80 from 1080 against
        // 280 from 720, giving LARGE; 320 lands on SMALL. A null or empty type list is rejected.
        assertSame(MEDIUM, new ResolutionResolver().setSize(1200, 700).setSupportedTypes(types).resolve());
        assertSame(LARGE, new ResolutionResolver().resolve(1000, 1600, types));
        assertSame(SMALL, new ResolutionResolver().resolve(320, 470, types));
        assertThrows(IllegalArgumentException.class, () -> new ResolutionResolver().resolve(320, 470, null));
        assertThrows(IllegalArgumentException.class, () -> new ResolutionResolver().resolve(320, 470, new ResolutionType[0]));
    }

    @Test
    public void pathResolverBuildsTheAssetPathOfTheResolution() {
        // LIST[0] yields the folder "480x800" while MEDIUM yields "720", so the middle of the path
        // comes from the resolution, between the begin and end strings.
        PathResolver resolver = new PathResolver().setBegin("data/textures/").setEnd("/Game/Game.pack").setResolution(ResolutionType.LIST[0]);
        assertEquals("data/textures/480x800/Game/Game.pack", resolver.resolve());
        assertEquals("data/textures/720/Game/Game.pack", resolver.setResolution(MEDIUM).resolve());
    }

    @Test
    public void modeResolverTellsMobilesAndTablets() {
        Application.ApplicationType[] type = {Application.ApplicationType.Desktop};
        // Every Application call answers with type[0], read at call time, so changing the array to
        // Android flips isMobile without a new proxy.
        Gdx.app = proxy(Application.class, (proxy, method, args) -> type[0]);
        assertFalse(new ModeResolver().isMobile());
        type[0] = Application.ApplicationType.Android;
        assertTrue(new ModeResolver().isMobile());

        int[] size = {1280, 800};
        // Width and height come from size and any other Graphics call returns 160f; 1280x800
        // counts as a tablet, 480x800 does not.
        Gdx.graphics = proxy(Graphics.class, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getWidth": return size[0];
                case "getHeight": return size[1];
                default: return 160f;
            }
        });
        assertTrue(new ModeResolver().isTablet());
        size[0] = 480;
        size[1] = 800;
        assertFalse(new ModeResolver().isTablet());
    }

    @Test
    public void fetcherScalesRegionsFromTheAtlas() {
        // Loads libgdx's natives and sets Gdx.gl and gl20 to GLStandIn.gl20() so a Texture can be
        // built here; every Graphics call answers false.
        GdxNativesLoader.load();
        Gdx.gl = Gdx.gl20 = GLStandIn.gl20();
        Gdx.graphics = proxy(Graphics.class, (proxy, method, args) -> false);
        TextureAtlas atlas = new TextureAtlas();
        atlas.addRegion("Button", new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888)), 0, 0, 30, 20);
        // A 30x20 region at scale 1.5 gets 45x30. The later fetch passes 1.25, and 30*1.25 = 37.5
        // is reported as 37 with int metrics on, so the per-call scale replaces the fetcher's.
        XTextureRegionFetcher fetcher = new XTextureRegionFetcher(atlas, 1.5f);
        XTextureRegion region = fetcher.fetch("Button");
        assertEquals(45, region.getPrefWidth(), 0);
        assertEquals(30, region.getPrefHeight(), 0);

        fetcher.setUsesIntMetrics(true);
        region = fetcher.fetch("Button", 1.25f);
        assertEquals(37, region.getPrefWidth(), 0);
        assertTrue(region.getUsesIntMetrics());
    }

    @Test
    public void renderTypeSwitcherFlipsUntilTheLastEnd() {
        boolean[] continuous = {true};
        // Every Graphics call stores its first argument in continuous[0], so the array shows the
        // last rendering mode the switcher asked for; building with OnDemand sets it false.
        Gdx.graphics = proxy(Graphics.class, (proxy, method, args) -> continuous[0] = (Boolean) args[0]);
        RenderTypeSwitcher switcher = new RenderTypeSwitcher(RenderTypeSwitcher.RenderType.OnDemand);
        assertFalse(continuous[0]);
        // Starts nest like a counter: after two starts, the first end leaves it started and only
        // the second returns to on-demand rendering.
        switcher.start();
        switcher.start();
        assertTrue(continuous[0]);
        switcher.end();
        assertTrue(switcher.isStarted());
        switcher.end();
        assertFalse(continuous[0]);
        assertFalse(switcher.isStarted());
    }

    /** Gdx's application or graphics, answering through the handler. */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
