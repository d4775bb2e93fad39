// Stand-in for the Violet UML editor, an outside program that can't be had here: it only says so.
package com.horstmann.violet;

public class UMLEditor {
    /**
     * Only prints; the real editor opens its window.
     */
    public static void main(String[] args) {
        System.out.println("The Violet editor is not installed: write the .violet file with another editor.");
    }
}
