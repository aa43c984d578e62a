/*
 * Runs the score round trip against a server started from stubs/ScoreServer.java on port 18765.
 * Two games are submitted, and the Global Scorecard must list them highest first. With nothing
 * listening on port 18766, both the form and the scorecard must report the network error. tearDown
 * stops the MIDlet and the server process.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.io.File;
import java.net.Socket;
import java.util.Arrays;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

public class NetworkTest
{
    private Process server;

    @After
    public void tearDown()
    {
        stop();
        if(server != null)
        {
            server.destroy();
        }
    }

    /** Submits a game's score from the name screen on, and waits for the form's answer. */
    private static String submit(int strikes, String name, int letters) throws Exception
    {
        playFor(strikes);
        press(STAR);
        enterName(name, letters);
        // The form's item 0 reads Sending until run replaces it, so any other text is the answer.
        waitFor(() -> midlet.display.getCurrent() == midlet.scoreForm && !((StringItem) midlet.scoreForm.get(0)).getText().startsWith("Sending"));
        String answer = ((StringItem) midlet.scoreForm.get(0)).getText();
        // Calling the Menu command directly returns to the main menu without a key press.
        midlet.scoreForm.commandAction(null, midlet.scoreForm);
        waitState(2);
        return answer;
    }

    /** Opens the Global Scorecard and waits until the retrieval has ended. */
    private static AboutScreen retrieve() throws Exception
    {
        AboutScreen about = midlet.aboutScreen;
        Object before = about.rows;
        choose(4);
        press(FIRE);
        // rows is replaced on every retrieval. A new list plus a message other than Retrieving
        // marks the end, even when the list is empty or the retrieval failed.
        waitFor(() -> about.rows != before && !"Retrieving...".equals(about.message));
        return about;
    }

    @Test
    public void submittedScoresAreListedHighestFirst() throws Exception
    {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "18765").inheritIO().start();
        // The test waits until the port accepts a connection before starting the MIDlet, because a
        // refused connection would make the submissions report the network error.
        waitFor(() -> {
            try(Socket socket = new Socket("localhost", 18765))
            {
                return true;
            }
            catch(Exception ex)
            {
                return false;
            }
        });
        startToMenu("Score-Server: http://localhost:18765/scores");
        assertEquals("Your score was sent.", submit(2, "Kim", 5));
        assertEquals("Your score was sent.", submit(5, "Lee", 1));
        AboutScreen about = retrieve();
        assertEquals(Arrays.asList("Lee\tGhana\t50", "Kim\tFrance\t20"), about.rows);
        about.commandAction(null, about);
        waitState(2);
    }

    @Test
    public void withoutTheServerBothSayTheNetworkCouldNotBeReached() throws Exception
    {
        startToMenu("Score-Server: http://localhost:18766/scores");
        assertEquals("The network could not be reached.", submit(2, "Kim", 5));
        assertEquals("The network could not be reached.", retrieve().message);
    }
}
