/*
 * Shows a splash of one image centred on a solid background colour, then hands control back to the
 * midlet after about three seconds. The constructor starts a thread whose run waits on this object
 * for 3000 ms and then calls midlet.advanceStage, guarded by the finished flag. Key presses are
 * ignored.
 */
package selledor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements Runnable {

    // ── Infrastructure ───────────────────────────────────────────────────────

    private final miniBusMIDlet midlet;

    // ── State ─────────────────────────────────────────────────────────────────

    private volatile boolean finished = false;

    // ── Display ───────────────────────────────────────────────────────────────

    private Image image;

    // Background colour
    private int red;
    private int green;
    private int blue;

    // ── Constructor ───────────────────────────────────────────────────────────

    SplashCanvas(miniBusMIDlet midlet, String imageName, int red, int green, int blue) {

        this.midlet = midlet;

        // Full screen mode is skipped when the com.sonyericsson.IMEI system property is set, so on
        // those handsets the splash keeps the normal screen area.
        if (System.getProperty("com.sonyericsson.IMEI") == null) {
            setFullScreenMode(true);
        }

        this.red   = red;
        this.green = green;
        this.blue  = blue;

        try {
            image = Image.createImage(imageName);
        } catch (Exception e) {
            // Image missing — only the background is drawn
        }

        Thread t = new Thread(this);
        t.start();
    }

    // ── Timer ─────────────────────────────────────────────────────────────────

    public final void run() {
        synchronized (this) {
            try {
                // wait releases this object's monitor while it waits, so the synchronized
                // keyPressed can still run; the call returns after 3000 ms unless notified or
                // interrupted.
                wait(3000L);
            } catch (InterruptedException e) {
            }
            // finished lets advanceStage be called at most once per canvas.
            if (!finished) {
                finished = true;
                midlet.advanceStage();
            }
        }
    }

    // ── Paint ─────────────────────────────────────────────────────────────────

    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(red, green, blue);
        g.fillRect(0, 0, w, h);
        g.setColor(0xFF0000);   // red
        if (image != null) {
            g.drawImage(image, w / 2, h / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    // ── Key handling ──────────────────────────────────────────────────────────

    public final synchronized void keyPressed(int keyCode) {
        // No input on splash screens — intentionally empty
    }
}
