/*
 * A Nokia full-screen canvas that paints nothing and reports a fixed 176-pixel width, plus a
 * 208-pixel height while full-screen mode is on. Its key handlers pass straight to the superclass,
 * and pressKey and releaseKey let other code inject key events.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends FullCanvas {

    public boolean fullScreen = false;

    @Override
    public void paint(Graphics g) {
    }

    @Override
    public int getWidth() {
        return 176;
    }

    @Override
    public void hideNotify() {
        super.hideNotify();
    }

    @Override
    public void showNotify() {
        super.showNotify();
    }

    @Override
    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
    }

    public final void pressKey(int keyCode) {
        keyPressed(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
    }

    public final void releaseKey(int keyCode) {
        keyReleased(keyCode);
    }

    @Override
    public void keyRepeated(int keyCode) {
        super.keyRepeated(keyCode);
    }

    @Override
    public void setFullScreenMode(boolean mode) {
        // Tracked here because getHeight returns 208 only while this flag is true; otherwise the
        // superclass height is used.
        fullScreen = mode;
        super.setFullScreenMode(mode);
    }

    @Override
    public int getHeight() {
        if (fullScreen) {
            return 208;
        }
        return super.getHeight();
    }
}
