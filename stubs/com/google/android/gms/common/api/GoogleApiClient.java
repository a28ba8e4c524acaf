/*
 * Stand-in for Google Play services, which are not served here: a signed-in client that keeps
 * the player's scores and achievements.
 */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleApiClient {
    public final Map<String, Long> scores = new HashMap<>();
    public final Set<String> unlockedAchievements = new HashSet<>();
    public final Map<String, Integer> achievementSteps = new HashMap<>();
}
