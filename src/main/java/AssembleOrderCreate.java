import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/*
* AssembleOrderCreate.java
*
* Purpose:
*   Read from a file a full order (header & items) and assemble into a single
*   '#'-separated string (for use as a message). Write result message to the
*   MQSI_IN input queue
*/
public class AssembleOrderCreate {

    /**
     * Reads the order file named by args[1], joins its lines into one message and puts it on
     * MQSI_IN on queue manager args[0]. The message is sent only if reading ends normally or
     * through the generic Exception handler; other handlers exit first.
     */
    public static void main(String args[]) {

        String qmgr = null;
        String queue = "MQSI_IN";
        String message = "";
        String delim = "#";   // Delimiter character, character that separates the tagged data in the message

        FileInputStream fromFile = null;

        try {
            qmgr = args[0];
            String filename = args[1];

            // Connect to file
            fromFile = new FileInputStream(filename);
            InputStreamReader reader = new InputStreamReader(fromFile);
            BufferedReader readIn = new BufferedReader(reader);

            // Read the input file line by line, until EOF
            for (String line = readIn.readLine(); line != null; line = readIn.readLine()) {

                // Skip empty lines, which have no first character
                if (line.isEmpty()) {
                    continue;
                }
                switch (line.charAt(0)) {
                    case '*':
                        // Skip comment lines
                        break;
                    case '<': {
                        // RAW XML: extract the element
                        String tag = line.substring(0, line.indexOf('>') + 1);
                        message = message + tag;
                        break;
                    }
                    default: {
                        // The value follows the first space on the line
                        int p = line.indexOf(' ');
                        // A line with the delimiter beyond index 1 adds a bare delimiter and none
                        // of its own text.
                        if (line.indexOf(delim) > 1) {
                            message = message + delim;
                            break;
                        }
                        // "QTY 5" adds "5#". With no space, p is -1 and the whole line plus '#' is
                        // added.
                        message = message + line.substring(p + 1, line.length()) + delim;
                        break;
                    }
                }

            } // Loop until EOF

        }
        catch(ArrayIndexOutOfBoundsException  e) {
            System.out.println("Usage: AssembleOrderCreate <local Qmgr> <input filename>");
            System.exit(0);
        }
        catch(FileNotFoundException e) {
            System.err.println("Error: "+e);
            System.exit(0);
        }
        catch(IOException e) {
            System.err.println("IOException: "+e);
            System.exit(0);
        }
        catch(Exception e) {
            System.err.println("Exception caught (possibly due to end of file): "+e);
        }
        finally {
            try{ fromFile.close(); }
            catch(IOException e) {
                System.err.println("Error closing file: "+e);
                System.exit(0);
            }
        } // end finally

        // Send the message
        System.out.println(message);
        if (!MessageIO.PutMessage(qmgr, queue, message)) {
            System.exit(1);
        }

    }

}
