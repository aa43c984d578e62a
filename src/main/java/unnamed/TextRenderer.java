package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in white with the system font. Anchor 20 centres the text on x, 0 starts
 * it at x; the sixth argument is the font style.
 */
public final class TextRenderer
{

    public static void draw(Graphics g, String text, int x, int y, int anchor)
    {
        draw(g, text, x, y, anchor, Font.STYLE_PLAIN, SMALL);
    }

    public static void draw(Graphics g, String text, int x, int y, int anchor, int style, int size)
    {
        int color = g.getColor();
        Font font = g.getFont();
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, style, size));
        g.drawString(text, x, y, anchor == 20 ? Graphics.HCENTER | Graphics.TOP : Graphics.LEFT | Graphics.TOP);
        g.setColor(color);
        g.setFont(font);
    }

    public static final int SMALL = Font.SIZE_SMALL;
    public static final int LARGE = Font.SIZE_LARGE;
}
