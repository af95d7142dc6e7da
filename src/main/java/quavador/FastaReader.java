package quavador;

import java.io.IOException;

/**
 * Reads and Parses Records from a formatted or unformatted FASTA file
 */
public class FastaReader extends GenericFileReader {

    private FastaRecord tempFastaRecord;
    /**
     * Holds the header line read while finding the end of the previous record, so the next
     * parseFastaRecord starts from it. Calling parseFormattedFastaRecord in between skips that
     * header.
     */
    private String tempString;

    /**
     * Expects exactly two lines per record, with no sequence line breaks. The name line is not
     * checked for ">". With an odd line count, the last sequence is null.
     */
    public boolean parseFormattedFastaRecord() throws IOException {
        boolean toReturn = true;
        String name, sequence;
        if ((name = getNextLine()) != null) {
            sequence = getNextLine();
            tempFastaRecord = new FastaRecord();
            tempFastaRecord.buildFastaRecord(name, sequence);
        } else {
            closeBufferedReader();
            toReturn = false;
        }
        return toReturn;
    }

    /**
     * Parses a FASTA Record with either a 1:1 or 1:many correspondence between name and sequence.
     * 
     * Unformatted lines are read until the next ">" is encountered.
     *
     * @see #parseFormattedFastaRecord() for 1:1 correspondence lacking sequence linebreaks
     */
    public boolean parseFastaRecord() throws IOException {
        boolean toReturn = true;
        String name, sequence;
        sequence = "";
        if (tempString == null) {
            tempString = getNextLine();
        }
        if (tempString != null) {
            boolean go = true;
            // The first line is taken as the name even if it lacks ">".
            name = tempString;
            while (go) {
                tempString = getNextLine();
                // Lines are joined until the next ">" line or end of file. For example, ">a",
                // "AC", "GT", ">b" gives sequence "ACGT", and ">b" is kept for the next call.
                if (tempString == null || tempString.startsWith(">")) {
                    go = false;
                } else {
                    sequence = sequence + tempString;
                }
            }
            tempFastaRecord = new FastaRecord();
            tempFastaRecord.buildFastaRecord(name, sequence);
        } else {
            closeBufferedReader();
            toReturn = false;
        }
        return toReturn;
    }

    public FastaRecord getFastaRecord() {
        incrementParsedCount();
        return tempFastaRecord;
    }

}
