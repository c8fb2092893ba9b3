/*
 * Exercises Photo hosted by AppletViewer.heberge, acting on it only through helpers that run each
 * action on the event thread and wait for it. peint copies the applet's workspace into image, so
 * tests can check the pixels drawn at points placed by the Axes mapping. Each test opens a fresh
 * applet, and ferme closes it afterwards. The last test also checks the value formats of Af and
 * the wavelength colours without opening any window.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;

// Photo dans son hote (stubs/AppletViewer), sous Xvfb ; chaque action passe par l'EDT comme
// l'evenement d'un utilisateur, et chaque paint avance le temps d'un pas.
public class PhotoTest {
  Photo p;
  /**
   * Stays null when a test never calls ouvre, as in couleursEtFormats, so that ferme can skip
   * closing.
   */
  Frame cadre;
  BufferedImage image;                 // copie de l'image de Photo apres le dernier peint

  /**
   * Arguments are name=value strings, which the host returns as parameters: with "choix=N",
   * getParameter("choix") gives "N".
   */
  void ouvre(final String... args) throws Exception {
    p = new Photo();
    EventQueue.invokeAndWait(new Runnable() {
      public void run() { cadre = AppletViewer.heberge(p, args); }
    });
  }

  /**
   * Runs after every test, failed ones included; the applet is stopped before its frame is
   * disposed.
   */
  @After public void ferme() {
    if (cadre == null) return;
    p.stop();
    cadre.dispose();
  }

  /**
   * invokeAndWait blocks until r has run, so the next assertion sees its effects; an exception
   * inside r fails the test.
   */
  void sur(Runnable r) throws Exception { EventQueue.invokeAndWait(r); }

  /**
   * The copy is taken after the n paints, in the same event-thread task.
   */
  void peint(final int n) throws Exception {
    sur(new Runnable() { public void run() {
      for (int i = 0; i < n; i++) p.paint(p.getGraphics());
      image = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
      image.getGraphics().drawImage(p.workspace, 0, 0, null);
    }});
  }

  /**
   * Plain press, drag, release or move with click count 1 and no modifiers, delivered straight to
   * the applet's listeners.
   */
  void souris(final int id, final int x, final int y) throws Exception {
    sur(new Runnable() { public void run() {
      p.dispatchEvent(new MouseEvent(p, id, 0, 0, x, y, 1, false));
    }});
  }

  /**
   * Only the key code matters here, because the character is left undefined.
   */
  void touche(final int id, final int code) throws Exception {
    sur(new Runnable() { public void run() {
      p.dispatchEvent(new KeyEvent(p, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }});
  }

  void bouton(final java.awt.Button b) throws Exception {
    sur(new Runnable() { public void run() {
      b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }});
  }

  /**
   * A Choice selected from code does not notify its item listeners, so the change event is
   * dispatched by hand after select.
   */
  void cathode(final int m) throws Exception {
    sur(new Runnable() { public void run() {
      p.ch1.select(m);
      p.ch1.dispatchEvent(new ItemEvent(p.ch1, ItemEvent.ITEM_STATE_CHANGED, p.ch1.getItem(m),
                                        ItemEvent.SELECTED));
    }});
  }

  /**
   * One paint is enough for val to follow the field, as longueurDuChamp asserts right after each
   * call.
   */
  void longueur(String s) throws Exception {
    p.comp.setText(s);
    peint(1);
  }

  // enregistre val sur la cathode courante, une fois U chargee
  void mesure(int lambda) throws Exception {
    // 35 paints: demarre shows U settled near 0.58 by then, and enregistre shows sauve enabled
    // after 35 paints but not after 10.
    longueur(String.valueOf(lambda));
    peint(35);
    bouton(p.sauve);
  }

  int pixel(int x, int y) {
    // Drops the alpha byte so colours compare as 0xRRGGBB.
    return image.getRGB(x, y) & 0xffffff;
  }

  /**
   * Scans columns x to x+w-1 and rows y to y+h-1 for pure red.
   */
  boolean rouge(int x, int y, int w, int h) {
    for (int i = x; i < x + w; i++)
      for (int j = y; j < y + h; j++)
        if (pixel(i, j) == 0xff0000) return true;
    return false;
  }

  @Test public void demarre() throws Exception {
    ouvre();
    peint(35);
    assertTrue(p.schema && p.ouvert);
    assertEquals("U = f(N)", p.fonction.getLabel());
    assertEquals("500", p.comp.getText());
    assertEquals(0.58, p.U, 0.005);
    assertNull(p.signature);
  }

  /**
   * Values are kept within 200..800 and the field is rewritten: -300 gives 300, 1500 gives 800,
   * 150 gives 200. After start, a non-number is polled for up to 6 s until the field shows 200
   * again.
   */
  @Test public void longueurDuChamp() throws Exception {
    ouvre();
    longueur("650");
    assertEquals(650, p.val);
    assertEquals(650, p.disc.getPos(), 2);
    longueur("-300");
    assertEquals(300, p.val);
    assertEquals("300", p.comp.getText());
    longueur("1500");
    assertEquals(800, p.val);
    longueur("150");
    assertEquals(200, p.val);
    assertEquals("200", p.comp.getText());
    p.start();
    longueur("abc");
    assertEquals(200, p.val);
    for (int i = 0; i < 60 && !p.comp.getText().equals("200"); i++) Thread.sleep(100);
    assertEquals("200", p.comp.getText());
  }

  @Test public void molette() throws Exception {
    ouvre();
    int x = p.disc.getX();
    souris(MouseEvent.MOUSE_PRESSED, x, p.disc.getY() + 100);
    assertEquals(p.val, p.disc.getPos(), 2);
    assertTrue(p.val < 400 && !p.ouvert);
    souris(MouseEvent.MOUSE_DRAGGED, x, 60);
    assertEquals(800, p.val);
    assertEquals("800", p.comp.getText());
    souris(MouseEvent.MOUSE_RELEASED, x, 60);
    assertTrue(p.ouvert);
  }

  /**
   * Expected steps: Up and Down are 1, Left and Right 10, Page keys 100. So 501-10-100 = 391, then
   * 391-1+10 = 400, and five Page Up end clamped at 800. While the key is held, U stays 0; once it
   * is released, U reaches 1239.84/200-1.9 = 4.30.
   */
  @Test public void clavier() throws Exception {
    ouvre();
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
    assertEquals(501, p.val);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN);
    assertEquals(391, p.val);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
    assertEquals(400, p.val);
    for (int i = 0; i < 5; i++) touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_UP);
    assertEquals(800, p.val);
    for (int i = 0; i < 7; i++) touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN);
    assertEquals(200, p.val);
    assertEquals("200", p.comp.getText());
    peint(5);
    assertEquals(0, p.U, 0);
    touche(KeyEvent.KEY_RELEASED, KeyEvent.VK_PAGE_DOWN);
    peint(35);
    assertEquals(1239.84 / 200 - 1.9, p.U, 0.01);
  }

  @Test public void cathodes() throws Exception {
    ouvre();
    cathode(1);
    peint(40);
    assertEquals(1, p.metal);
    // Cathode 1 at 500 nm: 2.4798-2.2 = 0.28; cathode 0 gives 2.4798-1.9 = 0.58, the value demarre
    // expects.
    assertEquals(1239.84 / 500 - 2.2, p.U, 0.01);
    cathode(3);
    peint(40);
    assertEquals(0, p.U, 0);
  }

  @Test public void interrupteur() throws Exception {
    ouvre();
    peint(10);
    // Clicking at this point toggles ouvert; a second click brings U back to 0.58.
    int x = p.largeur / 6, y = p.hauteur / 3 + 20;
    souris(MouseEvent.MOUSE_RELEASED, x, y);
    assertFalse(p.ouvert);
    peint(10);
    assertEquals(0, p.U, 0);
    souris(MouseEvent.MOUSE_RELEASED, x, y);
    peint(35);
    assertEquals(0.58, p.U, 0.005);
  }

  @Test public void enregistre() throws Exception {
    ouvre();
    peint(10);
    assertFalse(p.sauve.isEnabled());
    peint(25);
    assertTrue(p.sauve.isEnabled());
    bouton(p.sauve);
    longueur("700");
    assertTrue(p.sauve.isEnabled());
    // Enter records a point just as the sauve button does, and nenr[0] ends at 1.
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
    assertEquals(2, p.Vx[0].size());
    assertEquals(0.58, (Double) p.Vy[0].elementAt(0), 0.005);
    assertEquals(700.0, p.Vx[0].elementAt(1));
    assertEquals(1, p.nenr[0]);
  }

  @Test public void tableau() throws Exception {
    ouvre();
    for (int i = 0; i < 25; i++) {
      p.Vx[0].addElement(new Double(300 + 10 * i));
      p.Vy[0].addElement(new Double(1));
    }
    int y = p.hBande + 8 * p.hauteur / 15 + 40;
    for (int i = 0; i < 25; i++) {
      // The table has 10 columns 49 px apart and rows 42 px apart; entry 13 sits at x = 64+49*3 =
      // 211, second row. Its red frame must stay inside its own cell and not spill into the next
      // one.
      int x = 64 + 49 * (i % 10), yi = y + 42 * (i / 10);
      souris(MouseEvent.MOUSE_RELEASED, x + 24, yi + 10);
      assertEquals(i, p.nenr[0]);
      peint(1);
      assertTrue(rouge(x + 1, yi + 1, 47, 38));
      assertFalse(rouge(x + 50, yi + 1, 47, 38));
    }
  }

  @Test public void supprime() throws Exception {
    ouvre();
    mesure(400);
    mesure(500);
    mesure(600);
    p.nenr[0] = 1;
    // annule removes the entry at nenr, and two Delete presses empty the list, leaving nenr at -1.
    bouton(p.annule);
    assertEquals(2, p.Vx[0].size());
    assertEquals(600.0, p.Vx[0].elementAt(1));
    assertEquals(1, p.nenr[0]);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE);
    touche(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE);
    assertEquals(0, p.Vx[0].size());
    assertEquals(-1, p.nenr[0]);
    peint(1);
    assertFalse(p.annule.isEnabled());
  }

  @Test public void remiseAZero() throws Exception {
    ouvre();
    mesure(400);
    cathode(1);
    mesure(400);
    // raz clears only the current cathode's lists (cathode 1 here).
    bouton(p.raz);
    assertEquals(0, p.Vx[1].size());
    assertEquals(0, p.Vy[1].size());
    assertEquals(1, p.Vx[0].size());
  }

  @Test(timeout = 20000) public void graphe() throws Exception {
    ouvre();
    bouton(p.fonction);
    assertEquals("Schéma", p.fonction.getLabel());
    peint(1);                                    // aucun point : y de 0 a 0.011
    // N in Hz is 1e9*c/λ with λ in nm: 800 nm gives 3.75e14, 400 nm gives 7.49e14.
    mesure(800);                                 // N max sous 4e14 : axe renverse
    mesure(400);
    mesure(500);
    cathode(1);
    mesure(400);
    cathode(0);
    peint(1);
    Axes a = p.axes;
    assertEquals(p.Xmin, a.afX(4e14));
    assertEquals(p.hauteur - 35, a.afY(0));
    // Round trips must agree within one pixel's worth of value.
    assertEquals(5e14, a.getMx(a.afX(5e14)), a.getMx(1) - a.getMx(0));
    assertEquals(0.5, a.getMy(a.afY(0.5)), a.getMy(0) - a.getMy(1));
    double n = 1.0e9 * 299792458.0 / 500, u = (Double) p.Vy[0].elementAt(1);
    // Expected colours: pure red at this cathode-0 point, blue at the other one, dark red 0x780000
    // at the cathode-1 point.
    assertEquals(0xff0000, pixel(a.afX(n), a.afY(u)));
    n = 1.0e9 * 299792458.0 / 400;
    assertEquals(0x0000ff, pixel(a.afX(n), a.afY((Double) p.Vy[0].elementAt(2))));
    assertEquals(0x780000, pixel(a.afX(n), a.afY((Double) p.Vy[1].elementAt(0))));
    bouton(p.fonction);
    assertEquals("U = f(N)", p.fonction.getLabel());
  }

  @Test public void pointDuGraphe() throws Exception {
    ouvre();
    mesure(400);
    cathode(1);
    mesure(350);
    mesure(450);
    cathode(0);
    bouton(p.fonction);
    peint(1);
    double n = 1.0e9 * 299792458.0 / 450;
    // Clicking a cathode-1 point on the graph switches the cathode and its Choice, and selects
    // that entry.
    souris(MouseEvent.MOUSE_RELEASED, p.axes.afX(n), p.axes.afY((Double) p.Vy[1].elementAt(0)));
    assertEquals(1, p.metal);
    assertEquals(1, p.ch1.getSelectedIndex());
    assertEquals(0, p.nenr[1]);
  }

  @Test public void lectureSousLaSouris() throws Exception {
    ouvre();
    souris(MouseEvent.MOUSE_MOVED, 400, 200);     // aucun point
    assertEquals("", p.text1.getText());
    mesure(400);
    souris(MouseEvent.MOUSE_MOVED, 400, 200);     // graphe jamais affiche
    assertEquals("", p.text2.getText());
    bouton(p.fonction);
    peint(1);
    // 6e14 Hz reads back as 499.65 nm; text2's digits are pulled out with a regex and compared to
    // 0.58.
    int x = p.axes.afX(6e14);
    souris(MouseEvent.MOUSE_MOVED, x, 200);
    assertEquals(" L = " + Af.afVal(1.0e9 * 299792458.0 / p.axes.getMx(x), 3) + " nm",
                 p.text1.getText());
    assertEquals(0.58, Double.parseDouble(p.text2.getText().replaceAll("[^0-9.]", "")), 0.01);
    souris(MouseEvent.MOUSE_MOVED, p.axes.afX(8e14), 200);
    assertEquals("", p.text1.getText());
    bouton(p.fonction);
    souris(MouseEvent.MOUSE_MOVED, p.axes.afX(6e14), 200);
    assertEquals("", p.text1.getText());
  }

  @Test public void pageDeLAuteur() throws Exception {
    ouvre("choix=N");
    PrintStream sortie = System.out;
    ByteArrayOutputStream lu = new ByteArrayOutputStream();
    // Output printed by showDocument is captured; the finally block restores System.out even if
    // the click fails.
    System.setOut(new PrintStream(lu));
    try {
      bouton(p.signature);
    } finally {
      System.setOut(sortie);
    }
    assertTrue(lu.toString().contains("http://auteur.example/java/accueil.htm _blank"));
  }

  // classement par longueur d'onde decroissante, doublons retires, la selection suit son point
  @Test public void classement() throws Exception {
    ouvre();
    double[] l = {500, 400, 600, 400}, u = {5, 4, 6, 9};
    for (int i = 0; i < l.length; i++) {
      p.Vx[0].addElement(new Double(l[i]));
      p.Vy[0].addElement(new Double(u[i]));
    }
    // The 400 nm point given 9 is dropped, and selection 0 (500 nm) follows its point to index 1.
    p.nenr[0] = 0;
    p.range(0);
    assertEquals("[600.0, 500.0, 400.0]", p.Vx[0].toString());
    assertEquals("[6.0, 5.0, 4.0]", p.Vy[0].toString());
    assertEquals(1, p.nenr[0]);
  }

  @Test public void couleursEtFormats() {
    p = new Photo();
    assertEquals(Color.black, p.couleur(399));
    assertEquals(Color.black, p.couleur(751));
    // afVal gives three significant digits and a spaced exponent, while nbD writes none: 4.5e14.
    assertEquals(new Color(255, 60, 0), p.couleur(650));
    assertEquals("0.579", Af.afVal(0.57943, 3));
    assertEquals("7.45 e-3", Af.afVal(7.4512e-3, 3));
    assertEquals("4.59 e14", Af.afVal(4.5913e14, 3));
    assertEquals("4.5e14", Af.nbD(4.5e14, 3));
  }
}
