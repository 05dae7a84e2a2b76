/*
 * Maps dimension resource names to integer IDs under type byte 0x06, with indices from 0 up to
 * 0xec (236). The numbers inside names such as dip_12_5 or px100_sp are labels only: each field
 * holds an ID, and the size and unit it stands for come from the resource itself when read through
 * the platform at run time. Entries mostly follow index order, but in several places they do not,
 * so an index cannot be worked out from its position.
 */
package com.midalio.android.fate_it;

public final class R$dimen {
		/**
		 * activity_horizontal_margin is index 0 and activity_vertical_margin is index 1, ahead of
		 * the dip_ run, which starts at 0x02.
		 */
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
		/**
		 * dip_0_5 is index 2, since 0x7f060002 minus the 0x7f060000 base leaves 2; the dip_ run
		 * continues up to dip_9_5 at 0x3f.
		 */
		public static final int dip_0_5=0x7f060002;
		public static final int dip_1=0x7f060003;
		public static final int dip_1_5=0x7f060004;
		/**
		 * dip_10 (0x05) comes right after dip_1_5 (0x04), so in this run a name with a trailing _5
		 * part comes before the longer number that shares its leading digit.
		 */
		public static final int dip_10=0x7f060005;
		public static final int dip_10_5=0x7f060006;
		public static final int dip_11=0x7f060007;
		public static final int dip_11_5=0x7f060008;
		public static final int dip_12=0x7f060009;
		public static final int dip_12_5=0x7f06000a;
		public static final int dip_13=0x7f06000b;
		public static final int dip_13_5=0x7f06000c;
		/**
		 * dip_14 (0x0d) and px14_dp (0x59) are unrelated entries with different IDs; matching
		 * digits in two names do not mean a shared value.
		 */
		public static final int dip_14=0x7f06000d;
		public static final int dip_14_5=0x7f06000e;
		public static final int dip_15=0x7f06000f;
		public static final int dip_15_5=0x7f060010;
		public static final int dip_16=0x7f060011;
		public static final int dip_16_5=0x7f060012;
		public static final int dip_17=0x7f060013;
		public static final int dip_17_5=0x7f060014;
		public static final int dip_18=0x7f060015;
		public static final int dip_18_5=0x7f060016;
		public static final int dip_19=0x7f060017;
		public static final int dip_19_5=0x7f060018;
		/**
		 * dip_2 is 0x19, just after dip_19_5 at 0x18, so the dip_ run is ordered by leading
		 * characters rather than by numeric size.
		 */
		public static final int dip_2=0x7f060019;
		public static final int dip_2_5=0x7f06001a;
		public static final int dip_20=0x7f06001b;
		public static final int dip_20_5=0x7f06001c;
		public static final int dip_21=0x7f06001d;
		public static final int dip_21_5=0x7f06001e;
		public static final int dip_22=0x7f06001f;
		public static final int dip_22_5=0x7f060020;
		public static final int dip_23=0x7f060021;
		public static final int dip_23_5=0x7f060022;
		public static final int dip_24=0x7f060023;
		public static final int dip_24_5=0x7f060024;
		public static final int dip_25=0x7f060025;
		public static final int dip_25_5=0x7f060026;
		public static final int dip_26=0x7f060027;
		public static final int dip_26_5=0x7f060028;
		public static final int dip_27=0x7f060029;
		public static final int dip_27_5=0x7f06002a;
		public static final int dip_28=0x7f06002b;
		public static final int dip_28_5=0x7f06002c;
		public static final int dip_29=0x7f06002d;
		public static final int dip_29_5=0x7f06002e;
		public static final int dip_3=0x7f06002f;
		/**
		 * Here the listing and the IDs diverge: dip_30 is 0x31 and dip_30_5 is 0x32, yet both are
		 * listed before dip_3_5, which is 0x30.
		 */
		public static final int dip_30=0x7f060031;
		public static final int dip_30_5=0x7f060032;
		public static final int dip_3_5=0x7f060030;
		public static final int dip_4=0x7f060033;
		/**
		 * dip_44 (0x35) is the only dip_ name above dip_30_5; it is listed before dip_4_5 (0x34),
		 * but its ID is one higher.
		 */
		public static final int dip_44=0x7f060035;
		public static final int dip_4_5=0x7f060034;
		public static final int dip_5=0x7f060036;
		public static final int dip_5_5=0x7f060037;
		public static final int dip_6=0x7f060038;
		public static final int dip_6_5=0x7f060039;
		public static final int dip_7=0x7f06003a;
		public static final int dip_7_5=0x7f06003b;
		public static final int dip_8=0x7f06003c;
		public static final int dip_8_5=0x7f06003d;
		public static final int dip_9=0x7f06003e;
		/**
		 * dip_9_5 at 0x3f closes the dip_ run, and the px entries begin at 0x40.
		 */
		public static final int dip_9_5=0x7f06003f;
		/**
		 * px100_dp (0x40) and px100_sp (0x41) are two separate resources, so the suffix selects a
		 * different ID. The unit each resource uses is set by the resource, not by this suffix.
		 */
		public static final int px100_dp=0x7f060040;
		public static final int px100_sp=0x7f060041;
		public static final int px104_dp=0x7f060042;
		/**
		 * px10_dp comes after px104_dp, at 0x43 against 0x42, so numeric size and index order do
		 * not match.
		 */
		public static final int px10_dp=0x7f060043;
		public static final int px110_dp=0x7f060044;
		public static final int px111_dp=0x7f060045;
		public static final int px114_dp=0x7f060046;
		public static final int px115_dp=0x7f060047;
		public static final int px116_dp=0x7f060048;
		public static final int px118_dp=0x7f060049;
		public static final int px11_dp=0x7f06004a;
		public static final int px120_dp=0x7f06004b;
		public static final int px120_sp=0x7f06004c;
		public static final int px122_dp=0x7f06004d;
		public static final int px124_dp=0x7f06004e;
		public static final int px126_dp=0x7f06004f;
		public static final int px12_dp=0x7f060050;
		public static final int px130_dp=0x7f060051;
		public static final int px130_sp=0x7f060052;
		public static final int px135_dp=0x7f060053;
		public static final int px138_dp=0x7f060054;
		public static final int px13_dp=0x7f060055;
		public static final int px140_dp=0x7f060056;
		public static final int px144_dp=0x7f060057;
		public static final int px145_dp=0x7f060058;
		public static final int px14_dp=0x7f060059;
		/**
		 * px150_dp is 0x5a; subtracting the 0x7f060000 base gives 90, its index among the
		 * dimension entries.
		 */
		public static final int px150_dp=0x7f06005a;
		public static final int px155_dp=0x7f06005b;
		public static final int px156_dp=0x7f06005c;
		public static final int px158_dp=0x7f06005d;
		public static final int px15_dp=0x7f06005e;
		public static final int px160_dp=0x7f06005f;
		public static final int px165_dp=0x7f060060;
		public static final int px16_dp=0x7f060061;
		public static final int px170_dp=0x7f060062;
		public static final int px175_dp=0x7f060063;
		public static final int px17_dp=0x7f060064;
		public static final int px180_dp=0x7f060065;
		public static final int px185_dp=0x7f060066;
		public static final int px18_dp=0x7f060067;
		public static final int px190_dp=0x7f060068;
		public static final int px19_dp=0x7f060069;
		/**
		 * px1_dp (0x6a) comes after px19_dp (0x69) and before px200_dp (0x6b). In the px run,
		 * index order follows a character-by-character comparison of names, in which '_' ranks
		 * above every digit.
		 */
		public static final int px1_dp=0x7f06006a;
		public static final int px200_dp=0x7f06006b;
		public static final int px205_dp=0x7f06006c;
		public static final int px206_dp=0x7f06006d;
		public static final int px20_dp=0x7f06006e;
		public static final int px212_dp=0x7f06006f;
		public static final int px215_dp=0x7f060070;
		public static final int px216_dp=0x7f060071;
		public static final int px218_dp=0x7f060072;
		public static final int px21_dp=0x7f060073;
		public static final int px222_dp=0x7f060074;
		public static final int px229_dp=0x7f060075;
		public static final int px22_dp=0x7f060076;
		/**
		 * px22_dp (0x76) and px22_sp (0x77) sit side by side, and reading one where the other is
		 * meant gives no compile error, since both are plain ints.
		 */
		public static final int px22_sp=0x7f060077;
		public static final int px23_dp=0x7f060078;
		public static final int px240_dp=0x7f060079;
		public static final int px24_dp=0x7f06007a;
		public static final int px25_dp=0x7f06007b;
		public static final int px26_dp=0x7f06007c;
		public static final int px26_sp=0x7f06007d;
		public static final int px270_dp=0x7f06007e;
		public static final int px275_dp=0x7f06007f;
		public static final int px27_dp=0x7f060080;
		public static final int px28_dp=0x7f060081;
		public static final int px28_sp=0x7f060082;
		public static final int px29_dp=0x7f060083;
		public static final int px2_dp=0x7f060084;
		public static final int px300_dp=0x7f060085;
		public static final int px30_dp=0x7f060086;
		public static final int px30_sp=0x7f060087;
		public static final int px31_dp=0x7f060088;
		public static final int px32_dp=0x7f060089;
		public static final int px32_sp=0x7f06008a;
		public static final int px33_dp=0x7f06008b;
		public static final int px34_dp=0x7f06008c;
		public static final int px34_sp=0x7f06008d;
		public static final int px35_dp=0x7f06008e;
		public static final int px36_dp=0x7f06008f;
		public static final int px36_sp=0x7f060090;
		public static final int px37_dp=0x7f060091;
		public static final int px386_dp=0x7f060092;
		public static final int px38_dp=0x7f060093;
		public static final int px38_sp=0x7f060094;
		public static final int px39_dp=0x7f060095;
		public static final int px39_sp=0x7f060096;
		/**
		 * px3_dp (0x97) follows px39_sp (0x96), the same ordering seen for px1_dp.
		 */
		public static final int px3_dp=0x7f060097;
		public static final int px40_dp=0x7f060098;
		public static final int px40_sp=0x7f060099;
		public static final int px41_dp=0x7f06009a;
		public static final int px42_dp=0x7f06009b;
		public static final int px42_sp=0x7f06009c;
		public static final int px43_dp=0x7f06009d;
		public static final int px43_sp=0x7f06009e;
		public static final int px44_dp=0x7f06009f;
		public static final int px45_dp=0x7f0600a0;
		public static final int px45_sp=0x7f0600a1;
		public static final int px46_dp=0x7f0600a2;
		public static final int px46_sp=0x7f0600a3;
		public static final int px47_dp=0x7f0600a4;
		public static final int px48_dp=0x7f0600a5;
		public static final int px48_sp=0x7f0600a6;
		public static final int px49_dp=0x7f0600a7;
		public static final int px4_dp=0x7f0600a8;
		/**
		 * px500_dp (0xa9) is followed by px50_dp (0xaa): the longer name sorts first because its
		 * fifth character, '0', ranks below '_'.
		 */
		public static final int px500_dp=0x7f0600a9;
		public static final int px50_dp=0x7f0600aa;
		public static final int px51_dp=0x7f0600ab;
		public static final int px52_dp=0x7f0600ac;
		public static final int px52_sp=0x7f0600ad;
		public static final int px53_dp=0x7f0600ae;
		public static final int px54_dp=0x7f0600af;
		public static final int px55_dp=0x7f0600b0;
		/**
		 * px560_dp (0xb1) comes before px56_dp (0xb2) by the same rule.
		 */
		public static final int px560_dp=0x7f0600b1;
		public static final int px56_dp=0x7f0600b2;
		public static final int px56_sp=0x7f0600b3;
		public static final int px57_dp=0x7f0600b4;
		public static final int px58_dp=0x7f0600b5;
		public static final int px59_dp=0x7f0600b6;
		public static final int px5_dp=0x7f0600b7;
		/**
		 * px604_dp (0xb8) comes before px60_dp (0xb9) and px60_sp (0xba).
		 */
		public static final int px604_dp=0x7f0600b8;
		public static final int px60_dp=0x7f0600b9;
		public static final int px60_sp=0x7f0600ba;
		public static final int px61_dp=0x7f0600bb;
		public static final int px62_dp=0x7f0600bc;
		public static final int px63_dp=0x7f0600bd;
		public static final int px64_dp=0x7f0600be;
		public static final int px64_sp=0x7f0600bf;
		public static final int px650_dp=0x7f0600c0;
		public static final int px65_dp=0x7f0600c1;
		public static final int px66_dp=0x7f0600c2;
		public static final int px67_dp=0x7f0600c3;
		public static final int px68_dp=0x7f0600c4;
		public static final int px69_dp=0x7f0600c5;
		public static final int px6_dp=0x7f0600c6;
		public static final int px70_dp=0x7f0600c7;
		public static final int px70_sp=0x7f0600c8;
		public static final int px71_dp=0x7f0600c9;
		public static final int px720_dp=0x7f0600ca;
		public static final int px72_dp=0x7f0600cb;
		public static final int px73_dp=0x7f0600cc;
		public static final int px74_dp=0x7f0600cd;
		public static final int px75_dp=0x7f0600ce;
		/**
		 * px760_dp (0xcf) sits before px76_dp (0xd0), again putting the three-digit name first.
		 */
		public static final int px760_dp=0x7f0600cf;
		public static final int px76_dp=0x7f0600d0;
		public static final int px77_dp=0x7f0600d1;
		public static final int px78_dp=0x7f0600d2;
		public static final int px79_dp=0x7f0600d3;
		public static final int px7_dp=0x7f0600d4;
		public static final int px80_dp=0x7f0600d5;
		public static final int px81_dp=0x7f0600d6;
		public static final int px82_dp=0x7f0600d7;
		public static final int px83_dp=0x7f0600d8;
		public static final int px84_dp=0x7f0600d9;
		public static final int px85_dp=0x7f0600da;
		public static final int px86_dp=0x7f0600db;
		public static final int px86_sp=0x7f0600dc;
		public static final int px87_dp=0x7f0600dd;
		public static final int px88_dp=0x7f0600de;
		public static final int px89_dp=0x7f0600df;
		public static final int px8_dp=0x7f0600e0;
		/**
		 * px90_dp (0xe1) and px90_sp (0xe2) are again separate IDs for separate resources.
		 */
		public static final int px90_dp=0x7f0600e1;
		public static final int px90_sp=0x7f0600e2;
		public static final int px91_dp=0x7f0600e3;
		public static final int px92_dp=0x7f0600e4;
		public static final int px93_dp=0x7f0600e5;
		public static final int px94_dp=0x7f0600e6;
		public static final int px95_dp=0x7f0600e7;
		public static final int px96_dp=0x7f0600e8;
		public static final int px97_dp=0x7f0600e9;
		public static final int px98_dp=0x7f0600ea;
		public static final int px99_dp=0x7f0600eb;
		/**
		 * px9_dp, at 0xec, is the highest dimension index. Because these fields are compile-time
		 * constants, a change to any of them reaches callers only when those callers are
		 * recompiled.
		 */
		public static final int px9_dp=0x7f0600ec;
		
	}
