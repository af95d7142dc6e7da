/*
 * Builds a blastn command line piece by piece and runs it as a child process, exposing the
 * process's standard output as a BufferedReader. Each setter appends a flag and its value to the
 * shared command list in call order. setInstance also marks the minimum input as present, and
 * startBlast refuses to run without it. Setters called after startBlast do not reach the running
 * process. Option values and progress are printed to standard error.
 */
package quavador;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Blaster {

    /**
     * Setters append rather than replace, so calling setEValue twice puts -evalue on the command
     * line twice.
     */
    private ArrayList<String> command;
    private InputStream is, error;
    private ProcessBuilder builder;
    private Process process;
    private BufferedReader br;
    private long currentTime, newTime;
    private boolean minimumSet = false;

    public Blaster() throws IOException {
        command = new ArrayList<>();
    }

    public boolean startBlast() throws IOException {
        System.err.println("Starting BLAST");
        boolean toReturn = true;
        // Only setInstance sets this flag, so without it no process is started and false is
        // returned.
        if (true == minimumSet) {
            System.err.println(minimumSet);
            builder = new ProcessBuilder(command);
            process = builder.start();
            is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            currentTime = System.currentTimeMillis();
            // Busy-wait until BLAST starts producing output or ends without any
            while(!isr.ready() && process.isAlive()){
            }
            br = new BufferedReader(isr);
            currentTime = System.currentTimeMillis();
            // Repeats the wait on the BufferedReader. Both loops spin without sleeping and stop as
            // soon as the process exits, so the reader can be handed on with no data.
            while (!br.ready() && process.isAlive()) {
            }
            System.err.println("BufferedReader from BLAST is ready");
        } else {
            toReturn = false;
            System.err.println("Minimum input for Blaster not met");
        }
        return toReturn;
    }

    /**
     *
     * @param query Input fasta file
     * @param db Database fasta file
     */
    public void setInstance(String query, String db) {
        // "-outfmt 6" produces the tab-separated lines that BlastRecord splits. A second call
        // appends a second copy of these arguments.
        command.add("blastn");
        command.add("-outfmt");
        command.add("6");
        command.add("-query");
        command.add(query);
        command.add("-db");
        command.add(db);
        System.err.println(db);
        minimumSet = true;
    }

    /**
     *
     * @param i Integer to set max_target_seqs to
     */
    public void setMaxTargetSeqs(Integer i) {
        command.add("-max_target_seqs");
        command.add(i.toString());
        System.err.println("-max_target_seqs is now: " + i.toString());
    }

    /**
     *
     * @param d Double to set e-value to
     */
    public void setEValue(Double d) {
        command.add("-evalue");
        command.add(d.toString());
        System.err.println("-evalue is now: " + d.toString());
    }

    /**
     *
     * @param i Word size
     */
    public void setWordSize(Integer i) {
        command.add("-word_size");
        command.add(i.toString());
        System.err.println("-word_size is now: " + i.toString());
    }

    public void setMinIdentity(Integer i){
        command.add("-perc_identity");
        command.add(i.toString());
        System.err.println("-perc_identity is now: " + i.toString());
    }
    
    /**
     *
     * @param s String to set strand to. Can use "plus," "minus" or "both"
     * @return boolean corresponds to whether the strand was modified. If false, strand will use default "both"
     */
    public boolean setStrand(String s) {
        // "both" returns true without adding a flag, leaving blastn's default; an unrecognised
        // value adds nothing and returns false.
        boolean toReturn = true;
        if (s.equalsIgnoreCase("plus")) {
            command.add("-strand");
            command.add(s);
            System.err.println("-strand is now: " + s);
        } else if (s.equalsIgnoreCase("minus")) {
            command.add("-strand");
            command.add(s);
            System.err.println("-strand is now: " + s);
        } else if (s.equalsIgnoreCase("both")) {

        } else {
            toReturn = false;
            System.err.println("Strand must be 'plus', 'minus' or 'both'");
            System.err.println("Defaulting to 'both'");
        }
        return toReturn;
    }

    public void setTask(String task) {
        command.add("-task");
        command.add(task);
        System.err.println("-task is now: " + task);
    }

    public void setOtherOption(String option, String value) {
        // Both strings are added verbatim, so the option needs its own leading dash, as in
        // "-num_threads" with "4".
        command.add(option);
        command.add(value);
        System.err.println(option + " is now: " + value);
    }

    public BufferedReader getBR() {
        // Null until startBlast has started the process.
        return br;
    }
}
