/*
 * Entry point for the MIDlet lifecycle. The first startApp builds the main canvas, shows it and
 * records the MIDlet-Version property. Later starts, pauses and destruction are passed on to that
 * same canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class LowriderMIDlet extends MIDlet {
   private GameEngine mainCanvas;
   public static String appVersion;

   public void startApp() {
      AppState.midlet=this;
      if (this.mainCanvas == null) {
         this.mainCanvas = new MainCanvas(this);
         Display.getDisplay(this).setCurrent(this.mainCanvas);

         String midletVersion = this.getAppProperty("MIDlet-Version");
         if (midletVersion == null) {
            midletVersion = "1.0.0";
         }

         appVersion = midletVersion;
      } else {
         // A resumed MIDlet keeps its canvas and only notifies it, matching the hideNotify call in
         // pauseApp.
         this.mainCanvas.showNotify();
      }

   }

   public void destroyApp(boolean unconditional) {
      this.mainCanvas.exit(3);
   }

   public void pauseApp() {
      this.mainCanvas.hideNotify();
   }
}
