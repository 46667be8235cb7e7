/*
 * Administers the queue manager named in sRegSysQMgr through PCF requests. ResetChannel sends one
 * request for a channel name it is given. SetUpDefinitions builds five requests from a short name
 * and sends them in sequence: four definitions and one delete. Each request fills a PCFParameter
 * array, passes it to PCFAgent.send and stores the replies in the static responses field, then
 * calls checkResponses, which prints a line per reply. Every send overwrites responses, so
 * checkResponses has to follow the send it reports on. ResetChannel and SetUpDefinitions both
 * finish by ending the process.
 */
import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.pcf.MQCFH;
import com.ibm.mqbind.pcf.MQCFIN;
import com.ibm.mqbind.pcf.MQCFST;
import com.ibm.mqbind.pcf.PCFAgent;
import com.ibm.mqbind.pcf.PCFParameter;

import java.io.IOException;

public class RegSysPCF {
  
  /**
   * Holds the replies to the most recent send only. It is null until the first request and is
   * replaced by each later one.
   */
  static MQMessage responses[];
  static MQCFH     cfh;
  static PCFParameter p;

  static String sRegSysQMgr = "REGSYS";

  // ===========================================================================
  // Reset a channel using PCF
  // ===========================================================================
  public static void ResetChannel (String channelName) {

    try {
      System.out.println ("\nConnecting to queue manager " + sRegSysQMgr + "... ");
      PCFAgent pcf = new PCFAgent (sRegSysQMgr);

      System.out.println("Sending PCF requests ... ");

      PCFParameter parms[] = new PCFParameter[1];

      // ------------------------------------------------
      // Reset CHANNEL
      // ------------------------------------------------
      parms[0] = new MQCFST(3501, channelName);
      System.out.print("   Reset Channel           '" + channelName + "'... ");
      responses = pcf.send(27, parms);
      checkResponses();
    } // try

    catch (MQException ex) {
      // Reason 2059 ends the process at once. Any other reason prints the exception and drops
      // through to the exit after the catches.
      switch ( ex.reasonCode ) {
        case 2059:
          System.out.println("RC 2059. Local Queue Manager not started");
          System.exit (0);
      }
      System.out.println("MQ exception caught:\n" + ex);
    }

    catch (IOException ex) {
      System.err.println(ex);
    }
    
    // Reached after success, after an error reply and after any caught exception other than 2059,
    // so the exit status is 0 in each case.
    System.exit(0) ;
  } // ResetChannel


  // ===========================================================================
  // Setup all of the transmit queues, xmit queues and channels to other qmgrs
  // ===========================================================================
  public static void SetUpDefinitions (String shortname,
    String regsysqmgr) {

    try {
      System.out.println ("\nConnecting to queue manager " + sRegSysQMgr + "... ");
      // Connects to sRegSysQMgr, not to the regsysqmgr argument, which only shapes queue names. An
      // MQException in any step below skips all the steps after it.
      PCFAgent pcf = new PCFAgent (sRegSysQMgr);

      System.out.println("Sending PCF requests ... ");

      PCFParameter parms[] = new PCFParameter[6];
      
      // ------------------------------------------------
      // Remote queue to point to front-end
      // ------------------------------------------------
      String qlName = shortname + ".REMOTE" ;
      String qlRemoteQName = "SAP.IN";
      String qlQmgr = "SAP" ;
      // With shortname BRANCHA this defines BRANCHA.REMOTE for SAP.IN on SAP. qlQmgr fills two of
      // the six slots.
      parms[0] = new MQCFST(2016, qlName);
      parms[1] = new MQCFIN(20, 6);
      parms[2] = new MQCFST(2018, qlRemoteQName);
      parms[3] = new MQCFST(2024, qlQmgr);
      parms[4] = new MQCFST(2017, qlQmgr);
      parms[5] = new MQCFIN(1006, 1);
      System.out.print("   Define QREMOTE          '" + qlName + "'... ");
      responses = pcf.send(11, parms);
      checkResponses();
      
      // ------------------------------------------------
      // Delete the original Q alias
      // ------------------------------------------------
      String qaName = regsysqmgr + ".OUT" ;
      parms = new PCFParameter[2];
      parms[0] = new MQCFST(2016, qaName);
      parms[1] = new MQCFIN(20, 3);
      System.out.print("   Delete QALIAS           '" + qaName + "'... ");
      // The delete must come before the next step, which defines a queue under the same name
      // regsysqmgr.OUT (REGSYS.OUT for REGSYS).
      responses = pcf.send(12, parms);
      checkResponses();

      // ------------------------------------------------
      // Remote queue to handle outbound messages
      // ------------------------------------------------
      String qrName = shortname + ".LOCAL" ;
      String qrNameQmgr = regsysqmgr + ".OUT" ;
      parms = new PCFParameter[6];
      // Mirrors the first definition with the names moved. For BRANCHA and REGSYS this defines
      // REGSYS.OUT, with BRANCHA.LOCAL and BRANCHA in the slots that held SAP.IN and SAP.
      parms[0] = new MQCFST(2016, qrNameQmgr);
      parms[1] = new MQCFIN(20, 6);
      parms[2] = new MQCFST(2018, qrName);
      parms[3] = new MQCFST(2024, shortname);
      parms[4] = new MQCFST(2017, shortname);
      parms[5] = new MQCFIN(1006, 1);
      System.out.print("   Define QREMOTE          '" + qrNameQmgr + "'... ");
      responses = pcf.send(11, parms);
      checkResponses();
      
      // ------------------------------------------------
      // Create the transmit queue
      // ------------------------------------------------
      parms = new PCFParameter[4];
      parms[0] = new MQCFST(2016, shortname);
      parms[1] = new MQCFIN(20, 1);
      parms[2] = new MQCFIN(12, 1);
      parms[3] = new MQCFIN(1006, 1);
      System.out.print("   Define XMITQ            '" + shortname + "'... ");
      responses = pcf.send(11, parms);
      checkResponses();

      // ------------------------------------------------
      // Create the server channel
      // ------------------------------------------------
      String channel = sRegSysQMgr + "." + shortname;
      parms = new PCFParameter[3];
      // The channel name is sRegSysQMgr, a dot and the short name, e.g. REGSYS.BRANCHA. The last
      // parameter repeats the short name given to the transmit queue just above.
      parms[0] = new MQCFST(3501, channel);
      parms[1] = new MQCFIN(1511, 2);
      parms[2] = new MQCFST(3505, shortname);
      System.out.print("   Define server channel   '" + channel + "'... ");
      responses = pcf.send(23, parms);
      checkResponses();

    } // try


    catch (MQException ex) {
      switch ( ex.reasonCode ) {
        case 2059:
          System.out.println("RC 2059. Local Queue Manager not started");
          System.exit (0);
      }
      System.out.println("MQ exception caught:\n" + ex);
    }

    catch (IOException ex) {
      System.err.println(ex);
    }
    
    System.exit(0) ;
  } // SetUpDefinitions


  // ===========================================================================
  // Check the responses from a PCF request message
  // ===========================================================================
  public static  void checkResponses() {
    try {
      // Parses each reply in array order. An EOFException while parsing ends the whole loop with
      // nothing printed, skipping any later replies.
      for (int i = 0; i < responses.length; i++) {
        cfh = new MQCFH(responses[i]);
        switch ( cfh.reason ) {
          case 0:
            System.out.println("Created/Reset OK");
            break;
          case 4042:
            System.out.println("Channel already exists");
            i++;
            break;
          default:
            System.out.println("PCF error:\n" + cfh);
            // Prints parameterCount parameters, each read by nextParameter from the same reply
            // message the header was built from.
            for (int x = 0; x < cfh.parameterCount; x++) {
              System.out.println( PCFParameter.nextParameter(responses[i]) );
            }
            break;
        }
      }
    } catch (java.io.EOFException eof) {
      // ignore
    } catch (java.io.IOException ex) {
      System.err.println(ex);
    } catch (java.lang.InstantiationException ex) {
      System.err.println(ex);
    }
  } // checkResponses

} // RegSysPCF
