package javax.microedition.lcdui;

import java.util.Vector;

/**
 * What the phone's keys and screen do to a Displayable: fire its commands and item changes
 * through the listeners it registered, and read what a Form shows.
 */
public final class Handset {

    private Handset() {
    }

    /** The labels of the commands on the screen. */
    public static Vector labels(Displayable d) {
        Vector out = new Vector();
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            out.addElement(((Command) commands.elementAt(i)).getLabel());
        }
        return out;
    }

    /** Presses the soft key of the command with this label. */
    public static void press(Displayable d, String label) {
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                d.getCommandListener().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle() + ": " + labels(d));
    }

    /** Dismisses an alert by its own command, as the user does before its time runs out. */
    public static void dismiss(Alert alert) {
        alert.getCommandListener().commandAction((Command) alert.getCommands().elementAt(0), alert);
    }

    /** Selects an entry of an implicit list. */
    public static void select(List list, int index) {
        list.setSelectedIndex(index, true);
        list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
    }

    /** Picks an entry of a choice group on a form, as the user does. */
    public static void choose(Form form, ChoiceGroup group, int index) {
        group.setSelectedIndex(index, true);
        form.fireItemStateListener(group);
    }

    /** Fires the default command of an item, such as a hyperlink. */
    public static void click(Item item) {
        item.getItemCommandListener().commandAction(item.defaultCommand, item);
    }

    /** The text of every string on a form, in order. */
    public static String text(Form form) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                out.append(((StringItem) form.get(i)).getText());
            }
        }
        return out.toString();
    }

    /** Draws the canvas as the screen does when it is shown or repainted. */
    public static void paint(Canvas canvas) {
        canvas.paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
    }

    /** A key on a canvas: the screen is drawn before and after, as on the phone. */
    public static void key(Canvas canvas, int keyCode) {
        paint(canvas);
        canvas.keyPressed(keyCode);
        paint(canvas);
    }

    /** A tap on a canvas at x, y. */
    public static void tap(Canvas canvas, int x, int y) {
        paint(canvas);
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        paint(canvas);
    }
}
