package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends Canvas
{

    public AboutScreen(Wushu_M2 midlet)
    {
        this.midlet = midlet;
    }

    protected void paint(Graphics g)
    {
    }

    private Wushu_M2 midlet;
    public int shown;
}
