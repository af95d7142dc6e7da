/*
 * Opens a text source and hands out its lines one at a time. The source can be a plain, gzip or
 * zip file, standard input, or a given BufferedReader. It keeps a parse counter that callers
 * advance themselves. Callers open a source first, call getNextLine until it returns null, then
 * call closeBufferedReader, which marks the reader done.
 */
package quavador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class GenericFileReader {
	private String fileName;
	private String filePath;
	private BufferedReader reader;
	private int parsedCount=0;
	private boolean isDone=false;

	public void incrementParsedCount(){
		parsedCount++;
	}
	public boolean getIsDone(){
		return isDone;
	}
/**
 * Opens a Fast[q,a] file for parsing
 * @param file The File object to be opened
 * @return boolean value for whether the input stream opened correctly
 */
	public boolean readFromFile(File file) {
		boolean toReturn=false;
		try {
			fileName = file.getName();
			filePath = file.getCanonicalPath();
			// Compression is chosen from the file name suffix, ignoring case, not from the file
			// content.
			if (fileName.toLowerCase().endsWith(".gz")) {
				FileInputStream fileStream = new FileInputStream(file);
				try {
					reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(fileStream)));
				} catch (IOException e) {
					// If the gzip header cannot be read, the file stream is closed before the
					// exception reaches the catch below.
					fileStream.close();
					throw e;
				}
				toReturn=true;
			} else if (fileName.toLowerCase().endsWith(".zip")) {
				ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file));
				// Only the first entry of a zip archive is read.
				zipStream.getNextEntry();
				reader = new BufferedReader(new InputStreamReader(zipStream));
				toReturn=true;
			} else {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				toReturn=true;
			}
			System.err.println("Reading " + filePath);
		} catch (IOException e) {
			System.err.println("Not Reading " + filePath);
		}
		return toReturn;
	}
	public boolean readFromStdin() throws IOException{
		boolean toReturn=false;
		try {
			reader=new BufferedReader(new InputStreamReader(System.in));
			filePath="STDIN";
			toReturn=true;
		} catch (Exception e) {
			System.err.println("Bad STDIN");
			System.err.println(e.getMessage());
		}
		return toReturn;
	}
	/**
	 * Does not set filePath.
	 */
	public void readFromBufferedReader(BufferedReader reader){
		this.reader=reader;
	}
	public BufferedReader getBufferedReader(){
		return reader;
	}
	
	public String getFilePath(){
		return filePath;
	}
	public void closeBufferedReader() throws IOException {
		reader.close();
		isDone=true;
		System.err.println("Done reading " + filePath);
	
	}
	public int getParsedCount(){
		return parsedCount;
	}
	public String getNextLine() throws IOException {
		return reader.readLine();
	}

}
