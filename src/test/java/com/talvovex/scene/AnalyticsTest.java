/*
 * Plays level 1 through a death, a respawn and the end zone, then reads the lines the analytics
 * agent logged under its tag and checks their count, their order and their text.
 */
package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starting, finishing and dying in a level are logged through Flurry. */
public class AnalyticsTest extends StoryLevelTest {

    @Test
    public void startingFinishingAndDyingInALevelAreLogged() {
        playLevel(1);
        frames(2.1f);
        // The hero's hit points run out; back and resume over the give-up dialog let him respawn,
        // and he walks into the end zone.
        hero().hitPoints = 0;
        frames(2.2f);
        back();
        tap(480, 320);
        frames(1);
        moveHero(3300);
        holdJoystick(true);
        frames(1.5f);
        releaseJoystick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
        // Exactly three entries means no other event was logged during the run.
        assertEquals(3, events.size());
        // The logged level is 2, although playLevel was given 1.
        assertEquals("Start level 2", events.get(0).msg);
        assertTrue(events.get(1).msg, events.get(1).msg.startsWith("Die {") && events.get(1).msg.contains("Level=2"));
        assertEquals("End level 2", events.get(2).msg);
    }
}
