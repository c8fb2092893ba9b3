/*
 * Draws, on a supplied Graphics, a schematic of a photocell measuring circuit: a monochromator
 * beam on an emissive cathode, a follower amplifier, a voltmeter, a capacitor and a switch. The
 * constructor stores the graphics context, the font metrics, the reference point (x,y) and the
 * unit sizes W and H. paint lays out every part at offsets of W and H from that point. setCouleurs
 * and setDimensions only change fields, so their effect shows on the next paint.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

//**************		Classe Circuit	 	*********************

class Circuit {
	private Graphics g;
	private FontMetrics fm;
	/**
	 * cL, cC and cS start equal to c0 until setCouleurs replaces them; cF is the pale fill shared
	 * by the amplifier box, the monochromator and the voltmeter.
	 */
	private Color c0=new Color(100,0,255), cL=c0, cC=c0, cS=c0, 
						cF=new Color(245,245,255);
	private int x,y,W,H;
	
	public Circuit(Graphics gra, FontMetrics fon, int Cx, int Cy,
					int CW, int CH) {
		g=gra; fm=fon; x=Cx; y=Cy; H=CH; W=CW;
	}
	
	private void drawAmplifier(int c_x, int c_y) {
		// amplificateur
		String s="Suiveur";
		g.setColor(cF); g.fillRect(c_x,c_y-H/4,W,H/2); 
		g.setColor(c0); g.drawRect(c_x,c_y-H/4,W,H/2);
		g.drawLine(c_x-W,c_y-H/8,c_x,c_y-H/8); g.drawLine(c_x-W/4,c_y+H/8,c_x,c_y+H/8);
		g.drawLine(c_x-W/4,c_y+H/8,c_x-W/4,c_y+H/2); g.drawLine(c_x-W/4,c_y+H/2,c_x+5*W/4,c_y+H/2);
		g.drawLine(c_x+5*W/4,c_y+H/2,c_x+5*W/4,c_y); g.drawLine(c_x+W,c_y,c_x+2*W,c_y);
		g.drawString("+",c_x+5,c_y-H/8+4); g.drawString("_",c_x+5,c_y+H/8-1);
		g.drawString(s,2+c_x+W/2-fm.stringWidth(s)/2,c_y+5);
	}
	
	private void drawCell(int c_x, int c_y, Color cLight) {
		int h=W,l=W;
		// cellule photoélectrique
		String s="Monochromateur";
	  	// The beam is a polygon 4 pixels high at the monochromator's left edge (c_x+3*l), widening
	  	// to h/4 at the cathode, where it ends in a point.
	  	int ppx[]={c_x-l/4+l/32,c_x-l/4,c_x-l/4+l/32,c_x+3*l,c_x+3*l};
	  	int ppy[]={c_y-h/8,c_y,c_y+h/8,c_y+2,c_y-2};
		g.setColor(cF); g.fillRect(c_x+3*l,c_y-10,l,20); //fond Monochromateur
		// dessin du monochromateur
		g.setColor(c0);
		g.drawOval(c_x-l/2,c_y-h/2,l,h); g.drawOval(c_x-l/2-1,c_y-h/2-1,l+2,h+2);
		g.drawRect(c_x+3*l,c_y-10,l,20);
		// faisceau lumineux vers la cathode
		g.setColor(cLight); g.fillPolygon(ppx, ppy, 5);
		
		g.setColor(c0);
		// Four nested arcs, starting at 110° and spanning 140°, give the cathode curve a
		// 4-pixel-thick left side.
		for(int a=0;a<4;a++) g.drawArc(c_x-l/4-a,c_y-h/4-a,l/2+2*a,h/2+2*a,110,140);
		
		g.setColor(cL);
		g.drawLine(c_x-l/4-3,c_y,c_x-l,c_y);
		g.drawLine(c_x+l/4,c_y,c_x+l,c_y);
		g.drawLine(c_x+l,c_y,c_x+l,c_y+H);
	
		// anode
		g.setColor(c0); g.fillArc(c_x+l/4-5,c_y-5,10,10,-90,180);
		g.drawString(s,c_x+7*l/2-fm.stringWidth(s)/2,c_y-15);
		s="Cathode";
		g.drawString(s,c_x-l-3*fm.stringWidth(s)/4,c_y-h/4-10);
		s="émissive";
		g.drawString(s,c_x-l-3*fm.stringWidth(s)/4,c_y-h/4+5);
		g.drawLine(c_x-l-3*fm.stringWidth(s)/4,c_y-h/4+6,
		c_x-l+fm.stringWidth(s)/4,c_y-h/4+6);
		g.drawLine(c_x-l-fm.stringWidth(s)/4,c_y-h/4+6,c_x-l/4-7,c_y-2);
		s="Anode";
		g.drawString(s,c_x+l-fm.stringWidth(s)/2,c_y-h/4-10);
		g.drawLine(c_x+l-fm.stringWidth(s)/2,c_y-h/4-9,
		c_x+l+fm.stringWidth(s)/2,c_y-h/4-9);
		g.drawLine(c_x+l,c_y-h/4-9,c_x+l/4+7,c_y-2);
	}
	
	private void drawCapacitor(int c_x, int c_y, double val) {
		int l=W/2;
		if(l>50) l=50;
		// With val 4.3, cr is 127, so the upper plate is (255,1,1) and the lower (1,255,1); with
		// val 0 both plates are (128,128,255). Components stay within 0–255 only while cr is
		// between 0 and 127; otherwise new Color throws IllegalArgumentException.
		int cr=(int)(127*val/4.3);
		g.setColor(cC); g.drawLine(c_x,c_y-5*H/8,c_x,c_y+H/2);
		
		// White blanks the wire between the plates.
		g.setColor(Color.white); g.fillRect(c_x-l,c_y-6,2*l,12);
		g.setColor(c0); 
		g.drawString("C",c_x-W/4-2,c_y-10);
		g.setColor(new Color(128+cr,128-cr,255-2*cr));
		g.fillRect(c_x-l,c_y-6,2*l,4);
		if(val>0) g.drawString("_",c_x+l/2-2,c_y-12);
		
		g.setColor(new Color(128-cr,128+cr,255-2*cr));
		g.fillRect(c_x-l,c_y+2,2*l,4);
		if(val>0) g.drawString("+",c_x+l/2-2,c_y+14);
	}
	
	private void drawSwitch(int c_x, int c_y, boolean inter) {
		g.setColor(cS); 
		g.drawLine(c_x,c_y-5*H/8,c_x+W,c_y-5*H/8);
		g.drawLine(c_x,c_y-5*H/8,c_x,c_y+H/2);
		g.setColor(Color.white);
		g.fillRect(c_x-5,c_y-15,10,30);
		g.setColor(cS);
		g.fillOval(c_x-3,c_y-18,6,6);
		g.fillOval(c_x-3,c_y+12,6,6);
		
		// When inter is true the blade tilts away from the lower contact, so the switch is open;
		// otherwise it runs straight down to that contact.
		if(inter)
			g.drawLine(c_x-3,c_y-15,c_x-20,c_y+14);
		else g.drawLine(c_x-3,c_y-15,c_x-3,c_y+19);
	}
	
	private void drawVoltmeter(int c_x, int c_y, String un) {
		g.setColor(cF); 
		g.fillOval(c_x-3*H/8,c_y-3*H/8,3*H/4,3*H/4);
		g.setColor(Color.white); g.fillRect(c_x-3*H/8+5,c_y-10,3*H/4-10,20);
		g.setColor(c0); g.drawOval(c_x-3*H/8,c_y-3*H/8,3*H/4,3*H/4);
		g.drawRect(c_x-3*H/8+5,c_y-10,3*H/4-10,20);
		g.drawString(un,c_x-17,c_y+5);
		g.drawString("U (V)",c_x-15,c_y-H/2-5);
	}
	
	public void paint(double tension, Color cLight, boolean inter)
	{
		// fils
		g.setColor(c0); 
		// Two adjacent lines make the bottom wire 2 pixels thick.
		g.drawLine(x-5*W/2-15,y+H,x+5*W/2+15,y+H);
		g.drawLine(x-5*W/2-15,y+H+1,x+5*W/2+15,y+H+1);
		g.drawLine(x+5*W/2,y,x+5*W/2,y+H);
		g.setColor(cL);
		g.drawRect(x-5*W/2,y-H,2*W,2*H);
		// Components come after the wires and the frame so that their white fills hide the wire
		// segments they sit on.
		drawCell(x-3*W/2,y-H,cLight);
		drawAmplifier(x+W/2,y);
		// The same tension feeds the voltmeter reading, at three significant figures, and the
		// capacitor colour.
		drawVoltmeter(x+5*W/2,y+H/2,Af.afVal(tension,3));
		drawCapacitor(x-W/2,y+H/2,tension);
		drawSwitch(x-3*W/2,y+H/2,inter);
	}
	
	public void setCouleurs(Color lin, Color car, Color sw) {
		cL=lin; cC=car; cS=sw;
	}
	
	public void setDimensions(int Cx, int Cy, int CW, int CH) {
		x=Cx; y=Cy; H=CH; W=CW;
	}
}
