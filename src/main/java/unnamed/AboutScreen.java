/*
 * Shows the ranked scores held on the score server. Each time the canvas is shown with shown equal
 * to 1, showNotify empties the list and starts run on a new thread. run reads the whole reply from
 * the Score-Server address and splits it into lines, then sets rows and message. paint reads those
 * two fields and draws one ranked line per row. The Menu command returns to the main menu with
 * state 2.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import ui.ScreenNavigator;

/**
 * The global scorecard: when it opens with shown set, it retrieves the ranked scores from the score
 * server (Score-Server in the JAD), one "name TAB country TAB score" line each, and lists them.
 */
public final class AboutScreen extends Canvas implements CommandListener, Runnable
{

    public AboutScreen(Wushu_M2 midlet)
    {
        this.midlet = midlet;
        addCommand(new Command("Menu", Command.BACK, 1));
        setCommandListener(this);
    }

    protected void showNotify()
    {
        // Any other value of shown keeps the last list and message as they are.
        if(shown == 1)
        {
            message = "Retrieving...";
            // The list is emptied before the thread starts, so paint shows only the Retrieving
            // message until run ends. If the network fails, the list stays empty.
            rows = new Vector();
            new Thread(this).start();
        }
    }

    public void run()
    {
        Vector received = new Vector();
        try
        {
            HttpConnection connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server"));
            InputStreamReader in = new InputStreamReader(connection.openInputStream(), "UTF-8");
            StringBuffer line = new StringBuffer();
            // A row ends only at '\n', so any characters after the last newline never become a
            // row.
            for(int c = in.read(); c != -1; c = in.read())
            {
                if(c == '\n')
                {
                    received.addElement(line.toString());
                    line.setLength(0);
                } else
                {
                    line.append((char)c);
                }
            }
            in.close();
            connection.close();
            // The list is set in one assignment after the whole reply is read, so paint never
            // walks a half-filled list.
            rows = received;
            message = rows.isEmpty() ? "No scores yet." : null;
        }
        catch(Exception ex)
        {
            message = "The network could not be reached.";
        }
        repaint();
    }

    protected void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        TextRenderer.draw(g, "Global Scorecard", getWidth() / 2, 5, 20, 0, TextRenderer.LARGE);
        if(message != null)
        {
            TextRenderer.draw(g, message, getWidth() / 2, 40, 20);
        }
        for(int i = 0; i < rows.size(); i++)
        {
            String row = (String)rows.elementAt(i);
            // For "Kim\tFrance\t20", name is 3 and country is 10. The row draws as rank 1 at x 5,
            // then Kim, France and 20 at x 25, 100 and 190, all at y 40.
            int name = row.indexOf('\t');
            int country = row.indexOf('\t', name + 1);
            int y = 40 + i * 15;
            TextRenderer.draw(g, "" + (i + 1), 5, y, 0);
            TextRenderer.draw(g, row.substring(0, name), 25, y, 0);
            TextRenderer.draw(g, row.substring(name + 1, country), 100, y, 0);
            TextRenderer.draw(g, row.substring(country + 1), 190, y, 0);
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        Wushu_M2.state = 2;
        ScreenNavigator.show(midlet.display, midlet.gameScreen);
    }

    private Wushu_M2 midlet;
    String message;
    Vector rows = new Vector();
    public int shown;
}
