package quavador;

import java.io.IOException;

/**
 * 
 * @extends "GenericFileReader"
 * 
 * designed to be a reader of the comma line file defining the sample sheet
 */

public class SampleSheetReader extends GenericFileReader {
    private SeqSample seqSample;
    
    /**
     * 
     * @returns a Boolean whether the Sequence File has any more records
     * @throws IOException 
     */
    public boolean parseSeqSample() throws IOException{
        String line;
        boolean toReturn=true;
        if ((line=getNextLine())!=null){
            // Needs at least nine fields. split drops trailing empty fields, so a line ending in
            // empty columns has fewer fields and SeqSample throws.
            seqSample=new SeqSample(line.split(",")); 
        }else{
            closeBufferedReader();
            toReturn=false;
        }
        return toReturn;
    }
    /**
     * 
     * @return a SeqSample object
     */
    public SeqSample getSeqSample(){
        incrementParsedCount();
        return seqSample;
    }
}
