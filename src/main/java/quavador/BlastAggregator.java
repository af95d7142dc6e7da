package quavador;

import java.util.ArrayList;

public class BlastAggregator {
    private String query;
    private Double bestScore;
    private ArrayList<BlastRecord> al;
    private ArrayList<String> queryList;
    
    public BlastAggregator(String query){
        this.query = query;
        bestScore = 0.0;
        al = new ArrayList<>();
        queryList = new ArrayList<>();
    }
    
    /**
     * Keeps only the records tied at the highest score seen so far. Because bestScore starts at
     * 0.0, a score of exactly 0 is kept as a tie and a negative score is never kept.
     */
    public void addBlastRecord(BlastRecord br){
        if(br.getScore().compareTo(bestScore) > 0){
            //New Highscore found
            bestScore = br.getScore();
            // Earlier ties at a lower score are dropped.
            al.clear();
            al.add(br);
        } else if(br.getScore().compareTo(bestScore) == 0) {
            //Tied HighScore found
            al.add(br);
        }
    }
    
    /**
     *
     * @return query id
     */
    public String getQueryID(){
        return query;
    }
    
    /**
     *
     * @return Blast records tied at highest score for this query.
     */
    public ArrayList<BlastRecord> getBestRecords(){
        // Returns the internal list itself, not a copy.
        return al;
    }
    
}
