/*
 * Runs the game as a MIDP application: the first startApp builds, shows and starts the canvas, and
 * later calls after a pause skip that. pauseApp pauses the canvas and destroyApp saves its data.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GliderMIDlet extends MIDlet
{
    GliderCanvas canvas;

    public GliderMIDlet() {
    }

    protected void startApp() {
        if(canvas == null){
            canvas = new GliderCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.startCanvas();
        }
    }

    protected void pauseApp() {
    	if(canvas != null) {
            canvas.pauseCanvas();
    	}
    }

    protected void destroyApp(boolean unconditional) {
    	if(canvas != null) {
            canvas.saveData();
    	}
    }
}
