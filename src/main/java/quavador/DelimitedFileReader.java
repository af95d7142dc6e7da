/*
 * Splits each line from getNextLine on a delimiter that String.split treats as a regular
 * expression, so "|" or "." must be escaped. After a true parseDelimitedLine, getDelimitedLine
 * returns those fields and increments the parsed count; at end of input the reader is closed and
 * false is returned.
 */
package quavador;

import java.io.IOException;

public class DelimitedFileReader extends GenericFileReader{
    
    private final String delimiter;
    private String[] tempStringArray;

    public DelimitedFileReader(String delimiter) {
        this.delimiter = delimiter;
    }
    
    public boolean parseDelimitedLine() throws IOException{
        boolean toReturn = true;
        String tempString;
        if((tempString = getNextLine()) != null){
            tempStringArray = tempString.split(delimiter);
        } else {
            closeBufferedReader();
            toReturn = false;
        }
        return toReturn;
    }
    
    public String[] getDelimitedLine(){
        incrementParsedCount();
        return tempStringArray;
    }
    
}
