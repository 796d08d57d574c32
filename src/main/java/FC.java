import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class FC extends MIDlet implements CommandListener {
    private ScreenManager gameCanvas;
    private Command menuCommand = new Command("Меню", Command.SCREEN, 3);
    private Command exitCommand = new Command("Выход", Command.SCREEN, 3);

    /**
     * The platform may call this again on resume; only the first call builds the ScreenManager, a
     * later one shows the running game again. The listener is attached before the canvas is shown.
     */
    public final void startApp() {
        if (gameCanvas != null) {
            Display.getDisplay(this).setCurrent(gameCanvas);
            return;
        }
        gameCanvas = new ScreenManager();
        Display.getDisplay(this).isColor();
        gameCanvas.start(this);
        gameCanvas.addCommand(menuCommand);
        gameCanvas.addCommand(exitCommand);
        gameCanvas.setCommandListener(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
        System.gc();
    }

    /**
     * Commands are told apart by identity, not by label.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.menuCommand) {
            gameCanvas.goToMenu();
        } else if (command == this.exitCommand) {
            gameCanvas.exitGame();
        }
    }
}
