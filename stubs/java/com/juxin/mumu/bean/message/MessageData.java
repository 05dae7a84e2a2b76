// Stand-in for the juxin "mumu" framework's MessageData: the payload of a framework message.
package com.juxin.mumu.bean.message;

public class MessageData {
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
