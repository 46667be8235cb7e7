// Stand-in for IBM MQ's class of the same name: the header of a PCF response message.
package com.ibm.mqbind.pcf;

import com.ibm.mqbind.MQMessage;

import java.io.IOException;

public class MQCFH {

    public int command;

    public int completionCode;

    public int reason;

    public int parameterCount;

    MQCFH(int command, int completionCode, int reason, int parameterCount) {
        this.command = command;
        this.completionCode = completionCode;
        this.reason = reason;
        this.parameterCount = parameterCount;
    }

    /**
     * Reads the next header of message. An EOFException past the end of the data.
     */
    public MQCFH(MQMessage message) throws IOException {
        String[] field = PCFParameter.nextFields(message, 5);
        command = Integer.parseInt(field[1]);
        completionCode = Integer.parseInt(field[2]);
        reason = Integer.parseInt(field[3]);
        parameterCount = Integer.parseInt(field[4]);
    }

    void write(MQMessage message) throws IOException {
        message.writeBytes("MQCFH " + command + " " + completionCode + " " + reason + " "
                + parameterCount + "\n");
    }

    public String toString() {
        return "MQCFH command=" + command + " completionCode=" + completionCode + " reason=" + reason
                + " parameterCount=" + parameterCount;
    }
}
