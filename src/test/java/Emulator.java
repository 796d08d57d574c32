import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/**
 * Starts the MIDlet FC once in MicroEmulator without a window, and works it as a user does: keys
 * and soft commands go through the emulator's display, which hands them to the canvas.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static synchronized AppState start() {
        if (AppState.getInstance().midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FC"});
            waitFor(() -> AppState.getInstance().board != null);
            serially(() -> { });
        }
        return AppState.getInstance();
    }

    static Screen screen() {
        ScreenManager canvas = AppState.getInstance().canvas;
        return canvas == null ? null : canvas.screen;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(AppState.getInstance().midlet).getDisplayAccess();
    }

    /** Runs r on the emulator's event thread, after the keys already pressed, and waits for it. */
    static void serially(Runnable r) {
        final boolean[] done = {false};
        Display.getDisplay(AppState.getInstance().midlet).callSerially(() -> {
            r.run();
            done[0] = true;
        });
        waitFor(() -> done[0]);
    }

    /** Presses keys by code; the characters 0-9, * and # stand for their keypad keys. */
    static void press(Object... keys) {
        for (Object key : keys) {
            if (key instanceof String) {
                for (char c : ((String) key).toCharArray()) {
                    display().keyPressed(c);
                }
            } else {
                display().keyPressed((Integer) key);
            }
        }
        serially(() -> { });
    }

    /** Chooses a soft command of the current screen by its label. */
    static void command(String label) {
        DisplayAccess display = display();
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                return;
            }
        }
        fail("no soft command " + label);
    }

    /** Back to the main menu with the first item selected. */
    static void menu() {
        command("Меню");
        waitFor(() -> screen() instanceof MainMenuScreen);
        press(UP, UP, UP, UP, UP);
    }

    /** From the main menu, types the deal number and waits for the table. */
    static void deal(int number) {
        menu();
        press("5");
        waitFor(() -> screen() instanceof AmountScreen);
        press("*****" + number + "#");
        waitFor(() -> screen() instanceof GameScreen);
    }

    /** Presses the keypad keys one by one, each after the table is back from the last one. */
    static void play(String keys) {
        for (char c : keys.toCharArray()) {
            press(String.valueOf(c));
            waitFor(() -> screen() instanceof GameScreen);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out on " + screen());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static Object field(Object owner, String name) {
        for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
