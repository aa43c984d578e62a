package ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Switches between the game's screens and ends the program.
 */
public final class ScreenNavigator
{

    public static void show(Display display, Displayable displayable)
    {
        display.setCurrent(displayable);
    }

    public static void exit(int code)
    {
        System.exit(code);
    }
}
