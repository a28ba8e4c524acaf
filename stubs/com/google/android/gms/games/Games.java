/*
 * Stand-in for Google Play Games, which is not served here: scores and achievements are kept in the
 * signed-in client, and the boards open as intents that carry them as extras.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {
        public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

        /** A board keeps the player's best score. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.scores.get(leaderboardId);
            // Higher always wins here; a real board may rank lower scores first.
            if (best == null || score > best) {
                client.scores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
            for (Map.Entry<String, Long> score : client.scores.entrySet()) {
                intent.putExtra(score.getKey(), score.getValue().longValue());
            }
            return intent;
        }
    }

    public static final class AchievementsApi {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

        public void unlock(GoogleApiClient client, String id) {
            client.unlockedAchievements.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer steps = client.achievementSteps.get(id);
            // Steps grow without a cap and never unlock here, unlike the service.
            client.achievementSteps.put(id, (steps == null ? 0 : steps) + numSteps);
        }

        /** Unlocked achievements come as true, incremental ones as their steps. */
        public Intent getAchievementsIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
            for (Map.Entry<String, Integer> steps : client.achievementSteps.entrySet()) {
                intent.putExtra(steps.getKey(), steps.getValue().intValue());
            }
            for (String id : client.unlockedAchievements) {
                intent.putExtra(id, true);
            }
            return intent;
        }
    }
}
