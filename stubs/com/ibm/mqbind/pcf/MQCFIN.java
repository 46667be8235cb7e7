// Stand-in for IBM MQ's class of the same name: an integer PCF parameter.
package com.ibm.mqbind.pcf;

public class MQCFIN extends PCFParameter {

    int value;

    public MQCFIN(int parameter, int value) {
        this.parameter = parameter;
        this.value = value;
    }

    String value() {
        return String.valueOf(value);
    }
}
