// Stand-in for IBM MQ's class of the same name: the stand-in's put takes no options.
package com.ibm.mqbind;

public class MQPutMessageOptions {
}
