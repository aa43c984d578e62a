/*
 * Drives the menus, loading screens, text pages, score tables and country picker of a MIDP game
 * through one state machine keyed on the shared static Wushu_M2.state. Each paint draws the screen
 * for the current state. Some states only load images, set the next state and hand the display
 * over through ScreenNavigator, so the new state shows on a later paint. keyPressed and
 * handleSelect read the same state and move it, along with the menu, page and letter indexes kept
 * in public fields. Images are loaded in groups and nulled again between phases, and the score
 * table keeps a sixth slot for an entry being placed.
 */
package unnamed;

import ui.ScreenNavigator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas
{

    /**
     * Passing false to GameCanvas keeps ordinary key events flowing to keyPressed. Sets up the
     * placeholder score table, the menu labels and the letter and country lists, then loads the
     * four images used before the game images: loading, intro, footer and title.
     */
    public GameScreen(Wushu_M2 midlet)
    {
        super(false);
        // Six name slots: slots 0 to 4 form the ranked table and slot 5 holds an entry still being
        // placed, filled by the right soft key in state 13 or by the country step in handleSelect.
        topNames = (new String[] {
            "A", "B", "C", "D", "E", "F"
        });
        topScores = (new int[] {
            0, 0, 0, 0, 0, 0
        });
        // Order matters here: handleSelect turns a main-menu index into state index + 20, toggles
        // index 2 in place between "Sound On" and "Sound Off", and reads slot 0, which later cases
        // rewrite to "Continue" or "Play Again".
        mainMenuItems = (new String[] {
            "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Fugumobile", "Exit"
        });
        pauseMenuItems = (new String[] {
            "Continue", "New Game", "Main Menu", "Exit"
        });
        // letterIndex runs from 0 to 25 over these letters, and the same index selects the country
        // row.
        alphabet = (new String[] {
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", 
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", 
            "u", "v", "w", "x", "y", "z"
        });
        this.midlet = midlet;
        // The rows for w and x contain only "other", so choosing either letter offers that single
        // entry.
        countriesByLetter = (new String[][] {
            new String[] {
                "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"
            }, new String[] {
                "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"
            }, new String[] {
                "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"
            }, new String[] {
                "Denmark", "other"
            }, new String[] {
                "Ecuador", "Egypt", "Estonia", "Ethiopia", "other"
            }, new String[] {
                "Finland", "France", "other"
            }, new String[] {
                "Germany", "Ghana", "Greece", "other"
            }, new String[] {
                "Hong Kong", "Hungary", "other"
            }, new String[] {
                "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"
            }, new String[] {
                "Jamaica", "Japan", "Jordan", "other"
            }, new String[] {
                "Kazakhstan", "Kenya", "Kuwait", "other"
            }, new String[] {
                "Latvia", "Lebanon", "Libya", "Lithuania", "other"
            }, new String[] {
                "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"
            }, new String[] {  
                "Namibia", "Nepal", "Netherlands","New Zealand", "Nigeria", "Norway", "other"
            }, new String[] {
                "Oman", "other"
            }, new String[] {
                "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"
            }, new String[] {
                "Qatar", "other"
            }, new String[] {
                "Romania", "Russia", "other"
            }, new String[] {
                "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"
            }, new String[] {
                "Taiwan", "Tanzania", "Thailand", "Turkey", "other"
            }, new String[] {
                "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"
            }, new String[] {
                "Venezuela", "Vietnam", "other"
            }, new String[] {
                "other"
            }, new String[] {
                "other"
            }, new String[] {
                "Yemen", "other"
            }, new String[] {
                "Zambia", "Zimbabwe", "other"
            }
        });
        // All four loads share one try block, so a failing load leaves the images after it null;
        // the exception is only printed.
        try
        {
            introImage = Image.createImage("/intro.png");
            loadingImage = Image.createImage("/loading.png");
            footerImage = Image.createImage("/p.png");
            titleImage = Image.createImage("/mtitle.png");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Drops every image except footerImage and requests garbage collection so the memory can be
     * reused. loadGameImages reloads neither introImage nor loadingImage; cases 17 and 18 load a
     * new introImage themselves.
     */
    public final void releaseImages()
    {
        menuImage = null;
        introImage = null;
        loadingImage = null;
        buttonNormalImage = null;
        buttonSelectedImage = null;
        titleImage = null;
        instructions1Image = null;
        instructions2Image = null;
        System.gc();
    }

    /**
     * Resets the score card first, then loads the menu, two button, title and two instruction
     * images. As in the constructor, one failing load leaves the images after it unset and only
     * prints the trace.
     */
    private void loadGameImages()
    {
        midlet.scoreCard.reset();
        try
        {
            menuImage = Image.createImage("/menu.png");
            buttonNormalImage = Image.createImage("/btn1.png");
            buttonSelectedImage = Image.createImage("/btn0.png");
            titleImage = Image.createImage("/mtitle.png");
            instructions1Image = Image.createImage("/inst1.png");
            instructions2Image = Image.createImage("/inst2.png");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Draws one screen per call, chosen by Wushu_M2.state. Transitional cases change the state and
     * return, so the screen for the new state appears only on a later paint.
     */
    public final void paint(Graphics g)
    {
        g.setFont(midlet.font);
        g.setColor(0, 0, 0);
        // Clears a fixed 250 by 250 area first; most cases then clear midlet.width by
        // midlet.height again themselves.
        g.fillRect(0, 0, 250, 250);
        switch(Wushu_M2.state)
        {
        // Loading screen. Anchor 3 is HCENTER|VCENTER, which centres the image. Each paint grows
        // the red bar by 5 pixels inside a 120-pixel frame, so it fills after 24 paints.
        // loadProgress is a byte, but it resets as soon as it reaches 120, so it stays below the
        // byte limit of 127.
        case 0:
            g.setColor(0xffffff);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(loadingImage, midlet.width / 2, midlet.height / 2, 3);
            g.setColor(255, 255, 255);
            g.fillRect(midlet.width / 2 - 60, midlet.height - 20, 120, 10);
            g.setColor(255, 0, 0);
            loadProgress += 5;
            g.fillRect(midlet.width / 2 - 60, midlet.height - 20, loadProgress, 10);
            g.setColor(0, 0, 0);
            g.drawRect(midlet.width / 2 - 60, midlet.height - 20, 120, 10);
            if(loadProgress >= 120)
            {
                loadProgress = 0;
                int nextState;
                // Session mode 0 leads to the intro (state 1) and mode 1 to the snapshot screen
                // (8888). Any other mode returns while still in state 0, and loadProgress, already
                // reset to 0, starts the bar again.
                switch(midlet.session.mode)
                {
                case 0:
                    nextState = 1;
                    break;

                case 1:
                    nextState = 8888;
                    break;

                default:
                    return;
                }
                Wushu_M2.state = nextState;
            }
            return;

        // Intro screen. The player is started on every paint, and any exception from it is
        // ignored. Anchor 17 is HCENTER|TOP, so the image is centred along the top edge.
        case 1:
            try
            {
                midlet.player.start();
            }
            catch(Exception exception) { }
            g.drawImage(introImage, midlet.width / 2, 0, 17);
            return;

        case 2:
            // While the intro or loading image is still held, this paint only frees them and draws
            // nothing more, so the menu shows on the next paint.
            if(introImage != null || loadingImage != null)
            {
                introImage = null;
                loadingImage = null;
                System.gc();
            } else
            {
                // Returning to the menu resets the instructions so they reopen at their first
                // page.
                if(instructionPage != 0)
                {
                    instructionPage = 0;
                }
                try
                {
                    midlet.player.stop();
                }
                catch(Exception exception) { }
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(menuImage, midlet.width / 2, 0, 17);
                g.drawImage(titleImage, midlet.width / 2, 0, 17);
                // Buttons stack 20 pixels apart from y 65, so the seventh item starts at y 185.
                // Each label is drawn 6 pixels below its button's top.
                for(int i = 0; i < mainMenuItems.length; i++)
                {
                    if(i != mainMenuIndex)
                    {
                        g.drawImage(buttonNormalImage, midlet.width / 2, 65 + i * 20, 17);
                    } else
                    {
                        g.drawImage(buttonSelectedImage, midlet.width / 2, 65 + i * 20, 17);
                    }
                    TextRenderer.draw(g, mainMenuItems[i], midlet.width / 2, 65 + i * 20 + 6, 20, 0, TextRenderer.SMALL);
                }

            }
            return;

        // Shows the image that case 17 loaded into introImage. FIRE here moves to state 9999.
        case 9:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(introImage, midlet.width / 2, midlet.height / 2, 3);
            return;

        // Shows the image that case 18 loaded into introImage. FIRE here also moves to 9999.
        case 10:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(introImage, midlet.width / 2, midlet.height / 2, 3);
            return;

        // Prompt to submit the score. Seven lines at seven per page make one page, so
        // drawPagedText draws no page arrows.
        case 13:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);

            textLines = (new String[] {
               "Submit your score", "to compete with gamers", "all round the globe.", "(This feature will", "depend on carrier", "networks and handset", "compatibility.)"
            });
            drawPagedText(g, textLines, 70, 7);

            TextRenderer.draw(g, "No(#)", midlet.width - 25, midlet.height - 15, 20);
            TextRenderer.draw(g, "Yes(*)", 35, midlet.height - 15, 20);
            return;

        // Ten lines at ten per page fit on one page.
        case 3:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(menuImage, midlet.width / 2, 0, 17);
            g.drawImage(titleImage, midlet.width / 2, 0, 17);

            textLines = (new String[] {
                 "Zombie Attack puts you", "in the middle of the", "action as you try to", "escape the ever", "advancing flesh eating", "zombie horde. The more", "you kill the more", "they come. Beware of", "the mutant zombies,", "who throw fire at you."
            });
            drawPagedText(g, textLines, 70, 10);

            g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
            return;

        // Resume path. It loads the game images, labels the first main-menu item "Continue", sets
        // continueEnabled and opens the pause menu (state 100) with its first entry highlighted.
        case 15:
            drawLoading(g);
            loadGameImages();
            mainMenuItems[0] = "Continue";
            continueEnabled = true;
            pauseMenuIndex = 0;
            Wushu_M2.state = 100;
            transitionState = 0;
            // transitionState is set to 0 whenever this canvas is shown again, and to 2 when the
            // score card takes the display.
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        // Cases 16 and 19 take the same steps: reload the game images, relabel the first item
        // "Play Again" and open the submit prompt (state 13).
        case 16:
            drawLoading(g);
            loadGameImages();
            mainMenuItems[0] = "Play Again";
            Wushu_M2.state = 13;
            transitionState = 0;
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        // Loads gf.png as introImage and moves to state 9. Here the loading strip is drawn after
        // the images have loaded.
        case 17:
            loadGameImages();
            try
            {
                introImage = Image.createImage("/gf.png");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            drawLoading(g);
            mainMenuItems[0] = "Play Again";
            transitionState = 0;
            Wushu_M2.state = 9;
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        // Same as case 17, but with gs.png and state 10.
        case 18:
            drawLoading(g);
            loadGameImages();
            try
            {
                introImage = Image.createImage("/gs.png");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            mainMenuItems[0] = "Play Again";
            transitionState = 0;
            Wushu_M2.state = 10;
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        case 19:
            drawLoading(g);
            loadGameImages();
            mainMenuItems[0] = "Play Again";
            transitionState = 0;
            Wushu_M2.state = 13;
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        // Releasing before reloading also drops the gf or gs image shown in state 9 or 10. The
        // next screen is the score panel (910).
        case 9999:
            drawLoading(g);
            releaseImages();
            loadGameImages();
            mainMenuItems[0] = "Play Again";
            transitionState = 0;
            Wushu_M2.state = 910;
            ScreenNavigator.show(midlet.display, midlet.gameScreen);
            return;

        // Reached by FIRE on the intro. Both the intro and loading images are freed here, so state
        // 2 draws the menu on its first paint.
        case 11112: 
            releaseImages();
            loadGameImages();
            Wushu_M2.state = 2;
            return;

        case 20:
            if(continueEnabled)
            {
                transitionState = 2;
                ScreenNavigator.show(midlet.display, midlet.scoreCard);
            } else
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(menuImage, midlet.width / 2, 0, 17);
                g.drawImage(titleImage, midlet.width / 2, 0, 17);

               textLines = (new String[] {
                 "Once a hidden secret in", "ancient China, Wushu", "which literally means", "'art of fighting' has", "evolved into one of the", "most widely practiced", "martial arts. Harness the", "power of the mind and body", "and progress through rounds", "of increasing difficulty", "with tougher opponents", "on your path to becoming", "a grand master."
            });
            drawPagedText(g, textLines, 75, 9);

                g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
            }
            return;

        // States 21 and 211 share the instruction pages. Page 0 shows the "}" hint and page 1
        // shows "{". State 21 adds a heading and state 211 the footer. Only state 21 turns pages
        // with UP and DOWN.
        case 211:
        case 21:
            g.drawImage(menuImage, midlet.width / 2, 0, 17);
            g.drawImage(titleImage, midlet.width / 2, 0, 17);
            switch(instructionPage)
            {
            case 0:
                g.drawImage(instructions1Image, midlet.width / 2, 74, 17);

                TextRenderer.draw(g, "}", midlet.width - 5, midlet.height - 10, 20);
                break;

            case 1:
                g.drawImage(instructions2Image, midlet.width / 2, 74, 17);

                TextRenderer.draw(g, "{", midlet.width - 5, midlet.height - 10, 20);
                break;
            }
            if(Wushu_M2.state == 21)
            {
                TextRenderer.draw(g, "Instructions", midlet.width / 2, 65, 20, 0, TextRenderer.SMALL);
            } else
            {
                g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
            }
            return;

        // Only transitionState 0 draws the table; other values leave just the 250 by 250 clear.
        case 23:
            switch(transitionState)
            {
            case 0:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, midlet.width, midlet.height);
                g.drawImage(menuImage, midlet.width / 2, 0, 17);
                g.drawImage(titleImage, midlet.width / 2, 0, 17);
                int rowY = 105;
                TextRenderer.draw(g, "Top score", midlet.width / 2, 70, 20, 0, TextRenderer.SMALL);
                TextRenderer.draw(g, "Top 5", 10, 90, 0);
                TextRenderer.draw(g, "Name", 55, 90, 0);
                TextRenderer.draw(g, "Score", 125, 90, 0);
                // The loop stops before slot 5, so five rows are drawn at y 105, 125, 145, 165 and
                // 185, each with a white rule 3 pixels above it.
                for(int row = 0; row < topScores.length - 1; row++)
                {
                    g.setColor(255, 255, 255);
                    g.drawLine(10, rowY - 3, midlet.width - 10, rowY - 3);
                    TextRenderer.draw(g, "" + (row + 1), 14, rowY + 4, 0);
                    TextRenderer.draw(g, "" + topNames[row], 55, rowY + 4, 0);
                    TextRenderer.draw(g, "" + topScores[row], 125, rowY + 4, 0);
                    rowY += 20;
                }

                break;

            }
            return;

        // Global scorecard notice. FIRE or the left soft key opens the about screen through
        // handleSelect, and the right soft key returns to the menu.
        case 24:
            textLines = (new String[] {
                "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility"
            });
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(menuImage, midlet.width / 2, 0, 17);
            g.drawImage(titleImage, midlet.width / 2, 0, 17);
            drawPagedText(g, textLines, 95, 6);
            TextRenderer.draw(g, "Global Scorecard", midlet.width / 2, 70, 20, 0, TextRenderer.SMALL);
            TextRenderer.draw(g, "Back", midlet.width - 25, midlet.height - 15, 20);
            TextRenderer.draw(g, "Continue", 35, midlet.height - 15, 20);
            return;

        // Nine lines at nine per page fit on one page.
        case 25:

            textLines = (new String[] {
                "Did you know that", "Fugu is a fatal delicacy?", "Now experience the same", "heart pounding ", "but yet deliciously", "prepared menu of games", "@ www.fugumobile.com.", "What are you waiting for?", "Get Hooked!"
            });
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(menuImage, midlet.width / 2, 0, 17);
            g.drawImage(titleImage, midlet.width / 2, 0, 17);
            TextRenderer.draw(g, "About Fugumobile", midlet.width / 2, 70, 20, 0, TextRenderer.SMALL);
            drawPagedText(g, textLines, 85, 9);
            return;

        // Saves session progress, then destroys the MIDlet. It is reached from main-menu index 6
        // (6 + 20) and from the pause menu's Exit.
        case 26:
            midlet.session.saveProgress();
            midlet.destroyApp(false);
            ScreenNavigator.exit(4);
            return;

        // Pause-menu buttons are 31 pixels apart, starting at height/4 + 14, and labels sit 6
        // pixels below each button's top. With height 320 the buttons start at y 94, 125, 156 and
        // 187.
        case 100:
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(menuImage, midlet.width / 2, 0, 17);
            g.drawImage(titleImage, midlet.width / 2, 0, 17);
            for(int i = 0; i < pauseMenuItems.length; i++)
            {
                if(i == pauseMenuIndex)
                {
                    g.drawImage(buttonSelectedImage, midlet.width / 2, (midlet.height / 4 - 6) + i * 31 + 20, 17);
                } else
                {
                    g.drawImage(buttonNormalImage, midlet.width / 2, (midlet.height / 4 - 6) + i * 31 + 20, 17);
                }
                TextRenderer.draw(g, pauseMenuItems[i], midlet.width / 2, midlet.height / 4 + i * 31 + 20, 20, 0, TextRenderer.SMALL);
            }
            return;

        // Score panel. Every coordinate is shifted by scoreCard.offsetX and offsetY. Six rules sit
        // 3 pixels above height/2 −25, −10, 0, +10, +20 and +30, and two verticals at x 20 and
        // width−20 join the top and bottom rules. With height 320 and zero offsets the rules fall
        // at y 132, 147, 157, 167, 177 and 187.
        case 910:
            g.setColor(0xb0914e);
            g.fillRect(midlet.scoreCard.offsetX, midlet.scoreCard.offsetY, midlet.width, midlet.height);
            g.setColor(0, 0, 0);
            // The heading and the four values are drawn at height/2 −23, −10, 0, +10 and +20, so
            // each one sits just under its own rule.
            TextRenderer.draw(g, "scorecard", midlet.width / 2 + midlet.scoreCard.offsetX, (midlet.height / 2 - 23) + midlet.scoreCard.offsetY, 20, 0, TextRenderer.LARGE);
            TextRenderer.draw(g, "SKILL POINTS:" + midlet.scoreCard.skillPoints, midlet.width / 2 + midlet.scoreCard.offsetX, (midlet.height / 2 - 10) + midlet.scoreCard.offsetY, 20);
            TextRenderer.draw(g, "TIME BONUS:" + midlet.scoreCard.timeBonus, midlet.width / 2 + midlet.scoreCard.offsetX, midlet.height / 2 + midlet.scoreCard.offsetY, 20);
            TextRenderer.draw(g, "LEVEL SCORE:" + midlet.scoreCard.levelScore, midlet.width / 2 + midlet.scoreCard.offsetX, (midlet.height / 2 + 10) + midlet.scoreCard.offsetY, 20);
            TextRenderer.draw(g, "TOTAL SCORE:" + midlet.scoreCard.totalScore, midlet.width / 2 + midlet.scoreCard.offsetX, (midlet.height / 2 + 20) + midlet.scoreCard.offsetY, 20);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 - 25) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 - 25) - 3 + midlet.scoreCard.offsetY);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 - 10) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 - 10) - 3 + midlet.scoreCard.offsetY);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2) - 3 + midlet.scoreCard.offsetY);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 + 10) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 + 10) - 3 + midlet.scoreCard.offsetY);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 + 20) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 + 20) - 3 + midlet.scoreCard.offsetY);
            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 + 30) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 + 30) - 3 + midlet.scoreCard.offsetY);

            g.drawLine(20 + midlet.scoreCard.offsetX, (midlet.height / 2 - 25) - 3 + midlet.scoreCard.offsetY, 20 + midlet.scoreCard.offsetX, (midlet.height / 2 + 30) - 3 + midlet.scoreCard.offsetY);
            g.drawLine((midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 - 25) - 3 + midlet.scoreCard.offsetY, (midlet.width - 20) + midlet.scoreCard.offsetX, (midlet.height / 2 + 30) - 3 + midlet.scoreCard.offsetY);

            return;

        // Shows only the loading strip while the score card holds the display.
        case 999:
            drawLoading(g);
            return;

        // Same 24-paint timing as state 0, but it shows the session snapshot, then moves to the
        // intro and counts one more round.
        case 8888:
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(midlet.session.snapshot, midlet.width / 2, midlet.height / 2, 3);
            loadProgress += 5;
            if(loadProgress >= 120)
            {
                loadProgress = 0;
                Wushu_M2.state = 1;
                midlet.session.rounds++;
            }
            return;

        // Same as 8888, but it ends in the story screen (state 20).
        case 88888: 
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, midlet.width, midlet.height);
            g.drawImage(midlet.session.snapshot, midlet.width / 2, midlet.height / 2, 3);
            loadProgress += 5;
            if(loadProgress >= 120)
            {
                loadProgress = 0;
                Wushu_M2.state = 20;
                midlet.session.rounds++;
            }
            return;

        // Country picker. Letters are drawn 10 pixels apart from x 18, so the fifteen slots end at
        // x 158, between the arrows at x 10 and width−9.
        case 99999: 
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            TextRenderer.draw(g, "select your country", midlet.width / 2, 10, 20, 0, TextRenderer.LARGE);
            TextRenderer.draw(g, "{", 10, 30, 20, 0, TextRenderer.LARGE);
            TextRenderer.draw(g, "}", midlet.width - 9, 30, 20, 0, TextRenderer.LARGE);
            // Only 15 letters fit; past the 15th the row scrolls so the selected letter stays last
            for(int i = 0; i < 15; i++)
            {
                // Worked example: with letterIndex 20 ('u') the row shows alphabet[6..20]
                // ('g'..'u'), and slot 14 is the selected letter. At the maximum of 25 it shows
                // indices 11..25, so the offset never runs past the 26 letters.
                if(letterIndex < 15)
                {
                    if(i == letterIndex)
                    {
                        TextRenderer.draw(g, alphabet[i], 18 + 10 * i, 30, 20, 0, TextRenderer.LARGE);
                    } else
                    {
                        TextRenderer.draw(g, alphabet[i], 18 + 10 * i, 30, 20, 0, TextRenderer.SMALL);
                    }
                } else
                if(i == 14)
                {
                    TextRenderer.draw(g, alphabet[i + (letterIndex - 14)], 18 + 10 * i, 30, 20, 0, TextRenderer.LARGE);
                } else
                {
                    TextRenderer.draw(g, alphabet[i + (letterIndex - 14)], 18 + 10 * i, 30, 20, 0, TextRenderer.SMALL);
                }
            }

            // countriesByLetter has one row per alphabet letter (26), so letterIndex indexes both.
            // Every row ends with "other", so no row is empty and countryIndex 0 is always valid.
            for(int i = 0; i < countriesByLetter[letterIndex].length; i++)
            {
                if(i == countryIndex)
                {
                    TextRenderer.draw(g, countriesByLetter[letterIndex][i], midlet.width / 2, 50 + i * 10, 20, 0, TextRenderer.LARGE);
                } else
                {
                    TextRenderer.draw(g, countriesByLetter[letterIndex][i], midlet.width / 2, 50 + i * 10, 20, 0, TextRenderer.SMALL);
                }
            }

            g.drawImage(footerImage, midlet.width / 2, midlet.height - 4, 33);
            return;

        default:
            return;
        }
    }

    /**
     * repaint only queues a paint request, so a state set before this call is drawn when that
     * paint runs.
     */
    public final void refresh()
    {
        repaint();
    }

    /**
     * The platform calls this for each key press because the canvas was built with key events
     * enabled.
     */
    public final void keyPressed(int keyCode)
    {
        // Game actions are checked first; each handled case returns before the raw-code switch.
        switch(getGameAction(keyCode))
        {
        // Example: in the seven-item main menu, UP from index 0 wraps to index 6.
        case UP:
        case KEY_NUM2:
            if(!inputLocked)
            {
                if(Wushu_M2.state == 2)
                {
                    mainMenuIndex = mainMenuIndex > 0 ? mainMenuIndex - 1 : mainMenuIndex + (mainMenuItems.length - 1);
                } else
                if(Wushu_M2.state == 20)
                {
                    // pageIndex may drop below 1 or pass pageCount here; drawPagedText clamps it
                    // on the next paint.
                    pageIndex--;
                } else
                if(Wushu_M2.state == 100)
                {
                    pauseMenuIndex = pauseMenuIndex > 0 ? pauseMenuIndex - 1 : pauseMenuIndex + (pauseMenuItems.length - 1);
                } else
                if(Wushu_M2.state == 99999)
                {
                    // Wraps within the row of the current letter, so the top entry moves to that
                    // row's "other".
                    countryIndex = countryIndex > 0 ? countryIndex - 1 : countryIndex + (countriesByLetter[letterIndex].length - 1);
                } else
                if(Wushu_M2.state == 21 && instructionPage > 0)
                {
                    instructionPage--;
                }
            }
            return;

        case LEFT:
        case KEY_NUM4:
             // inputLocked gates only the four direction cases and FIRE; the soft-key switch below
             // does not check it.
             if(!inputLocked)
            {
                if(Wushu_M2.state == 99999)
                {
                    letterIndex = letterIndex > 0 ? letterIndex - 1 : letterIndex + 25;
                }
                // countryIndex resets on every LEFT or RIGHT, in any state, because the new
                // letter's row can be shorter. Index 11 is valid under s, but t has only five
                // entries.
                countryIndex = 0;

            }
            return;

        case RIGHT:
        case KEY_NUM6:
             if(!inputLocked)
            {
                if(Wushu_M2.state == 99999)
                {
                    letterIndex = letterIndex < 25 ? letterIndex + 1 : 0;
                }
                countryIndex = 0;

            }
            return;

        case DOWN:
        case KEY_NUM8:
             if(!inputLocked)
            {
                if(Wushu_M2.state == 2)
                {
                    mainMenuIndex = mainMenuIndex < mainMenuItems.length - 1 ? mainMenuIndex + 1 : 0;
                } else
                if(Wushu_M2.state == 20)
                {
                    pageIndex++;
                } else
                if(Wushu_M2.state == 100)
                {
                    pauseMenuIndex = pauseMenuIndex < pauseMenuItems.length - 1 ? pauseMenuIndex + 1 : 0;
                } else
                if(Wushu_M2.state == 99999)
                {
                    countryIndex = countryIndex < countriesByLetter[letterIndex].length - 1 ? countryIndex + 1 : 0;
                } else
                if(Wushu_M2.state == 21 && instructionPage < 1)
                {
                    // instructionPage stays at 0 or 1, matching the two pages state 21 draws.
                    instructionPage++;
                }
            }
            return;

        case FIRE:
        case KEY_NUM5:
            if(!inputLocked)
            {
                // In state 9 or 10, FIRE moves to the score panel through 9999. States 7, 13 and
                // 11 ignore FIRE and leave the choice to the soft keys.
                if(Wushu_M2.state == 10 || Wushu_M2.state == 7 || Wushu_M2.state == 13 || Wushu_M2.state == 11 || Wushu_M2.state == 9)
                {
                    if(Wushu_M2.state == 10)
                    {
                        Wushu_M2.state = 9999;
                        ScreenNavigator.show(midlet.display, midlet.gameScreen);
                    } else
                    if(Wushu_M2.state == 9)
                    {
                        Wushu_M2.state = 9999;
                        ScreenNavigator.show(midlet.display, midlet.gameScreen);
                    }
                } else
                {
                    handleSelect();
                }
            }
            return;
        }
        // Soft keys are matched on the raw key code
        switch(keyCode)
        {
        case -21: 
        case 21:
        // The star key matches the "Yes(*)" label drawn in state 13.
        case KEY_STAR:
            // States 11 and 13 set nameEntryMode and show a form; the check below then returns for
            // them. States 10 and 7 do nothing, and every other state treats the key like FIRE.
            if(Wushu_M2.state == 11)
            {
                nameEntryMode = true;
                ScreenNavigator.show(midlet.display, midlet.scoreForm);
            } else
            if(Wushu_M2.state == 13)
            {
                nameEntryMode = true;
                ScreenNavigator.show(midlet.display, midlet.nameScreen);
            }
            if(Wushu_M2.state == 10 || Wushu_M2.state == 7 || Wushu_M2.state == 13 || Wushu_M2.state == 11)
            {
                if(Wushu_M2.state == 11)
                {
                    return;
                } else
                if(Wushu_M2.state == 13)
                {
                    return;
                }
            } else
            {
                handleSelect();
            }
            break;

        case -22: 
        case 22:
        // The pound key matches "No(#)" in state 13 and "Back" in state 24.
        case KEY_POUND:
            // In state 24 this key returns to the menu. In state 13 it declines submission.
            if(Wushu_M2.state == 24)
            {
                Wushu_M2.state = 2;
            } else
            if(Wushu_M2.state == 13)
            {
                nameEntryMode = false;
                // Declining still records the score in slot 5. It goes to the name screen only if
                // it ties or beats one of the top five: 15 against 50, 40, 30, 20, 10 qualifies by
                // beating 10.
                topScores[5] = midlet.scoreCard.totalScore;
                if(midlet.scoreCard.totalScore >= topScores[0] || midlet.scoreCard.totalScore >= topScores[1] || midlet.scoreCard.totalScore >= topScores[2] || midlet.scoreCard.totalScore >= topScores[3] || midlet.scoreCard.totalScore >= topScores[4])
                {
                    ScreenNavigator.show(midlet.display, midlet.nameScreen);
                } else
                {
                    Wushu_M2.state = 2;
                    ScreenNavigator.show(midlet.display, midlet.gameScreen);
                }
            }
            break;
        }
    }

    /**
     * Handles FIRE and the left soft key according to the current state. It ends by resetting
     * pageIndex, which drawPagedText raises to 1, so the next paged screen opens at its first
     * page.
     */
    private void handleSelect()
    {
        if(Wushu_M2.state == 23 || Wushu_M2.state == 21 || Wushu_M2.state == 25)
        {
            Wushu_M2.state = 2;
        } else
        if(Wushu_M2.state == 1)
        {
            // FIRE on the intro leads to 11112, which frees the intro images and opens the menu.
            Wushu_M2.state = 11112;
        } else
        if(Wushu_M2.state == 2 && mainMenuIndex == 2)
        {
            // The label shows the current setting. Choosing "Sound On" relabels it "Sound Off" and
            // sets soundOff to 1, and choosing "Sound Off" sets it back to 0.
            if(mainMenuItems[2].equals("Sound On"))
            {
                mainMenuItems[2] = "Sound Off";
                midlet.soundOff = 1;
            } else
            if(mainMenuItems[2].equals("Sound Off"))
            {
                mainMenuItems[2] = "Sound On";
                midlet.soundOff = 0;
            }
        } else
        if(Wushu_M2.state == 2)
        {
            // "Play Again" starts a new game: mode 1 plays the snapshot screen (88888) first, and
            // other modes go to the story screen (20). continueEnabled is cleared so that state 20
            // shows the story rather than passing to the score card.
            if(mainMenuItems[0].equals("Play Again") && mainMenuIndex == 0)
            {
                continueEnabled = false;
                if(midlet.session.mode == 1)
                {
                    Wushu_M2.state = 88888;
                } else
                {
                    Wushu_M2.state = 20;
                }
            } else
            {
                // Other items map to state index + 20: 1 gives instructions (21), 3 top score
                // (23), 4 global scorecard (24), 5 about (25) and 6 exit (26). Index 0 gives 20
                // unless it reads "Continue", which overrides with 999 and resumes from the saved
                // score card.
                Wushu_M2.state = mainMenuIndex + 20;
                if(mainMenuItems[0].equals("Continue") && mainMenuIndex == 0)
                {
                    Wushu_M2.state = 999;
                    midlet.scoreCard.loadSaved();
                    transitionState = 2;
                    ScreenNavigator.show(midlet.display, midlet.scoreCard);
                }
            }
        } else
        if(Wushu_M2.state == 100)
        {
            // Pause entries: 0 resumes on the score card, 1 starts a new game as "Play Again"
            // does, 2 returns to the menu and 3 sets state 26, which paint handles when it next
            // runs.
            switch(pauseMenuIndex)
            {
            case 0:
                Wushu_M2.state = 999;
                transitionState = 2;
                ScreenNavigator.show(midlet.display, midlet.scoreCard);
                break;

            case 1:
                continueEnabled = false;
                Wushu_M2.state = midlet.session.mode != 1 ? 20 : 88888;
                ScreenNavigator.show(midlet.display, midlet.gameScreen);
                break;

            case 2:
                Wushu_M2.state = 2;
                ScreenNavigator.show(midlet.display, midlet.gameScreen);
                break;

            case 3:
                Wushu_M2.state = 26;
                break;
            }
        } else if(Wushu_M2.state == 20)
        {
               // Starting from the story screen clears the running total, sets level 1, starts the
               // level and sets stage 0 before the score card takes the display.
               midlet.scoreCard.totalScore = 0;
               midlet.scoreCard.level = 1;
               midlet.scoreCard.startLevel();
        midlet.scoreCard.stage = 0;
            transitionState = 2;
            ScreenNavigator.show(midlet.display, midlet.scoreCard);
        }
        else if (Wushu_M2.state == 24) {
                    // Continue on the global scorecard notice sets state 12, marks the about
                    // screen as shown and displays it.
                    Wushu_M2.state = 12;
                    midlet.aboutScreen.shown = 1;
                    ScreenNavigator.show(midlet.display, midlet.aboutScreen);
        }
        else if (Wushu_M2.state == 211) {
                    // Resets the instructions to their first page before handing over to the score
                    // card.
                    instructionPage = 0;
                    transitionState = 2;
                    ScreenNavigator.show(midlet.display, midlet.scoreCard);
        }
        else if (Wushu_M2.state == 212) {
                    transitionState = 2;
                    ScreenNavigator.show(midlet.display, midlet.scoreCard);
        }
        else if (Wushu_M2.state == 910) {
                    // Dismissing the score panel opens the submit prompt (state 13).
                    Wushu_M2.state = 13;
                    ScreenNavigator.show(midlet.display, midlet.gameScreen);
        }
        else if (Wushu_M2.state == 99999) {
                    // The chosen country and the finished score go to the name screen and slot 5
                    // of the top scores.
                    midlet.nameScreen.country = countriesByLetter[letterIndex][countryIndex];
                    midlet.gameScreen.topScores[5] = midlet.scoreCard.totalScore;
                    midlet.gameScreen.topNames[5] = midlet.nameScreen.name;
                    // The entry takes the first rank it ties or beats; the rows below move down a
                    // rank and the fifth drops out. Slot 5 keeps the entry.
                    for (int i = 4; i >= 0 && topScores[5] >= topScores[i]; i--) {
                        // Trace with 50, 40, 30, 20, 10 and entry 35. At i=4 the 10 is
                        // overwritten, since slot 5 already holds the entry. At i=3 the 20 moves
                        // down and 35 is written, and at i=2 the 30 moves down the same way. At
                        // i=1 the loop stops because 35 < 40, leaving 50, 40, 35, 30, 20.
                        if (i < 4) {
                            topScores[i + 1] = topScores[i];
                            topNames[i + 1] = topNames[i];
                        }
                        topScores[i] = topScores[5];
                        topNames[i] = topNames[5];
                    }
                    midlet.nameScreen.clear();
                    // nameEntryMode was set when the player accepted submission in state 13. In
                    // that case the score form follows with the total and name; otherwise the menu
                    // returns.
                    if (nameEntryMode) {
                        Wushu_M2.state = 11;
                        midlet.scoreForm.save(midlet.scoreCard.totalScore, midlet.nameScreen.name);
                        ScreenNavigator.show(midlet.display, midlet.scoreForm);
                    }
                    else {
                        Wushu_M2.state = 2;
                        ScreenNavigator.show(midlet.display, midlet.gameScreen);
                    }
        }
        pageIndex = 0;
    }

    /**
     * Paints a white 20-pixel strip along the bottom with LOADING... centred near its top; the
     * rest of the screen is left unchanged.
     */
    private void drawLoading(Graphics g)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, midlet.height - 20, midlet.width, 20);
        g.setColor(0, 0, 0);
        g.drawString("LOADING...", midlet.width / 2, midlet.height - 18, 17);
    }

    private void drawPagedText(Graphics g, String text[], int start, int linesPerPage)
    {
        pageCount = text.length % linesPerPage == 0 ? text.length / linesPerPage : text.length / linesPerPage + 1;
        if(pageIndex < 1)
            pageIndex = 1;
        if(pageIndex > pageCount)
            pageIndex = pageCount;
        // Page p covers indexes (p−1)·linesPerPage through p·linesPerPage−1. On a short last page,
        // reaching the final line sets i to 100, which ends the loop before it reads past the
        // array. For page 2 of 13 lines at 9 per page, i runs 9 to 12 and stops.
        for(int i = pageIndex * linesPerPage - linesPerPage; i < pageIndex * linesPerPage; i++)
        {
            TextRenderer.draw(g, text[i], midlet.width / 2, start + (i - pageIndex * linesPerPage + linesPerPage) * 13, 20);
            if(i == text.length - 1)
                i = 100;
        }

        // Page hints: the first of several pages draws only "}", a middle page draws "{" and "}",
        // the last page draws only "{", and a single page draws neither.
        if(pageIndex != 1 || pageCount == 1)
        {
            if(pageIndex == pageCount && pageCount != 1)
            {
                TextRenderer.draw(g, "{", midlet.width - 18, midlet.height - 25, 20);
                return;
            }
            if(pageCount <= 1)
                return;
            TextRenderer.draw(g, "{", midlet.width - 18, midlet.height - 25, 20);
        }
        TextRenderer.draw(g, "}", midlet.width - 18, midlet.height - 20, 20);
    }

    // Parses name/score pairs separated by the characters @ / * ~ ^ ( ) ! # % & $
    public final void loadScores(String recordsString)
    {
        // Expected layout:
        // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5, with an
        // optional $ and player name at the end. Each field is cut at the first occurrence of its
        // separators, so names must not contain any of them. An exception is printed and leaves
        // loadStatus unchanged, while slots parsed before it keep their new values.
        try
        {
            topNames[0] = recordsString.substring(0, recordsString.indexOf('@'));
            topScores[0] = Integer.parseInt(recordsString.substring(recordsString.indexOf('@') + 1, recordsString.indexOf('/')));
            topNames[1] = recordsString.substring(recordsString.indexOf('/') + 1, recordsString.indexOf('*'));
            topScores[1] = Integer.parseInt(recordsString.substring(recordsString.indexOf('*') + 1, recordsString.indexOf('~')));
            topNames[2] = recordsString.substring(recordsString.indexOf('~') + 1, recordsString.indexOf('^'));
            topScores[2] = Integer.parseInt(recordsString.substring(recordsString.indexOf('^') + 1, recordsString.indexOf('(')));
            topNames[3] = recordsString.substring(recordsString.indexOf('(') + 1, recordsString.indexOf(')'));
            topScores[3] = Integer.parseInt(recordsString.substring(recordsString.indexOf(')') + 1, recordsString.indexOf('!')));
            topNames[4] = recordsString.substring(recordsString.indexOf('!') + 1, recordsString.indexOf('#'));
            topScores[4] = Integer.parseInt(recordsString.substring(recordsString.indexOf('#') + 1, recordsString.indexOf('%')));
            topNames[5] = recordsString.substring(recordsString.indexOf('%') + 1, recordsString.indexOf('&'));
            // Without a $, score 5 runs to the end of the string and playerName is left as it was.
            if(recordsString.indexOf("$") != -1)
            {
                topScores[5] = Integer.parseInt(recordsString.substring(recordsString.indexOf('&') + 1, recordsString.indexOf('$')));
                midlet.playerName = recordsString.substring(recordsString.indexOf('$') + 1, recordsString.length());
            } else
            {
                topScores[5] = Integer.parseInt(recordsString.substring(recordsString.indexOf('&') + 1, recordsString.length()));
            }
            loadStatus = 2;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    public Wushu_M2 midlet;
    /**
     * Set to 2 only when loadScores has parsed every field.
     */
    public int loadStatus;
    /**
     * Written by drawPagedText for the text it is drawing.
     */
    public int pageCount;
    public Image loadingImage;
    public Image introImage;
    public Image buttonNormalImage;
    public Image footerImage;
    public Image menuImage;
    public Image titleImage;
    public Image buttonSelectedImage;
    public Image instructions1Image;
    public Image instructions2Image;
    /**
     * Page of the current text screen, counted from 1 once drawPagedText has clamped it; 0 after
     * handleSelect means the first page.
     */
    public int pageIndex;
    public int instructionPage;
    /**
     * Progress of the state 0, 8888 and 88888 screens, counted up in steps of 5 to 120.
     */
    public byte loadProgress;
    /**
     * When set, direction keys and FIRE are ignored.
     */
    public boolean inputLocked;
    /**
     * Set when the player accepts submitting a score and cleared when they decline; handleSelect
     * reads it after a country is chosen.
     */
    public boolean nameEntryMode;
    /**
     * Set by the resume path (case 15); while set, state 20 passes straight to the score card.
     */
    public boolean continueEnabled;
    public String topNames[];
    /**
     * Scores paired with topNames by index, with slot 5 holding the entry being placed.
     */
    public int topScores[];
    public String mainMenuItems[];
    public String pauseMenuItems[];
    /**
     * Rebuilt on each paint of a text screen before being handed to drawPagedText.
     */
    public String textLines[];
    public int mainMenuIndex;
    public int pauseMenuIndex;
    /**
     * Set to 2 before the score card takes the display and to 0 before this canvas is shown again;
     * state 23 draws its table only at 0.
     */
    public int transitionState;
    public String alphabet[];
    public String countriesByLetter[][];
    /**
     * Selected letter in the country picker, wrapping between 0 and 25.
     */
    public int letterIndex;
    /**
     * Selected entry within the current letter's row; it resets to 0 whenever the letter changes.
     */
    public int countryIndex;
}
