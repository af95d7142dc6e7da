/*
 * Counts occurrences of one collapsed read, starting at 1, and keeps sequences under integer keys.
 * Adding under an existing key replaces the old sequence, and getSequence returns null for a key
 * never added.
 */
package quavador;

import java.util.HashMap;

public class CollapsedFastqRecord {
    
    private final HashMap<Integer, String> sequenceHM;
    private int count = 1;
    
    public CollapsedFastqRecord(){
        sequenceHM = new HashMap<>();
    }
    
    public int getCount(){
        return count;
    }
    
    public void incrementCount(){
        count++;
    }
    
    public void addSequence(int i, String s){
        sequenceHM.put(i, s);
    }
    
    public String getSequence(int i){
        return sequenceHM.get(i);
    }
    
}
