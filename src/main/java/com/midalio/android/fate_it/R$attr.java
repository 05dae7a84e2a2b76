/*
 * Maps custom view attribute names to integer IDs with type byte 0x01. The fields are listed by
 * name, but their indices follow a different order: border_width is index 0 and SwipeFlingStyle is
 * index 20.
 */
package com.midalio.android.fate_it;

public final class R$attr {
		/**
		 * Across the 27 fields, each index from 0 through 26 is used exactly once.
		 */
		public static final int SwipeFlingStyle=0x7f010014;
		public static final int blur=0x7f010005;
		/** 边框颜色
		 */
		public static final int border_color=0x7f010001;
		/** 边框宽度
		 */
		public static final int border_width=0x7f010000;
		public static final int bottomMarginTop=0x7f010019;
		/**  禁用属性  
		 */
		public static final int disable_info=0x7f010013;
		public static final int gif=0x7f010003;
		public static final int gifViewStyle=0x7f010002;
		public static final int info=0x7f010012;
		public static final int isEnable=0x7f01000f;
		public static final int itemNumber=0x7f01000b;
		public static final int lineColor=0x7f01000c;
		public static final int maskHight=0x7f01000d;
		/**  可视区域数目  
		 */
		public static final int max_visible=0x7f010017;
		public static final int min_adapter_stack=0x7f010016;
		public static final int noEmpty=0x7f01000e;
		public static final int normalTextColor=0x7f010006;
		public static final int normalTextSize=0x7f010007;
		public static final int paused=0x7f010004;
		public static final int pic=0x7f010011;
		public static final int rotation_degrees=0x7f010015;
		/**
		 * selecredTextColor and selecredTextSize are used as spelled, and any lookup must match
		 * that spelling exactly.
		 */
		public static final int selecredTextColor=0x7f010008;
		public static final int selecredTextSize=0x7f010009;
		public static final int textSize=0x7f010018;
		public static final int title=0x7f010010;
		public static final int unitHight=0x7f01000a;
		/**
		 * yOffsetStep holds the highest attribute index, 0x1a, which is 26.
		 */
		public static final int yOffsetStep=0x7f01001a;
	}
