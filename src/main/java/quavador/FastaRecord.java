package quavador;

/**
 * One FASTA record: the name line as read, with its leading ">", and the sequence.
 */
public class FastaRecord {

    protected String name;
    private String sequence;

    public void buildFastaRecord(String name, String sequence) {
        this.name = name;
        this.sequence = sequence;
    }

    public String getFastaName() {
        return name;
    }

    public String getFastaSequence() {
        return sequence;
    }
}
