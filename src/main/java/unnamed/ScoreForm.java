/*
 * Posts one score entry to the Score-Server address on its own thread and shows the outcome in the
 * form's single item. save builds the entry and shows a Sending line, and run then replaces that
 * line with the result. The Menu command returns to the main menu with state 2.
 */
package unnamed;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import ui.ScreenNavigator;

/**
 * Sends the score, the name and the chosen country to the score server (Score-Server in the JAD)
 * and tells the player what came of it.
 */
public final class ScoreForm extends Form implements CommandListener, Runnable
{

    public ScoreForm(Wushu_M2 midlet)
    {
        super("Submit score");
        this.midlet = midlet;
        addCommand(new Command("Menu", Command.BACK, 1));
        setCommandListener(this);
    }

    public void save(int score, String name)
    {
        // The body is three lines, for example 20, Kim and France. The country is read from
        // nameScreen at this moment, so it must be set before save is called.
        entry = score + "\n" + name + "\n" + midlet.nameScreen.country;
        // Clearing first keeps the Sending line at index 0, which is the item run replaces.
        deleteAll();
        append("Sending " + name + ": " + score + "...");
        new Thread(this).start();
    }

    public void run()
    {
        String result;
        try
        {
            HttpConnection connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server"));
            connection.setRequestMethod(HttpConnection.POST);
            OutputStream out = connection.openOutputStream();
            out.write(entry.getBytes("UTF-8"));
            out.close();
            // Any reply code other than 200 counts as a refusal. An exception while opening,
            // writing or reading the code gives the network message instead.
            result = connection.getResponseCode() == HttpConnection.HTTP_OK ? "Your score was sent." : "The score server refused the score.";
            connection.close();
        }
        catch(Exception ex)
        {
            result = "The network could not be reached.";
        }
        set(0, new StringItem(null, result));
    }

    public void commandAction(Command command, Displayable displayable)
    {
        Wushu_M2.state = 2;
        ScreenNavigator.show(midlet.display, midlet.gameScreen);
    }

    private Wushu_M2 midlet;
    private String entry;
}
