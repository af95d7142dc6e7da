/*
 * Holds one match location: start, end and mismatch count are fixed when built, while the target
 * and query strings are set later and stay null until added.
 */
package quavador;

/**
 * An object dedicated to holding match data. Only queryable once the Entry has been built.
 */
public class MatchRecord {
    private int start;
    private int end;
    private int mismatchCount;
    private String target;
    private String query;
    
    public MatchRecord (int start, int end, int mismatchCount){
        this.start=start;
        this.end=end;
        this.mismatchCount=mismatchCount;
    }
    
    /**
     * MatchFinder stores here the window of the read that matched.
     */
    public void addTarget(String target){
        this.target=target;
    }
    public String getTarget(){
        return target;
    }
    public void addQuery (String query){
        this.query=query;
    }
    public String getQuery(){
        return query;
    }
    public int getStart(){
        return start;
    }
    public int getEnd(){
        return end;
    }
    public int getMismatchCount(){
        return mismatchCount;
    }
}
