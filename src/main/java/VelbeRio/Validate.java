package VelbeRio;

/**
 * Main class; forwards to CatCore.Validate
 */
public class Validate {

    /**
     * Delegates to CatCore.Validate with unchanged arguments.
     */
    public static void main(String[] args){
        CatCore.Validate.main(args);
    }
}
