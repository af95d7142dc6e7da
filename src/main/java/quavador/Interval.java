/*
 * Holds a chromosome interval parsed from 'chrom:start-stop' and tests whether a position falls
 * inside it.
 */
package quavador;

public class Interval {
private int start;
private int stop;
private String chrom;

public void addInfomation(String info){
	String[] tempStringArray=info.split("\\:");
	chrom=tempStringArray[0];
	tempStringArray=tempStringArray[1].split("\\-");
	start=new Integer(tempStringArray[0]);
	stop=new Integer(tempStringArray[1]);
	// Reversed bounds are swapped, so '1:500-100' gives start 100 and stop 500.
	if(start>stop){
		int tempInt=start;
		start=stop;
		stop=tempInt;
	}
}
public int getStart(){
	return start;
}
public int getStop(){
	return stop;
}
public String getChrom(){
	return chrom;
}
public boolean getIsCompatible(String chromosome, int position){
	boolean toReturn=false;
	if(chromosome.equalsIgnoreCase(chrom)){
		// Bounds are inclusive, and the chromosome match ignores case.
		if(position>=start&&position<=stop){
			toReturn=true;
		}
	}
	return toReturn;
}

}
