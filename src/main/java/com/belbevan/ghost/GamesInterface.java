/*
 * Declares sign-in, leaderboard and achievement calls for a game services backend, with a Delegate
 * that reports sign-in results. GamesUniversal keeps only a signed-in flag. signIn sets the flag
 * and tells the delegate at once. The score, achievement and display calls throw
 * IllegalStateException until then; after that they validate their arguments and log.
 */
package com.belbevan.ghost;

import com.pelmenex.x.graphics.debug.Log;

public interface GamesInterface {

    boolean isSignedIn();

    void showLeaderboards();

    void showAchievements();

    void signIn(Delegate delegate);

    void uploadScore(String leaderboardId, int score);

    void unlockAchievement(String achievementId);

    void incrementAchievement(String achievementId, int step, int numberOfSteps);

    /**
     * Empty default bodies let callers override only the outcome they need; GamesUniversal never
     * calls onSignInFailed.
     */
    public static class Delegate {

        public void onSignedIn(GamesInterface gamesInterface) {
        }

        public void onSignInFailed(GamesInterface gamesInterface) {
        }
    }

    public static class GamesUniversal implements GamesInterface {

        /**
         * Set by signIn and never cleared, so after the first sign-in every call passes the
         * sign-in check.
         */
        private boolean signedIn;

        @Override
        public boolean isSignedIn() {
            return this.signedIn;
        }

        @Override
        public void signIn(Delegate delegate) {
            Log.trace(this, "Signing in.");
            this.signedIn = true;
            if (delegate != null) {
                // Called synchronously on the caller's thread, before signIn returns.
                delegate.onSignedIn(this);
            }
        }

        @Override
        public void uploadScore(String leaderboardId, int score) {
            if (!this.signedIn) {
                throw new IllegalStateException("not signed in.");
            }
            if (leaderboardId == null) {
                throw new IllegalArgumentException("leaderboardId cannot be null");
            }
            // Scores must be at least 1. The sign-in check comes first, so a signed-out call with
            // score 0 reports the sign-in error, not the score error.
            if (score <= 0) {
                throw new IllegalArgumentException("score cannot be <= 0 : " + score);
            }
            Log.trace(this, "Score", score, "uploaded to leaderboard", leaderboardId);
        }

        @Override
        public void showLeaderboards() {
            if (!this.signedIn) {
                throw new IllegalStateException("not signed in.");
            }
            Log.trace(this, "Showing learderboards");
        }

        @Override
        public void unlockAchievement(String achievementId) {
            if (!this.signedIn) {
                throw new IllegalStateException("not signed in.");
            }
            if (achievementId == null) {
                throw new IllegalArgumentException("achievementId cannot be null");
            }
            Log.trace(this, "Unlocking achievement", achievementId);
        }

        @Override
        public void showAchievements() {
            if (!this.signedIn) {
                throw new IllegalStateException("not signed in.");
            }
            Log.trace(this, "Showing achievements.");
        }

        @Override
        public void incrementAchievement(String achievementId, int step, int numberOfSteps) {
            if (!this.signedIn) {
                throw new IllegalStateException("not signed in.");
            }
            if (achievementId == null) {
                throw new IllegalArgumentException("achievementId cannot be null");
            }
            // numberOfSteps is checked before step, so incrementAchievement(id, 0, 0) fails with
            // the target message. step is never compared with numberOfSteps, and only step appears
            // in the log.
            if (numberOfSteps <= 0) {
                throw new IllegalArgumentException("target cannot be <= 0 : " + numberOfSteps);
            }
            if (step <= 0) {
                throw new IllegalArgumentException("delta cannot be <= 0 : " + step);
            }
            Log.trace(this, "Incrementing achievement", achievementId, "by", step);
        }
    }
}
