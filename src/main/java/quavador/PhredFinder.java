package quavador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A simple Object for finding the phred scaling for extracting clinical sequences
 */
public class PhredFinder {
    
    GenericFileReader reader;
    private BufferedReader br;
    /**
     * 
     * @param file
     * @param countToQuery
     * @return a string representation of the scale the fastq file is scored in, either 33, 64, or "ambiguous"
     * @throws FileNotFoundException
     * @throws IOException 
     */
    public String findPhredScale(File file, int countToQuery) throws FileNotFoundException, IOException {
        //for finding Phred scale, for instance with SRA clinical data
        reader=new GenericFileReader();
        reader.readFromFile(file);
        br=reader.getBufferedReader();
        String name;
        String quality;
        String toReturn;
        int phred33Min=33;
        int phred33Max=74;
        int phred64Min=64;
        int phred64Max=105;
        int count=0;
        int max=0;
        int min=1000;
        while (count<countToQuery && (name=br.readLine())!=null){
            count++;
            br.readLine();
            br.readLine();
            quality=br.readLine();
            for (int i=0; i<quality.length(); i++){
                //checks quality for ASCII value
                int tempInt=quality.charAt(i);
                if (tempInt>max){
                    max=tempInt;
                }
                if (tempInt<min){
                    min=tempInt;
                }
            }
        }
        reader.closeBufferedReader();
        if (min>=phred33Min && max<=phred33Max){
            toReturn="33";
        }
        else if (min>=phred64Min && max<=phred64Max){
            toReturn="64";
        }
        else{
            toReturn="ambiguous";
        }
        System.err.println("min: "+min);
        System.err.println("max: "+max);
        return toReturn;
    }
}
