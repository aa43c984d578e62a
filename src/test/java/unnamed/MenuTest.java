/*
 * Checks start-up and the main menu in an emulated phone. The tests cover the loading and intro
 * states, the snapshot in Session-Mode 1, menu wrap-around and the sound label. They also cover
 * the instruction and info pages, and Exit saving progress that a restart reads back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.security.Permission;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

public class MenuTest
{
    @After
    public void tearDown()
    {
        stop();
    }

    @Test
    public void startFillsTheLoadingBarThenPlaysTheIntro() throws Exception
    {
        start();
        waitState(1);
        waitFor(() -> midlet.player.getState() == Player.STARTED);
        // In the default mode, rounds stays at 0; the mode-1 test below expects 1.
        assertEquals(0, midlet.session.rounds);
    }

    @Test
    public void modeOneShowsTheSnapshotBeforeTheIntro() throws Exception
    {
        start("Session-Mode: 1");
        waitState(8888);
        waitState(1);
        assertEquals(1, midlet.session.rounds);
    }

    @Test
    public void menuWrapsAtBothEnds() throws Exception
    {
        startToMenu();
        // With seven items, UP from item 0 wraps to 6, and DOWN from 6 wraps back to 0.
        press(UP);
        assertEquals(6, midlet.gameScreen.mainMenuIndex);
        press(DOWN);
        assertEquals(0, midlet.gameScreen.mainMenuIndex);
    }

    @Test
    public void soundFlipsItsLabel() throws Exception
    {
        startToMenu();
        choose(2);
        assertEquals("Sound Off", midlet.gameScreen.mainMenuItems[2]);
        assertEquals(1, midlet.soundOff);
        press(FIRE);
        assertEquals("Sound On", midlet.gameScreen.mainMenuItems[2]);
        assertEquals(0, midlet.soundOff);
    }

    @Test
    public void instructionsHaveTwoPages() throws Exception
    {
        startToMenu();
        choose(1);
        assertEquals(21, Wushu_M2.state);
        // Two presses each way show there are only pages 0 and 1: the second DOWN stays on 1 and
        // the second UP stays on 0.
        press(DOWN, DOWN);
        assertEquals(1, midlet.gameScreen.instructionPage);
        press(UP, UP);
        assertEquals(0, midlet.gameScreen.instructionPage);
        press(FIRE);
        assertEquals(2, Wushu_M2.state);
    }

    @Test
    public void infoPagesLeadBackToTheMenu() throws Exception
    {
        startToMenu();
        choose(3);
        assertEquals(23, Wushu_M2.state);
        press(FIRE);
        choose(4);
        assertEquals(24, Wushu_M2.state);
        // Page 24 leaves on POUND, while pages 23 and 25 leave on FIRE.
        press(POUND);
        assertEquals(2, Wushu_M2.state);
        choose(5);
        assertEquals(25, Wushu_M2.state);
        press(FIRE);
        assertEquals(2, Wushu_M2.state);
    }

    @Test
    public void exitSavesWhatTheNextStartShows() throws Exception
    {
        startToMenu();
        GameScreen screen = midlet.gameScreen;
        screen.topNames = new String[] {"Ann", "Bo", "Cy", "Di", "Ed", "Flo"};
        screen.topScores = new int[] {90, 70, 50, 30, 10, 5};
        midlet.playerName = "Flo";
        int exitCode[] = {-1};
        // The security manager catches System.exit from ScreenNavigator.exit. It records the code
        // and throws, so the test's JVM keeps running; every other permission is allowed.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) { }

            public void checkExit(int status)
            {
                exitCode[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            choose(6);
            // Exit must save the progress and then exit with code 4.
            waitFor(() -> exitCode[0] == 4);
        }
        finally
        {
            System.setSecurityManager(null);
        }
        // restart keeps the RecordStore, so the new MIDlet loads the saved names, scores and
        // player name. The name box starts from Flo.
        restart();
        waitState(1);
        assertArrayEquals(screen.topNames, midlet.gameScreen.topNames);
        assertArrayEquals(screen.topScores, midlet.gameScreen.topScores);
        assertEquals("Flo", midlet.playerName);
        assertEquals("Flo", midlet.nameScreen.getString());
    }
}
