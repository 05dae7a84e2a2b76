// Stand-in for the juxin "mumu" framework's BaseData: the base class of its data objects.
package com.juxin.mumu.bean.data;

public class BaseData {
}
