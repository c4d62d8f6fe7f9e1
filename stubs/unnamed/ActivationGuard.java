/*
 * STAND-IN. ActivationGuard is the client of the activation library's purchase and activation
 * service, which can't be had here. This stand-in keeps the licence check in force: it answers
 * unpaid, every activation request is refused, and isActivated() and isComplete() stay false.
 * It shows the purchase menu, the product information and the failure alert that the MIDlet
 * relies on.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the purchase menu and runs activation attempts through a {@link RetryTask}.
 */
public final class ActivationGuard implements CommandListener {

    /** Attempts made by the running RetryTask */
    int attemptCount;
    /** Requests the service has answered, and how many it allows */
    int currentCount;
    int maxCount;

    /** The product number */
    private final int product;
    private MIDlet midlet;
    private Displayable homeForm;
    /** The timer of the running attempt, null while none runs */
    private Timer timer;

    /**
     * @param product the product number
     */
    public ActivationGuard(final int product) {
        this.product = product;
    }

    /**
     * Keeps the MIDlet. It must be a CommandListener: it handles the choices of the menu.
     */
    public void init(final MIDlet midlet) {
        this.midlet = midlet;
    }

    /** The licence check: without a service that grants it, the product is not activated. */
    public boolean isActivated() {
        return false;
    }

    /** Tells if the running attempt has activated the product. */
    boolean isComplete() {
        return false;
    }

    /**
     * Registers a key of the product with the service. The stand-in has no service to register
     * with, so there is nothing to do.
     */
    public void register(final int index, final int value) {
    }

    /** The form shown when a screen of the guard is left. */
    public void setHomeForm(final Displayable homeForm) {
        this.homeForm = homeForm;
    }

    /**
     * Shows the purchase menu, whose entries the MIDlet handles by index, and starts an
     * activation attempt unless one is running.
     */
    public void showMainMenu() {
        final List menu = new List("購買", List.IMPLICIT);
        menu.append(isActivated() ? "取消啟動" : "啟動", null);
        menu.append("返回", null);
        menu.append("產品資料", null);
        menu.append("主選單", null);
        menu.append("離開", null);
        menu.setCommandListener((CommandListener) midlet);
        Display.getDisplay(midlet).setCurrent(menu);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RetryTask(this), 0, 2000);
        }
    }

    /** Shows the product number, the device and the activation state. */
    public void showInformation() {
        final DeviceProfile profile = new DeviceProfile();
        final Form form = new Form("產品資料");
        form.append("產品編號: " + product + "\n");
        form.append("型號: " + profile.settings.get("deviceName") + "\n");
        form.append("版本: " + profile.settings.get("softwareVersion") + "\n");
        form.append("S60: " + (PlatformUtil.isS60(profile) ? "是" : "否") + "\n");
        form.append("狀態: " + (isActivated() ? "已啟動" : "未啟動") + "\n");
        form.addCommand(new Command("返回", Command.BACK, 1));
        form.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(form);
    }

    /** There is no activation to remove, so the home form is shown. */
    public void deactivate() {
        Display.getDisplay(midlet).setCurrent(homeForm);
    }

    /** The last entry of the menu, 離開, ends the MIDlet. */
    public void selectLastOption() {
        midlet.notifyDestroyed();
    }

    /** Keys of the guard's own screens; the stand-in's screens have none to handle. */
    public void keyPressed(final int keyCode) {
    }

    /** The back command of the information form. */
    public void commandAction(final Command command, final Displayable displayable) {
        Display.getDisplay(midlet).setCurrent(homeForm);
    }

    /**
     * One activation request to the service. There is no service here, so the request is
     * refused and both counts stay as they are.
     */
    static void retry(final ActivationGuard guard) {
    }

    static Timer getTimer(final ActivationGuard guard) {
        return guard.timer;
    }

    /** Ends the attempt, so a later one can start, and tells that activation failed. */
    static void reset(final ActivationGuard guard) {
        guard.timer = null;
        final Alert alert = new Alert("啟動失敗", "未能啟動產品，請稍後再試。", null, AlertType.ERROR);
        Display.getDisplay(guard.midlet).setCurrent(alert, guard.homeForm);
    }
}
