package quavador;

/**
 * Builds an inline barcode object. Has all of the methods from OfflineBarcode but adds a few more
 */
public class InlineBarcode extends OfflineBarcode {
	private String downstream;
	private String effectiveBarcode;
	private Integer randomCount;

	/**
	 * The line has tab-separated index, barcode, downstream and random count. The effective
	 * barcode is the barcode plus the first downstreamCount downstream bases, so "AC", "GTT" and 2
	 * give "ACGT". downstreamCount must not exceed the downstream length.
	 */
	public void buildInlineBarcode(String line, int downstreamCount) {
		String[] tempArray = line.split("\t");
		index = tempArray[0];
		barcode = tempArray[1];
		downstream = tempArray[2];
		randomCount = new Integer(tempArray[3]);
		effectiveBarcode = barcode + downstream.substring(0, downstreamCount);
	}

	public String getEffectiveBarcode() {
		return effectiveBarcode;
	}

	public int getRandomCount() {
		return randomCount;
	}
}
