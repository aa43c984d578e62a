package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScoreCard extends Canvas
{

    public ScoreCard(Wushu_M2 midlet)
    {
        this.midlet = midlet;
    }

    public void startLevel()
    {
    }

    public void reset()
    {
    }

    public void loadSaved()
    {
    }

    protected void paint(Graphics g)
    {
    }

    private Wushu_M2 midlet;
    public int offsetX;
    public int offsetY;
    public int level;
    public int stage;
    public int skillPoints;
    public int timeBonus;
    public int levelScore;
    public int totalScore;
}
