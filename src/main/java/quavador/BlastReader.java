/*
 * Turns each line that getNextLine yields into a BlastRecord, one per parseBlastRecord call. When
 * getNextLine returns null, it closes the reader and returns false.
 */
package quavador;

import java.io.IOException;

public class BlastReader extends GenericFileReader {
    
    private BlastRecord tempBlastRecord;

    public BlastReader() {
    }
    
    public boolean parseBlastRecord() throws IOException{
        boolean toReturn = true;
        String line;
        if((line = getNextLine()) != null){
            tempBlastRecord = new BlastRecord(line);
        } else {
            toReturn = false;
            closeBufferedReader();
        }
        return toReturn;
    }
    
    /**
     * Returns the last parsed record and bumps the parsed count on every call, even a repeated
     * one.
     */
    public BlastRecord getBlastRecord(){
        incrementParsedCount();
        return tempBlastRecord;
    }
    
}
