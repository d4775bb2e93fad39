package VelbeRio;

import CatCore.ReadPrologDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Main class
 */
public class Construct {

    /**
     * Shared by the helper methods below; it stays null until main opens error.txt, so helpers
     * must not run before that.
     */
    static PrintStream eps = null;
    /**
     *
     * @param args   <name>.lite.pl and <name>.metamodel.mm are command line args
     *               <name>.state.violet is NOT a command line arg!
     */

    public static void main(String[] args){
        //0: args
        String velbeRioPl;
        String netbeansAppName;
        String modelPath;
        if (args.length != 2) {
            usage();
            return;
        }

        //velbeRioPl now contains the file name given on the command line. This is an absolute or relative
        // path to the input Prolog database.
        velbeRioPl = args[0];
        // For "dir/foo.metamodel.mm" this gives "foo": text after the last "/" with the suffix
        // removed. Only "/" is treated as a separator.
        netbeansAppName = args[1].substring(args[1].lastIndexOf("/")+1).replace(".metamodel.mm", "");
        // Leaves "dir/" for the example above; an argument with no directory gives an empty path,
        // meaning the working directory.
        modelPath = args[1].replace(netbeansAppName + ".metamodel.mm", "");
        try {
            eps = new PrintStream("error.txt");
        } catch (FileNotFoundException e) {
            System.err.format("cannot open error message file %s\n", "error.txt");
            return;
        }
        //I: open and read the top-level vertex/arc file
        File prologFile;
        try {
            prologFile = new File(velbeRioPl);
        } catch (Exception e){
            eps.format("Cannot open file %s\n",velbeRioPl);
            return;
        }
        ReadPrologDatabase pdb = new ReadPrologDatabase(prologFile, eps);
        //II:  (re-)create the directory named after the app, next to the model files
        File mmdir;
        try {
            mmdir = new File(modelPath + netbeansAppName);
            // An existing directory is removed entirely, so earlier hand-written files inside it
            // are lost on rerun.
            if (mmdir.exists()) {
                delete(mmdir, eps);
            }
            mmdir.mkdir();
        } catch (IOException e) {
            eps.format("Cannot (re-)create directory %s\n", netbeansAppName);
            return;
        }
        // Trailing "/" is ensured because every later path is built by plain string concatenation.
        String mmDirPath = CatCore.Main.normalizePath(CatCore.Main.GetAbsolutePath(mmdir));
        //in any case, ensure that mmDirPath ends in "/"
        if (!mmDirPath.endsWith("/")) mmDirPath = mmDirPath + "/";
        //copy the abstract syntax of the metamodel and the violet file into new dir
        try {
            copyfile(velbeRioPl, mmDirPath+"cat.lite.pl");
            // The state diagram is found by naming convention next to the metamodel, not taken
            // from the arguments.
            copyfile(modelPath + netbeansAppName + ".state.violet", mmDirPath+"cat.state.violet");

            mkdir(mmDirPath, "libvm");
            mkdir(mmDirPath, "libpl");

            //produce a README.TXT file describing what to find where
            PrintStream rmf = readMeFile(mmDirPath, netbeansAppName);
            // Numbers the README steps; every step written below increments it so the list stays
            // consecutive.
            int counter = 1;
                    //copy the domain schema files and make skeleton conform files
            List<Map<String, String> > domainTable = pdb.tables.get("domainS");
            for (Map<String, String> tuple: domainTable) {
                String domainName = tuple.get("name");
                // Names containing "*" are skipped and get no schema or conform file.
                if (domainName.contains("*")) continue;
                String domainExt = tuple.get("ext");
                if (!domainExt.equals("pl")) continue;
                String inputFile = domainName+".schema.pl";
                copyfile(modelPath + inputFile, mmDirPath+"libpl/"+inputFile);
                mkEmptyConformFile(mmDirPath, domainName);
                rmf.format("%d) rewrite the dummy libpl/%s.conform.pl\n",
                        counter++, domainName);
            }
            //create the missing dummy files for the arrows and tell the user which files to write
            List<Map<String, String> > arrowTypeTable = pdb.tables.get("arrowtypeS");
            for (Map<String,String> tuple : arrowTypeTable) {
                String type = tuple.get("type");
                String exe = tuple.get("exe");
                // A type outside these four cases produces no README step and no file.
                switch (type) {
                    case "java": //the programmer writes the java file by hand
                        rmf.format("%d) write java application %s and place it on your CLASSPATH\n",
                                counter++, exe);
                        break;
                    case "pl":
                        rmf.format("%d) rewrite the dummy prolog (M2M) transformation file libpl/%s\n",
                                counter++, exe);
                        mkDummyPlFile(mmDirPath+"libpl/", exe);
                        break;
                    case "vm":
                        rmf.format("%d) rewrite the dummy velocity (M2T) file libvm/%s\n",
                                counter++, exe);
                        mkDummyVmFile(mmDirPath + "libvm/", exe);
                        break;
                    case "exe":
                        System.err.println("NOT IMPLEMENTED YET");
                        break;
                }
            }
            // If CATLIB is unset this is null and is passed to normalizePath as such.
            String catlib = System.getenv("CATLIB");
            rmf.format("%d) post this completed directory in %s for others to use\n",
                    counter++, CatCore.Main.normalizePath(catlib));
            rmf.format("%d) optionally, write an advice program to make your tool easier for others to use\n",
                    counter++);
            rmf.close();
        }
        catch ( Exception e ) {
            eps.println(e);
            System.exit(1);
        }
        eps.close();
    }

    public static void usage(){
        System.err.println("Usage: Construct <name>.lite.pl <name>.mm");
        System.err.println("       same <name> required in both places");
    }


    //recursively delete a file or directory
    public static void delete(File file, PrintStream eps) throws IOException {
        try {
            if (file.isDirectory()) {
                // Deletion failures are not reported; delete returns false and the code carries
                // on.
                if (file.list().length == 0) { //Directory is empty
                    file.delete();
                } else {
                    String files[] = file.list(); //List all files and subdirs and delete them recursively
                    for (String temp : files) {
                        File fileDelete = new File(file, temp);
                        delete(fileDelete, eps);
                    }
                    //check the directory again, if empty then delete it
                    if (file.list().length == 0) {
                        file.delete();
                    }
                }
            } else {
                file.delete();
            }
        } catch (IOException e) {
            eps.println(e.getMessage());
        }
    }

    /** IO stuff **/

    static void copyfile(String from, String to) {
        try {
            // Fails if the target already exists, since no replace option is given; the error is
            // only logged.
            Files.copy(Path.of(from), Path.of(to));
        } catch (IOException e) {
            eps.println("cannot copy file " + from);
        }
    }

    static File mkdir(String mmDirPath, String dir) {
        // Name is concatenated directly, so mmDirPath must end in "/".
        File result = new File(mmDirPath + dir);
        if (result.exists()) return result;
        result.mkdir();
        return result;
    }


    //create dummy prolog (M2M) transformation file
    static void mkDummyPlFile(String inDirectory, String fileName) {
        try {
            PrintStream ps = new PrintStream(inDirectory + fileName);
            ps.format("run:- write('please write a proper %s file').",
                    fileName);
            ps.close();
        } catch (FileNotFoundException e) {
            eps.format("cannot create %s\n", inDirectory + fileName);
        }
    }

    //create dummy velocity transformation file
    static void mkDummyVmFile(String inDirectory, String fileName) {
        try {
            PrintStream ps = new PrintStream(inDirectory + fileName);
            // The marker line with OutputFileName is the header form expected of generated
            // velocity output.
            ps.format("#set($MARKER=\"//----\")\n");
            ps.format("${MARKER}${OutputFileName}\n");
            ps.format("You forgot to write this\n");
            ps.format("velocity template %s!\n", fileName);
            ps.close();
        } catch (FileNotFoundException e) {
            eps.format("cannot create %s\n", inDirectory + fileName);
        }
    }



    static void mkEmptyConformFile(String mmDirPath, String domainName) {
        try {
            String fileName = mmDirPath +"libpl/" + domainName + ".conform.pl";
            PrintStream ps = new PrintStream(fileName);
            ps.format("/* these are the conformance rules for domain %s */\n",
                    domainName);
            ps.format("/* file currently has no rules to evaluate -- just add the rules to run */\n\n");
            ps.format("run:-write('you need to write a real conform file!').\n");
            ps.close();
        } catch (FileNotFoundException e) {
            eps.format("cannot create libpl/%s.conform.pl\n", domainName);
        }
    }

    /**
     * Returns the open stream so the caller can append numbered steps and close it; returns null
     * on failure, which the caller does not check.
     */
    static PrintStream readMeFile(String inDirectory, String mmname){
        String txt =
        "This directory contains the core definitions of the %s metamodel.\n" +
        "It is still incomplete. Follow these instructions:\n\n";
        try {
            PrintStream rmf = new PrintStream(inDirectory + "README.TXT");
            rmf.format(txt, mmname);
            return rmf;
        } catch (FileNotFoundException e) {
            eps.format("cannot create README.TXT file\n");
            return null;
        }
    }


}
