public class SupplyShortname {

  public static void main(String[] args) {

    try {
      String regQName = "REGISTERQ.REMOTE";
      // Three arguments are read here. A missing one lands in the ArrayIndexOutOfBoundsException
      // catch below.
      String shortname = args[0];
      String regsysqmgr = args[1];

      String connectionName = args[2];

      System.out.println("\nLocal queue manager will be: " + shortname);

      // Setup all of the transmit queues, xmit queues and channels
      // to the other queue managers
      FrontEndPCF.DefineFrontEndDefs ( shortname
                                     , regsysqmgr
                                     , connectionName );

      // Send localqueue name (shortname) to regsys
      System.out.println("Put message onto " + regQName);
      // This runs only after the definitions return. shortname is passed as the first argument and
      // also as the message body.
      if (!MessageIO.PutMessage (shortname, regQName, shortname)) {
        System.out.println("MQPUT to " + regQName + " failed. Quitting!");
        System.exit (1) ;
      }

      System.out.println("All front-end processing complete");
      System.exit(0) ;
    } // try

    catch (ArrayIndexOutOfBoundsException ex) {
      System.out.println("Usage: SupplyShortname <shortname> <RegSys QMgr>");
      System.out.println("  e.g. SupplyShortname BRANCHA REGSYS");
      System.out.println(" Note: All parameters are mandatory");
      System.exit (0);
    }
  } // main
} // SupplyShortname
