package quavador;

/**
 * A record which holds the important information for an offline barcode for demultiplexing. Must have a barcode to write correctly
 * @see FastqBarcodeHandler
 */
public class OfflineBarcode {
    String barcode;
    String index;
    
    public String getIndex(){
        return index;
    }
    public String getBarcode(){
        return barcode;
    }
    /**
     * 
     * @param s is a line from the barcode file. The file assumes complete set of information in compulsory order.
     */
    public void buildBarcode(String s){
        //"ATC	CGT	[V1_ATC]"
        String[] tempArray=s.split("\t");
        // Tab-separated, with index first and barcode second. Further columns are ignored, and
        // fewer than two fields throws.
        index=tempArray[0];
        barcode=tempArray[1];
    }
}
