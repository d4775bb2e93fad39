package VelbeRio;

/**
 * Main class; forwards to CatGui.Main
 */
public class Gui {

    /**
     * Delegates to CatGui.Main, keeping a VelbeRio entry point.
     */
    public static void main(String[] args){
        CatGui.Main.main(args);
    }
}
