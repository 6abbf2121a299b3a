import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Hashtable;

import com.welvedor.twinj.Javelin;

/**
 * Stand-in for the web browser that loads the applet, which a plain JVM lacks. It does the
 * browser's part and no more: its name=value arguments become the applet's parameters, the applet
 * goes in a window and is started, and stopped and destroyed when the window closes.
 *
 * Usage: java -cp target/classes Browser Host=127.0.0.1 Port=3615 [name=value ...]
 */
public class Browser implements AppletStub {

    private Hashtable m_Params = new Hashtable();

    public static void main(String[] args) {
        Browser browser = new Browser();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                browser.m_Params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        final Javelin javelin = new Javelin();
        final Frame frame = new Frame("Javelin");
        javelin.setStub(browser);
        frame.add(javelin);
        frame.setSize(660, 560);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                javelin.stop();
                javelin.destroy();
                frame.dispose();
            }
        });
        javelin.init();
        frame.setVisible(true);
        javelin.start();
    }

    public String getParameter(String name) {
        return (String) m_Params.get(name);
    }

    /**
     * Always true here, while a browser reports active only between start and stop.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
