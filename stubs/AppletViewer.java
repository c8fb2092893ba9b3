// Stand-in for the applet's host (a browser or the old appletviewer, neither to be had here):
// a Frame holding Photo at 700 x 500 as an applet tag would, the command line's name=value
// arguments as its parameters, and showDocument printing the address it was asked to open.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer implements AppletStub, AppletContext {
  String[] args;

  AppletViewer(String[] args) {
    this.args = args;
  }

  public static void main(String[] args) {
    final Applet applet = new Photo();
    heberge(applet, args).addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        applet.stop();
        System.exit(0);
      }
    });
    applet.start();
  }

  // l'ordre de l'hote : cadre affichable (init appelle createImage), applet cachee
  // jusqu'a la fin de init (pas de paint avant), puis affichage
  static Frame heberge(Applet applet, String[] args) {
    Frame cadre = new Frame("Photo");
    applet.setStub(new AppletViewer(args));
    Dimension taille = new Dimension(700, 500);
    applet.setPreferredSize(taille);
    applet.setSize(taille);
    applet.setVisible(false);
    cadre.add(applet);
    cadre.pack();
    applet.init();
    applet.setVisible(true);
    cadre.pack();
    cadre.setVisible(true);
    return cadre;
  }

  public String getParameter(String name) {
    for (int i = 0; i < args.length; i++) {
      if (args[i].startsWith(name + "=")) return args[i].substring(name.length() + 1);
    }
    return null;
  }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument " + url + " " + target);
  }

  public void showDocument(URL url) { showDocument(url, "_self"); }
  public AppletContext getAppletContext() { return this; }
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  public void appletResize(int width, int height) {}
  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
  public void showStatus(String status) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }
}
