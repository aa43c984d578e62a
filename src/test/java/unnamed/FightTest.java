/*
 * Drives fights in an emulated phone through the Phone helpers. The tests cover starting a game,
 * winning all three levels, losing by knock-out or by the clock, pausing and continuing, starting
 * over from pause, and the sound setting. Each test waits on Wushu_M2.state values and reads the
 * ScoreCard fields. tearDown stops the MIDlet so its timer can't paint into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

public class FightTest
{
    @After
    public void tearDown()
    {
        stop();
    }

    @Test
    public void startGameTellsTheStoryThenOpensTheInstructions() throws Exception
    {
        startToMenu();
        choose(0);
        waitFor(() -> midlet.gameScreen.pageIndex == 1);
        press(DOWN);
        waitFor(() -> midlet.gameScreen.pageIndex == 2);
        press(UP);
        waitFor(() -> midlet.gameScreen.pageIndex == 1);
        ScoreCard card = fight();
        assertEquals(1, card.level);
        assertEquals(0, card.totalScore);
    }

    @Test
    public void winningAllThreeLevelsReachesTheScorecardThenThePrompt() throws Exception
    {
        startToMenu();
        choose(0);
        ScoreCard card = fight();
        // Waiting for a hit first shows that the opponent strikes on his own.
        waitFor(() -> card.playerHealth < 100);
        // Each strike takes 10 of the opponent's health and gives 10 skill points, so five strikes
        // give 50 and five more knock him out. The level total then passes 100 because the time
        // bonus, clock/10, is added.
        strike(5);
        assertEquals(50, card.skillPoints);
        strike(5);
        assertEquals(2, card.level);
        int levelOne = card.totalScore;
        assertTrue(levelOne > 100);
        // Level 2 needs ten strikes and level 3 ten more. Level 3's knock-out ends the game, and
        // the test follows it through states 10 and 910.
        strike(20);
        waitState(10);
        press(FIRE);
        waitState(910);
        assertEquals(100, card.skillPoints);
        assertEquals(card.skillPoints + card.timeBonus, card.levelScore);
        // Each level scores 100 skill points plus its time bonus, so two more levels add more than
        // 200.
        assertTrue(card.totalScore > levelOne + 200);
        press(FIRE);
        assertEquals(13, Wushu_M2.state);
    }

    @Test
    public void aKnockOutAndTheClockEndTheGame() throws Exception
    {
        startToMenu();
        // With the top five at 500 or more, the 30-point knock-out stays out of the top five, so
        // POUND goes straight back to the menu.
        midlet.gameScreen.topScores = new int[] {900, 800, 700, 600, 500, 0};
        playFor(3);
        assertEquals(13, Wushu_M2.state);
        ScoreCard card = midlet.scoreCard;
        assertEquals(30, card.totalScore);
        assertEquals(0, card.timeBonus);
        press(POUND);
        waitState(2);
        assertEquals("Play Again", midlet.gameScreen.mainMenuItems[0]);
        choose(0);
        fight();
        assertEquals(0, card.totalScore);
        assertEquals(1, card.level);
        // A clock of 2 runs out within a few ticks, and the bout ends by time through
        // handBack(16).
        card.clock = 2;
        waitState(13);
    }

    @Test
    public void pauseThenContinueResumesTheSameBout() throws Exception
    {
        startToMenu();
        choose(0);
        ScoreCard card = fight();
        strike(3);
        press(POUND);
        waitState(100);
        int clock = card.clock;
        int health = card.playerHealth;
        // While paused, no ticker runs, so clock must stay fixed through the sleep.
        Thread.sleep(300);
        assertEquals(clock, card.clock);
        press(FIRE);
        waitFor(() -> midlet.display.getCurrent() == card && card.clock < clock);
        assertEquals(health, card.playerHealth);
        assertEquals(30, card.skillPoints);

        press(POUND);
        waitState(100);
        press(DOWN, DOWN, FIRE);
        waitState(2);
        // skillPoints is cleared so the next check proves that continuing restored the saved 30.
        card.skillPoints = 0;
        choose(0);
        waitFor(() -> midlet.display.getCurrent() == card);
        assertEquals(30, card.skillPoints);
    }

    @Test
    public void newGameFromPauseStartsOverThroughTheSnapshot() throws Exception
    {
        startToMenu("Session-Mode: 1");
        choose(0);
        ScoreCard card = fight();
        strike(12);
        press(POUND);
        waitState(100);
        press(DOWN, FIRE);
        // With Session-Mode 1, a new game from pause passes through state 88888, and fight then
        // starts a fresh level 1.
        waitState(88888);
        ScoreCard again = fight();
        assertEquals(1, again.level);
        assertEquals(0, again.totalScore);
    }

    @Test
    public void musicPlaysInTheFightOnlyWithSoundOn() throws Exception
    {
        startToMenu();
        choose(2);
        choose(0);
        fight();
        // choose(2) turned the sound off, so the bout leaves the player unstarted. Turning the
        // sound back on lets run start it.
        assertNotEquals(Player.STARTED, midlet.player.getState());
        press(POUND);
        waitState(100);
        press(DOWN, DOWN, FIRE);
        waitState(2);
        choose(2);
        choose(0);
        waitFor(() -> midlet.player.getState() == Player.STARTED);
    }
}
