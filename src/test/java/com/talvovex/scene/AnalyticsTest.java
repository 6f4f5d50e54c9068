package com.talvovex.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starting, finishing and dying in a level are logged through Flurry. */
public class AnalyticsTest extends LoadedLevelTest {

    @Test
    public void startingFinishingAndDyingInALevelAreLogged() {
        IngameScene level = loadLevelOne();
        frames(1);
        // The hero is put on the open end point, then his hit points run out.
        level.ajnuna.getBody().setTransform(level.endPoint.getBounds().centerX() / 32f,
                level.ajnuna.getBody().getPosition().y, 0);
        frames(1);
        level.ajnuna.hitPoints = 0;
        frames(2.5f);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
        assertEquals(3, events.size());
        assertEquals("Start level 1", events.get(0).msg);
        assertEquals("End level 1", events.get(1).msg);
        assertTrue(events.get(2).msg, events.get(2).msg.startsWith("Die {") && events.get(2).msg.contains("Level=1"));
    }
}
