import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQGetMessageOptions;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.MQPutMessageOptions;
import com.ibm.mqbind.MQQueue;
import com.ibm.mqbind.MQQueueManager;

import java.io.IOException;

/**
 * Purpose: MessageIO - send and receive a message from a queue
 */
public class MessageIO {

    /**
     * Sub-routine to do MQ Gets: reads one message of up to 32000 bytes and returns its first line.
     */
    public static String GetMessage(String local, String ReqQueue) {
        // Stays null if any MQ or I/O error occurs, which callers use to detect failure.
        String data = null;

        try {
            // Connect and acquire a queue manager object
            MQQueueManager qmgr = new MQQueueManager(local);

            // Set up the options on the queue we wish to open
            int openOptions = 1; // MQOO_INPUT_AS_Q_DEF

            // Now specify the queue that we wish to open, and the open options...
            MQQueue system_queue = qmgr.accessQueue(ReqQueue, openOptions, null, null, null);

            // Default get options do not wait, so an empty queue raises MQException and null is
            // returned. A message longer than 32000 bytes also fails the get.
            MQMessage depositMessage = new MQMessage();

            // Acquire the message from the queue:
            system_queue.get(depositMessage, new MQGetMessageOptions(), 32000);
            // Only the text up to the first line end is returned.
            data = depositMessage.readLine();
            System.out.println("MQGET message:" + data);

            // Close the queue and disconnect from the QM
            system_queue.close();
            qmgr.disconnect();

        } catch (MQException ex) {
            System.out.println("An MQ error occurred : Completion code " + ex.completionCode
                    + " Reason code " + ex.reasonCode);
        } catch (IOException ex) {
            System.out.println("An error occurred whilst writing to the message buffer: " + ex);
        }

        return data;
    }

    //--------------------------------------

    /**
     * Sub-routine to do MQ Puts: true once the message is put, false on any MQ or I/O error.
     */
    public static boolean PutMessage(String local, String ReqQueue, String message) {
        // Connects and disconnects on every call, so each message put costs a full connection.
        // Errors are printed, and false tells the caller.
        try {
            // Create a connection to the queue manager
            MQQueueManager qmgr = new MQQueueManager(local);
            // Set up the options on the queue we wish to open...
            int openOptions = 16; // MQOO_OUTPUT
            // Now specify the queue that we wish to open,
            // and the open options...
            MQQueue system_queue = qmgr.accessQueue(ReqQueue,
                    openOptions, null, null, null);
            // Define a simple MQ message, and write the text as bytes
            MQMessage putMessage = new MQMessage();
            // Each char of message is written as one byte.
            putMessage.writeBytes(message);
            // specify the message options...
            MQPutMessageOptions pmo = new MQPutMessageOptions();
            // Put a message on the queue
            system_queue.put(putMessage, pmo);
            // Close the queue and disconnect from the QM
            system_queue.close();
            qmgr.disconnect();
            return true;
        } catch (MQException ex) {
            System.out.println("An MQ error occurred : Completion code " + ex.completionCode
                    + " Reason code " + ex.reasonCode);
        } catch (IOException ex) {
            System.out.println("An error occurred whilst writing to the message buffer: " + ex);
        }
        return false;
    }
}
