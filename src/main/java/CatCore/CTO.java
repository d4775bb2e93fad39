package CatCore;

import java.io.File;

/**
 * A model file, named <short>.<domain>.<ext>.
 */
public class CTO {
    final String path;

    CTO(String path) {
        this.path = path;
    }

    public String fullName() {
        return path;
    }

    public String shortName() {
        String name = toFile().getName();
        // m.account.pl gives m.
        return name.substring(0, name.indexOf('.'));
    }

    // the text between the first and the last dot of the name, or null
    String domain() {
        String name = toFile().getName();
        int first = name.indexOf('.'), last = name.lastIndexOf('.');
        // m.account.pl gives account; a.b gives null, and so does a name starting with a dot.
        return first > 0 && first < last ? name.substring(first + 1, last) : null;
    }

    public File toFile() {
        return new File(path);
    }
}
