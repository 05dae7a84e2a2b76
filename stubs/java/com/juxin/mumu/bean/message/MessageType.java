// Stand-in for the juxin "mumu" framework's MessageType: the kinds of framework messages.
package com.juxin.mumu.bean.message;

public enum MessageType {
    MT_App_Forground
}
