/**
 * Simulates a short soft-key tap on Globals.screen: action 1 presses and releases key code -6,
 * action 2 does the same with -7, and any other value does nothing.
 */
public final class KeyTapTask implements Runnable {

    public KeyTapTask(int key) {
        action = key;
    }

    public final void run() {
        GameScreen gScreen = Globals.screen;
        if (action == 1) {
            // left soft key
            gScreen.pressKey(-6);
            try {
                // Keeps the key held for 200 ms between press and release; an interrupt only
                // shortens the hold.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            gScreen.releaseKey(-6);
        } else if (action == 2) {
            // right soft key
            gScreen.pressKey(-7);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            gScreen.releaseKey(-7);
        }
    }

    private int action;
}
