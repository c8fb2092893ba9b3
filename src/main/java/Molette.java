import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

//**************		Classe Molette	 	*********************

class Molette {
	private int y, y0, jm, jM, x;
	/**
	 * Static, so every constructor overwrites the height and radius used by all Molette instances.
	 */
	private	static int hauteur, radius;
	private Color c=Color.cyan;
	private String texte;
	private boolean state;
	private boolean affEc;
	
	public Molette(int vm, int vM, int px, int py, int r, int h, 
	String txt, boolean affichage_echelle) {
		jm=vm; jM=vM; x=px;
		y0=py;
		radius=r;
		// Pixel height of the track; y runs from y0 at the top to y0+hauteur at the bottom.
		hauteur=h;							// hauteur du graduateur en pixel
		// position de la molette sur le graduateur
		y=y0+hauteur/2;  					// valeur de y0+hauteur/2 au départ
		texte=txt;
		affEc=affichage_echelle;
	}
	
  // retourne le log base 10 d'un nombre
  double log(double ordre) {
    ordre=Math.log(ordre)/Math.log(10);
    return(ordre);
  }
  
  void dessineLambda(Graphics g, int _x, int _y) {
	// Three strokes one pixel apart give a thicker glyph.
	for(int a=-1; a<=1; a++) {
		g.drawLine(_x+a,_y-10,_x+6+a,_y);
		g.drawLine(_x+a,_y,_x+3+a,_y-5);
	}
  }
	
  // affiche l'échelle
  void echelle(Graphics g, FontMetrics fm, int vm, int vM) {
	  
    int scindage=0, pow=0,ordre=10,rapport;
	double p=0,perd=0;
    // With bounds 0 and 400: ordre 2, range mantissa p 4, so scindage 5 and pow 1, giving 40 steps
    // of 10, labelled every 5th with a minor tick every 2nd.
    ordre=(int)log(vM);
	// mantisse de l'intervalle, entre 1 et 10
	p=Math.pow(10,log(vM-vm)-(int)(log(vM-vm)));
	String s="";
	// détermine une graduation raisonnable, pas trop grossière ni trop resserée..
	if(p==1) {scindage=10; pow=ordre-2;}
	if(p>1) {scindage=2; pow=ordre-1;}
	if(p>2) {scindage=5; pow=ordre-1;}
	if(p>5) {scindage=10; pow=ordre-1;}
	// Needs vM above vm: equal bounds leave scindage at 0 and the modulo below
	// throws ArithmeticException.
	rapport = (int)((vM-vm)/Math.pow(10,pow));
	g.drawLine(x,y0,x,y0+hauteur);
	// pour chaque graduation de l'échelle
	for(int a=0;a<=rapport;a++) {
		// calcule le saut entre chaque graduation à travers le graphe
		perd = (double)hauteur*a/rapport;
		// dessin d'une graduation nette et d'un pas au scindage
		if(a%scindage==0) {
			g.drawLine(x-6,(int)(y0+perd),x+6,(int)(y0+perd)); 
			if(affEc) {
				// Labels count down the track: a = 0 at y0 carries vm plus rapport steps,
				// the bottom tick carries vm.
				s=String.valueOf((int)(vm + (rapport-a)*Math.pow(10,pow)));
				g.drawString(s,x-2*radius-fm.stringWidth(s)/2,(int)(y0+perd)+4); }
		}
		else if(scindage/2==(int)(scindage/2)) 
			if(a%(scindage/2)==0) g.drawLine(x-4,(int)(y0+perd),x+4,(int)(y0+perd)); 	
    }
  }
  // fourni la valeur de <val> selon la position du point de la molette
  public double getPos() {
    // démarre la mise à jour à partir du minimum de l'échelle
    double val=jm+((double)y0+hauteur-y)*(jM-jm)/hauteur;
    // action si on déborde l'échelle
    if(val>=jM) val=jM;
    // y0 maps to jM and y0+hauteur to jm; only the upper end is clamped. E.g. hauteur 200 and y =
    // y0+50 give jm + 0.75*(jM-jm).
    return(val);
  }

  // si échelle logarithmique
  public double getPos10() {
    // démarre la mise à jour à partir du minimum de l'échelle
	double tmp=1+(y0+hauteur-y)*8.99/hauteur;		// position entre 1 et 10 en location relative
	// Runs from 1 at the bottom to 9.99 at the top; the clamp acts only when y is above y0.
	if(tmp>=10) tmp=9.99;
    return(tmp);
  }
	
  // retourne la position x actuelle de la molette
  public int getX() {return(x);}
  
  // retourne la position y actuelle de la molette
  public int getY() {return(y);}
  
  /**
   * Order matters: track background, scale, then the knob over the scale, then the outline.
   */
  public void paint(Graphics g, FontMetrics fm)
  { 
    // affichage du curseur
      if(state) c=Color.green;
      else c=Color.cyan;
      g.setColor(new Color(210,225,235));
      g.fillRoundRect(x-radius,y0-radius,2*radius,hauteur+2*radius,2*radius,2*radius);
      g.setColor(Color.black);
      echelle(g,fm,jm,jM);
      g.setColor(c); g.fillOval(x-radius,y-radius,2*radius,2*radius);
	  g.setColor(Color.black); 
	  // The text "&" is replaced by the drawn glyph.
	  if(texte.equals("&")) dessineLambda(g,x-fm.stringWidth(texte)/2,y+5);
	  else g.drawString(texte,x-fm.stringWidth(texte)/2,y+5);
      g.drawOval(x-radius,y-radius,2*radius,2*radius);
      g.setColor(Color.black); 
      // corps extérieur
	  for(int z=0;z<2;z++)
		g.drawRoundRect(x-radius-z,y0-radius-z,2*radius+2*z,hauteur+2*radius+2*z,2*radius+2*z,2*radius+2*z);
  }
  
  public void setEtat(boolean _state) {
    state=_state;
  }
  
  // positionne la molette par rapport à une échelle linéaire (graduateur)
  public void setPos(double update) {
    // démarre la mise à jour à partir du minimum de l'échelle
    y=(int)(y0+hauteur*(1-(update-jm)/(jM-jm)));
  }

  // positionne la molette par rapport à une échelle logarithmique (logPosit)
  public void setPos10(double upd) {
    double tmp=upd;
    // Keeps only the mantissa, so upd = 350 gives 3.5; zero or a negative upd yields NaN and the
    // int cast puts y at 0.
    tmp=Math.pow(10,log(tmp)-Math.floor(log(tmp)));
    // démarre la mise à jour à partir du minimum de l'échelle
    y=(int)(y0+hauteur*(1-(tmp-1)/(9.99-1)));
  }
  
  public void setStr(String txt) {texte = txt;}
	
  // place la molette à une autre hauteur, bornée à l'échelle
  public void setY(int val) {
    // on ne déplace la molette que sur une partie de la hauteur spécifiée
    y=val;
    // Keeps the knob on the track, between y0 and y0+hauteur.
    if(y<y0) y=y0;
    if(y>y0+hauteur) y=y0+hauteur;
  }
}
