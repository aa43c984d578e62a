package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ui.ScreenNavigator;

/**
 * Stand-in for the game's fight, which is not in the project: one opponent a level, who strikes
 * at intervals that shorten level by level, a round clock, and the scores GameScreen's score card
 * shows. FIRE strikes, '#' pauses. The fight hands back to GameScreen by setting Wushu_M2.state.
 */
public final class ScoreCard extends Canvas implements Runnable
{

    public ScoreCard(Wushu_M2 midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Sets up the bout for level: a fresh opponent, the round clock and the level's scores.
     */
    public synchronized void startLevel()
    {
        playerHealth = 100;
        opponentHealth = 100;
        clock = 150;
        opponentTimer = opponentInterval();
        skillPoints = 0;
        timeBonus = 0;
        levelScore = 0;
    }

    /**
     * Puts the score card back in place; the scores and a paused bout stay as they are.
     */
    public void reset()
    {
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Restores the bout saved when the player paused.
     */
    public synchronized void loadSaved()
    {
        level = saved[0];
        stage = saved[1];
        playerHealth = saved[2];
        opponentHealth = saved[3];
        clock = saved[4];
        opponentTimer = saved[5];
        skillPoints = saved[6];
        totalScore = saved[7];
    }

    protected void showNotify()
    {
        ticker = new Thread(this);
        ticker.start();
    }

    protected void hideNotify()
    {
        ticker = null;
    }

    public void run()
    {
        // A new game's first bout opens the in-game instructions first; their FIRE comes back here.
        if(stage == 0)
        {
            stage = 1;
            handBack(211);
            return;
        }
        if(midlet.soundOff == 0)
        {
            try
            {
                midlet.player.start();
            }
            catch(Exception ex) { }
        }
        while(ticker == Thread.currentThread())
        {
            tick();
            repaint();
            try
            {
                Thread.sleep(100);
            }
            catch(InterruptedException ex) { }
        }
    }

    /**
     * One tenth of a second: the clock runs down and the opponent strikes when his time comes.
     */
    private synchronized void tick()
    {
        if(ticker != Thread.currentThread())
        {
            return;
        }
        clock--;
        if(--opponentTimer <= 0)
        {
            opponentTimer = opponentInterval();
            playerHealth -= 10;
        }
        if(playerHealth <= 0)
        {
            endBout(0);
            handBack(17);
        } else
        if(clock <= 0)
        {
            endBout(0);
            handBack(16);
        }
    }

    protected synchronized void keyPressed(int keyCode)
    {
        if(ticker == null)
        {
            return;
        }
        if(keyCode == KEY_POUND)
        {
            saved = new int[] {
                level, stage, playerHealth, opponentHealth, clock, opponentTimer, skillPoints, totalScore
            };
            handBack(15);
        } else
        if(getGameAction(keyCode) == FIRE)
        {
            opponentHealth -= 10;
            skillPoints += 10;
            if(opponentHealth <= 0)
            {
                endBout(clock / 10);
                if(level == 3)
                {
                    handBack(18);
                } else
                {
                    level++;
                    startLevel();
                }
            }
        }
        repaint();
    }

    /**
     * Scores the level: the time bonus, the level score and the total.
     */
    private void endBout(int bonus)
    {
        timeBonus = bonus;
        levelScore = skillPoints + timeBonus;
        totalScore += levelScore;
    }

    private void handBack(int state)
    {
        ticker = null;
        try
        {
            midlet.player.stop();
        }
        catch(Exception ex) { }
        Wushu_M2.state = state;
        ScreenNavigator.show(midlet.display, midlet.gameScreen);
    }

    private int opponentInterval()
    {
        return 25 - 5 * level;
    }

    protected void paint(Graphics g)
    {
        int width = getWidth();
        g.setColor(0x102040);
        g.fillRect(0, 0, width, getHeight());
        g.setColor(0x20a020);
        g.fillRect(10, 30, playerHealth, 8);
        g.fillRect(width - 10 - opponentHealth, 30, opponentHealth, 8);
        g.setColor(0xe08020);
        g.fillRect(50, 150, 30, 90);
        g.setColor(0xa02020);
        g.fillRect(width - 80, 150, 30, 90);
        TextRenderer.draw(g, "level " + level, width / 2, 5, 20);
        TextRenderer.draw(g, "TIME " + clock / 10, width / 2, 45, 20);
        TextRenderer.draw(g, "SKILL POINTS:" + skillPoints, width / 2, 260, 20);
        TextRenderer.draw(g, "TOTAL SCORE:" + totalScore, width / 2, 280, 20);
    }

    private Wushu_M2 midlet;
    private Thread ticker;
    private int saved[];
    public int offsetX;
    public int offsetY;
    public int level;
    public int stage;
    public int skillPoints;
    public int timeBonus;
    public int levelScore;
    public int totalScore;
    int playerHealth;
    int opponentHealth;
    int clock;
    private int opponentTimer;
}
