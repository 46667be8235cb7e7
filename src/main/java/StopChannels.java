/*
 * Connects to the queue manager named by the first argument and, in one PCFAgent session, sends
 * two PCF requests that stop channels: the sender first, the requester second. The names follow
 * the same pattern as the start tool. After each send, the replies sit in the static responses
 * field until checkResponses prints one line per reply. An error reply is only printed, so the
 * second stop is still sent, while an MQException or IOException skips the rest.
 */
import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.pcf.MQCFH;
import com.ibm.mqbind.pcf.MQCFST;
import com.ibm.mqbind.pcf.PCFAgent;
import com.ibm.mqbind.pcf.PCFParameter;

import java.io.IOException;

public class StopChannels {
  
  static MQMessage responses[];
  static MQCFH     cfh;
  static PCFParameter p;

  // ===========================================================================
  // Check the responses from a PCF request message
  // ===========================================================================
  public static  void checkResponses() {
    try {
      // Covers only the replies of the send just made. Parsing that hits the end of a message ends
      // the loop quietly through the EOFException catch.
      for (int i = 0; i < responses.length; i++) {
        cfh = new MQCFH(responses[i]);
        switch ( cfh.reason ) {
          case 0:
            System.out.println("OK");
            break;
          case 3065:
            System.out.println("Channel status unknown");
            i++;
            break;
          case 4031:
            System.out.println("Channel in use");
            i++;
            break;
          case 4042:
            System.out.println("Channel already exists");
            i++;
            break;
          default:
            // Any reason not listed prints the whole header, then reads and prints parameterCount
            // parameters from the same reply.
            System.out.println("PCF error:\n" + cfh);
            for (int x = 0; x < cfh.parameterCount; x++) {
              System.out.println( PCFParameter.nextParameter(responses[i]) );
            }
            break;
        }
      }
    }

    catch (ArrayIndexOutOfBoundsException ex) {
      System.out.println("Usage: Usage: java StartChannels <shortname> <RegSys QMgr>");
      System.out.println("  e.g. StartChannels BRANCHA REGSYS");
      System.out.println(" Note: All parameters are mandatory");
      System.exit (0) ;
    }

    catch (java.io.EOFException eof) {
      // ignore
    } catch (java.io.IOException ex) {
      System.err.println(ex);
    } catch (java.lang.InstantiationException ex) {
      System.err.println(ex);
    }
  } // checkResponses


  /**
   * The queue manager comes first and the RegSys queue manager second. BRANCHA and REGSYS give
   * FRONTEND.REGSYS, then REGSYS.BRANCHA.
   */
  public static void main(String[] args) {
    // Read before the try, so fewer than two arguments end main with an uncaught
    // ArrayIndexOutOfBoundsException.
    String qmgr = args[0];
    String regSysQMgr = args[1];

    try {
      System.out.println ("\nConnecting to queue manager " + qmgr + "... ");
      PCFAgent pcf = new PCFAgent (qmgr) ;

      System.out.println("Sending PCF requests ... ");

      PCFParameter parms[] = new PCFParameter[1];

      // ------------------------------------------------
      // Stop FRONTEND sender channel
      // ------------------------------------------------
      String channel = "FRONTEND." + regSysQMgr;
      // The single-element array is reused, and its one entry is replaced for the second stop.
      parms[0] = new MQCFST(3501, channel);
      System.out.print("   Stop sender channel             '" + channel + "'... ");
      responses = pcf.send(29, parms);
      checkResponses();


      // ------------------------------------------------
      // Stop requester channel
      // ------------------------------------------------
      channel = regSysQMgr + "." + qmgr ;
      parms[0] = new MQCFST(3501, channel);
      System.out.print("   Stop requester channel          '" + channel + "'... ");
      responses = pcf.send(29, parms);
      checkResponses();

    } // try


    catch (MQException ex) {
      // The 2059 case has no exit, so it prints its own line and then the generic one.
      switch ( ex.reasonCode ) {
        case 2059:
          System.out.println("RC 2059. Local Queue Manager not started");
      }
      System.out.println("MQ exception caught:\n" + ex);
      System.exit (0) ;
    }

    catch (IOException ex) {
      System.err.println(ex);
      System.exit (0) ;
    }
    
    System.exit(0) ;
  } // main
} // StopChannels
