package quavador;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Object which holds the core logic for determining matched positions in fastq reads. 
 * @see "MatchRecord"
 * @see "FastqRecord"
 */
public class MatchFinder {
    private MatchRecord mr;
    private MatchRecord tempMR;
    private int bestStart;
    private int bestEnd;
    private int bestEdit;
    private HashMap<String,MatchRecord> mrHM=new HashMap<String,MatchRecord>();
    private ArrayList <String> mrAL=new ArrayList<String>();
    private int matchCounter=0;
    
    /**
     * Each call counts as one retrieval, so matchCounter tracks how often a record was taken, not
     * how many matches were found.
     */
    public MatchRecord retrieveMatchRecord(){
        matchCounter++;
        return mr;
    }
    public Integer getMatchCounter(){
        return matchCounter;
    }
    /**
     * toFind is compiled as a regular expression, so any regex metacharacters in it are
     * interpreted, not matched literally. The sliding search only runs when there is no exact hit
     * and maxMismatch is above zero.
     */
    public boolean findMatch(String toFind, String toFindIn, int maxMismatch){
        mrHM.clear();
        mrAL.clear();
        boolean found=false;
        int distance=0;
        bestStart=0;
        bestEnd=0;
        // Starts at the length of toFind, the highest distance an equal-length window can have, so
        // any window within maxMismatch can be kept.
        bestEdit=toFind.length();
        
        Pattern pattern=Pattern.compile(toFind);
        Matcher matcher=pattern.matcher(toFindIn);
        // Each hit overwrites mr, so the last non-overlapping exact match is the one kept.
        while(matcher.find()){
            bestStart=matcher.start();
            bestEnd=matcher.end();
            found=true;
            mr=new MatchRecord(bestStart,bestEnd,distance);
        }
        if (!found && maxMismatch>0){   
            //slides a window the length of the search sequence along the record and keeps the windows with the lowest edit distance
            //needs to be further optimized 
            int i=0;
            // The first window is taken before the bound is tested, so toFindIn must be at least
            // as long as toFind. For lengths 10 and 4 the windows start at 0 through 6, seven in
            // all.
            do {
                distance=LD(toFind,toFindIn.substring(i,i+toFind.length()));
                //needs a full alignment so the supplied toFind string is the reference one, and the one found in the record is the comparison one
                if (distance==bestEdit && distance<=maxMismatch){
                    //more than one match found, so a later algorithm will determine which should be used, if any is used
                    bestStart=i;
                    bestEnd=i+toFind.length();
                    bestEdit=distance;
                    tempMR=new MatchRecord(bestStart,bestEnd,bestEdit);
                    tempMR.addTarget(toFindIn.substring(i,i+toFind.length()));
                    // Keyed by window text, so identical windows at different positions collapse
                    // into one entry holding the later position, while mrAL lists each of them.
                    mrHM.put(toFindIn.substring(i,i+toFind.length()), tempMR);
                    mrAL.add(toFindIn.substring(i,i+toFind.length()));
                    } else if (distance<bestEdit && distance<=maxMismatch){
                        bestStart=i;
                        bestEnd= i+toFind.length();
                        bestEdit=distance;
                        mrHM.clear(); //clears out the matches with a worse edit distance
                        mrAL.clear();
                        if (distance<=maxMismatch){
                            tempMR=new MatchRecord(bestStart,bestEnd,bestEdit);
                            tempMR.addTarget(toFindIn.substring(i,i+toFind.length()));
                            mrHM.put(toFindIn.substring(i,i+toFind.length()), tempMR);
                            mrAL.add(toFindIn.substring(i,i+toFind.length()));
                        }
                    }   
                i++;
            }while (i<(toFindIn.length()-toFind.length()+1)); 
        }
        // Only distinct window texts count here. Several windows with the same text and the same
        // best distance still give a size of one.
        if (!found && mrHM.size()>1){
            found=simpleMatch(toFind);
        }
        else if (!found && mrHM.size()==1){
            found=true;
            // The map holds a single key at this point, so mr is set once.
            Iterator<String> itr=mrHM.keySet().iterator();
            while (itr.hasNext()){
                String temp=itr.next();
                System.err.println(temp);
                mr=mrHM.get(temp);
            }
        }
    return found;
    }
    /**
     * Naive search for the record with the highest match. If one is better, that one is the one that gets returned
     * otherwise the method returns false
     * This section clearly could be improved
     * @param toFind
     * @return True if a match is determined. False otherwise.
     */
    private boolean simpleMatch(String toFind){
        boolean toReturn=false;
        int bestScore=0;
        for (int i=0; i<mrAL.size(); i++){
            //simple brute force loop
            String tempTarget=mrAL.get(i);
            int score=0;
            for (int j=0; j<toFind.length(); j++){
                if (toFind.substring(j, j+1).equalsIgnoreCase(tempTarget.substring(j, j+1))){
                    score++;
                }
            }
            if (score>bestScore){
                bestScore=score;
                mr=mrHM.get(tempTarget);
                toReturn=true;
            } else if (score==bestScore && mrHM.get(tempTarget)!=mr){
                toReturn=false;
                //keeps it negative, unless a later entry beats it
            }
        }
        return toReturn;
    }
    
    /**
     * True if s, read as a regex, occurs anywhere in downstream.
     */
    public boolean matchDownstream(String s, String downstream){
        boolean toReturn=false;
        Pattern pattern=Pattern.compile(s);
        Matcher matcher=pattern.matcher(downstream);
        
        while(matcher.find()){
            toReturn=true;
        }
        return toReturn;
    }

    //Levenshtein distance algorithm
    private int Minimum (int a, int b, int c){
        int mi;
        mi=a;
        if (b<mi){
            mi=b;
        }
        if (c<mi){
            mi=c;
        }
        return mi;
    }
    
    /**
     * Edit distance with cost 1 for each insertion, deletion or substitution, compared
     * case-sensitively. For example, ACGT against AGGT gives 1.
     */
    private int LD (String s, String t){
        int d[][];
        int n;
        int m;
        int i;
        int j;
        char s_i;
        char t_j;
        int cost;
        
        n=s.length();
        m=t.length();
        if  (n==0){
            return m;
        }
        if (m==0){
            return n;
        }
        
        d=new int[n+1][m+1];
        for (i=0; i<=n; i++){
            d[i][0]=i;
        }
        for (j=0; j<=m; j++){
            d[0][j]=j;
        }
        
        for (i=1; i<=n; i++){
            s_i=s.charAt(i-1);
            
            for (j=1; j<=m; j++){
                t_j=t.charAt(j-1);
                if( s_i==t_j){
                    cost=0;
                }else{
                    cost=1;
                }
                d[i][j]=Minimum(d[i-1][j]+1, d[i][j-1]+1, d[i-1][j-1]+cost);
            }
        }
        return d[n][m];
    }
    
}
