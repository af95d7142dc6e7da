/*
 * Splits one QSEQ line into its fields and keeps the filter flag, the sequence and the raw line;
 * addInformation must run before getPassesFilter, since an unset Boolean would throw on unboxing.
 */
package quavador;

/**
 * 
 * A simple Object used for passing QSEQ reads, designed for use by multiple sources.
 */

public class QseqRecord {
    private String machineName;
    private String runNumber;
    private String laneNumber;
    private String tileNumber;
    private String x;
    private String y;
    private String readNumber;
    private String indexNumber;
    private String sequence;
    private String quality;
    private String index;
    private String originalString;
    private Boolean passesFilter;
    
    public void addInformation(String s){
        originalString=s;
        // Splitting on single whitespace characters means two adjacent spaces leave an empty token
        // and shift every later field.
        String [] readInfo=s.split("\\s");
        passesFilter=(new Integer(readInfo[10]).intValue() >0); 
        machineName=readInfo[0];
        runNumber=readInfo[1];
        laneNumber=readInfo[2];
        tileNumber=readInfo[3];
        x=readInfo[4];
        y=readInfo[5];
        readNumber=readInfo[7];
        // No-call dots become N, so "AC.G" reads as "ACNG".
        sequence=readInfo[8].replace(".", "N"); 
        quality=readInfo[9];
    }
    public void addIndex(String s){
        index=s;
    }
    public String getIndex(){
        return index;
    }
    public boolean getPassesFilter(){
        return passesFilter;
    }
    public String getOriginalString(){
        return originalString;
    }
    public String getSequence(){
        return sequence;
    }
}
