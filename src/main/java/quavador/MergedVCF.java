package quavador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * This class contains methods for extracting both count information from VCF files
 * as well as linking that information to phenotype.
 * This Object only parses single entries without combining the information from multiple merged VCF files together
 */
public class MergedVCF {
    
    /**
     * Each stored call is an allele index from the GT field: 0 for the reference and 1 or more for
     * the alternates, matching the keys in refAltHM.
     */
    private final HashMap<String, HashMap<Integer, HashMap<String, ArrayList<Integer>>>> callHM;//the accession is the primary key, with the position as the second key and the sample name as the third key, holding that sample's calls
    private final HashMap<String, HashMap<Integer, HashMap<Integer, String>>> refAltHM; //the accession is the primary key with the position as a secondary key with ref as 0 and alt sequences as 1+
    private final HashMap<String, String> sampleToGroupHM;
    private final HashMap<Integer, String> positionToSampleHM; 
    
    public MergedVCF(){
        callHM=new HashMap<String, HashMap<Integer, HashMap<String, ArrayList<Integer>>>>();
        refAltHM=new HashMap<String, HashMap<Integer, HashMap<Integer, String>>>();
        sampleToGroupHM=new HashMap<String, String>();
        positionToSampleHM=new HashMap<Integer, String>();
    }
    
    public HashMap<String, HashMap<Integer, HashMap<String, ArrayList<Integer>>>> getSNPPositions(){
        return callHM;
    }
    
    /**
     * Counts alleles by base at one site. With REF A and ALT G, 0/1 gives {A=1, G=1} and 1/1 gives
     * {G=2}. An unknown chrom, position or sample has no entry, so the chained get fails.
     */
    public HashMap<String,Integer> getSNPCalls(String sampleName, String chrom, int snpPosition){
        HashMap<String,Integer> toReturn= new HashMap<String,Integer>();
        
        ArrayList<Integer> callAL=callHM.get(chrom).get(snpPosition).get(sampleName);
        
        for (int i=0; i<callAL.size(); i++){
            String basecall=refAltHM.get(chrom).get(snpPosition).get(callAL.get(i));
            int tempCount=0;
            if (toReturn.containsKey(basecall)){
                tempCount=toReturn.get(basecall);
                tempCount++;
            } else {
                tempCount=1;
            }
            toReturn.put(basecall, tempCount);
        }
        return toReturn;
    }
        
    
    /**
     * Each line is "sample,group". A later line for the same sample replaces the earlier one, and
     * a line without a comma throws. The scanner is closed when done.
     */
    public void samplesToGroup(Scanner sc){
        while (sc.hasNextLine()){
            String[] tempStringArray=sc.nextLine().split(",");
            sampleToGroupHM.put(tempStringArray[0], tempStringArray[1]); //the sample name is the key and the phenotype is the entry
        }
        sc.close();
    }
    
    /**
     * 
     * @param s is line with the #CHROM headerline
     * 
     * builds the HashMap which sequentially will note the sample name with the cell array position from the original VCF file
     */
    private void positionToSample(String s){
        String[] tempStringArray=s.split("\t");
        // The first nine VCF columns (CHROM through FORMAT) are fixed, so sample columns start at
        // index 9.
        for (int i=9; i<tempStringArray.length; i++){ //started at 9 to bypass all the default cells
            positionToSampleHM.put(i,tempStringArray[i]);
        }
    }
    
    /**
     * 
     * @param sc
     * reads the merged VCF lines and throws them to their respective handling
     */
    
    public void readMergedVCF(Scanner sc){
        // The #CHROM line must come before any data line, because calls are named by column
        // through positionToSampleHM.
        int count=0;
        while (sc.hasNextLine()){
            String tempString=sc.nextLine();
            if (tempString.startsWith("##")){
                continue;
            } else if(tempString.startsWith("#CHROM")){
                positionToSample(tempString);
            }else{
                readSingleEntry(tempString);
                count++;
            }
        }
        System.err.println(count);
    }
    
    /**
     * 
     * @param s
     * dispatches each line of the VCF file to its respective position in two hashmaps. All samples actually get put into both (they do not have to make the same call)
     */
    private void readSingleEntry(String s){
        String[] tempStringArray=s.split("\t");
        
        String chrom=tempStringArray[0];
        String refString=tempStringArray[3];
        String altString=tempStringArray[4]; //this will include all alternates
        // A non-numeric POS throws NumberFormatException.
        int position= new Integer(tempStringArray[1]);
        
        addToRefAltHM(chrom,refString,altString,position);
        addToCallHM(chrom,position,tempStringArray);
    }
    
    private void addToCallHM(String chrom, int position, String[] callArray){
        HashMap <String, ArrayList<Integer>> tempCallHM=new HashMap<String, ArrayList<Integer>>();
        HashMap<Integer, HashMap<String,ArrayList<Integer>>> tempPositionCallHM;
        if (callHM.containsKey(chrom)){
            tempPositionCallHM=callHM.get(chrom); //if the chromosome already has an entry, retrieve it
        }else{
            tempPositionCallHM=new HashMap<Integer, HashMap<String, ArrayList<Integer>>>();
        }
        //these are all the samples in a new position
        for (int i=9; i<callArray.length; i++){ //skipping all the default info in the VCF
            String sampleName=positionToSampleHM.get(i); //finds the sample name in this cell in the VCF file
            // A no-call "." stores no allele, so "./." leaves the sample's list empty.
            String tempString=callArray[i];
            String[] tempStringArray2=tempString.split(":"); //this splits up the composite fields of the VCF file separated by ":" here
            tempString=tempStringArray2[0];
            // "/" or a phased "|" separates alleles. Each piece but "." must then parse as an integer.
            String[] tempStringArray=tempString.split("[/|]"); //splits the GT call (which is first field) to make individual calls
            ArrayList<Integer> tempIntegerArrayList=new ArrayList<Integer>();
            for (int j=0; j<tempStringArray.length; j++){ //for each separate call
                if (!tempStringArray[j].equals(".")){
                    tempIntegerArrayList.add(new Integer(tempStringArray[j])); //add an integer
                }
            }
            tempCallHM.put(sampleName, tempIntegerArrayList);
        }
        // A repeated chrom and position replaces the calls stored earlier.
        tempPositionCallHM.put(position,tempCallHM);
        callHM.put(chrom, tempPositionCallHM);
    }
    
    /**
     * ALT "G,T" with REF A gives {0=A, 1=G, 2=T}. A repeated site replaces the earlier map.
     */
    private void addToRefAltHM(String chrom, String refString, String altString, int position){
        HashMap<Integer, String> tempRefAltHM=new HashMap<Integer, String>();
        tempRefAltHM.put(0, refString);
        String[] tempStringArray=altString.split(",");
        for (int i=0; i<tempStringArray.length; i++){
            tempRefAltHM.put(i+1, tempStringArray[i]);
        }
        HashMap<Integer,HashMap<Integer,String>> tempPositionHM; //this is for the hashmap that needs to be placed as the value of the refAltHM value
        if (refAltHM.containsKey(chrom)){
            tempPositionHM=refAltHM.get(chrom); //if the chromosome already has an entry, retrieve it
        }else{
            tempPositionHM=new HashMap<Integer, HashMap<Integer, String>>();
        }
        tempPositionHM.put(position, tempRefAltHM);
        refAltHM.put(chrom,tempPositionHM);
    }
}
