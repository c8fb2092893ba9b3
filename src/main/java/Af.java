// Utilitaire de formatage numérique (en scientifique ou non)

class Af {
	/**
	 * Returns 10^exp; a negative exponent is taken as a reciprocal, so p10(-2) gives 1/100 = 0.01.
	 */
	static double p10(double exp) {
		double a=0;
		if(exp>=0) a=Math.pow(10,exp);
		else a=1/Math.pow(10,-exp);
		return(a);
	}
	// retourne le log d'un nombre en base 10
	static double log(double a) {
		// Base-10 logarithm; zero gives negative infinity and a negative input gives NaN.
		return(Math.log10(a));
	}
	
	//************** Formatage numérique (compact) *************
	static String nbD(double val, int digit) {
		int rtr=0,i=0;
		String rt = String.valueOf(val);
		String result=""; 
		if(val!=0) {
			// Decimal exponent of the value, e.g. 12345 gives 4, so the string becomes "1.2345e4".
			rtr=(int)Math.floor(log(Math.abs(val)));
			// pour l'affichage avec des exposants, cas où abs(val)>=10^3 ou abs(val)<10^-2
			if((Math.abs(val)>=1000 || Math.abs(val)<0.01))
				rt = val/p10(rtr)+"e"+rtr;
		}
		// si l'exposant est trouvé dans la chaine, on conserve uniquement la valeur réelle
		for(i=0; i<rt.length(); i++) {
			// Also catches the "E" that String.valueOf emits itself, so either form leaves the
			// mantissa in val and the exponent suffix in result.
			if(rt.charAt(i)=='E' || rt.charAt(i)=='e') {
				result = rt.substring(i);
				val=Double.valueOf(rt.substring(0,i)).doubleValue(); 
				break;
			}
		}
		// Exponent of the mantissa alone, 0 once the value was rewritten in scientific form.
		if(val!=0) rtr=(int)Math.floor(log(Math.abs(val)));
		// Scale so rounding keeps digit significant figures: 1.2345 with digit 3 gives power 2,
		// round(123.45) = 123, back to 1.23.
		int power=digit-1-rtr;
		// valeur arrondie selon le nombre de chiffres significatifs demandés
		val=(int)Math.round(val*p10(power))/p10(power);
		rt = String.valueOf(val);
		int rtr_abs=0;
		if(val<0) {rtr_abs=Math.abs(rtr)+1;}
		else rtr_abs=Math.abs(rtr);
		// tronque la chaîne au nombre de chiffres demandés
		int deb=0;
		// A leading minus sign takes one extra character of the string.
		if(val<0) deb=digit+1;
		else deb=digit;
		if( (rtr>=0 && rtr<digit-1) && (deb+1<rt.length()) ) 
			rt = rt.substring(0,deb+1);
		else if((rtr < 0) && (digit+rtr_abs+1<rt.length())) 
			rt = rt.substring(0,digit+rtr_abs+1);
		// supprimer le 0 et le point si le seul caractère après le point est 0
		if(rt.charAt(rt.length()-2)=='.' && rt.charAt(rt.length()-1)=='0')
			rt = rt.substring(0,rt.length()-2);
		else if(rt.charAt(rt.length()-1)=='.')
			rt = rt.substring(0,rt.length()-1);
		return(rt+result);
	}
	
	//************** Formatage numérique (espacé) *************
	static String afVal(double val, int digit) {
		int rtr=0,i=0;
		String rt = String.valueOf(val);
		String result=""; 
		if(val!=0) {
			rtr=(int)Math.floor(log(Math.abs(val)));
			// pour l'affichage avec des exposants, cas où abs(val)>=10^3 ou abs(val)<10^-2
			if((Math.abs(val)>=1000 || Math.abs(val)<0.01))
				rt = val/p10(rtr)+" e"+rtr;
		}
		// si l'exposant est trouvé dans la chaine, on conserve uniquement la valeur réelle
		for(i=0; i<rt.length(); i++) {
			if(rt.charAt(i)=='E' || rt.charAt(i)=='e') {
				// The extra space separates the exponent from the mantissa, e.g. "1.23 e4".
				result = " "+rt.substring(i);
				// Double.valueOf ignores the trailing space left before the e.
				val=Double.valueOf(rt.substring(0,i)).doubleValue(); 
				break;
			}
		}
		if(val!=0) rtr=(int)Math.floor(log(Math.abs(val)));
		int power=digit-1-rtr;
		// valeur arrondie selon le nombre de chiffres significatifs demandés
		val=(int)Math.round(val*p10(power))/p10(power);
		rt = String.valueOf(val);
		int rtr_abs=0;
		if(val<0) {rtr_abs=Math.abs(rtr)+1;}
		else rtr_abs=Math.abs(rtr);
		// tronque la chaîne au nombre de chiffres demandés
		int deb=0;
		if(val<0) deb=digit+1;
		else deb=digit;
		if( (rtr>=0 && rtr<digit-1) && (deb+1<rt.length()) ) 
			rt = rt.substring(0,deb+1);
		else if((rtr<0) && (digit+rtr_abs+1<rt.length())) 
			rt = rt.substring(0,digit+rtr_abs+1);
		// supprimer le 0 et le point si le seul caractère après le point est 0
		if(rt.charAt(rt.length()-2)=='.' && rt.charAt(rt.length()-1)=='0')
			rt = rt.substring(0,rt.length()-2);
		else if(rt.charAt(rt.length()-1)=='.')
			rt = rt.substring(0,rt.length()-1);
		// si l'exposant est négatif, inutile de garder les zéros non significatifs après le point
		while(rtr<0 && rt.charAt(rt.length()-1)=='0')
			rt = rt.substring(0,rt.length()-1);
		return(rt+result);
	}
	
	
}
