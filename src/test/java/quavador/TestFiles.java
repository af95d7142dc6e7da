package quavador;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the small input files that the tests read.
 */
class TestFiles {

    static File write(File folder, String name, String... lines) throws IOException {
        File file = new File(folder, name);
        Files.write(file.toPath(), (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
