/*
 * Runs a camera prank: a fake loading image shows first, then the camera preview starts and a menu
 * lets the user switch camera and press a button. The button starts a countdown, after which a
 * scream plays, scary faces flash and a screenshot request is sent to the camera interface. The
 * libGDX lifecycle drives everything: create builds the stage and the inner Config, Sounds, Assets
 * and Menu objects, render steps and draws the stage each frame, and resize recomputes the
 * percentage units that Menu uses for layout. The inner classes share the outer fields (prefs,
 * config, sounds, assets, cam, interstitial), so Assets must exist before Menu is built. The ad
 * flag tells resume whether the app is coming back from an interstitial.
 */
package com.belbevan.ghost;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.belbevan.camera.AndroidInterface;
import com.pelmenex.x.graphics.ResolutionType;
import com.pelmenex.x.graphics.XTextureRegion;
import com.pelmenex.x.graphics.XTextureRegionFetcher;
import com.pelmenex.x.resolvers.PathResolver;
import com.pelmenex.x.resolvers.ResolutionResolver;
import com.pelmenex.x.scene.StepAction;
import com.pelmenex.x.scene.TouchListener;
import com.pelmenex.x.scene.actors.TextureActor;
import com.pelmenex.x.scene.actors.XGroup;
import com.pelmenex.x.step.Steps;

public class GhostPrank extends ApplicationAdapter {
    
    /**
     * Set when the back button shows an interstitial, so the next resume keeps the current screen;
     * resume clears it every time.
     */
    public boolean ad = false;

    public Batch batch;
    public Stage stage;
    public Assets assets;
    public Config config;
    public Preferences prefs;
    public Sounds sounds;
    public Game game;
    public Menu menu;

    public TextureActor fakeLoading;

    /**
     * Clear color used by render: white while the fake loading image shows, then fully transparent
     * once the camera preview is requested.
     */
    public Color bgrCol;
    public float screenH;
    public float screenW;
    /**
     * One percent of the current width and height, set in resize; for example a 1920-pixel height
     * gives hPerc 19.2, so Menu's hPerc * 40 places an actor at y = 768.
     */
    public float wPerc;
    public float hPerc;

    public final IBannerInterface banner;
    public final InterstitialCollection interstitialCollection;
    public final ShareInterface shareInterface;
    public final AndroidInterface cam;
    
    /**
     * Both controllers share one collection: interstitial gets its provider order in initAds,
     * while moreGames is limited to the two more-apps providers.
     */
    public final InterstitialsController interstitial;
    public final InterstitialsController moreGames;

    public TextureActor backGround;
    public boolean backCalled;
    public boolean released;
    public float time;
    public GhostPrank(InterstitialCollection interstitialCollection, IBannerInterface banner, ShareInterface si, AndroidInterface cam) {
        this.shareInterface = si;
        this.cam = cam;
        this.interstitialCollection = interstitialCollection;
        this.banner = banner;
        this.interstitial = new InterstitialsController(interstitialCollection);
        this.moreGames = new InterstitialsController(interstitialCollection);
        
        // Starting a new load flow whenever a more-apps ad closes means the next one begins
        // loading without waiting for a menu restart.
        moreGames.addDelegate(new InterstitialsController.Delegate() {
            @Override
            public void onInterstitialClosed(InterstitialsController controller) {
                controller.launchLoadFlow();
            }
        });
        moreGames.setProviders(InterstitialInterface.Provider.CHARTBOOST_MORE_APPS, InterstitialInterface.Provider.UNKNOWN_MORE_APPS);
    }

    public void initAds(){
        // The first two providers are listed in opposite order on iOS and on other platforms; the
        // unknown provider comes last on both.
        if(Gdx.app.getType() == Application.ApplicationType.iOS){
            interstitial.setProviders(InterstitialInterface.Provider.CHARTBOOST, InterstitialInterface.Provider.ADMOB, InterstitialInterface.Provider.UNKNOWN);
        }else{
            interstitial.setProviders(InterstitialInterface.Provider.ADMOB, InterstitialInterface.Provider.CHARTBOOST, InterstitialInterface.Provider.UNKNOWN);
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(bgrCol.r, bgrCol.g, bgrCol.b, bgrCol.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act advances every actor by the frame delta in seconds, and this includes Menu.act with
        // its countdown, before the stage is drawn.
        this.stage.act(Gdx.graphics.getDeltaTime());
        this.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        wPerc = width / 100f;
        hPerc = height / 100f;
        screenW = width;
        screenH = height;
        // hPerc is set above before Menu is laid out, because Menu.setSize positions its actors
        // with it.
        stage.getViewport().update(width, height);

        menu.setSize(width, height);
        // The fake loading image is removed from the stage after the delay, but the field stays
        // set, so it is still recentred here.
        if (fakeLoading != null) {
            fakeLoading.setPosition((width - fakeLoading.getWidth()) / 2, (height - fakeLoading.getHeight()) / 2);
        }
    }

    @Override
    public void dispose() {
        // Each of these frees what it tracks: the loaded atlases, every loaded sound and music,
        // and the stage.
        assets.dispose();
        sounds.dispose();
        stage.dispose();
    }

    @Override
    public void create() {
        // Provider order must be set before any Menu.start calls interstitial.launchLoadFlow.
        initAds();
        // On Android this keeps the back key from closing the app by default.
        Gdx.input.setCatchBackKey(true);
        // The world size equals the screen size at startup; StretchViewport scales that world to
        // any later window size.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        batch = stage.getBatch();
        Gdx.input.setInputProcessor(this.stage);
    
        // Config's constructor fetches the same "prefs" store again and assigns this field.
        prefs = Gdx.app.getPreferences("prefs");
        config = new Config();
        sounds = new Sounds();
        // Assets must come before Menu, because Menu's field initializer and constructor read
        // regions from assets.
        assets = new Assets();

        menu = new Menu();
        bgrCol = new Color(1, 1, 1, 1);
        fakeLoading = new TextureActor(assets.fakeLoading);
        stage.addActor(fakeLoading);

        // After the delay the loading image goes away, the clear color turns transparent and the
        // camera preview is requested. The menu is added and started only inside the Runnable
        // given to enableCameraPreview, so nothing of it is drawn before that.
        stage.addAction(StepAction.obtain(Steps.delay(2, Steps.run(new Runnable() {
            @Override
            public void run() {
                fakeLoading.remove();
                bgrCol.set(Color.CLEAR);
                cam.enableCameraPreview(new Runnable() {
                    @Override
                    public void run() {
                        stage.addActor(menu);
                        menu.start();
                    }
                });
            }
        }))));
    }

    @Override
    public void resume() {
        // The camera is resumed on every resume, whether or not an ad was shown.
        cam.resumeCamera();
        // Returning from an interstitial keeps the current screen
        if (!ad) {
            menu.start();
        }
        ad = false;
    }

    /**
     * Requests count captures in a chain: the first is requested here, and run is handed to every
     * request; each time it runs it either requests another or calls finalCallBack. With count 3:
     * first shot, then i 0→1 (second shot), 1→2 (third shot), then finalCallBack. A count of 0 or
     * 1 gives one shot.
     */
    public void takeShot(int count, Runnable finalCallBack) {
        Runnable run = new Runnable() {
            int i = 0;

            @Override
            public void run() {
                if (i < count - 1) {
                    cam.takeScreenshot(Gdx.files.external("ScaryPrank/photo" + System.currentTimeMillis() + ".jpeg"), null, null, this, false, true);
                    i++;
                } else {
                    finalCallBack.run();
                }
            }
        };

        cam.takeScreenshot(Gdx.files.external("ScaryPrank/photo" + System.currentTimeMillis() + ".jpeg"), null, null, run, false, true);
    }

    /**
     * Holds the sound and vibration switches; each defaults to true when its key has never been
     * saved.
     */
    public final class Config {

        public static final String LEADERBOARD_ID = "";
        public static final boolean DEBUG = false;
        public static final boolean ADS_ENABLED = false;
        public boolean soundsEnabled;
        public boolean vibrationEnabled;
        public static final String FOLDER_NAME = "545";

        public Config() {
            prefs = Gdx.app.getPreferences("prefs");
            soundsEnabled = prefs.contains("soundsEnabled") ? prefs.getBoolean("soundsEnabled") : true;
            vibrationEnabled = prefs.contains("vibrationEnabled") ? prefs.getBoolean("vibrationEnabled") : true;
        }

        /**
         * Changes to the flags stay in memory until save writes both keys and flushes.
         */
        public final void save() {
            prefs.putBoolean("soundsEnabled", soundsEnabled);
            prefs.putBoolean("vibrationEnabled", vibrationEnabled);
            prefs.flush();
        }
    }

    /**
     * Loads the Game atlas for the resolution picked from the screen size and fetches every region
     * the menu uses; each atlas it loads is tracked so dispose can free it.
     */
    public final class Assets implements Disposable {

        private final PathResolver pathResolver;
        private final Array<TextureAtlas> atlases;
        public final XTextureRegionFetcher fetcher;
        public static final float SCALE_MOD = 1f; //Changes scale for all objects
        public final ResolutionType resolution;
        public float scale;

        public TextureAtlas gameAtlas;
        public XTextureRegion numbers[];
        public XTextureRegion scaries[];

        public XTextureRegion camButton;

        public XTextureRegion fakeLoading;

        public XTextureRegion ready;

        public XTextureRegion front;
        public XTextureRegion switchToFront;
        
        public XTextureRegion back;
        
        public Assets() {
            // The resolution type is chosen from the supported list using the screen size at
            // creation; its scale, times SCALE_MOD, is applied to the fetched regions.
            this.resolution = new ResolutionResolver().setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()).setSupportedTypes(ResolutionType.LIST).resolve();
            this.pathResolver = new PathResolver();
            this.atlases = new Array<TextureAtlas>();
            this.scale = resolution.getScale() * SCALE_MOD;
            this.gameAtlas = loadAtlas("Game");
            this.fetcher = new XTextureRegionFetcher(gameAtlas);
            // Scale is set on the fetcher before any fetch below, so it applies to all of them.
            fetcher.setScale(this.scale);
            
            // numbers[0..2] come from regions n1, n2 and n3, and scaries[0..2] from regions 1, 2
            // and 3.
            numbers = new XTextureRegion[3];
            for (int i = 0; i < 3; i++) {
                numbers[i] = fetch("n" + (i + 1));
            }
            
            scaries = new XTextureRegion[3];
            for (int i = 0; i < 3; i++) {
                scaries[i] = fetch((i + 1) + "");
            }

            camButton = fetch("Button");

            fakeLoading = fetch("FakeLoading");

            ready = fetch("Ready");

            front = fetch("Front");
            switchToFront = fetch("FrontCameraSwitch");
            
            back = fetch("Back");
        }

        public XTextureRegion fetch(String name) {
            return fetcher.fetch(name);
        }

        public TextureAtlas loadAtlas(String folderName) {
            // The path combines the data/textures/ prefix, the resolved resolution and
            // /<folder>/<folder>.pack, so "Game" ends in /Game/Game.pack.
            TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(pathResolver.setBegin("data/textures/").setEnd("/" + folderName + "/" + folderName + ".pack").setResolution(resolution).resolve()));
            atlases.add(atlas);
            return atlas;
        }

        /**
         * Same lookup as fetch.
         */
        public XTextureRegion load(String name) {
            return fetcher.fetch(name);
        }



        @Override
        public void dispose() {
            for (TextureAtlas a : atlases) {
                a.dispose();
            }
        }
    }

    /**
     * Loads files from data/audio/<name>.mp3 and tracks each one for dispose. Play calls do
     * nothing while config.soundsEnabled is false, but stop calls ignore that flag.
     */
    public final class Sounds implements Disposable {

        public static final String EXT = ".mp3";
        public static final String SOUNDS_FOLDER = "data/audio/";

        public final Array<Sound> sounds = new Array<Sound>();
        public final Array<Music> musics = new Array<Music>();

        /**
         * Field initializers run in order, so the sounds array already exists when loadSound adds
         * scream to it.
         */
        public Sound scream = loadSound("scream");

        public Sound loadSound(String path) {
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(SOUNDS_FOLDER + path + EXT));
            sounds.add(sound);
            return sound;
        }

        public Music loadMusic(String path) {
            Music music = Gdx.audio.newMusic(Gdx.files.internal(SOUNDS_FOLDER + path + EXT));
            musics.add(music);
            return music;
        }

        public void play(Sound sound, float volume) {
            if (config.soundsEnabled) {
                sound.play(volume);
            }
        }

        public void play(Sound sound) {
            if (config.soundsEnabled) {
                sound.play();
            }
        }

        /**
         * Picks one entry of the given array at random and sends it through the same enabled
         * check.
         */
        public void playRandom(Array<Sound> sounds) {
            play(sounds.random());
        }

        public void play(Music music, boolean looping) {
            if (config.soundsEnabled) {
                music.setLooping(looping);
                music.play();
            }
        }

        public void play(Music music, boolean looping, float volume) {
            if (config.soundsEnabled) {
                music.setLooping(looping);
                music.setVolume(volume);
                music.play();
            }
        }

        public void stop(Sound sound) {
            sound.stop();
        }

        public void stop(Music music) {
            music.stop();
        }

        public void stop(Array<Music> musics) {
            for (Music music : musics) {
                music.stop();
            }
        }

        @Override
        public void dispose() {
            for (Sound sound : sounds) {
                sound.dispose();
            }
            for (Music music : musics) {
                music.dispose();
            }
        }
    }

    public final class Game extends XGroup {
    }
    
    /**
     * The whole prank screen: a camera-switch group, the shutter button, a group holding the
     * countdown and faces, and the back button. act runs a small state machine driven by action,
     * then scare, then showFaces.
     */
    public final class Menu extends XGroup {
        /**
         * This initializer reads assets.front, so a Menu can only be built after Assets.
         */
        public TextureActor front = new TextureActor(assets.front);
        public TextureActor switchToFront;
        public TextureActor button;
        public XGroup actionGroup;
        public TextureActor ready;
        public TextureActor nums[];
        public TextureActor scaries[];
        public TextureActor back;
        
        public XGroup switchGroup;

        public boolean action;
        public float gameTime;

        public boolean scare;
        public TextureActor lastScary;
        private boolean showFaces;
        
        public boolean showBack = false;
        public boolean switched;

        public Menu() {
            // The switch group is hidden and the button shown only inside the switchCamera
            // callback; switched then stays true, so later starts go straight to the button.
            front.addListener(new TouchListener() {
                @Override
                public void clicked() {
                    cam.switchCamera(new Runnable() {
                        @Override
                        public void run() {
                            switchGroup.setVisible(false);
                            button.setVisible(true);
                            switched = true;
                        }
                    });
                }
            });
            switchToFront = new TextureActor(assets.switchToFront);
            switchGroup = new XGroup();
            switchGroup.setTransform(false);
            addActor(switchGroup);
            switchGroup.addActor(front);
            switchGroup.addActor(switchToFront);
            
            button = new TextureActor(assets.camButton);
            // Starts the countdown: gameTime restarts at 0 and act counts it up while action is
            // true.
            button.addListener(new TouchListener() {
                @Override
                public void clicked() {
                    button.setVisible(false);
                    actionGroup.setVisible(true);
                    ready.setVisible(true);
                    gameTime = 0;
                    action = true;
                }
            });
            addActor(button);

            actionGroup = new XGroup();
            actionGroup.setTransform(false);

            ready = new TextureActor(assets.ready);
            ready.setSizeScale(3f);
            actionGroup.addActor(ready);
            nums = new TextureActor[3];
            for (int i = 0; i < 3; i++) {
                nums[i] = new TextureActor(assets.numbers[i]);
                actionGroup.addActor(nums[i]);
                nums[i].setSizeScale(3f);
            }

            scaries = new TextureActor[3];
            for (int i = 0; i < 3; i++) {
                scaries[i] = new TextureActor(assets.scaries[i]);
                actionGroup.addActor(scaries[i]);
                scaries[i].setSizeScale(3f);
                scaries[i].setVisible(false);
            }

            addActor(actionGroup);
            
            back = new TextureActor(assets.back);
            // First click shows an interstitial; the menu restarts only after a random number of further clicks
            back.addListener(new TouchListener() {
                
                int i = 0;
                // n is drawn between 3 and 7 inclusive. With n = 3, the first click shows the ad
                // and the next two raise i to 3. The fourth click restarts the menu and draws a
                // new n.
                int n = MathUtils.random(3, 7);
                
                @Override
                public void clicked() {
                    if(i == 0){
                        interstitial.showLoadedInterstitial();
                        ad = true;
                        i++;
                    } else{
                        if(i < n){
                            i++;
                        } else{
                            if(i >= n){
                             menu.start();
                             i = 0;
                             n = MathUtils.random(3, 7);
                            }
                        }
                    }
                }
            });
            back.setSizeScale(3f);
            addActor(back);
        }
        
        /**
         * Begins a fresh interstitial load, hides every child of the menu and of actionGroup, then
         * shows either the switch group or the button depending on switched. All state flags are
         * cleared, but gameTime is left alone because the button click resets it.
         */
        public final void start() {
            interstitial.launchLoadFlow();
            for (Actor a : this.getChildren()) {
                a.setVisible(false);
            }
            for (Actor a : actionGroup.getChildren()) {
                a.setVisible(false);
            }
            
            switchGroup.setVisible(!switched);
            
            button.setVisible(switched);
            
            action = false;
            scare = false;
            showFaces = false;
            showBack = false;
        }

        /**
         * While action is set, gameTime counts up. Past 1, the nums[2] image replaces ready, and
         * past 2, nums[1] replaces nums[2]. Past 3 the countdown ends, gameTime returns to 0 and
         * scare is set for the next frame.
         */
        @Override
        public final void act(float delta) {
            super.act(delta);
            if (action) {
                gameTime += delta;
                if (gameTime > 3) {
                    action = false;
                    scare = true;
                    gameTime = 0;
                    nums[0].setVisible(false);
                } else if (gameTime > 2) {
                    nums[1].setVisible(true);
                    nums[2].setVisible(false);
                } else if (gameTime > 1) {
                    nums[2].setVisible(true);
                    ready.setVisible(false);
                }
            } else if (scare) {
                sounds.play(sounds.scream, 1f);
                takeShot(1, new Runnable() {
                    @Override
                    public void run() {
                        showBack = true;
                    }
                });
                scare = false;
                showFaces = true;
            } else if (showFaces) {
                gameTime += delta;
                int i = (int) (gameTime * 10);
                if (i > 2) {
                    i = 0;
                    gameTime = 0;
                }
                TextureActor curScary = scaries[i];
                curScary.setVisible(true);
                // Only the previous face is hidden, and only when it differs, so one face shows at
                // a time.
                if (lastScary != null && lastScary != curScary) {
                    lastScary.setVisible(false);
                }
                lastScary = scaries[i];
                // showBack comes from the screenshot callback, possibly several frames later; the
                // back button is shown and raised above the faces once, then the flag is cleared.
                if (showBack) {
                    back.setVisible(true);
                    back.toFront();
                    showBack = false;
                }
            }
        }

        /**
         * Relies on hPerc already matching the new height; the faces are stretched to the full
         * menu size.
         */
        @Override
        public final void setSize(float width, float height) {
            super.setSize(width, height);
            
            switchGroup.setSize(width, height);
            switchToFront.alignToGroupCenterX(this);
            switchToFront.setY(hPerc * 40);
            front.alignToGroupCenterX(this);
            front.setY(hPerc * 10);
            
            button.alignToGroupCenterX(this);
            button.setY(hPerc * 10);
            actionGroup.setSize(width, height);
            ready.alignToGroupCenter(this);
            for (TextureActor a : nums) {
                a.alignToGroupCenter(this);
            }
            back.alignToGroupCenterX(this);
            back.setY(hPerc * 10);
            for (TextureActor a : scaries){
                a.setSize(width, height);
            }
        }

    }
}
