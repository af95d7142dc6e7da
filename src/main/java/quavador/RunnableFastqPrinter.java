package quavador;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * A purely dedicated purpose Object for re-writing fastq files
 * this assumes the fastq records have already been parsed and are held in the AL parameter of
 *  the dequeue method
 */

public class RunnableFastqPrinter implements Runnable {

    /**
     * Static, so the size is shared by every printer. The initial capacity is fixed when each
     * printer is constructed.
     */
    private static int maximumQueueSize=10000;
    private ArrayList <FastqRecord> al=new ArrayList<FastqRecord>(2*maximumQueueSize);
    private PrintWriter pw;
    private volatile Boolean isActive=true;
    private File file;

    public static void setMaximumQueueSize(int i){
        maximumQueueSize=i;
    }

    /**
     * Ends the loop in run, which then writes what is still queued and closes the file. Queue
     * nothing after this call.
     */
    public void setInactive(){
        isActive=false;
    }
    
    @Override
    public void run(){ //the main loop for the Runnable
        
        while (isActive){
            
            // A batch is written when the queue holds maximumQueueSize records or more. It is
            // copied and cleared under the lock that queue takes, and written outside it, so
            // queueing can continue.
            ArrayList <FastqRecord> tempAL=null;
            synchronized (this){
                if (al.size()>=maximumQueueSize){
                    //if/when the queue is full
                    tempAL=new ArrayList<FastqRecord>(al); //temporarily put these in a separate arraylist
                    al.clear();//clears this arraylist for new fastq records to queue
                }
            }
            if (tempAL!=null){
                System.err.println(file.getAbsolutePath());
                System.err.println(tempAL.size());
                System.err.println(al.size());
                dequeue(tempAL); //then write these entries to file
            }
        }
        // Writes whatever is still queued once the loop stops, and then closes the gzip stream.
        synchronized (this){
            dequeue(al);    //this is done at the end to write any other records that might be left over, compulsory pop
        }
        pw.close();
    }
    
    public void dequeue(ArrayList <FastqRecord> tempAL){
        //not synchronized because the arraylist has been put in a separate temporary holder and processed from there
        for (int i=0; i<tempAL.size(); i++){
            FastqRecord fr=tempAL.get(i);
            //meant to be fairly computer friendly by not put out a formatted fasta
            pw.println(fr.getName());
            pw.println(fr.getSequence());
            pw.println(fr.getQualityName());
            pw.println(fr.getOriginalSequenceQuality());
        }
    }
    public synchronized void queue(FastqRecord fr){
        al.add(fr);
    }
    
    public RunnableFastqPrinter(String s) throws IOException{
        // Output is always gzip. ".gz" is appended unless the name already ends in "gz".
        if (!s.endsWith("gz")){
            file=new File(s+".gz");
        } else{
            file=new File(s);
        }

        try{
            // Autoflush is on, so every println is flushed.
            pw=new PrintWriter(new GZIPOutputStream(new FileOutputStream(file)),true);
        }catch (IOException e){
            System.err.println("Had an IOException");
            System.err.println(e.getMessage());
            throw e;
        }   
    }

}
