package quavador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.math3.stat.descriptive.moment.Mean;
import org.apache.commons.math3.stat.descriptive.moment.Skewness;
import org.apache.commons.math3.stat.descriptive.moment.StandardDeviation;

public class FastqCounter {

    private int counter = 0;
    private int fastqCount = 0;
    private int minLength,maxLength;
    private String filePath;
    private GenericFileReader reader;
    private BufferedReader br;
    private Mean mean = new Mean();
    private StandardDeviation standardDeviation = new StandardDeviation();
    private Skewness skewness = new Skewness();
    private ArrayList<Integer> medianAL = new ArrayList<>();


    public FastqCounter() throws FileNotFoundException, IOException {
        minLength = 0;
        maxLength = 0;
    }

    public boolean parseFromFile(File file) throws IOException {
        reader = new GenericFileReader();
        boolean toReturn = reader.readFromFile(file);
        if (toReturn) {
            br = reader.getBufferedReader();
        }
        // The path is recorded even when the file could not be opened.
        filePath = file.getAbsolutePath();
        return toReturn;
    }

    public boolean countFastqRecords() throws IOException {
        boolean toReturn = true;
        String line;
        while ((line = br.readLine()) != null) {
            counter++;
            if (counter % 4 == 2) {
                mean.increment(line.length());
                standardDeviation.increment(line.length());
                skewness.increment(line.length());
                medianAL.add(line.length());
                // The first read's sequence line initialises both min and max.
                if(counter == 2){
                    minLength = line.length();
                    maxLength = line.length();
                }
                if(line.length() < minLength){
                    minLength = line.length();
                }
                if(line.length() > maxLength){
                    maxLength = line.length();
                }
            }
        }
        reader.closeBufferedReader();
        if(counter % 4 != 0){
            System.err.println("Malformed FASTQ file, total number of lines not divisible by 4");
            toReturn = false;
        } else {
            fastqCount = counter/4;
        }
        return toReturn;
    }

    public int getCount(){
        return fastqCount;
    }

    public double getMean(){
        // NaN when no sequence lines were read.
        return mean.getResult();
    }

    public double getStandardDeviation(){
        // Bias-corrected sample standard deviation, the class default: NaN with no data and 0 with
        // one length.
        return standardDeviation.getResult();
    }

    public double getSkewness(){
        // NaN when fewer than three lengths were added.
        return skewness.getResult();
    }

    public int getMedian(){
        // Sorts in place and takes index size/2, which is the upper middle for an even count: 50,
        // 60, 70, 80 gives 70. An empty list throws IndexOutOfBoundsException.
        Collections.sort(medianAL);
        return medianAL.get(medianAL.size()/2);
    }

    public int getMinLength(){
        return minLength;
    }

    public int getMaxLength(){
        return maxLength;
    }

}
