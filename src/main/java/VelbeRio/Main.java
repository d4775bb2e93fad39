/*
 * Forwards its arguments unchanged to CatCore.Main.main as a VelbeRio entry point.
 */
package VelbeRio;

public class Main {
    public static void main(String[] args){
        CatCore.Main.main(args);
    }
}
