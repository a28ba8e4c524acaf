/*
 * Checks the Android Play Games wrapper and the universal fallback through GamesInterface. Every
 * score, achievement and board call throws IllegalStateException before sign-in. After sign-in,
 * uploads and unlocks appear as extras of the intents that showLeaderboards and showAchievements
 * start. A second thread sending many unlocks while the main looper idles loses none of them.
 */
package com.belbevan.ghost.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belbevan.ghost.GamesInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    @Test
    public void playGamesSignsInThenKeepsScoresAndAchievements() {
        LauncherHost host = new LauncherHost();
        GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(host.launcher);
        assertThrows(IllegalStateException.class, () -> games.uploadScore("board", 10));
        assertThrows(IllegalStateException.class, () -> games.unlockAchievement("first"));
        assertThrows(IllegalStateException.class, () -> games.incrementAchievement("many", 1, 5));
        assertThrows(IllegalStateException.class, games::showLeaderboards);
        assertThrows(IllegalStateException.class, games::showAchievements);

        int[] signedIn = {0};
        GamesInterface.Delegate countSignIns = new GamesInterface.Delegate() {
            @Override
            public void onSignedIn(GamesInterface gamesInterface) {
                signedIn[0]++;
            }
        };
        games.signIn(countSignIns);
        host.frame(0.1f);
        // The count is read only after a frame, which idles the main looper and runs the
        // launcher's render loop once.
        assertEquals(1, signedIn[0]);
        assertTrue(games.isSignedIn());
        // Signing in again answers at once
        games.signIn(countSignIns);
        host.frame(0.1f);
        assertEquals(2, signedIn[0]);

        games.uploadScore("board", 10);
        games.unlockAchievement("first");
        games.incrementAchievement("many", 2, 5);
        // Increments of 2 and then 1 toward a total of 5 add up, so the achievement intent later
        // carries 3 for many.
        games.incrementAchievement("many", 1, 5);
        games.showLeaderboards();
        Intent boards = shadowOf(host.launcher).getNextStartedActivityForResult().intent;
        // The leaderboard intent carries each uploaded score as an extra keyed by its board name.
        assertEquals(10, boards.getLongExtra("board", 0));
        games.showAchievements();
        Intent achievements = shadowOf(host.launcher).getNextStartedActivityForResult().intent;
        assertTrue(achievements.getBooleanExtra("first", false));
        assertEquals(3, achievements.getIntExtra("many", 0));
    }

    @Test
    public void achievementsFromTheGameThreadAreKeptWhileTheUiThreadSendsThem() throws Exception {
        LauncherHost host = new LauncherHost();
        GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(host.launcher);
        games.signIn(null);
        Thread gameThread = new Thread(() -> {
            // Each pass unlocks a new name and adds 1 to many, which gives 20000 unlocks and a
            // count of 20000 at the end.
            for (int i = 0; i < 20000; i++) {
                games.unlockAchievement("a" + i);
                games.incrementAchievement("many", 1, 20000);
            }
        });
        gameThread.start();
        // Idling the main looper while the game thread runs lets the UI thread handle calls as
        // they arrive; the final idle after the thread ends drains whatever is left.
        while (gameThread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        games.showAchievements();
        Intent achievements = shadowOf(host.launcher).getNextStartedActivityForResult().intent;
        assertEquals(20000, achievements.getIntExtra("many", 0));
        // 20001 extras: the 20000 unlocked names plus the one for many.
        assertEquals(20001, achievements.getExtras().size());
    }

    @Test
    public void gamesUniversalChecksSignInAndArguments() {
        new LauncherHost();
        GamesInterface games = new GamesInterface.GamesUniversal();
        assertThrows(IllegalStateException.class, () -> games.uploadScore("board", 1));
        games.signIn(null);
        games.uploadScore("board", 1);
        // Even after sign-in, null names, zero scores and zero steps or totals are rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> games.uploadScore(null, 1));
        assertThrows(IllegalArgumentException.class, () -> games.uploadScore("board", 0));
        assertThrows(IllegalArgumentException.class, () -> games.unlockAchievement(null));
        games.incrementAchievement("many", 1, 5);
        assertThrows(IllegalArgumentException.class, () -> games.incrementAchievement("many", 1, 0));
        assertThrows(IllegalArgumentException.class, () -> games.incrementAchievement("many", 0, 5));
    }
}
