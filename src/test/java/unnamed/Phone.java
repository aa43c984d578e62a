package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Wushu_M2 in MicroEmulator, headless, from the project's JAD with some of its settings
 * replaced, and presses the phone's keys through the emulator's event queue.
 */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

    static Wushu_M2 midlet;

    /** Starts with an empty RecordStore; settings are "Name: value" lines that replace the JAD's. */
    static Wushu_M2 start(String... settings) throws Exception
    {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        return restart(settings);
    }

    /** Starts again, keeping what the last run stored. */
    static Wushu_M2 restart(String... settings) throws Exception
    {
        String jad = new String(Files.readAllBytes(new File("Wushu_M2.jad").toPath()), StandardCharsets.UTF_8);
        for(String setting : settings)
        {
            jad = jad.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
        }
        File file = File.createTempFile("wushu", ".jad");
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        Object before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--device",
            "org/microemu/device/large/device.xml", "--propertiesjad", file.getPath(), "unnamed.Wushu_M2"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getCurrentMIDlet() instanceof Wushu_M2);
        midlet = (Wushu_M2) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    /** Stops the last MIDlet's repaint timer, so that it can't paint into the next test. */
    static void stop()
    {
        if(midlet != null)
        {
            midlet.destroyApp(true);
        }
    }

    /** From the start to the main menu, drawn with its buttons. */
    static Wushu_M2 startToMenu(String... settings) throws Exception
    {
        start(settings);
        waitState(1);
        press(FIRE);
        waitFor(() -> Wushu_M2.state == 2 && midlet.gameScreen.introImage == null && midlet.gameScreen.buttonNormalImage != null);
        return midlet;
    }

    /** Presses and releases a key, then waits until the event queue has handled both. */
    static void press(int... keys) throws Exception
    {
        for(int key : keys)
        {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            CountDownLatch handled = new CountDownLatch(1);
            midlet.display.callSerially(handled::countDown);
            handled.await();
        }
    }

    /** Moves the main menu to an item and selects it. */
    static void choose(int item) throws Exception
    {
        while(midlet.gameScreen.mainMenuIndex != item)
        {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the story, through the in-game instructions, into a running bout. */
    static ScoreCard fight() throws Exception
    {
        waitState(20);
        press(FIRE);
        waitState(211);
        press(FIRE);
        ScoreCard card = midlet.scoreCard;
        waitFor(() -> midlet.display.getCurrent() == card && card.clock < 150);
        return card;
    }

    static void strike(int times) throws Exception
    {
        for(int i = 0; i < times; i++)
        {
            press(FIRE);
        }
    }

    /** Plays a game that ends in a knock-out with the score of that many strikes. */
    static void playFor(int strikes) throws Exception
    {
        choose(0);
        ScoreCard card = fight();
        strike(strikes);
        card.playerHealth = 10;
        waitState(9);
        press(FIRE);
        waitState(910);
        press(FIRE);
    }

    /** Types a name, confirms it, moves the letter right that many times and picks its second country. */
    static void enterName(String name, int letters) throws Exception
    {
        waitFor(() -> midlet.display.getCurrent() == midlet.nameScreen);
        midlet.nameScreen.setString(name);
        midlet.nameScreen.commandAction(null, midlet.nameScreen);
        waitState(99999);
        for(int i = 0; i < letters; i++)
        {
            press(RIGHT);
        }
        press(DOWN, FIRE);
    }

    static void waitState(int state) throws Exception
    {
        waitFor(() -> Wushu_M2.state == state);
    }

    static void waitFor(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out; state " + Wushu_M2.state);
            }
            Thread.sleep(20);
        }
    }

    private static void delete(File file)
    {
        File children[] = file.listFiles();
        if(children != null)
        {
            for(File child : children)
            {
                delete(child);
            }
        }
        file.delete();
    }
}
