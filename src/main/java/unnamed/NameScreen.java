package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ui.ScreenNavigator;

/**
 * The player types a name, starting from the last one entered; OK keeps it in name and opens
 * GameScreen's country picker.
 */
public final class NameScreen extends TextBox implements CommandListener
{

    public NameScreen(Wushu_M2 midlet)
    {
        super("Enter your name", midlet.playerName, 10, TextField.ANY);
        this.midlet = midlet;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        name = getString();
        midlet.playerName = name;
        Wushu_M2.state = 99999;
        ScreenNavigator.show(midlet.display, midlet.gameScreen);
    }

    /**
     * Empties what is typed; name keeps the entry.
     */
    public void clear()
    {
        setString("");
    }

    private Wushu_M2 midlet;
    public String name;
    public String country;
}
