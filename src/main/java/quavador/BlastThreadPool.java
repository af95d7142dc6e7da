/*
 * Builds a fixed-size pool and, in the constructor, submits one BlastController to it. run only
 * calls shutdown, which blocks further submissions and lets work already submitted finish.
 */
package quavador;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlastThreadPool implements Runnable {
    
    ExecutorService executor;
    
    public BlastThreadPool(int i) throws IOException{
        executor = Executors.newFixedThreadPool(i);
        BlastController bc = new BlastController();
        executor.execute(bc);
    }
    
    @Override
    public void run() {
        executor.shutdown();
    }
    
}
