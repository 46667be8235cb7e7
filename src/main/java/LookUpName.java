import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

// ========================================================
// Purpose: LookUpName - look up the Non-Unique Id (e.g. Sh986)
//          in the supplied file
//          Return the line found or a notice of the fact
// ========================================================

public class LookUpName {

    // ========================================================
    public static String SuppliedName(String search, String filename) {

        String line = null;
        FileInputStream fromFile = null;
        boolean match = false;
        String NUID = "No entry found";

        try {

            // Get the line from the file corresponding to the supplied name
            fromFile = new FileInputStream(filename);
            InputStreamReader reader = new InputStreamReader(fromFile);
            BufferedReader readIn = new BufferedReader(reader);

            System.out.println("Searching for " + search + " in file " + filename);
            // Every line from the first on is tested; at end of file the loop ends, and
            // "No entry found" is returned.
            line = readIn.readLine();
            while (line != null & !match) {
                // A match counts only past column 0 and on lines not starting with '*'.
                match = line.indexOf(search) > 0 & !(line.startsWith("*"));

                if (match) {
                    NUID = line;
                    // The finally block still closes the file before this value is returned.
                    return NUID;
                }
                line = readIn.readLine();
            }

        } catch (FileNotFoundException e) {
            System.err.println("Error: " + e);
            System.exit(0);
        } catch (IOException e) {
            System.err.println("IOException: " + e);
            System.exit(0);
        } catch (Exception e) {
            System.err.println("Exception caught (possibly due to end of file): " + e);
        } finally {
            try {
                fromFile.close();
                System.out.println("I/O File " + filename + " closed");
            } catch (IOException e) {
                System.err.println("Error closing file: " + e);
                System.exit(0);
            }
        } // end finally

        return NUID;
    } // SuppliedName
}
