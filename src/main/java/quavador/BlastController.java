/*
 * Pairs one Blaster with one BlastReader so that a single Runnable can configure a blastn run,
 * start it and hand its output to the reader. Every setter forwards straight to Blaster, so
 * options must be set before run executes. After run, callers pull records by alternating
 * parseBlastRecord and getBlastRecord. An IOException inside run is logged, not rethrown.
 */
package quavador;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlastController implements Runnable {
    
    private final BlastReader br;
    private final Blaster b = new Blaster();
    
    public BlastController() throws IOException{
        br = new BlastReader();
    }
    
    @Override
    public void run(){
        try {
            // The reader is given Blaster's output only when startBlast reports that the minimum
            // input was set.
            if(true == b.startBlast()){
                br.readFromBufferedReader(b.getBR());
            }
        } catch (IOException ex) {
            Logger.getLogger(BlastController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public BlastRecord getBlastRecord() throws IOException{
        return br.getBlastRecord();
    }
    
    /**
     * Must return true before each getBlastRecord; a false return means the output is exhausted.
     */
    public boolean parseBlastRecord() throws IOException{
        return br.parseBlastRecord();
    }
    
    public void setInstance(String query, String db){
        b.setInstance(query, db);
    }
    
    public void setMaxTargetSeqs(Integer i){
        b.setMaxTargetSeqs(i);
    }
    
    public void setEValue(Double d){
        b.setEValue(d);
    }
    
    public void setWordSize(Integer i){
        b.setWordSize(i);
    }
    
    /**
     * False when the string is not "plus", "minus" or "both".
     */
    public boolean setStrand(String s){
        return b.setStrand(s);
    }
    
    public void setTask(String task){
        b.setTask(task);
    }
    
    public void setMinIdentity(Integer i){
        b.setMinIdentity(i);
    }

    public void setOtherOption(String option, String value) {
        b.setOtherOption(option, value);
    }
    
}
