/*
 * Holds the fields of one result row, taken by column position from a line that has already been
 * split. buildAdaptiveObject picks one of two column layouts by whether column 1 equals "human",
 * ignoring case, and sets recordType to "alternate" or "original" to match. Productivity comes
 * from the frame column in the first layout and from the amino-acid CDR3 in the second. Every
 * field is null until buildAdaptiveObject runs, so the getters return null before then and
 * getCDR3AALength throws.
 */
package quavador;

/**
 * Stores data from a single result line
 */
public class AdaptiveObject {

    private String vGene = null;
    private String dGene = null;
    private String jGene = null;
    private String CDR3nt = null;
    private String CDR3aa = null;
    private String frameType = null;
    private String recordType = null;
    private Boolean isProductive = null;
    private Integer count = null;

    public String getVGene() {
        return vGene;
    }

    public String getJGene() {
        return jGene;
    }

    public String getCDR3nt() {
        return CDR3nt;
    }

    public String getCDR3aa() {
        return CDR3aa;
    }

    public String getRecordType() {
        return recordType;
    }

    public Boolean getIsProductive() {
        return isProductive;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Character count of CDR3aa, so buildAdaptiveObject must have run first.
     */
    public Integer getCDR3AALength() {
        return CDR3aa.length();
    }

    public void buildAdaptiveObject(String[] tempStringArray) {
        // This layout reads up to index 66, so the array needs at least 67 entries; the other
        // layout needs at least 22.
        if (tempStringArray[1].equalsIgnoreCase("human")) {
            recordType = "alternate";
            vGene = tempStringArray[60];
            jGene = tempStringArray[66];
            CDR3nt = tempStringArray[50];
            CDR3aa = tempStringArray[51];
            frameType = tempStringArray[52];
            // Only a frame value of "in", in any case, counts as productive; any other value,
            // including empty, gives false.
            if (frameType.equalsIgnoreCase("in")) {
                isProductive = true;
            } else {
                isProductive = false;
            }
            // new Integer throws NumberFormatException when the column is not a plain integer,
            // such as "12.0".
            count = new Integer(tempStringArray[54]);
        } else {
            recordType = "original";
            vGene = tempStringArray[7];
            jGene = tempStringArray[21];
            CDR3nt = tempStringArray[0];
            CDR3aa = tempStringArray[1];
            // "CASS" gives true, while "CA*S" and an empty string give false.
            if (CDR3aa.length() > 0 && !CDR3aa.contains("*")) {
                isProductive = true;
            } else {
                isProductive = false;
            }
            count = new Integer(tempStringArray[2]);
        }
    }

}
