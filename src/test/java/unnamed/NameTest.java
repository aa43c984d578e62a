/*
 * Checks what follows the end of a game. A top-five total asks for a name and a country and takes
 * its rank. A lower total goes straight to the menu. A STAR answer sends the score through the
 * score form.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import org.junit.After;
import org.junit.Test;

public class NameTest
{
    @After
    public void tearDown()
    {
        stop();
    }

    @Test
    public void aTopFiveScoreStandsAtItsRank() throws Exception
    {
        startToMenu();
        GameScreen screen = midlet.gameScreen;
        screen.topScores = new int[] {50, 40, 30, 20, 10, 0};
        playFor(3);
        press(POUND);
        enterName("Kim", 5);
        waitState(2);
        assertEquals("France", midlet.nameScreen.country);
        playFor(5);
        press(POUND);
        enterName("Lee", 5);
        waitState(2);
        choose(3);
        assertEquals(23, Wushu_M2.state);
        // Each new score stands before the equal score already listed: Lee's 50 goes ahead of the
        // old 50, and Kim's 30 goes ahead of the old 30.
        assertArrayEquals(new String[] {"Lee", "A", "B", "Kim", "C"}, java.util.Arrays.copyOf(screen.topNames, 5));
        assertArrayEquals(new int[] {50, 50, 40, 30, 30}, java.util.Arrays.copyOf(screen.topScores, 5));
        assertEquals("Lee", midlet.playerName);
    }

    @Test
    public void aScoreBelowAllFiveGoesStraightBackToTheMenu() throws Exception
    {
        startToMenu();
        GameScreen screen = midlet.gameScreen;
        screen.topScores = new int[] {50, 40, 30, 20, 10, 0};
        playFor(0);
        press(POUND);
        waitState(2);
        assertEquals(midlet.gameScreen, midlet.display.getCurrent());
        // A total of 0 changes no rank, so the table keeps all six old scores.
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 0}, screen.topScores);
    }

    @Test
    public void yesAsksTheNameThenOpensTheScoreForm() throws Exception
    {
        startToMenu();
        playFor(2);
        press(STAR);
        enterName("Kim", 5);
        waitFor(() -> midlet.display.getCurrent() == midlet.scoreForm);
        assertEquals(11, Wushu_M2.state);
        assertEquals("Kim", midlet.nameScreen.name);
        // The text box is empty again, while name still holds Kim.
        assertEquals("", midlet.nameScreen.getString());
    }
}
