/*
 * Copies data between a text file and a queue through MessageIO, choosing the direction from the
 * first argument. For PUT, each line of the file becomes its own message, and MessageIO.PutMessage
 * opens a new queue manager connection for every line. Any other action gets one message with
 * MessageIO.GetMessage and writes its first line to the file. Every error path prints a message
 * and exits with status 1, and success exits with 0.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**********************************************************************************
 * PutGetMsg - PUT: puts each line of a file on a queue as a message.
 *             GET: gets one message from a queue and writes it to a file.
 ***********************************************************************************/
public class PutGetMsg {

    public static void main(String args[]) {

        String action = null;
        String filename = null;
        String queue = null;
        String qmgr = null;
        FileInputStream fromFile = null;
        FileOutputStream toFile = null;

        // With fewer than four arguments, one of these reads throws, and control goes to the usage
        // handler below.
        try {
            action = args[0];
            filename = args[1];
            queue = args[2];
            qmgr = args[3];

            // Uppercasing lets "put" and "Put" match too. Any value other than PUT, not only GET,
            // takes the get branch.
            action = action.toUpperCase();
            if (action.equals("PUT")) {
                // Connect to file
                fromFile = new FileInputStream(filename);
                InputStreamReader reader = new InputStreamReader(fromFile);
                BufferedReader readIn = new BufferedReader(reader);

                System.out.println("Reading file: " + filename);
                String line = readIn.readLine();
                // readLine drops the line terminator, so each message carries only the text. Empty
                // lines are sent like any other line.
                while (line != null) {

                    System.out.println("Line read: " + line);
                    // The run stops at the first failed put: lines before it stay on the queue and
                    // lines after it are never sent.
                    if (!MessageIO.PutMessage(qmgr, queue, line)) {
                        System.out.println("MQPUT from " + filename + " to queue " + queue + " failed");
                        System.exit(1);
                    }
                    line = readIn.readLine();

                }

                fromFile.close();
                System.out.println("MQPUT from " +filename + " to queue " + queue + " complete");
                System.exit(0);
            } else {

                // The output file is created or emptied here, before the get, so it is left empty
                // if the get fails.
                toFile = new FileOutputStream(filename);
                OutputStreamWriter writer = new OutputStreamWriter(toFile);
                BufferedWriter writeToFile = new BufferedWriter(writer);

                // GetMessage returns null on an MQ or I/O error. write then throws
                // NullPointerException, which the generic catch below turns into exit status 1.
                String line = MessageIO.GetMessage(qmgr, queue);
                writeToFile.write(line);
                // The flush is needed because toFile is closed directly, bypassing the
                // BufferedWriter, whose buffered text would otherwise be lost.
                writeToFile.flush();

                toFile.close();
                System.out.println("MQGET from queue " + queue + " to file " + filename + " complete");
                System.exit(0);
            }
        } catch (ArrayIndexOutOfBoundsException aix) {
            System.out.println("Usage: PutGetMsg <PUT | GET> <filename> <queue> <local QMgr>");
            System.out.println("  e.g. PutGetMsg PUT File.In MyQueue MyQMgr");
            System.out.println(" Note: All parameters are mandatory");
            System.exit(1);
        } catch (FileNotFoundException e) {
            System.err.println("Error: " + e);
            System.exit(1);
        } catch (IOException e) {
            System.err.println("IOException: " + e);
            System.exit(1);
        } catch (Exception e) {
            System.err.println("Exception caught: " + e);
            System.exit(1);
        }
    }
}
