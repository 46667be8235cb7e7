// Stand-in for IBM MQ's class of the same name, which no registry serves: a failed call on the
// stand-in queue manager kept on disk (see MQQueueManager).
package com.ibm.mqbind;

public class MQException extends Exception {

    public int completionCode;

    public int reasonCode;

    public MQException(int completionCode, int reasonCode) {
        super("Completion code " + completionCode + ", Reason code " + reasonCode);
        this.completionCode = completionCode;
        this.reasonCode = reasonCode;
    }
}
