/*
 * Parses one tab-separated SAM line into the eleven mandatory columns plus a map of optional tags,
 * then serves them through getters. Each call to addInfo overwrites the columns but adds to the
 * tag map without clearing it.
 */
package quavador;

import java.util.HashMap;

/**
 * An object for extracting or manipulating the information in a line of a SAM file
 */
public class SAMRecord {
    private String qname;
    private String rname;
    private String cigar;
    private String rnext;
    private String seq;
    private String qual;
    private String originalString;
    
    private int flag;
    private int pos;
    private int mapq;
    private int pnext;
    private int tlen;

    private final HashMap<String,String> attributeHM=new HashMap<String,String>();

    public void addInfo (String s){
        //chAPRD05-1_B08	0	chAPRD05-1	522	255	75M	*	0	0	TCACGCAGTCAAGATGACGGACTGGTCGAACTGCATCATGGGCAACAACCTGGGCTACCCCTATGATGAGGTGGGCGCTCAGATTCTCAAGGATGCCGAGGT	FIQJJLMJMLKKKIJJJJKRJUJUUUJQMKKKRNKNJKIIIKJQUWUOTNLNUTUQTQJKQNUOWRPXUIXXUUWJNYWUSWIMIPOEKMGNKRSHFIT_A9<	XT:A:U	NM:i:1	SM:i:29	AM:i:29	X0:i:2	X1:i:0	XM:i:1	XO:i:0	XG:i:0	MD:Z:22T52	
        originalString=s;
        String[] tempStringArray=s.split("\t");
        qname=tempStringArray[0];
        // Numeric columns go through new Integer, so a non-numeric value throws
        // NumberFormatException.
        flag=new Integer(tempStringArray[1]);
        rname=tempStringArray[2];
        pos=new Integer(tempStringArray[3]);
        mapq=new Integer(tempStringArray[4]);
        cigar=tempStringArray[5];
        rnext=tempStringArray[6];
        pnext=new Integer(tempStringArray[7]);
        tlen=new Integer(tempStringArray[8]);
        seq=tempStringArray[9];
        qual=tempStringArray[10];
        for (int i=11; i<tempStringArray.length; i++){
            
            // A tag such as "NM:i:1" is stored as key "NM", value "1", dropping the type letter; a
            // value holding a colon keeps only its first piece, and a tag with under three pieces
            // throws.
            String[] attributeStringArray=tempStringArray[i].split(":");
            attributeHM.put(attributeStringArray[0],attributeStringArray[2]);
        }
    }
    
    public String getOriginalString(){
        return originalString;
    }
    public Integer getAlignmentScore(){
        // A missing AS tag passes null to new Integer, which throws NumberFormatException; the XS
        // and NM getters behave the same way.
        Integer toReturn= new Integer((attributeHM.get("AS")));
        return toReturn;
    }
    public Integer getHighestAlternateAlignmentScore(){
        return new Integer(attributeHM.get("XS"));
    }
    public Integer getFlag(){
        return flag;
    }
    public String getReferenceAlignmentName(){
        return rname;
    }
    public Integer getAlignmentPosition(){
        return pos;
    }
    public Integer getMappingQuality(){
        return mapq;
    }
    public String getCigarString(){
        return cigar;
    }
    public String getQueryName(){
        return qname;
    }
    public String getUniqueQueryName(){
        // Both "read7/1" and "read7#0/1" become "read7": the name is cut at the first # and then
        // at the first slash.
        String[] tempStringArray=qname.split("\\#");
        tempStringArray=tempStringArray[0].split("\\/");
        return tempStringArray[0];
    }
    
    public String getSeq(){
        return seq;
    }
    public String getQual(){
        return qual;
    }
    public String getAttribute(String s ){
        // Absent tags yield the string "NA" rather than null.
        String toReturn="NA";
        if (attributeHM.containsKey(s)){
            toReturn=attributeHM.get(s);
        }
        return toReturn;
    }
    public Integer getEditDistance(){
        return new Integer (attributeHM.get("NM"));
    }
 
}
