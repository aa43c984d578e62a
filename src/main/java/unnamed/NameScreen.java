package unnamed;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class NameScreen extends TextBox
{

    public NameScreen(Wushu_M2 midlet)
    {
        super("Enter your name", midlet.playerName, 10, TextField.ANY);
        this.midlet = midlet;
    }

    public void clear()
    {
    }

    private Wushu_M2 midlet;
    public String name;
    public String country;
}
