package CatCore;

/**
 * Forwards to CatGui.Main
 */
public class Gui {
    /**
     * Lets the window be started through this package.
     */
    public static void main(String[] args) {
        CatGui.Main.main(args);
    }
}
