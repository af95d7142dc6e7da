/*
 * Parses one tab-separated line of blastn tabular output (outfmt 6) into typed fields and answers
 * position questions about it. The constructor reads columns 0 to 9 and 11 and leaves column 10
 * unread. It derives strand from whether the reference end lies below its start. The coordinate
 * helpers use that strand to put both ends in ascending order, so getPlusReference*, findOverlap
 * and getIsCompatible all work on low-to-high inclusive ranges. compareTo matches records field by
 * field, and compareScoreTo compares score alone.
 */
package quavador;

/**
 * Class based around a single BLAST record entry
 */
public class BlastRecord {
    private String queryID;
    private String alignmentID;
    private String strand;
    private String originalInput;
    private Double identity;
    private Double score;
    private Integer alignmentLength;
    private Integer mismatchCount;
    private Integer indelCount;
    private Integer referenceAlignmentStart;
    private Integer referenceAlignmentEnd;
    private Integer queryAlignmentStart;
    private Integer queryAlignmentEnd;
    
    public BlastRecord(String s){
        //Holds all the regular input
        String[] tempStringArray = s.split("\t");
        originalInput = s;
        queryID = tempStringArray[0];
        alignmentID = tempStringArray[1];
        identity = new Double(tempStringArray[2]);
        alignmentLength = new Integer(tempStringArray[3]);
        mismatchCount = new Integer(tempStringArray[4]);
        indelCount = new Integer(tempStringArray[5]);
        queryAlignmentStart = new Integer(tempStringArray[6]);
        queryAlignmentEnd = new Integer(tempStringArray[7]);
        referenceAlignmentStart = new Integer(tempStringArray[8]);
        referenceAlignmentEnd = new Integer(tempStringArray[9]);
        score = new Double(tempStringArray[11]);
        // Start 500 with end 401 gives "minus". An equal start and end counts as "plus".
        if(referenceAlignmentEnd < referenceAlignmentStart){
            strand = "minus";
        } else { strand = "plus"; }
    }
    
    public String getQueryID(){
        return queryID;
    }

    /**
     * Cuts at the first '#' and then at the first '/': "read7/1#0" becomes "read7/1" and then
     * "read7".
     */
    public String getPairedEndUniqueQueryID() {
        String[] tempStringArray = queryID.split("#");
        tempStringArray = tempStringArray[0].split("/");
        return tempStringArray[0];
    }
    
    /**
     *
     * @return the length of the alignment on the reference
     */
    public Integer getReferenceAlignmentLength(){
        // Both ends count, as in blastn's coordinates: 401 to 500 gives 100.
        Integer toReturn = referenceAlignmentEnd - referenceAlignmentStart;
        return Math.abs(toReturn) + 1;
    }
    
    /**
     *
     * @return the smaller number on the alignment, to be used when iterating forward
     */
    public Integer getPlusReferenceAlignmentStart(){
        // A minus record stores its smaller coordinate as the end, so start 500 and end 401 return
        // 401 here.
        int toReturn = 0;
        if(strand.equalsIgnoreCase("plus")){
            toReturn = referenceAlignmentStart;
        } else {
            toReturn = referenceAlignmentEnd;
        }
        return toReturn;
    }
    
    /**
     *
     * @return the larger number on the alignment, to be used when iterating forward
     */
    public Integer getPlusReferenceAlignmentEnd(){
        // Mirrors the start getter: start 500 and end 401 return 500.
        int toReturn = 0;
        if(strand.equalsIgnoreCase("plus")){
            toReturn = referenceAlignmentEnd;
        } else {
            toReturn = referenceAlignmentStart;
        }
        return toReturn;
    }
    
    public String getAlignmentID(){
        return alignmentID;
    }
    
    public Double getIdentity(){
        return identity;
    }
    
    public String getNonAlleleAlignmentID(){
        // Drops the last three characters, so "IGHV1-2*02" gives "IGHV1-2"; an ID shorter than
        // three characters throws StringIndexOutOfBoundsException.
        return alignmentID.substring(0, alignmentID.length() - 3);
    }
    
    /**
     * @return queryID without trailing three characters.
     */
    public String getNonAlleleQueryID(){
        // An ID shorter than three characters throws StringIndexOutOfBoundsException.
        return queryID.substring(0, queryID.length() - 3);
    }
    
    public Integer getAlignmentLength(){
        return alignmentLength;
    }
    
    public Integer getMismatchCount(){
        return mismatchCount;
    }

    public Integer getReferenceAlignmentStart() {
        return referenceAlignmentStart;
    }

    public Integer getReferenceAlignmentEnd() {
        return referenceAlignmentEnd;
    }

    public Integer getQueryAlignmentStart() {
        return queryAlignmentStart;
    }

    public Integer getQueryAlignmentEnd() {
        return queryAlignmentEnd;
    }
    
    public Double getScore(){
        return score;
    }

    public String getStrand() {
        return strand;
    }

    public String getOriginalInput() {
        return originalInput;
    }

    public Integer getIndelCount(){
        return indelCount;
    }
    
    public int compareScoreTo(BlastRecord br){
       // Follows Double.compareTo: negative, zero or positive.
       return score.compareTo(br.getScore());
    }
    
    /**
     * Not an ordering: returns true only when the alignment ID (ignoring case), identity, both
     * lengths, both counts, all four coordinates and the score all match. queryID and strand are
     * not compared.
     */
    public boolean compareTo(BlastRecord br){
        boolean identical = false;
        if(alignmentID.equalsIgnoreCase(br.getAlignmentID()) && identity.compareTo(br.getIdentity()) == 0 && alignmentLength.equals(br.getAlignmentLength()) && mismatchCount.equals(br.getMismatchCount()) && indelCount.equals(br.getIndelCount()) && queryAlignmentStart.equals(br.getQueryAlignmentStart()) && queryAlignmentEnd.equals(br.getQueryAlignmentEnd()) && referenceAlignmentStart.equals(br.getReferenceAlignmentStart()) && referenceAlignmentEnd.equals(br.getReferenceAlignmentEnd()) && score.compareTo(br.getScore()) == 0){
            identical = true;
        }
        return identical;
    }
    
    public Integer getNCBIgi(){
        // Pipes become underscores so that both act as separators, and the second field must parse
        // as an integer: "gi|12345|ref|X" becomes "gi_12345_ref_X" and gives 12345.
        String tempString = alignmentID.replaceAll("\\|", "_");
        String[] tempStringArray = tempString.split("_");
        Integer gi = new Integer(tempStringArray[1]);
        return gi;
    }
    
    public boolean findOverlap(BlastRecord br){
        boolean overlap = false;
        int tempUnknownStart, tempUnknownEnd, tempReferenceStart, tempReferenceEnd;
        // Both ranges are first put low-to-high by their own strand, so a minus record with start
        // 500 and end 401 becomes 401..500.
        if(strand.equalsIgnoreCase("plus")){
            tempUnknownStart = referenceAlignmentStart;
            tempUnknownEnd = referenceAlignmentEnd;
        } else {
            tempUnknownEnd = referenceAlignmentStart;
            tempUnknownStart = referenceAlignmentEnd;
        }
        if(br.getStrand().equalsIgnoreCase("plus")){
            tempReferenceStart = br.getReferenceAlignmentStart();
            tempReferenceEnd = br.getReferenceAlignmentEnd();
        } else {
            tempReferenceEnd = br.getReferenceAlignmentStart();
            tempReferenceStart = br.getReferenceAlignmentEnd();
        }
        // Records on different alignment IDs never overlap. The three tests catch this range's end
        // inside the other, its start inside the other, or this range covering the other. Ends are
        // inclusive: 401..500 against 500..600 is true, while 401..500 against 501..600 is false.
        if(br.alignmentID.equalsIgnoreCase(alignmentID)){
            if(tempUnknownEnd >= tempReferenceStart && tempUnknownEnd <= tempReferenceEnd){
                overlap = true;
            }
            if(tempUnknownStart >= tempReferenceStart && tempUnknownStart <= tempReferenceEnd){
                overlap = true;
            }
            if(tempUnknownStart <= tempReferenceStart && tempUnknownEnd >= tempReferenceEnd){
                overlap = true;
            }
        }
        return overlap;
    }

    /**
     * True only when s matches alignmentID, ignoring case, and position falls within the inclusive
     * reference range. A minus record from 500 to 401 accepts 401 through 500.
     */
    public boolean getIsCompatible(String s, int position) {
        boolean toReturn = false;
        if(s.equalsIgnoreCase(alignmentID)){
            if(strand.equalsIgnoreCase("plus")){
                if(position >= referenceAlignmentStart && position <= referenceAlignmentEnd){
                    toReturn = true;
                }
            } else {
                if(position >= referenceAlignmentEnd && position <= referenceAlignmentStart){
                    toReturn = true;
                }
            }
        }
        return toReturn;
    }
    
}
