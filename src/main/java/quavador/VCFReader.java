/*
 * Reads a VCF text file line by line on top of GenericFileReader. readVCFHeader must run first to
 * consume the meta lines and the column header; after that, parseVCFRecord turns each remaining
 * line into a VCFRecord. Header lines are kept for echoing, while contig lengths and sample names
 * are indexed for lookup.
 */
package quavador;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VCFReader extends GenericFileReader{
    private VCFRecord tempVCFRecord;
    
    private final HashMap<String,Integer> contigLengthHM = new HashMap<String,Integer>();
    private final ArrayList<String> sampleList = new ArrayList<String>();
    private final ArrayList<String> headerAL = new ArrayList<String>();
    
//  METHODS    
    
    public void readVCFHeader() throws IOException{
        boolean go = true;
        String tempString;
        String[] tempStringArray = null;
        // Loops until the #CHROM line; lines matching none of the prefixes are skipped without
        // being stored.
        while(go){
            tempString = this.getNextLine();
            if(tempString.startsWith("##contig")){
                headerAL.add(tempString);
                // Flattening brackets and commas to "=" makes ##contig=<ID=1,length=500> split
                // into ##contig, ID, 1, length, 500, so index 2 is the ID and index 4 the length
                // when ID is listed first.
                tempString = tempString.replaceAll("<", "");
                tempString = tempString.replaceAll(">", "");
                tempString = tempString.replaceAll(",", "=");
                tempStringArray = tempString.split("=");
                contigLengthHM.put(tempStringArray[2],new Integer(tempStringArray[4]));
            }
            else if(tempString.startsWith("##")){
                headerAL.add(tempString);
            }
            else if(tempString.startsWith("#CHROM")){
                headerAL.add(tempString);
                tempStringArray = tempString.split("\t");
                go = false;
            }
        }
        // The first nine columns are fixed fields; names from the tenth column on are samples,
        // kept in file order.
        for(int i = 9; i < tempStringArray.length; i++){
            sampleList.add(tempStringArray[i]);
        }
    }
    
    public ArrayList<String> getHeader(){
        return headerAL;
    }
    
    public void writeHeaderToStdout(){
        for(int i = 0; i < headerAL.size(); i++){
            System.out.println(headerAL.get(i));
        }
    }
    
    public ArrayList<String> getSampleList(){
        return sampleList;
    }
    
    public Integer getContigLength(String contigName){
        return contigLengthHM.get(contigName);
    }

    
    /**
     * Returns false and closes the reader once input runs out; otherwise the new record replaces
     * the previous one.
     */
    public boolean parseVCFRecord() throws IOException{
        boolean toReturn = true;
        String line;
        if((line = this.getNextLine()) != null){
            tempVCFRecord = new VCFRecord();
            tempVCFRecord.buildVCFRecord(line);
        } else{toReturn = false; this.closeBufferedReader();}
        return toReturn;
    }
    
    public VCFRecord getVCFRecord(){
        // Each call bumps the parsed count, so fetch the record once per successful
        // parseVCFRecord.
        incrementParsedCount(); 
        return tempVCFRecord;
    }
}
