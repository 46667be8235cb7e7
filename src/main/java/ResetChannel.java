/**
 * Takes the string MessageIO.GetMessage returns for the queue manager and queue given as the two
 * arguments and prefixes it with the queue manager name and a dot. It hands the result to
 * RegSysPCF.ResetChannel, which ends the process; data BRANCHA read on REGSYS gives
 * REGSYS.BRANCHA. A null string or a missing argument prints a message and exits with status 0.
 */
public class ResetChannel {

  public static void main(String[] args) {

    try {
      String qmgr = args[0];
      
      String resetq = args[1];

      String sData = MessageIO.GetMessage ( qmgr
                                          , resetq
                                          );
      System.out.println("Response from MessageIO: " + sData);

      // Do some validation of what we got into the resetq
      if (sData == null) {
        System.out.println("MQGET from " + resetq + " failed (null data). Quitting!");
        System.exit (0) ;
      }

      String channel = qmgr + "." + sData;
      System.out.println("Channel to reset: " + channel);

      RegSysPCF.ResetChannel (channel);

      System.exit(0) ;
    }
     
    catch (ArrayIndexOutOfBoundsException ex) {
      System.out.println("Error: Requires two input parameters - qmgr, resetq");
      System.out.println("       Refer to ResetChannel.java for more info.");
      System.out.println("Note:  All parameters are mandatory");
      System.exit (0) ;
    }

  } // main
} // ResetChannel
