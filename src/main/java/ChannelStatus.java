import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.pcf.MQCFH;
import com.ibm.mqbind.pcf.MQCFST;
import com.ibm.mqbind.pcf.PCFAgent;
import com.ibm.mqbind.pcf.PCFParameter;

import java.io.EOFException;
import java.io.IOException;

/**
 * Inquires the status of two channels through PCF and prints one result line per response message.
 */
public class ChannelStatus {

    /**
     * Overwritten by main before each checkResponses call, which reads it.
     */
    static MQMessage[] responses;

    static MQCFH header;

    static PCFParameter parameter;

    public static void checkResponses() {
        // ------------------------------------------------------
        // Interpret results of Inquire command
        // ------------------------------------------------------
        try{
            // Returned messages will have the format: MQCFH (only), or MQCFH - params - MQCFH (failure)
            // ie. one of the returned messages is a response to the command.
            for (int count=0; count<responses.length; count++) {
                // Every response is parsed as a PCF header. An EOFException here ends the whole
                // loop silently.
                header = new MQCFH(responses[count]);
                switch (header.reason) {
                    case 0:
                        System.out.println("OK");
                        break;
                    case 4042: // MQRCCF_CHANNEL_ALREADY_EXISTS
                        System.out.println("Channel already exists");
                        // Together with the loop increment, this skips the following response
                        // message.
                        count ++; // So, next returned message artificially set
                        break;
                    case 4031: // MQRCCF_CHANNEL_IN_USE
                        System.out.println("Channel in use");
                        count ++; // So, next returned message artificially set
                        break;
                    // Reason 3065 is reported as unknown channel status.
                    case 3065:
                        System.out.println("Channel status unknown");
                        count ++; // So, next returned message artificially set
                        break;
                    default:
                        System.out.println("PCF error:\n" + header);
                        for (int parmCount=0; parmCount<header.parameterCount; parmCount++) {
                            System.out.println(PCFParameter.nextParameter(responses[count]));
                        }
                        break;
                } // switch
            } // for
        }
        catch(ArrayIndexOutOfBoundsException  e) {
            System.out.println("Usage: Usage: java ChannelStatus <shortname> <RegSys QMgr>");
            System.out.println("  e.g. ChannelStatus EXAMPLE1 REGSYS");
            System.out.println(" Note: All parameters are mandatory");
            System.exit(0);
        }
        catch(EOFException eofEx) {
            // Ignore - no more returns
        }
        catch(IOException e) {
            System.err.println(e);
        }
        catch (InstantiationException instEx) {
            System.err.println(instEx);
        }
    } // CheckResponses

    //=======================================================================================
    // Main
    //=======================================================================================
    public static void main(String args[]) {
        // ------------------------------------------------------
        // Declare and set PCF Inquire parameters
        // ------------------------------------------------------
        // The CHS config parameters
        String regSysQM;
        String chsQM;

        // Pass the following two parameters:
        chsQM = args[0]; // the local QM name
        // These reads sit outside any try, so a missing argument throws out of main before the
        // usage text can print.
        regSysQM = args[1];

        PCFParameter[] parameters;
        
        try {
            System.out.println("\nConnecting to queue manager " + chsQM + "... ");
            PCFAgent agent = new PCFAgent(chsQM);
            System.out.println("Sending PCF requests ... ");

            //**************************************************
            // One Inquire parameter required for each channel
            //**************************************************
            //   Inquire Status sender channel frontend
            String channel = "FRONTEND." + regSysQM;   // Channel name
            // The sender channel name is "FRONTEND." plus regSysQM, e.g. REGSYS gives
            // "FRONTEND.REGSYS".
            parameters = new PCFParameter[] {
                new MQCFST(3501, channel), // MQCACH_CHANNEL_NAME
            };
            System.out.print("   Inquire sender channel status    '"+channel+"'... ");
            responses=agent.send(42, parameters); // MQCMD_INQUIRE_CHANNEL_STATUS
            checkResponses();

            //   Inquire Status requester channel RegSys.CHS
            channel = regSysQM + "." + chsQM;  // Channel name
            // The requester channel name is regSysQM.chsQM, e.g. REGSYS and QM1 give "REGSYS.QM1".
            parameters = new PCFParameter[] {
                new MQCFST(3501, channel), // MQCACH_CHANNEL_NAME
            };
            System.out.print("   Inquire requester channel status '"+channel+"'... ");
            responses=agent.send(42, parameters); // MQCMD_INQUIRE_CHANNEL_STATUS
            checkResponses();

        }
        catch (MQException ex) {
            // Only 2059 gets an extra hint. Every MQ exception ends the program.
            switch(ex.reasonCode) {
                case 2059: // MQRC_Q_MGR_NOT_AVAILABLE
                    System.out.println("RC "+ex.reasonCode +". Local Queue Manager not started");
                    break;
                default:
                    break;
            } // switch

            System.out.println("MQ exception caught:\n" + ex);
            System.exit(0);
        }
        catch(IOException e) {
            System.err.println(e);
            System.exit(0);
        }

        System.exit(0);
    } // main
    //=======================================================================================

} // ChannelStatus
