// Stand-in for IBM MQ's class of the same name: a string PCF parameter.
package com.ibm.mqbind.pcf;

public class MQCFST extends PCFParameter {

    String string;

    public MQCFST(int parameter, String string) {
        this.parameter = parameter;
        this.string = string;
    }

    String value() {
        return string;
    }
}
