package quavador;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Turns the BestBlastRecords into arraylists for downstream selection
 * @see "BestBlastRecord"
 */
public class PairedEndBestBlastRecord {

    private final String queryName;
    private final HashMap<String, ArrayList<String>> giHM;
    private final HashMap<String, Double> bestScoreHM=new HashMap<String, Double>();  
    /**
     * Static, so one key map is shared by every instance. addKey must run before any addAlignment,
     * and each call replaces the whole map.
     */
    private static HashMap<String,String> keyHM;
    
    /**
     * Give a key file to convert blast refseq gi into sequence names
     * @param s
     * @throws FileNotFoundException 
     */
    public static void addKey(String s) throws FileNotFoundException{
        Scanner sc=new Scanner(new File(s));
        keyHM=new HashMap<String,String>();
        while (sc.hasNextLine()){
            String [] tempStringArray=sc.nextLine().split(","); //NCBI gi first, then name
            keyHM.put(tempStringArray[0],tempStringArray[1]);
        }
        sc.close();
    }
    
    public PairedEndBestBlastRecord(String s){
        this.giHM=new HashMap<String,ArrayList<String>>();
        queryName=s;
    }
    
    /**
     * Keeps, per read label s, only the subject names with the highest score seen so far. Ties add
     * a name once. Scores start at 0.0, so a score of 0 joins by the tie branch, while a negative
     * score is never kept. A gi missing from the key file adds null.
     */
    public void addAlignment(BlastRecord br, String s){
        Integer tempInteger=br.getNCBIgi();
        String tempGIString=Integer.toString(tempInteger);
        String value=keyHM.get(tempGIString);
        
        ArrayList <String> tempStringArrayList;
        Double tempBestScore;
        
        if (giHM.containsKey(s)){//the lists have already been started
            tempStringArrayList=giHM.get(s);
            tempBestScore=bestScoreHM.get(s);
        }else {
            tempStringArrayList=new ArrayList<String>();
            tempBestScore=new Double(0.0);
        }
        if (br.getScore().compareTo(tempBestScore)>0){
            //this is a better score for this read, so reset the arraylist then set to best score
            tempStringArrayList=new ArrayList<String>();
            tempStringArrayList.add(value);
            tempBestScore=br.getScore();
        } else if(br.getScore().compareTo(tempBestScore)==0 && !tempStringArrayList.contains(value)){
            //this would only add if there is not the same gi in the ArrayList
            tempStringArrayList.add(value);
        }
        giHM.put(s,tempStringArrayList);
        bestScoreHM.put(s, tempBestScore);
    
    }

    /**
     * The labels must be exactly "read1" and "read2". If neither is present, the result is null.
     */
    public ArrayList<String> getAlignmentOverlap1(){
        //if one record didn't have a result, return the one that had it
        ArrayList<String> toReturn;
        if (!giHM.containsKey("read1")){
            toReturn=giHM.get("read2");
        }else if (!giHM.containsKey("read2")){
            toReturn=giHM.get("read1");
        }else {
        //otherwise create the intersection of the two ArrayLists
            toReturn=new ArrayList<String>();
            for (String s :giHM.get("read1")){
                if(giHM.get("read2").contains(s)){
                    toReturn.add(s);
                }
            }
        }
        return toReturn;        
    }
    
    /**
     * Empty unless both reads have alignments. Unlike getAlignmentOverlap1, it never falls back to
     * a single read.
     */
    public ArrayList<String> getAlignmentOverlap2(){
        ArrayList<String> toReturn=new ArrayList<String>();
        if (giHM.containsKey("read1") && giHM.containsKey("read2")){
            for (String s :giHM.get("read1")){
                if(giHM.get("read2").contains(s)){
                    toReturn.add(s);
                }
            }
        }
        return toReturn;
    }

    public String getQueryName(){
        return queryName;
    }
    
}
