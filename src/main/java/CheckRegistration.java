// =====================================================================================================
// Purpose: CheckRegistration - read the Non-Unique Id (e.g. shortname) from queue and look up the
//          corresponding Alias Name (e.g. SYS name) from the supplied file.
//          Send PCF requests to define the channel chain for the SAP system found.
//
// Usage: java CheckRegistration <qmgr> <registerq> <filename>
// =====================================================================================================

public class CheckRegistration {

    public static void main(String args[]) {

        try {
            String qmgr = args[0];
            String reqQueue = args[1];
            String filename = args[2];

            // Get the shortname sent from MessageIO functions
            String NonUniqueName = MessageIO.GetMessage(qmgr, reqQueue);
            // GetMessage returns null on any MQ or I/O error, which the check below catches.
            System.out.println("Response from MessageIO: " + NonUniqueName);

            // Check to validate we actually got something
            if (NonUniqueName == null) {
                System.out.println("MQGET from " +reqQueue + " failed (null data). Quitting!");
                System.exit(0);
            }

            // Lookup the corresponding SAP system
            String AliasName = LookUpName.SuppliedName(NonUniqueName, filename);
            System.out.println("Response from LookUpName: " + AliasName);
            // With no match LookUpName returns "No entry found", which fails this test.
            if (AliasName.startsWith("SYS")) {
                // Strip the SYS system name from the returned value:
                String SAPsystem;
                String salesOffice;
                // For "SYS1 x 8012", endSAP is the first space, so SAPsystem is "SYS1". The office
                // is the four characters from the first "80" after it: "8012". Without the
                // space or the four digits, substring throws and the catch below fails the check.
                int endSAP = AliasName.indexOf(" ",1);
                int startOffice = AliasName.indexOf("80",endSAP);
                SAPsystem = AliasName.substring(0,endSAP);
                salesOffice = AliasName.substring(startOffice,startOffice+4);
                System.out.println("\nUsing SAP system: " + SAPsystem + " with Sales Office: " + salesOffice);

                // Send PCF requests to the local Queue Manager to define the channel chain:
                RegSysPCF.SetUpDefinitions(NonUniqueName, SAPsystem);
            }
            else {
                // Probably an invalid name
                System.out.println("Cross-check unsuccessful");
            }
            // Exit code is 0 on every path, including failures.
            System.exit(0);

        }
        catch (StringIndexOutOfBoundsException six) {
            System.out.println("Cross-check unsuccessful");
            System.exit(0);
        }
        catch (ArrayIndexOutOfBoundsException aix) {
            System.out.println("Error: Requires three input parameters - qmgr, registerq, filename");
            System.out.println("       Refer to CheckRegistration.java for more info.");
            System.out.println("Note:  All parameters are mandatory");
            System.exit(0);
        }
    }

}
