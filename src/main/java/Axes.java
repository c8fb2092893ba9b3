import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//**************		Classe Axes	 	*********************

class Axes {
	private Graphics g;
	private Color couleur=Color.black;
	private int xmin, xmax, ymin, ymax;
	private double x0, x1, y0, y1;
	
	/**
	 * Trace les axes dans le cadre (xmin..xmax, ymin..ymax) en pixels, pour x de x0 à x1 et y de
	 * y0 à y1. graduations : valeurs portées sur les axes ; ecart : écart minimal en pixels entre
	 * deux graduations.
	 */
	public Axes(Graphics gra, int xmin, int xmax, int ymin, int ymax, double x0, double x1,
				double y0, double y1, String nomX, String nomY, String unX, String unY,
				boolean graduations, int ecart, Font f) {
		g=gra; this.xmin=xmin; this.xmax=xmax; this.ymin=ymin; this.ymax=ymax;
		this.x0=x0; this.x1=x1; this.y0=y0; this.y1=y1;
		g.setFont(f);
		FontMetrics fm=g.getFontMetrics();
		g.setColor(Color.black);
		g.drawLine(xmin,ymax,xmax,ymax);
		g.drawLine(xmin,ymin,xmin,ymax);
		String s=nomX+" ("+unX+")";
		g.drawString(s,xmax-fm.stringWidth(s),ymax-5);
		g.drawString(nomY+" ("+unY+")",xmin+5,ymin+10);
		if(!graduations) return;
		// en x, les valeurs sont côte à côte : l'écart tient aussi compte de leur largeur
		double p=pas(x1-x0,xmax-xmin,Math.max(ecart,fm.stringWidth(Af.nbD(x1,3))+5));
		for(int i=0;i<=nombre(x0,x1,p);i++) {
			double v=Math.ceil(Math.min(x0,x1)/p+i)*p;
			s=Af.nbD(v,3);
			g.drawLine(afX(v),ymax-3,afX(v),ymax+3);
			g.drawString(s,afX(v)-fm.stringWidth(s)/2,ymax+16);
		}
		p=pas(y1-y0,ymax-ymin,ecart);
		for(int i=0;i<=nombre(y0,y1,p);i++) {
			double v=Math.ceil(Math.min(y0,y1)/p+i)*p;
			g.drawLine(xmin-3,afY(v),xmin+3,afY(v));
			// valeurs à droite de l'axe, sauf près du haut où est écrit le nom de l'axe
			if(afY(v)>ymin+15) g.drawString(Af.nbD(v,3),xmin+5,afY(v)+4);
		}
	}
	
	// nombre de pas entiers dans l'intervalle, -1 (rien à graduer) pour un pas nul ou indéfini
	private int nombre(double a, double b, double p) {
		if(!(p>0)) return -1;
		return (int)(Math.floor(Math.max(a,b)/p)-Math.ceil(Math.min(a,b)/p));
	}
	
	// pas rond (1, 2 ou 5 x 10^n) d'au moins <ecart> pixels pour l'étendue donnée
	private double pas(double etendue, int pixels, int ecart) {
		double p=Math.abs(etendue)*ecart/Math.max(1,Math.abs(pixels));
		double p10=Af.p10(Math.floor(Af.log(p)));
		if(p<=p10) return p10;
		if(p<=2*p10) return 2*p10;
		if(p<=5*p10) return 5*p10;
		return 10*p10;
	}
	
	// abscisse en pixels d'une valeur x
	public int afX(double x) {
		return xmin+(int)Math.round((x-x0)*(xmax-xmin)/(x1-x0));
	}
	
	// ordonnée en pixels d'une valeur y, croissante vers le haut
	public int afY(double y) {
		return ymax-(int)Math.round((y-y0)*(ymax-ymin)/(y1-y0));
	}
	
	// valeur x d'une abscisse en pixels, inverse de afX
	public double getMx(int px) {
		return x0+(px-xmin)*(x1-x0)/(xmax-xmin);
	}
	
	// valeur y d'une ordonnée en pixels, inverse de afY
	public double getMy(int py) {
		return y0+(ymax-py)*(y1-y0)/(ymax-ymin);
	}
	
	// point de départ d'une courbe, rien n'est tracé
	public int[] moveTo(double x, double y) {
		int[] p={afX(x),afY(y)};
		return p;
	}
	
	public void setCouleurCourbe(Color c) {couleur=c;}
	
	/**
	 * Trace le segment de <de> à <a>, épais de <epaisseur> pixels, dans la couleur des courbes ;
	 * marque : l'extrémité <a> marquée d'un carré. Retourne <a>, départ du segment suivant.
	 */
	public int[] traceSegment(int[] de, int[] a, int epaisseur, boolean marque) {
		g.setColor(couleur);
		for(int k=0;k<epaisseur;k++)
			g.drawLine(de[0],de[1]+k-epaisseur/2,a[0],a[1]+k-epaisseur/2);
		if(marque) g.fillRect(a[0]-2,a[1]-2,5,5);
		return(a);
	}
}
