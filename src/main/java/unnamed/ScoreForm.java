package unnamed;

import javax.microedition.lcdui.Form;

public final class ScoreForm extends Form
{

    public ScoreForm(Wushu_M2 midlet)
    {
        super("Submit score");
        this.midlet = midlet;
    }

    public void save(int score, String name)
    {
    }

    private Wushu_M2 midlet;
}
