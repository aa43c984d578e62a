/*
 * Holds the Session-Mode number from the JAD, an optional snapshot image and the saved progress.
 * saveProgress joins the six top names and scores from gameScreen and the player's name into one
 * string. It writes that string as the first record of the progress store, which Wushu_M2 reads
 * back at start.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The session settings from the JAD (Session-Mode) and the progress kept in the RecordStore: the
 * one record that GameScreen.loadScores parses.
 */
public final class Session
{

    public Session(Wushu_M2 midlet)
    {
        this.midlet = midlet;
        try
        {
            // A missing or non-numeric property leaves mode at 0.
            mode = Integer.parseInt(midlet.getAppProperty("Session-Mode").trim());
        }
        catch(Exception ex) { }
        try
        {
            snapshot = Image.createImage("/snapshot.png");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5$player.
     */
    public void saveProgress()
    {
        // There are twelve separators, two per rank: name i is followed by charAt(2*i) and its
        // score by charAt(2*i+1). So rank 0 with Ann and 90 gives Ann@90/.
        String separators = "@/*~^()!#%&$";
        StringBuffer record = new StringBuffer();
        for(int i = 0; i < 6; i++)
        {
            record.append(midlet.gameScreen.topNames[i]).append(separators.charAt(2 * i));
            record.append(midlet.gameScreen.topScores[i]).append(separators.charAt(2 * i + 1));
        }
        record.append(midlet.playerName);
        try
        {
            byte data[] = record.toString().getBytes("UTF-8");
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first save adds record 1 and later saves overwrite it, so the store keeps a
            // single record.
            if(store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            } else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static final String STORE = "progress";
    private Wushu_M2 midlet;
    public int mode;
    public Image snapshot;
    public int rounds;
}
