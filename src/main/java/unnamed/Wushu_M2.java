/*
 * Creates the shared screens, settings, progress and intro music on the first startApp only, then
 * shows gameScreen on every call. Other classes reach each other through its public fields and the
 * static state field. A timer refreshes gameScreen every 50 ms while it is shown. destroyApp
 * cancels that timer and stops the music.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import ui.ScreenNavigator;

/**
 * The MIDlet: creates the screens once, restores the saved progress and repaints GameScreen at a
 * steady rate while it is shown, since its transitions advance only when it paints.
 */
public final class Wushu_M2 extends MIDlet
{

    public void startApp()
    {
        // gameScreen doubles as the first-run flag, so a resume after pauseApp keeps the current
        // state and screens.
        if(gameScreen == null)
        {
            state = 0;
            display = Display.getDisplay(this);
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            session = new Session(this);
            gameScreen = new GameScreen(this);
            gameScreen.setFullScreenMode(true);
            // These are read after the switch to full screen mode, so width and height cover the
            // whole display.
            width = gameScreen.getWidth();
            height = gameScreen.getHeight();
            scoreCard = new ScoreCard(this);
            scoreForm = new ScoreForm(this);
            aboutScreen = new AboutScreen(this);
            try
            {
                RecordStore store = RecordStore.openRecordStore(Session.STORE, true);
                if(store.getNumRecords() > 0)
                {
                    // Record 1 is decoded as UTF-8, matching how Session.saveProgress writes it.
                    // An empty store leaves gameScreen's defaults in place.
                    gameScreen.loadScores(new String(store.getRecord(1), "UTF-8"));
                }
                store.closeRecordStore();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            // The name screen is built after the saved progress is loaded, because its text box
            // starts from playerName.
            nameScreen = new NameScreen(this);
            try
            {
                player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run()
                {
                    if(gameScreen.isShown())
                    {
                        gameScreen.refresh();
                    }
                }
            }, 0, 50);
        }
        ScreenNavigator.show(display, gameScreen);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        timer.cancel();
        try
        {
            player.stop();
        }
        catch(Exception ex) { }
    }

    /**
     * This static value is shared by every screen. Each screen sets it before showing gameScreen,
     * and the tests wait on its values.
     */
    public static int state;
    public Display display;
    public Font font;
    public int width;
    public int height;
    public GameScreen gameScreen;
    public ScoreCard scoreCard;
    public ScoreForm scoreForm;
    public NameScreen nameScreen;
    public AboutScreen aboutScreen;
    public Session session;
    public Player player;
    public int soundOff;
    public String playerName = "";
    private Timer timer;
}
