import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.pcf.MQCFH;
import com.ibm.mqbind.pcf.MQCFIN;
import com.ibm.mqbind.pcf.MQCFST;
import com.ibm.mqbind.pcf.PCFAgent;
import com.ibm.mqbind.pcf.PCFParameter;

import java.io.EOFException;
import java.io.IOException;

/**
 * Defines the front-end queues and the requester channel on the local queue manager
 * by sending PCF requests.
 */
public class FrontEndPCF {

    /**
     * Overwritten before each checkResponses call, which reads it.
     */
    static MQMessage[] responses;

    static MQCFH header;

    static PCFParameter parameter;

    /**
     * Sends four create requests in order and prints each result. An MQException or IOException
     * exits the JVM, so later definitions are not sent.
     */
    public static void DefineFrontEndDefs(String qm, String sapQM, String connectionName) {

        try {
            System.out.println("\nConnecting to queue manager " + qm + "... ");
            PCFAgent agent = new PCFAgent(qm);

            System.out.println("Sending PCF requests ... ");

            //**************************************************
            // Define parameters for a QREMOTE
            //**************************************************
            // -- Define QREMOTE <qm>.REMOTE to send info to SAP
            String queue = qm + ".REMOTE"; // QName
            // For qm QM1 and sapQM SAPQM this defines QM1.REMOTE. It points to a queue of the same
            // name on SAPQM, sent through transmission queue SAPQM. MQIACF_REPLACE 1 lets reruns
            // overwrite the definition.
            PCFParameter[] parameters = new PCFParameter[] {
                    new MQCFST(2016, queue),  // MQCA_Q_NAME
                    new MQCFIN(20, 6),        // MQIA_Q_TYPE, MQQT_REMOTE
                    new MQCFST(2018, queue),  // MQCA_REMOTE_Q_NAME
                    new MQCFST(2024, sapQM),  // MQCA_XMIT_Q_NAME
                    new MQCFST(2017, sapQM),  // MQCA_REMOTE_Q_MGR_NAME
                    new MQCFIN(1006, 1),      // MQIACF_REPLACE
            };
            System.out.print("   Define QREMOTE           '" + queue + "'... ");
            responses = agent.send(11, parameters); // MQCMD_CREATE_Q
            checkResponses();

            //**************************************************
            // Define parameters for a QALIAS
            //**************************************************
            // -- Define QALIAS used to send info to SAP
            queue = "MQSI_OUT2SAP"; // QName
            // Must match the QREMOTE name defined above, or the alias resolves to a different
            // queue.
            String baseQueue = qm + ".REMOTE";
            parameters = new PCFParameter[] {
                    new MQCFST(2016, queue),     // MQCA_Q_NAME
                    new MQCFIN(20, 3),           // MQIA_Q_TYPE, MQQT_ALIAS
                    new MQCFST(2002, baseQueue), // MQCA_BASE_Q_NAME
                    new MQCFIN(1006, 1),         // MQIACF_REPLACE
            };
            System.out.print("   Define QALIAS from SAP  '" + queue + "'... ");
            responses = agent.send(11, parameters); // MQCMD_CREATE_Q
            checkResponses();

            //**************************************************
            // Define parameters for a QALIAS
            //**************************************************
            // -- Define QALIAS used to pass info from RegSys to MQSI_IN
            queue = qm + ".LOCAL"; // QName
            // QM1.LOCAL resolves to MQSI_IN, the queue AssembleOrderCreate puts to.
            parameters = new PCFParameter[] {
                    new MQCFST(2016, queue),     // MQCA_Q_NAME
                    new MQCFIN(20, 3),           // MQIA_Q_TYPE, MQQT_ALIAS
                    new MQCFST(2002, "MQSI_IN"), // MQCA_BASE_Q_NAME
                    new MQCFIN(1006, 1),         // MQIACF_REPLACE
            };
            System.out.print("   Define QALIAS from RegSys  '" + queue + "'... ");
            responses = agent.send(11, parameters); // MQCMD_CREATE_Q
            checkResponses();

            //**************************************************
            // Define parameters for a requester channel
            //**************************************************
            //   Define requester channel <sapQM>.<qm>
            queue = sapQM + "." + qm;
            // The requester channel is named sapQM.qm, e.g. "SAPQM.QM1", and connects to the
            // address in connectionName. Unlike the queue requests, no replace parameter is sent.
            parameters = new PCFParameter[] {
                    new MQCFST(3501, queue), // MQCACH_CHANNEL_NAME
                    new MQCFIN(1511, 4),     // MQIACH_CHANNEL_TYPE, MQCHT_REQUESTER
                    new MQCFIN(1501, 2),     // MQIACH_XMIT_PROTOCOL_TYPE, MQXPT_TCP
                    new MQCFIN(1563, 30),
                    new MQCFST(3506, connectionName), // MQCACH_CONNECTION_NAME
            };
            System.out.print("   Define requester channel '" + queue + "'... ");
            responses = agent.send(23, parameters); // MQCMD_CREATE_CHANNEL
            checkResponses();

        } catch (MQException ex) {
            switch (ex.reasonCode) {
                case 2059: // MQRC_Q_MGR_NOT_AVAILABLE
                    System.out.println("RC " + ex.reasonCode + ". Local Queue Manager not started");
                    break;
                default:
                    break;
            }

            System.out.println("MQ exception caught:\n" + ex);
            System.exit(0);
        } catch (IOException e) {
            System.err.println(e);
            System.exit(0);
        }
    } // DefineFrontEndDefs

    /**
     * Prints one result per response message. An EOFException ends the loop silently.
     */
    public static void checkResponses()
    {
        // ------------------------------------------------------
        // Interpret results of the command
        // ------------------------------------------------------

        try {

            // Returned messages will have the format: MQCFH (only), or MQCFH - params - MQCFH (failure)
            // ie. one of the returned messages is a response to the command.
            int count;

            for (count = 0; count < responses.length; count++) {

                header = new MQCFH(responses[count]);

                switch (header.reason) {
                    case 0:
                        System.out.println("OK");
                        break;

                    case 4042: // MQRCCF_CHANNEL_ALREADY_EXISTS
                        System.out.println("Channel already exists");
                        // Together with the loop increment, this skips the following response
                        // message.
                        count++; // So, next returned message artificially set

                        break;

                    case 4031: // MQRCCF_CHANNEL_IN_USE
                        System.out.println("Channel in use");
                        count++; // So, next returned message artificially set

                        break;

                    default:
                        System.out.println("PCF error:\n" + header);

                        int parmCount = 0;

                        while (parmCount < header.parameterCount) {
                            System.out.println(PCFParameter.nextParameter(responses[count]));
                            parmCount++;
                        }

                        break;
                } // switch
            } // for

        } catch (EOFException eofEx) {
            // Ignore - no more returns
        } catch (IOException e) {
            System.err.println(e);
        } catch (InstantiationException instEx) {
            System.err.println(instEx);
        }
    } // CheckResponses
}
