package CatCore;

import java.io.IOException;

public class ExeMethods {

    // starts a command and leaves it running; its output is discarded
    public static void silentExe(String[] cmd) {
        try {
            // Nothing waits for the process, so its exit status is never seen.
            new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
            // a command that cannot start is passed over
        }
    }
}
