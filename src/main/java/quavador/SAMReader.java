package quavador;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @extends "GenericFileReader"
 * 
 * designed to extract or skip header information from a SAM file
 */

public class SAMReader extends GenericFileReader {
    private SAMRecord tempSAMRecord;
    private final ArrayList <String> headerAL=new ArrayList<String>();
    private String remainingLine="";
    /**
     * 
     * @throws IOException
     * Remembers any header lines at the top of the SequenceFile 
     */
    
    public void keepSAMHeader() throws IOException{
        System.err.println("Keeping SAM header");
        Boolean isHeader=true;
        String line;
        // The first non-"@" line is already a record. It is kept in remainingLine so
        // parseSAMRecord returns it before reading on.
        while((line=getNextLine())!=null && line.startsWith("@")){
                headerAL.add(line);
            }
        remainingLine=line;
        }
    

    
    public ArrayList<String> getSAMHeader(){
        return headerAL;
    }
    /**
     * 
     * @throws IOException
     * skips any header lines at the top of the Sequence File
     */
    public void skipSAMHeader() throws IOException{        
        String line;
        
        // Same buffering as keepSAMHeader, but header lines are only logged.
        while((line=getNextLine())!=null && line.startsWith("@")){
            System.err.println("Skipping "+line);
        }
        remainingLine=line;
    }
    /**
     * 
     * @returns a Boolean whether the Sequence File has any more records
     * @throws IOException 
     */
    public boolean parseSAMRecord() throws IOException{
        String line;
        boolean toReturn=true;
        
        // An empty remainingLine means no record line is buffered from the header scan; null means
        // the header scan reached the end of the file.
        if (remainingLine==null || remainingLine.length()==0){
            if ((line=getNextLine())!=null){
                tempSAMRecord=new SAMRecord();
                tempSAMRecord.addInfo(line);
            }else{
                // The reader is closed at end of file, so a false result is final.
                closeBufferedReader();
                toReturn=false;
            }
        }else {
            //the first record line was already read while checking the header
            tempSAMRecord=new SAMRecord();
            tempSAMRecord.addInfo(remainingLine);
            remainingLine="";
        }
        return toReturn;
    }
    /**
     * 
     * @return a SAMRecord object
     */
    public SAMRecord getSAMRecord(){
        // Each call increments the parsed count, so call it once per successful parseSAMRecord.
        incrementParsedCount();
        return tempSAMRecord;
    }
}
