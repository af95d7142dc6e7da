package quavador;

/**
 * A simple but useful structure 
 * @see "String getElementFromOriginalEntry(int i)" for members of the array
 * Assuming them to be as follows:
 * 0 	ProjectType
 * 1 	ProjectID
 * 2 	Flowcell_ID
 * 3 	Lane
 * 4 	Index
 * 5 	Description
 * 6 	Control
 * 7 	Sample
 * 8 	Phenotype
 * 
 * Will also need additional information to fit the parameters on other file systems
 */
public class SeqSample {
    private final String pType;
    private final String pName;
    private final String flowcellID;
    private final String lane;
    private final String index;
    private final String sample;
    private final String phenotype;
    
    private String tophatString;
    private String tophatDirectory;
    private final String [] originalArray;

    /**
     * Needs at least nine elements. Indexes 5 and 6 are skipped but remain readable through
     * getElementFromOriginalEntry.
     */
    public SeqSample (String [] seqSample){
        this.pType=seqSample[0];
        this.pName=seqSample[1];
        this.flowcellID=seqSample[2];
        this.lane=seqSample[3];
        this.index=seqSample[4];
        //skipping two, which are description and control
        this.sample=seqSample[7];
        this.phenotype=seqSample[8];
        // The caller's array is kept as is, not copied, so later changes to it show through
        // getElementFromOriginalEntry.
        this.originalArray=seqSample;
    }
    public String getElementFromOriginalEntry(int i){
        return originalArray[i];
    }
    
    public void addTopHatDirectory(String tophatDirectory){
        //get the name of the tophat directory
        this.tophatDirectory=tophatDirectory;
        // The path is built from the fields at the time of the call. getCuffquantAbundancesString
        // returns null until this method has run.
        tophatString="/vrc1_data/example_lab/projects/"+pType+"/"+pName+"/data/"+flowcellID+"/"+lane+"/"+index+"/"+this.tophatDirectory+"/abundances.cxb";
    }
    public String getCuffquantAbundancesString(){
        return tophatString;
    }
    
    public String getProjectType(){
        return pType;
    }
    public String getProjectName(){
        return pName;
    }
    public String getFlowcellID(){
        return flowcellID;
    }
    public String getLane(){
        return lane;
    }
    public String getIndex(){
        return index;
    }
    public String getSampleID(){
        return sample;
    }
    public String getPhenoType(){
        return phenotype;
    }
}
