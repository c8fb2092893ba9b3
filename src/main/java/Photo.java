/*
 * Simulates a photoelectric-effect experiment: the user picks a cathode and a wavelength from 200
 * to 800 nm, and the stopping voltage U rises toward hc/(λe) − W over successive repaints. A
 * background thread repaints every 100 ms. Each paint reads the text field, advances the tick
 * counter t, recomputes U, draws everything into an offscreen image and copies that image to the
 * screen. Recorded (wavelength, U) pairs live in the parallel vectors Vx and Vy, one pair per
 * cathode, with nenr holding the selected index of each. Buttons, keys and the mouse change val,
 * t, the open flag and the selection, and the view switches between the circuit with a value table
 * and the graph of U against frequency.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class Photo extends Applet
implements Runnable, ActionListener, ItemListener {
  /**
   * Rm is the half-width in pixels of the wheel's click zone, hBande the height of the top band,
   * pr a text inset, and cptmax the count of quiet repaints after which run rewrites the text
   * field.
   */
  final int Rm = 13, hBande = 33, pr = 5, cptmax = 25;
  final double pi = Math.PI;
  /**
   * While ouvert is false, paint holds t at 0 so U stays 0; change asks paint to set ouvert again
   * once cpt passes 5 after a cathode switch.
   */
  boolean schema = true, ouvert = true, change = false;
  int Xmin, largeur, hauteur, lPan, Ymin;              
  /**
   * val is the wavelength in nm, v its value at the previous testChange, t the repaints since the
   * last reset, metal the index into W, Vx, Vy, nom and nenr, and i0max the table capacity set by
   * afficheValeurs.
   */
  int cpt = 0, val = 500, v = 500,  t = 0, metal = 0, i0max;
  double U;
  double[] W = {1.9, 2.2, 2.28, 3.9};            // energies d'extraction en eV
  /**
   * -1 means no point is selected for that cathode.
   */
  int[] nenr = { -1, -1, -1, -1 };               // numeros des valeurs a modifier
  /**
   * Per cathode, Vx holds wavelengths in nm and Vy the matching U in volts as Double; every add or
   * remove touches both at the same index.
   */
  Vector[] Vx = new Vector[W.length]; 
  Vector[] Vy = new Vector[W.length]; 
  String[] nom = {"Cs", "K", "Na", "Be"};
  Color coul;
  Button signature, fonction, sauve, annule, raz;
  Label text1, text2;
  Choice ch1;
  TextField comp;
  String chx = "S";
  Image workspace;
  Graphics offscreen;
  FontMetrics fm;
  Font f;
  Thread runner;
  Molette disc;
  Axes axes;
  Circuit circuit;

  
  /**
   * Every branch ends by setting cpt to cptmax - 3, so run rewrites the field with val about three
   * repaints later, unless testChange sees a new value and resets cpt. Enter in the text field
   * also arrives here and matches no button, so it only triggers that rewrite and a repaint.
   */
  public void actionPerformed(ActionEvent ae) {  
    if (ae.getSource().equals(fonction)) {
      schema = !schema;
      if (schema) {
        fonction.setLabel("U = f(N)");
      } else {
        fonction.setLabel("Schéma");
      }
    } else if (ae.getSource().equals(sauve)) {
      // Stores the current wavelength with the U reached so far, and selects the new point.
      Vx[metal].addElement(new Double(val));
      Vy[metal].addElement(new Double(U));
      nenr[metal] = Vx[metal].size()-1;
    } else if (ae.getSource().equals(annule)) {  // suppression d'un point
      if (nenr[metal] >= 0 && nenr[metal] < Vx[metal].size()) {
        Vx[metal].removeElementAt(nenr[metal]);
        Vy[metal].removeElementAt(nenr[metal]);
      }
      // After a deletion, or when nothing was selected, the last point becomes selected; on an
      // empty list this gives -1 again.
      nenr[metal] =  Vx[metal].size() - 1;
    } else if (ae.getSource().equals(raz)) {   // remise a 0
      Vx[metal].removeAllElements(); 
      Vy[metal].removeAllElements();
      sauve.setEnabled(true);
      nenr[metal] = -1;
    } else if (ae.getSource().equals(signature)) {
      connexion();
    }
    cpt = cptmax - 3;
    repaint();
  }
  
  
  /**
   * Axes run from 4e14 Hz to maxX() and from 0 to 1.1 times the largest U of all cathodes, so
   * every cathode shares one scale. Each curve starts at the cathode's threshold on the zero line
   * and joins its points in rising frequency, which range provides by sorting wavelengths
   * downward.
   */
  void afficheFrequence() {  // domaine des photons, courbes et points
    double e = 1.602176461e-19, h = 6.62606874e-34; // h et e en SI
    double c = 299792458.0, x1, y1, ydebut;
    int xfin;
    Color couleur;
    int[] ep, em;
    
    xfin = largeur - 10;
    x1 = 4.0e14;
    ydebut = 0.0;
    y1 = 1.1 * maxY();
    axes = new Axes(offscreen, Xmin, xfin, Ymin, hauteur - 35, x1, maxX(), ydebut, y1, 
                    "N", "U", "Hz", "V", true, 30, f);
                    
    for (int m = 0; m < W.length; m++) {
      // Converts the work function to the threshold frequency; Cs at 1.9 eV gives 1.9 × 1.602e-19
      // / 6.626e-34 ≈ 4.59e14 Hz.
      x1 = W[m] * e/h;                     // seuil photoelectrique en Hz 
      ydebut = 0;
      couleur = new Color(120, 0, 0);
      if (m == metal && Vx[m].size() > 0) {
        couleur = Color.blue;
        offscreen.setColor(couleur);
        offscreen.drawString(Af.afVal(x1, 3) + " Hz", 
                             axes.afX(x1) - fm.stringWidth(Af.afVal(x1, 3) + " Hz")/2, 
                             hauteur - 5);
      }
      // range reorders this cathode's data in place and keeps nenr on the same wavelength, so the
      // table order changes once the graph has been drawn.
      range(m);                                    // classe les longueurs d'onde
      axes.setCouleurCourbe(couleur);
      offscreen.setColor(couleur);
      em = axes.moveTo(x1, ydebut);            // debut de la courbe
    
      for (int i = 0; i < Vx[m].size(); i++) {     // courbe U = f(freq)
        try {                          
          // Wavelength in nm to frequency: 500 nm gives 1e9 × 299792458 / 500 ≈ 6.0e14 Hz.
          // Frequencies below the threshold are pulled up to it, so points with U = 0 sit on the
          // threshold.
          x1 = 1.0e9 * c / ((Double)Vx[m].elementAt(i)).doubleValue();   // en Hz
          if (x1 < (W[m] * e/h)) { x1 = W[m] * e/h; }
          y1 = ((Double)Vy[m].elementAt(i)).doubleValue();
          ep = axes.moveTo(x1, y1);
          // Points with U of 0 are skipped, so the line goes from the threshold straight to the
          // first point with a positive U.
          if (y1 > 0) {
            em = axes.traceSegment(em, ep, 1, false);
          }
        } catch (Exception e1) {}
      }
      
      int off;
      for (int i = 0; i < Vx[m].size(); i++) {     // points des mesures
        try {                          
          x1 = 1.0e9 * c / ((Double)Vx[m].elementAt(i)).doubleValue();   // en Hz
          if (x1 < (W[m] * e/h)) { x1 = W[m] * e/h; }
          y1 = ((Double)Vy[m].elementAt(i)).doubleValue();
          if (y1 > 0) {
            if (m == metal && i == nenr[metal]) {     // point choisi en rouge
              offscreen.setColor(Color.red);
              curseur(axes.afX(x1), axes.afY(y1), true);
            } else {
              curseur(axes.afX(x1), axes.afY(y1), false);
            }
            offscreen.setColor(couleur);
            // The cathode name is written once, next to its highest-frequency point: above it,
            // except for index 2, where it goes below.
            off =  (m == 2) ? 18 : -8;
            if (i == Vx[m].size() - 1) {
              offscreen.drawString(nom[m], axes.afX(x1) - 5, axes.afY(y1) + off);
            }
          }
        } catch (Exception e1) {}
      }
    }
  }


  /**
   * Draws a box with the selected cathode's law only when that cathode has at least one point with
   * a positive U. The law U = (h/e)(N − eW/h) is printed with h/e ≈ 4.14e-15 V·s, together with W
   * and the threshold wavelength hc/(eW); for Cs that is 1239.8/1.9 ≈ 652.5 nm.
   */
  void afficheResultats() {
    double e = 1.602176461e-19, h = 6.62606874e-34, c = 299792458.0, pas = 5;    
    String[] ss = {"Césium", "Potassium", "Sodium", "Béryllium"};
    int y, x, d;
      
    if (Vx[metal].size() > 0 && maxY(metal) > 0) {   
      offscreen.setColor(Color.white);
      y = hauteur/2 + hBande + 30;
      x = (int) (pas * largeur/15) + 5 + hauteur/6;
      offscreen.fillRect(10, y, x, 140);
      offscreen.setColor(Color.black);
      offscreen.drawRect(10, y, x, 140);
      d = 10 + x/2 - fm.stringWidth(ss[metal])/2;
      offscreen.drawString(ss[metal], d, y + 25);
      
      offscreen.drawString("U = " + Af.afVal(h/e, 3) + " ( N - " +  
                            Af.afVal((e*W[metal])/h, 3) + " )", 25, y + 60);
      offscreen.drawString("Wo = " + Af.afVal(W[metal], 3) + " eV", 25, y + 120);
      dessineLambda(25, y + 90, "o");
      offscreen.drawString("= " 
                           + Af.afVal(1.0e9 * h * c / e / W[metal], 3) + " nm", 
                           45, y + 90);
    }
  }


  /**
   * Draws the value table below the circuit: a header column of labels at x = 15 and data columns
   * of width pasx starting at x + pasx = 64, each cell with λ above and U below. Point i goes to
   * row i / cols and column i % cols, where cols = largeur/pasx - 1; with 9 columns, point 10
   * lands in row 1, column 1. mouseReleased inverts this mapping with the same 64, 49 and 42, so
   * those values must change together.
   */
  void afficheValeurs() {
    int y, x, pasx, pasy;
    String s;
    
    pasy = 42;
    pasx = 49;
    y = hBande + 8 * hauteur/15 + 40;
    x = 15;
    // Table capacity: columns largeur/pasx - 1 times rows; largeur = 490 gives 9 columns.
    i0max = (largeur / pasx - 1) * ((hauteur - y) / pasy);    // nombre maximal de valeurs affichables

    s = "U (V)";
    offscreen.setColor(coul);
    offscreen.fillRect(x, y, pasx, 20);
    offscreen.fillRect(x, y, pasx, 40);
    
    offscreen.setColor(Color.blue);  
    offscreen.drawRect(x, y, pasx, 20);      // cadrage
    offscreen.drawRect(x, y, pasx, 40);
    offscreen.drawString(s, x + pr, y + 35);  
    dessineLambda(x + pr, y + 15, "");
    offscreen.drawString("(nm)", x + 15, y + 15);
    
    // Points beyond i0max are not drawn, and paint disables recording once that many points exist.
    for (int i = 0; i < Vx[metal].size() && i < i0max; i++) {
      offscreen.setColor(coul);
      offscreen.fillRect(x, y + i / (largeur/pasx - 1) * pasy, pasx, 20);
      offscreen.fillRect(x, y + i / (largeur/pasx - 1) * pasy, pasx, 40);
      offscreen.fillRect(x + pasx + pasx * (i % (largeur/pasx - 1)), 
                         y + i / (largeur/pasx - 1) * pasy, pasx, 20);
      offscreen.fillRect(x + pasx + pasx * (i % (largeur/pasx - 1)), 
                         y + i / (largeur/pasx - 1) * pasy, pasx, 40);
                
      offscreen.setColor(Color.blue); 
      offscreen.drawRect(x, y + i / (largeur/pasx - 1) * pasy, pasx, 20);
      offscreen.drawRect(x, y + i / (largeur/pasx - 1) * pasy, pasx, 40);        
      offscreen.drawString("U (V)", x + pr, y + i / (largeur/pasx - 1) * pasy + 35);
      dessineLambda(x + pr, y + i / (largeur/pasx - 1) * pasy + 15, "");
      offscreen.drawString("(nm)", x + 15, y + i / (largeur/pasx - 1) * pasy + 15);
    
      offscreen.drawRect(x + pasx + pasx * (i % (largeur/pasx - 1)), 
                         y + i / (largeur/pasx - 1) * pasy, pasx, 20);
      offscreen.drawRect(x + pasx + pasx * (i % (largeur/pasx - 1)), 
                         y + i / (largeur/pasx - 1) * pasy, pasx, 40);

      // Only the selected point's two values come out red, because the next pass sets the fill and
      // border colours again.
      if (i == nenr[metal]) { offscreen.setColor(Color.red); }
      s = Af.afVal(((Double)Vx[metal].elementAt(i)).doubleValue(), 3);
      offscreen.drawString(s, x + pasx * 3/2 + pasx * (i % (largeur/pasx - 1)) 
                              - fm.stringWidth(s)/2, y + i / (largeur/pasx - 1) * pasy + 15);
      s = Af.afVal(((Double)Vy[metal].elementAt(i)).doubleValue(), 3);
      offscreen.drawString(s, x + pasx * 3/2 + pasx * (i % (largeur/pasx - 1)) 
                              - fm.stringWidth(s)/2, y + i / (largeur/pasx - 1) * pasy + 35);
    }
  }

  
  /**
   * Opens a page in a new browser window through the applet context; a malformed address is
   * ignored.
   */
  void connexion() {
    try {
      URL url = new URL("http://auteur.example/java/accueil.htm");
      getAppletContext().showDocument(url, "_blank");
    } catch (MalformedURLException mue) {}
  }
  
  
  /**
   * Maps a wavelength in nm to a display colour by linear ramps between the bounds b0 to b7;
   * outside 400 to 750 nm it gives black. For 500 nm, in the b3 to b4 band, green is 255 − 115/40
   * × 40 = 140 and blue is 255/40 × 40 = 255, giving (0, 140, 255).
   */
  Color couleur(int wv) {      // entre 400 et 750 nm
    final int b0 = 400, b1 = 415, b2 = 485, b3 = 499, b4 = 540;
    final int b5 = 561, b6 = 677, b7 = 750;
    Color c = null;
    
    if (wv < b0) {                      // domaine UV
      c = Color.black;
    } else if (wv <= b1) {     
      c = new Color(rd(35 + 160.0/(b1 - b0 - 1.0) * (wv - b0 - 1)), 
                    0, 
                    rd(35 + 220.0/(b1 - b0 - 1.0) * (wv - b0 - 1)));
                    
    } else if (wv <= b2) {     
      c = new Color(rd(80 + 115.0/(b2 - b1 - 1.0) * (b2 - wv)), 
                    0, 
                    255);
    } else if (wv <= b3) {     
      c = new Color(40, 
                    rd(140.0/(b3 - b2 - 1.0) * (wv - b2 - 1)), 
                    255);
    } else if (wv <= b4) {       
      c = new Color(0, 
                    rd(255.0 - 115.0/(b4 - b3 - 1.0) * (b4 - wv)), 
                    rd(255.0/(b4 - b3 - 1.0) * (b4 - wv)));
    } else if (wv <= b5) {  
      c = new Color(rd(255.0/(b5 - b4 - 1.0) * (wv - b4 - 1)), 
                    255, 
                    0);
    } else if (wv <= b6) {       // ici jaune-orange
      c = new Color(255, 
                    rd(255.0/(b6 - b5 - 1.0) * (b6 - wv)), 
                    0);
    } else if (wv <= b7) {       
      // The red ramp heads for zero at 785 nm, so 700 nm gives 255/107 × 85 ≈ 203 and 750 nm still
      // gives about 83.
      c = new Color(rd(255.0/(785.0 * b7/750.0 - b6 - 1.0)*(785.0 * b7/750.0 - wv)), 
                    0, 
                    0);
    } else {                           // infra rouge
      c = Color.black;  
    }
    
    return c;
  }

  
  /**
   * Draws a cross with a filled dot; a selected point gets arms of 7 pixels instead of 5.
   */
  void curseur(int x, int y, boolean choisi) {   // la croix reperant un point
    int pas;
    
    pas = choisi ? 7 : 5;
    offscreen.drawLine(x - pas, y, x + pas, y);
    offscreen.drawLine(x, y - pas, x, y + pas);
    offscreen.fillOval(x - pas/2, y - pas/2, pas, pas);
  }
  
    
  /**
   * Draws a λ glyph from two strokes, repeated at x − 1, x and x + 1 to thicken it, with s written
   * as a subscript.
   */
  void dessineLambda(int x, int y, String s) {
    for (int i = -1; i <= 1; i++) {    // trace en gras
      offscreen.drawLine(x + i, y - 10, x + 6 + i, y);
      offscreen.drawLine(x + i, y, x + 3 + i, y - 5);
    }
    offscreen.drawString(s, x + 8, y + 2);
  }
  
  
  /**
   * Sizes come from the applet: the right panel is 117 pixels wide and 24 pixels are left for the
   * bottom bar, so drawing uses largeur × hauteur. The offscreen image and the vectors must exist
   * before the first paint, which reads both. A missing "choix" parameter, or one equal to "S",
   * shows a plain label; any other value shows a button that opens a page.
   */
  public void init() {
    chx = getParameter("choix");
    if (chx == null) chx = "S";
    f = new Font("Times new roman", Font.BOLD, 12);
    setFont(f);
    fm = getFontMetrics(f); 
    workspace = createImage(getSize().width, getSize().height);
    offscreen = workspace.getGraphics();
    lPan = 117;                                           // panneau de droite
    largeur = getSize().width - lPan;
    hauteur = getSize().height - 24; 
    // Xmin is the left edge of the graph; mouseMoved also uses it to decide whether the pointer is
    // over the graph.
    Xmin = largeur / 2 + 15;
    Ymin = 43;
  
    coul = new Color(245, 245, 255);
    // The wheel spans 200 to 800, the same range limiteValeurs enforces, and is centred in the
    // right panel.
    disc = new Molette(200, 800, 6 + largeur + lPan/2, 113, Rm,  
                       getSize().height - 113 - 50,
                       "&", true);  
    disc.setPos(val);
        
    circuit = new Circuit(offscreen, fm, largeur/2, hauteur/3 + hBande + 4, largeur/7, hauteur/5);
    
    for (int i = 0; i < W.length; i++) {
      Vx[i] = new Vector(); 
      Vy[i] = new Vector();
    }
    
    Color gris = new Color(225, 225, 255);
    
    setLayout(new BorderLayout());

    Panel panneau = new Panel();         // la barre des menus en bas   
    panneau.setBackground(coul);
    add("South", panneau);
    panneau.setLayout(new GridLayout(1, 8));
    text1 = new Label("");
    panneau.add(text1);
    text2 = new Label("");
    panneau.add(text2);
    raz = new Button("R.A.Z");        
    raz.setBackground(gris);
    panneau.add(raz);
    raz.addActionListener(this);
    // Each button gets its own key listener, so the arrow keys still work while a button has
    // focus.
    raz.addKeyListener(new GetKey());
    annule = new Button("Supprimer");
    annule.setBackground(gris);
    panneau.add(annule);
    annule.addActionListener(this);
    annule.addKeyListener(new GetKey());
    fonction = new Button("U = f(N)");
    fonction.setBackground(gris);
    panneau.add(fonction);
    fonction.addActionListener(this);
    fonction.addKeyListener(new GetKey());   
    sauve = new Button("Enregistrer");  
    sauve.setBackground(gris);
    panneau.add(sauve);
    sauve.addActionListener(this);
    sauve.addKeyListener(new GetKey());
    panneau.add(new Label(""));
    if (chx.equals("S")) {
      panneau.add(new Label("J.Martin", Label.RIGHT));
    } else {
      signature = new Button("J.Martin");            
      signature.setBackground(coul);
      signature.addActionListener(this);
      signature.addKeyListener(new GetKey());
      panneau.add(signature);
    }
    
    Panel panneauh = new Panel();     // la barre des menus en haut
    panneauh.setBackground(coul);
    add("North", panneauh);
    panneauh.add(new Label("Cathode :", Label.RIGHT));
    ch1 = new Choice();               // liste des cathodes utilisables
    panneauh.add(ch1);
    ch1.addItem("Césium");
    ch1.addItem("Potassium");
    ch1.addItem("Sodium");
    ch1.addItem("Béryllium");
    ch1.select(0);
    ch1.addItemListener(this);
    panneauh.add(new Label("Longueur d'onde (en nm) :", Label.RIGHT));
    comp = new TextField(String.valueOf(val), 5);
    comp.addActionListener(this);
    panneauh.add(comp);
    
    addMouseMotionListener(new GMvtSouris());
    addMouseListener(new GClicSouris());
    addKeyListener(new GetKey());
  }
  
  
  /**
   * Switching cathode restarts the charge by setting t to 0 and ouvert to false, and sets change.
   * Because cpt starts at cptmax − 3, the next paint sets ouvert again, unless testChange has just
   * reset cpt.
   */
  public void itemStateChanged(ItemEvent ie) {           // liste des cathodes
    if (ie.getSource().equals(ch1)) metal = ch1.getSelectedIndex();
    cpt = cptmax - 3;
    t = 0;
    change = true;
    ouvert = false;
    repaint();
  }  


  /**
   * Clamps val into 200 to 800 and moves the wheel to match.
   */
  void limiteValeurs() {
    if (val > 800) {                    // limites d'ecart en nm
      val = 800;
    } else if (val < 200) {
      val = 200;
    }
    disc.setPos(val);        
  }
  
        
  /**
   * Base-10 logarithm by change of base; log(1000) gives 3.
   */
  private double log(double x) {
    return Math.log(x)/Math.log(10);
  }
  
  
  /**
   * Returns the highest frequency on any curve, taken from the shortest stored wavelength across
   * all cathodes. 810 is a start value above the allowed 800 nm; if no point exists, 500 nm is
   * used, giving 1e9 × c / 500 ≈ 6.0e14 Hz. A stored 200 nm gives ≈ 1.5e15 Hz.
   */
  double maxX() {         // limite x (en Hz) pour l'ensemble des cathodes
    double max = 810.0, c = 299792458.0, x;
    
    for (int m = 0; m < W.length; m++) {
      for (int i = 0; i < Vx[m].size(); i++) {
        try {
          x = ((Double)Vx[m].elementAt(i)).doubleValue();
          if (x < max) {
            max = x;
          }
        } catch (Exception e1) {}
      }
    }
    if (max == 810.0) max = 500;
    
    return 1.0e9 * c / max;
  }
    

  double maxY() {         // limite y (en U en volts) pour l'ensemble des cathodes
    // Starts at 0.01 V, so the vertical axis keeps a nonzero span when no point has a positive U.
    double max = 0.01, y;
    
    for (int m = 0; m < W.length; m++) {
      for (int i = 0; i < Vy[m].size(); i++) {
        try {
          y = ((Double)Vy[m].elementAt(i)).doubleValue();
          if (y > max) {
            max = y;
          }
        } catch (Exception e1) {   }
      }
    }
    return max;
  }
  
  
  double maxY(int cathode) {         // limite y (en U en volts) pour une cathode
    // Starts at 0, so a result of 0 tells afficheResultats that this cathode has no positive U.
    double max = 0.0, y;
    
    for (int i = 0; i < Vy[cathode].size(); i++) {
      try {
        y = ((Double)Vy[cathode].elementAt(i)).doubleValue();
        if (y > max) {
          max = y;
        }
      } catch (Exception e1) {   }
    }
   
    return max;
  }
  
 
  /**
   * Keeps the first of any set of equal wavelengths, with its U, and drops the later ones, then
   * moves nenr to the surviving entry of the selected wavelength. -10 cannot match a stored
   * wavelength, so with no valid selection nenr is left as it was.
   */
  void nettoie(int cathode) {                 // retire les doublons, conserve la position du curseur
    double lambda = -10.0;  
    if (Vx[cathode].size() > 0 && nenr[cathode] >= 0 && nenr[cathode] < Vx[cathode].size()) {
      lambda = ((Double)Vx[cathode].elementAt(nenr[cathode])).doubleValue();
    }
    
    for (int i = 0; i < Vx[cathode].size() - 1; i++) {  // rem: Vx[]s, Vy[]s identiques
      for (int u = i + 1; u < Vx[cathode].size(); u++) {  
        if ((((Double)Vx[cathode].elementAt(u)).doubleValue() == 
             ((Double)Vx[cathode].elementAt(i)).doubleValue())) {
          Vx[cathode].removeElementAt(u); 
          Vy[cathode].removeElementAt(u);
          u--;                               // l'element suivant a pris la place u
        }
      }
    }    
    
    for (int i = 0; i < Vx[cathode].size(); i++) {
      if (((Double)Vx[cathode].elementAt(i)).doubleValue() == lambda) {
        nenr[cathode] = i;
        break;
      }
    }
  }
  
  
  /**
   * Ten to the power x; a negative exponent is handled as a reciprocal, so p10(-2) is 1 / 100 =
   * 0.01.
   */
  double p10(double x) {
    double a = 0.0;
  
    if (x >= 0) { 
      a = Math.pow(10, x);
    } else {
      a = 1.0 / Math.pow(10, -x);
    }
    return a;
  }

 
  /**
   * The order matters: testChange first so val is current, then the open-flag logic and t, then U,
   * then drawing. cpt is incremented at the end, which drives run's rewrite of the field.
   */
  public void paint(Graphics g) {
    testChange();
       
    if (change && (cpt > 5)) {
      ouvert = true;
      change = false;
    }
    
    t++;
    
    // While ouvert is false, t stays at 0, so U remains 0 and recording stays off until 30
    // repaints after it is set again, about 3 s when only run triggers repaints.
    if (!ouvert) { t = 0; }    
    if (t >= 30 && Vx[metal].size() < i0max && ouvert) {
      sauve.setEnabled(true);
    } else {
      sauve.setEnabled(false);
    }
      
    if (nenr[metal] == -1) {
      annule.setEnabled(false);
    } else {
      annule.setEnabled(true);
    }
    
    // U approaches tension(val) exponentially with a time constant of 5 repaints: 63% at t = 5 and
    // about 99.75% at t = 30.
    U = tension(val) * (1 - Math.exp(-t/5.0));
    // When no electrons are emitted, U stays 0 whatever t is, so recording is allowed as soon as t
    // exceeds 0 instead of after 30 repaints.
    if (U == 0 && t > 0 && Vx[metal].size() < i0max) { sauve.setEnabled(true); }
    
    offscreen.setColor(new Color(255, 255, 225));
    offscreen.fillRect(0, 0, getSize().width, getSize().height);
    
    offscreen.setColor(Color.white);
    offscreen.fillRect(largeur + 5, hBande + 3 , lPan - 10, hauteur - hBande - 6);
          
    offscreen.setColor(Color.black);
    offscreen.drawRect(1, hBande, getSize().width - 3, getSize().height - hBande - 24);
    offscreen.drawRect(largeur + 5, hBande + 3 , lPan - 10, hauteur - hBande - 6);   
    
    String s = "Longueur d'onde";
    offscreen.drawString(s, largeur + lPan/2 - fm.stringWidth(s)/2, hBande + 25);
    s = "en nm";
    offscreen.drawString(s, largeur + lPan/2 - fm.stringWidth(s)/2, hBande + 45);

    if (schema) {
      offscreen.setColor(Color.white);
      offscreen.fillRect(10, hBande + 5, largeur - 15, hauteur/3 + hauteur/5 + 10);
      offscreen.setColor(Color.black);
      offscreen.drawRect(10, hBande + 5, largeur - 15, hauteur/3 + hauteur/5 + 10);      
      setCouleurs();
      circuit.setDimensions(largeur/2, hauteur/3 + hBande + 4, largeur/7, hauteur/5);
      circuit.paint(U, couleur(val), ouvert);
      offscreen.setColor(Color.blue);
      afficheValeurs();
    } else {
      int x = 5 * largeur/15 + hauteur/6;  
      int d = hBande + hauteur/12;
      offscreen.setColor(Color.white);
      offscreen.fillRect(10, d, x + 5, 5 * hauteur/12 + 20);
      offscreen.setColor(Color.black);
      offscreen.drawRect(10, d, x + 5, 5 * hauteur/12 + 20);
      offscreen.drawRect(x + 25, hBande + 3, largeur - x - 24, hauteur - hBande - 6);
      offscreen.drawRect(4, hBande + 3, x + 17, hauteur - hBande - 6);
      
      setCouleurs();
      circuit.setDimensions(55 + 5 * largeur/30, hauteur/3 + hBande + 5, largeur/15, hauteur/6);
      circuit.paint(U, couleur(val), ouvert);
      afficheFrequence(); 
      afficheResultats();
      offscreen.setColor(Color.white);
      s = "Montage expérimental";
      d = hBande + hauteur/24 - 11;
      offscreen.fillRect(largeur/4 - fm.stringWidth(s)/2 - 20, d, fm.stringWidth(s) + 40, 25);
      offscreen.setColor(Color.black);
      offscreen.drawRect(largeur/4 - fm.stringWidth(s)/2 - 20, d, fm.stringWidth(s) + 40, 25);
      offscreen.drawString(s, largeur/4 - fm.stringWidth(s)/2, d + 17);
    }
    // cpt counts repaints since the last wavelength change; run caps it just above cptmax.
    cpt++;
    disc.paint(offscreen, fm);
    g.drawImage(workspace, 0, 0, this);
  }
  
  
  /**
   * Selection sort by wavelength, largest first, so frequencies rise along the list; each Vy entry
   * is swapped with its Vx partner. nettoie runs first so duplicates do not survive, and the
   * selected wavelength is looked up again afterward so nenr follows its point. Example: 400, 600,
   * 500 becomes 600, 500, 400.
   */
  void range(int cathode) {     // classe les valeurs par n
    double n, max, lambda = -10.0, temp;
    int k;
    
    if (Vx[cathode].size() > 0 && nenr[cathode] >= 0 && nenr[cathode] < Vx[cathode].size()) {
      lambda = ((Double)Vx[cathode].elementAt(nenr[cathode])).doubleValue();
    }  
    nettoie(cathode);
    
    for (int i = 0; i < Vx[cathode].size() - 1; i++) {  
      // Starting max at 0 works because stored wavelengths lie between 200 and 800.
      max = 0.0;
      k = 0;
      for (int u = i; u < Vx[cathode].size(); u++) {      // recherche du max
        n = ((Double)Vx[cathode].elementAt(u)).doubleValue();
        if (n > max) {
          max = n;
          k = u;
        }
      }
      temp = ((Double)Vx[cathode].elementAt(i)).doubleValue();      // echange
      Vx[cathode].setElementAt(new Double(max), i);
      Vx[cathode].setElementAt(new Double(temp), k);
      
      temp = ((Double) Vy[cathode].elementAt(i)).doubleValue();   
      max = ((Double) Vy[cathode].elementAt(k)).doubleValue();
      Vy[cathode].setElementAt(new Double(temp), k);
      Vy[cathode].setElementAt(new Double(max), i);
    }
    
    for (int i = 0; i < Vx[cathode].size(); i++) { 
      if (((Double)Vx[cathode].elementAt(i)).doubleValue() == lambda) {
        nenr[cathode] = i;
        break;
      }
    }
  } 
  
  
  int rd(double d) {           // arrondi
    return (int) Math.round(d);
  }
  
  
  /**
   * Loops until stop clears runner, repainting every 100 ms. When cpt equals cptmax, the field is
   * overwritten with val, so a typed or clamped entry is normalised after 25 quiet repaints.
   * Capping cpt at cptmax + 1 limits that rewrite to a single one.
   */
  public void run() {
    Thread me = Thread.currentThread();

    while (runner == me) {
      try {
        Thread.sleep(100);   
      } catch (InterruptedException e) {}
      if (cpt == cptmax) {       
        comp.setText(String.valueOf(val));
      }
      if (cpt > cptmax) { cpt = cptmax + 1; }
      repaint();
    }
  }
  
  
  /**
   * Chooses the circuit colours. At or above the threshold wavelength, all three stay (100, 0,
   * 255). Below it, c0 fades from (255, 0, 100) at t = 0 toward (100, 0, 255) with the same time
   * constant as U, and c1 and c2 swap roles depending on ouvert.
   */
  void setCouleurs() {        // couleurs du circuit, varient en fct de t
    double e = 1.602176461e-19, h = 6.62606874e-34;  // h et e en SI
    double c = 299792458.0;    
    Color c0 = new Color(100,0,255), c1 = c0, c2 = c0;
    
    if (1.0e9 * h * c / e / val > W[metal]) {   // UK >= 0
      c0 = new Color((int) (100 + 155 * Math.exp(-t/5.0)), 0, 
                     (int) (100 + 155 * (1 - Math.exp(-t/5.0))));  
      c1 = c0;                       // Uout
      c2 = Color.blue;
      if (!ouvert) {
        c2 = c0;
        c1 = Color.blue;
      }
    }
    circuit.setCouleurs(c0, c1, c2);
  }

  
  public void start() {
    if (runner == null) {
      runner = new Thread(this);
      runner.start();
    }
  }
  
  
  /**
   * Clearing runner makes the loop condition in run fail after its current sleep, ending that
   * thread.
   */
  public void stop() {
    if (runner != null) {
      runner = null;
    }
  }
    
 
  /**
   * Stopping voltage from the photon energy minus the work function, clamped at 0. For 500 nm,
   * hc/(λe) ≈ 1239.8/500 = 2.48 eV, so Cs gives 2.48 − 1.9 = 0.58 V and Be, at 3.9 eV, gives 0.
   */
  double tension(double lambda) {        // tension d'arret de charges negatives
    double U, e = 1.602176461e-19, h = 6.62606874e-34, c = 299792458.0;
       
    U = 1.0e9 * h * c / lambda / e - W[metal]; 
    if (U < 0) U = 0; 
    return U;
  }
    

  /**
   * Reads the text field; on a parse error val is kept and, once cpt has passed cptmax, v is offset
   * so cpt drops to 0 a single time, which lets run rewrite the field with the last valid value.
   */
  void testChange() {
    try {
      val = (int) Math.round(Double.parseDouble(comp.getText()));
    } catch (NumberFormatException ex) { 
      if (cpt > cptmax) v =  val - 1;
    } 
    // Negative entries are shown positive in the field and entries under 200 show "200"; val
    // itself is clamped by limiteValeurs below.
    if (val < 0) {             
      comp.setText(String.valueOf(-val));
    } else if (Math.abs(val) < 200) {
      comp.setText("200");
    }
    val = Math.abs(val);
    
    // Any new value restarts the cpt count, so run does not overwrite the field while the user is
    // typing.
    if (v != val) {
      cpt = 0;
    }         
    v = val;
    limiteValeurs(); 
  }


  /**
   * Skips the default background clear, since paint covers the whole offscreen image and copies it
   * in one step.
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  
  /**
   * Up and down step val by 1, right and left by 10, and the page keys by 100, each clamped to 200
   * to 800. Each step restarts the charge with t = 0 and ouvert false; keyReleased sets ouvert
   * again, so holding a key keeps U at 0. Delete and Enter repeat the Supprimer and Enregistrer
   * buttons without repainting; the next tick of run shows the change.
   */
  class GetKey extends KeyAdapter {
    public void keyPressed(KeyEvent be) {      
      if (be.getKeyCode() == KeyEvent.VK_UP) {   
        val++;
        if (val > 800) val = 800;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_DOWN) {  
        val--;
        if (val < 200) val = 200;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_RIGHT) {   
        val+=10;
        if (val > 800) val = 800;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_LEFT) {   
        val-=10;
        if (val < 200) val = 200;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {  
        val-=100;
        if (val < 200) val = 200;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_PAGE_UP) {   
        val+=100;
        if (val > 800) val = 800;
        comp.setText(String.valueOf(val));
        t = 0;
        ouvert = false;
        repaint();
      } else if (be.getKeyCode() == KeyEvent.VK_DELETE) {  
        if (nenr[metal] >= 0 && nenr[metal] < Vx[metal].size()) {
          Vx[metal].removeElementAt(nenr[metal]);
          Vy[metal].removeElementAt(nenr[metal]);
        }
        nenr[metal] =  Vx[metal].size() - 1;
      } else if (be.getKeyCode() == KeyEvent.VK_ENTER) {
       // Enter records only when paint has enabled the save button, so it obeys the same
       // charge-time and table-capacity limits.
       if (sauve.isEnabled()) {
          Vx[metal].addElement(new Double(val));
          Vy[metal].addElement(new Double(U));
          nenr[metal] = Vx[metal].size() - 1;
        }
      }
    }
  
    public void keyReleased(KeyEvent be) {
      ouvert = true;
    }
  }
 
  
  class GClicSouris extends MouseAdapter {
    public void mousePressed(MouseEvent me) {      
      int dp;
      
      // Only presses within 12 pixels horizontally of the wheel centre and below y = 100 move the
      // wheel.
      dp = me.getX() - disc.getX(); 
      if ((dp * dp < Rm * Rm) && (me.getY() > 100)) {   // Rm* Rm = 169
        disc.setY(me.getY());
        val = (int) Math.round(disc.getPos());
        comp.setText(String.valueOf(val));   
        testChange();
        ouvert = false;
      }   
            
      // Any press resets cpt, which delays run's rewrite of the field.
      cpt = 0;
      repaint();
    }
      
  
    public void mouseReleased(MouseEvent me) {       
      int i0, i1;
      double mfreq, mU;
     
      // i0 + 40 is the top of the value table, the same y that afficheValeurs uses.
      i0 = hBande + 8 * hauteur/15;
     
      // A click in the left third between hauteur/3 and i0 opens or closes the circuit.
      if (me.getX() < largeur/3 && me.getY() < i0 && me.getY() > hauteur/3) {
        ouvert = !ouvert;
      } else if (schema && me.getX() < largeur && me.getX() > 64 && me.getY()  > i0 + 40) { // dans SR0
        // Inverts the table layout, with 42-pixel rows from i0 + 40 and 49-pixel columns from x =
        // 64. A click at x = 120 in the first row gives column (120 − 64)/49 = 1, so point index
        // 1.
        i0 = (me.getY() - i0 - 40)/42;
        i1 = (me.getX() - 64)/49;
        if (i0 * (largeur/49 - 1) + i1 < Vx[metal].size()) {   // select point avec description
          nenr[metal] = i0 * (largeur/49 - 1) + i1;
        }
      } else {
        ouvert = true;
      }  
      if (axes != null) {     // pas de graphe tant que U = f(N) n'a pas ete affiche
        mfreq = axes.getMx(me.getX());
        mU = axes.getMy(me.getY());

        selection(mfreq, mU);
      }
      repaint();
    }


    /**
     * Converts the click to a wavelength with 3e17 / f, which is about c × 1e9, and measures each
     * stored point relative to the shortest stored wavelength and to the largest U. Example: with
     * 400 nm as the shortest, a click read as 455 nm is 5/400 = 1.25% from a 450 nm point. A match
     * in another cathode also switches metal and the cathode list.
     */
    void selection(double mfreq, double mU) {            // selection d'un point
      double d1, d2, max = 0.0;
      double maxf = 10.0;
      double x = 3.0e17/mfreq;
        
      d1 = d2 = 10;
      max = 3.0e17/maxX();
      
      for (int m = 0; m < W.length; m++) {
        for (int i = 0; i < Vy[m].size(); i++) {
          d1 = (x - ((Double)Vx[m].elementAt(i)).doubleValue())/max;
          d2 = maxf;
          if (mU != 0) {
            d2 = (mU - ((Double)Vy[m].elementAt(i)).doubleValue())/maxY();
          }
          // A point is picked when within 2% on both axes; mU of 0 leaves d2 at 10, which never
          // matches; break ends only the inner loop, so a later cathode can still take the
          // selection.
          if (Math.abs(d1) < 0.02 && Math.abs(d2) < 0.02) {
            if (metal != m) {
              metal = m;
              ch1.select(metal);
            }
            nenr[metal] = i;
            break;
          }
        }
      }
    } 
  }

  
  class GMvtSouris extends MouseMotionAdapter {  
    public void mouseDragged(MouseEvent me) {
      // Dragging inside the right panel below y = 53 moves the wheel, and setting t to 0 restarts
      // the charge for the new wavelength.
      if (me.getX() > largeur + 5 && me.getX() < largeur + lPan && me.getY() > 53) {
        cpt = cptmax - 3;
        t = 0;
        disc.setY(me.getY());
  
        val = (int) Math.round(disc.getPos());
        comp.setText(String.valueOf(val)); 
        testChange();
        repaint();
      }
    }


    /**
     * In the graph view, shows the wavelength and the theoretical U under the pointer for
     * frequencies from Xmin up to that of the last stored point. Once range has run, the last
     * point has the shortest wavelength, so the read-out stops at the highest measured frequency.
     */
    public void mouseMoved(MouseEvent me) {
      int i;
      double x, y, c = 299792458.0, h = 6.62606874e-34, e = 1.602176461e-19;
      double freq;
      String s1 = "", s2 = "";
      
      i = Vx[metal].size() -1;
      if (i < 0 || axes == null) {     // aucun point, ou graphe jamais affiche
        text1.setText(""); 
        text2.setText("");
        return;
      }
      freq = 1.0e9 * c / ((Double)Vx[metal].elementAt(i)).doubleValue();
      
      x = axes.getMx(me.getX());
      // U = hN/e − W, clamped at 0; at 6.0e14 Hz this gives about 2.48 − 1.9 = 0.58 V for Cs.
      y = (h * x)/e - W[metal] > 0 ? (h * x)/e - W[metal] : 0;
      
      if (!schema && me.getX() >= Xmin && x <= freq) {    // sur SR1
        s1 = " L = " + Af.afVal(1.0e9 * c / x, 3) + " nm";
        s2 = "U = " + Af.afVal(y, 3) + " V";
        text1.setText(s1); 
        text2.setText(s2);
      } else {
        text1.setText(""); 
        text2.setText("");
      }
    }
  }
}
