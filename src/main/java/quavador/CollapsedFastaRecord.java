/*
 * Drops the first character of name and splits the rest on '-': ">3-120" gives rank 3 and count
 * 120. Both values stay null until parseFastaName is called.
 */
package quavador;

public class CollapsedFastaRecord extends FastaRecord {
    
    private Integer rank;
    private Integer count;
    
    public void parseFastaName(){
        String[] tempStringArray = name.substring(1).split("-");
        rank = new Integer(tempStringArray[0]);
        count = new Integer(tempStringArray[1]);
    }
    
    public Integer getRank(){
        return rank;
    }
    
    public Integer getCount(){
        return count;
    }
}
