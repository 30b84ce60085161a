/*
 * Holds two kinds of fixed data, both filled in by one static initializer. The scalar int fields
 * hold small positions from 0 to 32, and the int[] fields hold lists of much larger int values.
 * The scalar fields fall into several numbered series, each counting up by one across a run of
 * letters, and many fields share a value because each series starts again at 0. Every array lists
 * its values in ascending numeric order, and several arrays repeat values that also appear in
 * other arrays. No method here reads or changes any of these values.
 */
package resources;

public final class Styleables {

  /**
   * Scalar positions: each is a non-negative int no larger than 32. Many fields hold equal values
   * because several series each restart at 0, so a value on its own does not identify one field.
   */
  public static final int styleIndexA;
  public static final int styleIndexA0;
  public static final int styleIndexA1;
  public static final int styleIndexA2;
  public static final int styleIndexB;
  public static final int styleIndexB0;
  public static final int styleIndexB1;
  public static final int styleIndexB2;
  public static final int styleIndexC;
  public static final int styleIndexC0;
  public static final int styleIndexC2;
  public static final int styleIndexD;
  public static final int styleIndexD0;
  public static final int styleIndexD2;
  public static final int styleIndexE;
  public static final int styleIndexE0;
  public static final int styleIndexE2;
  public static final int styleIndexF;
  public static final int styleIndexF2;
  public static final int styleIndexG;
  public static final int styleIndexG0;
  public static final int styleIndexG2;
  public static final int styleIndexH;
  public static final int styleIndexH1;
  public static final int styleIndexH2;
  public static final int styleIndexI2;
  public static final int styleIndexJ;
  public static final int styleIndexJ1;
  public static final int styleIndexJ2;
  public static final int styleIndexK;
  public static final int styleIndexK2;
  public static final int styleIndexL;
  public static final int styleIndexL0;
  public static final int styleIndexL2;
  public static final int styleIndexM;
  public static final int styleIndexM0;
  public static final int styleIndexM2;
  public static final int styleIndexN0;
  public static final int styleIndexN1;
  public static final int styleIndexN2;
  public static final int styleIndexO1;
  public static final int styleIndexO2;
  public static final int styleIndexP1;
  public static final int styleIndexP2;
  public static final int styleIndexQ2;
  public static final int styleIndexR2;
  public static final int styleIndexS;
  public static final int styleIndexS0;
  public static final int styleIndexS2;
  public static final int styleIndexT;
  public static final int styleIndexT0;
  public static final int styleIndexT1;
  public static final int styleIndexT2;
  public static final int styleIndexU;
  public static final int styleIndexU0;
  public static final int styleIndexU1;
  public static final int styleIndexU2;
  public static final int styleIndexV;
  public static final int styleIndexV0;
  public static final int styleIndexV1;
  public static final int styleIndexV2;
  public static final int styleIndexW;
  public static final int styleIndexW0;
  public static final int styleIndexW2;
  public static final int styleIndexX;
  public static final int styleIndexX0;
  public static final int styleIndexX1;
  public static final int styleIndexX2;
  public static final int styleIndexY;
  public static final int styleIndexY0;
  public static final int styleIndexY1;
  public static final int styleIndexY2;
  public static final int styleIndexZ;
  public static final int styleIndexZ0;
  public static final int styleIndexZ1;
  public static final int styleIndexLowerA0;
  public static final int styleIndexLowerA1;
  public static final int styleIndexLowerA2;
  public static final int styleIndexLowerA3;
  public static final int styleIndexLowerB0;
  public static final int styleIndexLowerB1;
  public static final int styleIndexLowerB2;
  public static final int styleIndexLowerB3;
  public static final int styleIndexLowerC0;
  public static final int styleIndexLowerC1;
  public static final int styleIndexLowerC2;
  public static final int styleIndexLowerC3;
  public static final int styleIndexLowerD0;
  public static final int styleIndexLowerD1;
  public static final int styleIndexLowerD2;
  public static final int styleIndexLowerE0;
  public static final int styleIndexLowerE1;
  public static final int styleIndexLowerE2;
  public static final int styleIndexLowerF0;
  public static final int styleIndexLowerF1;
  public static final int styleIndexLowerF2;
  public static final int styleIndexLowerG0;
  public static final int styleIndexLowerG1;
  public static final int styleIndexLowerG2;
  public static final int styleIndexLowerH;
  public static final int styleIndexLowerH0;
  public static final int styleIndexLowerH1;
  public static final int styleIndexLowerH2;
  public static final int styleIndexLowerI;
  public static final int styleIndexLowerI2;
  public static final int styleIndexLowerJ;
  public static final int styleIndexLowerJ0;
  public static final int styleIndexLowerJ1;
  public static final int styleIndexLowerJ2;
  public static final int styleIndexLowerK;
  public static final int styleIndexLowerK0;
  public static final int styleIndexLowerK1;
  public static final int styleIndexLowerK2;
  public static final int styleIndexLowerL;
  public static final int styleIndexLowerL2;
  public static final int styleIndexLowerM;
  public static final int styleIndexLowerM2;
  public static final int styleIndexLowerN2;
  public static final int styleIndexLowerO2;
  public static final int styleIndexLowerP;
  public static final int styleIndexLowerP2;
  public static final int styleIndexLowerQ;
  public static final int styleIndexLowerQ1;
  public static final int styleIndexLowerQ2;
  public static final int styleIndexLowerR1;
  public static final int styleIndexLowerR2;
  public static final int styleIndexLowerS0;
  public static final int styleIndexLowerS1;
  public static final int styleIndexLowerS2;
  public static final int styleIndexLowerT0;
  public static final int styleIndexLowerT1;
  public static final int styleIndexLowerT2;
  public static final int styleIndexLowerU0;
  public static final int styleIndexLowerU1;
  public static final int styleIndexLowerU2;
  public static final int styleIndexLowerV0;
  public static final int styleIndexLowerV1;
  public static final int styleIndexLowerV2;
  public static final int styleIndexLowerW0;
  public static final int styleIndexLowerW1;
  public static final int styleIndexLowerX0;
  public static final int styleIndexLowerX1;
  public static final int styleIndexLowerY;
  public static final int styleIndexLowerY0;
  public static final int styleIndexLowerY1;
  public static final int styleIndexLowerY2;
  public static final int styleIndexLowerZ;
  public static final int styleIndexLowerZ0;
  public static final int styleIndexLowerZ1;
  public static final int styleIndexLowerZ2;
  /**
   * Array fields: each reference is fixed once the class is initialized, and the lengths range
   * from a single entry to more than a hundred.
   */
  public static final int[] styleableLowerA;
  public static final int[] styleableLowerB;
  public static final int[] styleableLowerC;
  public static final int[] styleableLowerD;
  public static final int[] styleableLowerE;
  public static final int[] styleableLowerF;
  public static final int[] styleableLowerG;
  public static final int[] styleableLowerN;
  public static final int[] styleableLowerO;
  public static final int[] styleableLowerR;
  public static final int[] styleableLowerS;
  public static final int[] styleableLowerT;
  public static final int[] styleableLowerU;
  public static final int[] styleableLowerV;
  public static final int[] styleableLowerW;
  public static final int[] styleableLowerX;
  public static final int[] styleableI;
  public static final int[] styleableN;
  public static final int[] styleableO;
  public static final int[] styleableP;
  public static final int[] styleableQ;
  public static final int[] styleableR;
  public static final int[] styleableLowerI0;
  public static final int[] styleableLowerL0;
  public static final int[] styleableLowerM0;
  public static final int[] styleableLowerN0;
  public static final int[] styleableLowerO0;
  public static final int[] styleableLowerP0;
  public static final int[] styleableLowerQ0;
  public static final int[] styleableLowerR0;
  public static final int[] styleableF0;
  public static final int[] styleableH0;
  public static final int[] styleableI0;
  public static final int[] styleableJ0;
  public static final int[] styleableK0;
  public static final int[] styleableO0;
  public static final int[] styleableP0;
  public static final int[] styleableQ0;
  public static final int[] styleableR0;
  public static final int[] styleableLowerI1;
  public static final int[] styleableLowerL1;
  public static final int[] styleableLowerM1;
  public static final int[] styleableLowerN1;
  public static final int[] styleableLowerO1;
  public static final int[] styleableLowerP1;
  public static final int[] styleableC1;
  public static final int[] styleableD1;
  public static final int[] styleableE1;
  public static final int[] styleableF1;
  public static final int[] styleableG1;
  public static final int[] styleableI1;
  public static final int[] styleableK1;
  public static final int[] styleableL1;
  public static final int[] styleableM1;
  public static final int[] styleableQ1;
  public static final int[] styleableR1;
  public static final int[] styleableS1;
  public static final int[] styleableW1;
  public static final int[] styleableLowerW2;
  public static final int[] styleableLowerX2;
  public static final int[] styleableZ2;
  public static final int[] styleableLowerD3;
  public static final int[] styleableLowerE3;
  public static final int[] styleableLowerF3;
  public static final int[] styleableLowerG3;

  static {
    // Assigning these in the static block instead of at the declaration means none of them is a
    // compile-time constant. Other classes therefore read the current value at run time instead of
    // copying it in when they are compiled, and they cannot use these fields as switch case
    // labels. styleIndexA to styleIndexH take 2 to 9, and styleIndexA2 to styleIndexH2 repeat the
    // same 2 to 9.
    styleIndexA = 2;
    // styleIndexA0 to styleIndexE0 run from 28 to 32, which continues the count that reaches 26
    // and 27 at styleIndexLowerY0 and styleIndexLowerZ0. The value 32 is the largest position in
    // the class.
    styleIndexA0 = 28;
    // styleIndexA1 and styleIndexB1 are 10 and 11, which continues the count that climbs from 0 at
    // styleIndexLowerQ1 to 9 at styleIndexLowerZ1.
    styleIndexA1 = 10;
    styleIndexA2 = 2;
    styleIndexB = 3;
    styleIndexB0 = 29;
    styleIndexB1 = 11;
    styleIndexB2 = 3;
    styleIndexC = 4;
    styleIndexC0 = 30;
    styleIndexC2 = 4;
    styleIndexD = 5;
    styleIndexD0 = 31;
    styleIndexD2 = 5;
    styleIndexE = 6;
    styleIndexE0 = 32;
    styleIndexE2 = 6;
    styleIndexF = 7;
    styleIndexF2 = 7;
    styleIndexG = 8;
    // styleIndexG0 restarts at 0, as do styleIndexH1, styleIndexJ1, styleIndexL0 and styleIndexN1
    // further down.
    styleIndexG0 = 0;
    styleIndexG2 = 8;
    styleIndexH = 9;
    styleIndexH1 = 0;
    styleIndexH2 = 9;
    // The …2 series skips 10 here: styleIndexH2 is 9 and styleIndexI2 is 11. From there it rises
    // by one per letter up to 27 at styleIndexY2.
    styleIndexI2 = 11;
    // styleIndexJ to styleIndexM restart at 0 and count 0, 1, 2, 3.
    styleIndexJ = 0;
    styleIndexJ1 = 0;
    styleIndexJ2 = 12;
    styleIndexK = 1;
    styleIndexK2 = 13;
    styleIndexL = 2;
    // styleIndexL0, styleIndexM0 and styleIndexN0 count 0, 1, 2, and styleIndexN1, styleIndexO1
    // and styleIndexP1 count 0, 1, 2 in the same way.
    styleIndexL0 = 0;
    styleIndexL2 = 14;
    styleIndexM = 3;
    styleIndexM0 = 1;
    styleIndexM2 = 15;
    styleIndexN0 = 2;
    styleIndexN1 = 0;
    styleIndexN2 = 16;
    styleIndexO1 = 1;
    styleIndexO2 = 17;
    styleIndexP1 = 2;
    styleIndexP2 = 18;
    styleIndexQ2 = 19;
    styleIndexR2 = 20;
    // From styleIndexS to styleIndexZ, each bare field and its …0 twin hold the same value, and
    // both count from 0 to 7. styleIndexT1 to styleIndexV1 and styleIndexX1 to styleIndexZ1 each
    // count 0, 1, 2.
    styleIndexS = 0;
    styleIndexS0 = 0;
    styleIndexS2 = 21;
    styleIndexT = 1;
    styleIndexT0 = 1;
    styleIndexT1 = 0;
    styleIndexT2 = 22;
    styleIndexU = 2;
    styleIndexU0 = 2;
    styleIndexU1 = 1;
    styleIndexU2 = 23;
    styleIndexV = 3;
    styleIndexV0 = 3;
    styleIndexV1 = 2;
    styleIndexV2 = 24;
    styleIndexW = 4;
    styleIndexW0 = 4;
    styleIndexW2 = 25;
    styleIndexX = 5;
    styleIndexX0 = 5;
    styleIndexX1 = 0;
    styleIndexX2 = 26;
    styleIndexY = 6;
    styleIndexY0 = 6;
    styleIndexY1 = 1;
    styleIndexY2 = 27;
    styleIndexZ = 7;
    styleIndexZ0 = 7;
    styleIndexZ1 = 2;
    // The …0 and …1 fields for lower a to lower h continue the count from 8 to 15, with equal
    // values in each pair. styleIndexLowerA2 to styleIndexLowerH2 run from 3 to 10, and
    // styleIndexLowerA3 to styleIndexLowerC3 run from 0 to 2.
    styleIndexLowerA0 = 8;
    styleIndexLowerA1 = 8;
    styleIndexLowerA2 = 3;
    styleIndexLowerA3 = 0;
    styleIndexLowerB0 = 9;
    styleIndexLowerB1 = 9;
    styleIndexLowerB2 = 4;
    styleIndexLowerB3 = 1;
    styleIndexLowerC0 = 10;
    styleIndexLowerC1 = 10;
    styleIndexLowerC2 = 5;
    styleIndexLowerC3 = 2;
    styleIndexLowerD0 = 11;
    styleIndexLowerD1 = 11;
    styleIndexLowerD2 = 6;
    styleIndexLowerE0 = 12;
    styleIndexLowerE1 = 12;
    styleIndexLowerE2 = 7;
    styleIndexLowerF0 = 13;
    styleIndexLowerF1 = 13;
    styleIndexLowerF2 = 8;
    styleIndexLowerG0 = 14;
    styleIndexLowerG1 = 14;
    styleIndexLowerG2 = 9;
    // styleIndexLowerH to styleIndexLowerM restart at 0 and run to 5. Alongside them,
    // styleIndexLowerI2 takes up the …2 count at 11, and that count climbs to 24 at
    // styleIndexLowerV2.
    styleIndexLowerH = 0;
    styleIndexLowerH0 = 15;
    styleIndexLowerH1 = 15;
    styleIndexLowerH2 = 10;
    styleIndexLowerI = 1;
    styleIndexLowerI2 = 11;
    styleIndexLowerJ = 2;
    // The J and K pairs of …0 and …1 fields hold equal values, both 0 and then both 1.
    styleIndexLowerJ0 = 0;
    styleIndexLowerJ1 = 0;
    styleIndexLowerJ2 = 12;
    styleIndexLowerK = 3;
    styleIndexLowerK0 = 1;
    styleIndexLowerK1 = 1;
    styleIndexLowerK2 = 13;
    styleIndexLowerL = 4;
    styleIndexLowerL2 = 14;
    styleIndexLowerM = 5;
    styleIndexLowerM2 = 15;
    styleIndexLowerN2 = 16;
    styleIndexLowerO2 = 17;
    // styleIndexLowerP and styleIndexLowerQ are 0 and 1, a short series of their own.
    styleIndexLowerP = 0;
    styleIndexLowerP2 = 18;
    styleIndexLowerQ = 1;
    styleIndexLowerQ1 = 0;
    styleIndexLowerQ2 = 19;
    styleIndexLowerR1 = 1;
    styleIndexLowerR2 = 20;
    // styleIndexLowerS0 to styleIndexLowerX0 count from 0 to 5, while the matching …1 fields sit
    // two higher, from 2 to 7.
    styleIndexLowerS0 = 0;
    styleIndexLowerS1 = 2;
    styleIndexLowerS2 = 21;
    styleIndexLowerT0 = 1;
    styleIndexLowerT1 = 3;
    styleIndexLowerT2 = 22;
    styleIndexLowerU0 = 2;
    styleIndexLowerU1 = 4;
    styleIndexLowerU2 = 23;
    styleIndexLowerV0 = 3;
    styleIndexLowerV1 = 5;
    styleIndexLowerV2 = 24;
    styleIndexLowerW0 = 4;
    styleIndexLowerW1 = 6;
    styleIndexLowerX0 = 5;
    styleIndexLowerX1 = 7;
    // styleIndexLowerY and styleIndexLowerY2 are both 0 and the Z pair are both 1, while
    // styleIndexLowerY0 and styleIndexLowerZ0 jump to 26 and 27.
    styleIndexLowerY = 0;
    styleIndexLowerY0 = 26;
    styleIndexLowerY1 = 8;
    styleIndexLowerY2 = 0;
    styleIndexLowerZ = 1;
    styleIndexLowerZ0 = 27;
    styleIndexLowerZ1 = 9;
    styleIndexLowerZ2 = 1;
    // 29 entries, so positions 0 to 28 are in range, and any index of 29 or more throws
    // ArrayIndexOutOfBoundsException.
    styleableLowerA = new int[]{2130968643, 2130968644, 2130968645, 2130968831, 2130968832,
        2130968833, 2130968834, 2130968835, 2130968836, 2130968870, 2130968885, 2130968886, 2130968921,
        2130969015, 2130969020, 2130969027, 2130969028, 2130969030, 2130969042,
        2130969054, 2130969159, 2130969277, 2130969317,
        2130969321, 2130969322, 2130969514, 2130969517, 2130969595, 2130969605};
    // One-entry arrays such as this one and the next accept only position 0.
    styleableLowerB = new int[]{16842931};
    styleableLowerC = new int[]{16843071};
    // Six entries. All but 2130968803 also occur in styleableLowerA, in the same relative order.
    styleableLowerD = new int[]{2130968643, 2130968644, 2130968803, 2130969015, 2130969517, 2130969605};
    styleableLowerE = new int[]{2130968927, 2130969043};
    // Eight entries. Only the first is below 2130000000, and ascending order keeps it at position
    // 0.
    styleableLowerF = new int[]{16842994, 2130968689, 2130968690, 2130969147, 2130969148, 2130969274, 2130969396, 2130969407};
    styleableLowerG = new int[]{16842964, 16843919, 16844096, 2130968921, 2130968929, 2130969139};
    // Four consecutive values, from 2130969503 to 2130969506.
    styleableLowerN = new int[]{2130969503, 2130969504, 2130969505, 2130969506};
    styleableLowerO = new int[]{2130969135, 2130969136};
    // Four entries: 16843033 first, then three larger values.
    styleableLowerR = new int[]{16843033, 2130969443, 2130969593, 2130969594};
    styleableLowerS = new int[]{16843074, 2130969587, 2130969588, 2130969589};
    styleableLowerT = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    // 22 entries. The first value, 16842804, is also the first value of styleableLowerT,
    // styleableP and styleableZ2.
    styleableLowerU = new int[]{16842804, 2130968635, 2130968636, 2130968637, 2130968638,
        2130968639, 2130968904, 2130968905, 2130968906, 2130968907, 2130968909, 2130968910,
        2130968911, 2130968912, 2130968922, 2130968973, 2130968997, 2130969006, 2130969067, 2130969141,
        2130969554, 2130969580};
    // The longest array here, with more than a hundred ascending entries that mostly climb in runs
    // of consecutive values. Its first two entries are the only ones below 2130000000.
    styleableLowerV = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578,
        2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
        2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592,
        2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968608, 2130968611, 2130968614, 2130968615,
        2130968616, 2130968617, 2130968634, 2130968666, 2130968682, 2130968683, 2130968684, 2130968685,
        2130968686, 2130968692, 2130968693, 2130968764, 2130968769, 2130968811, 2130968812,
        2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818,
        2130968819, 2130968822, 2130968844, 2130968881, 2130968882, 2130968883, 2130968887,
        2130968889, 2130968914, 2130968915, 2130968918, 2130968919, 2130968920, 2130969027, 2130969041,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969149, 2130969150, 2130969151,
        2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969296,
        2130969297, 2130969298, 2130969316, 2130969318, 2130969328, 2130969329, 2130969330,
        2130969331, 2130969382, 2130969384, 2130969385, 2130969386, 2130969438,
        2130969439, 2130969522, 2130969565, 2130969566, 2130969567, 2130969568, 2130969570, 2130969571,
        2130969572, 2130969573, 2130969576, 2130969577, 2130969607, 2130969608,
        2130969609, 2130969610, 2130969656, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669,
        2130969670, 2130969671, 2130969672, 2130969673, 2130969674};
    // Six entries. The first value, 2130968646, also opens styleableLowerR0 and follows 16842964
    // in styleableLowerF3.
    styleableLowerW = new int[]{2130968646, 2130968937, 2130968938, 2130968939, 2130968940, 2130969021};
    // Ten entries. Five of them also occur in styleableLowerP1: 2130968921, 2130969048,
    // 2130969053, 2130969059 and 2130969204.
    styleableLowerX = new int[]{2130968921, 2130969048, 2130969050, 2130969052, 2130969053, 2130969057, 2130969058,
        2130969059, 2130969064, 2130969204};
    styleableI = new int[]{2130968656, 2130968657, 2130968659, 2130968660};
    styleableN = new int[]{2130968618};
    // 13 entries: two small values, then a run of six consecutive values and a run of five.
    styleableO = new int[]{16843071, 16843072, 2130968703, 2130968704, 2130968705, 2130968706,
        2130968707, 2130968708, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841};
    // 34 entries, so the valid positions are 0 to 33, enough to hold any scalar position in the
    // class.
    styleableP = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968766,
        2130968767, 2130968768, 2130968770, 2130968771, 2130968772, 2130968774,
        2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968784, 2130968785, 2130968786,
        2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802,
        2130969019, 2130969031, 2130969035, 2130969353, 2130969393, 2130969578, 2130969581};
    styleableQ = new int[]{2130968765, 2130968780, 2130968781, 2130968782, 2130969408, 2130969409};
    // 16 entries, including a run of seven consecutive values from 2130968930 to 2130968936.
    styleableR = new int[]{2130968808, 2130968809, 2130968842, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
        2130968935, 2130968936, 2130969367, 2130969369, 2130969508, 2130969595, 2130969596, 2130969606};
    styleableLowerI0 = new int[]{2130969079, 2130969080};
    // Five entries: three values below 2130000000, then two larger ones.
    styleableLowerL0 = new int[]{16843173, 16843551, 16844359, 2130968619, 2130969063};
    styleableLowerM0 = new int[]{16843015, 2130968687, 2130968694, 2130968695};
    styleableLowerN0 = new int[]{2130969062, 2130969507};
    styleableLowerO0 = new int[]{16842931, 2130969076, 2130969077, 2130969078, 2130969123, 2130969132, 2130969133};
    styleableLowerP0 = new int[]{2130968669, 2130968670};
    styleableLowerQ0 = new int[]{2130968630, 2130968631, 2130968648, 2130968810, 2130968908, 2130969011, 2130969437,
        2130969583};
    // 33 entries, including a run of 22 consecutive values from 2130968941 to 2130968962.
    styleableLowerR0 = new int[]{2130968646, 2130968647, 2130968665, 2130968921, 2130968941, 2130968942, 2130968943,
        2130968944, 2130968945, 2130968946, 2130968947,
        2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955,
        2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
        2130968961, 2130968962, 2130969019, 2130969029, 2130969171, 2130969320, 2130969353, 2130969393, 2130969652};
    styleableF0 = new int[]{2130968655};
    styleableH0 = new int[]{2130969055, 2130969142};
    // Seven consecutive values, from 2130968998 to 2130969004.
    styleableI0 = new int[]{2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
        2130969003, 2130969004};
    // Ten entries: five values below 2130000000, then five larger ones.
    styleableJ0 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968996, 2130969005, 2130969006, 2130969007, 2130969626};
    styleableK0 = new int[]{16843017, 16843264, 2130969008};
    styleableO0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968886, 2130968888, 2130969203, 2130969392};
    // Four entries, all below 2130000000.
    styleableP0 = new int[]{16842931, 16842996, 16842997, 16843137};
    styleableQ0 = new int[]{16843436, 16843437};
    // 16 entries. Its last two values are the same two values that make up styleableLowerI1.
    styleableR0 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968646, 2130968647, 2130968847, 2130969030, 2130969032, 2130969033,
        2130969034, 2130969036, 2130969037, 2130969353, 2130969510, 2130969511};
    styleableLowerI1 = new int[]{2130969510, 2130969511};
    // 32 entries, including a consecutive run from 2130969555 to 2130969564.
    styleableLowerL1 = new int[]{2130968669, 2130968670, 2130968773, 2130968783, 2130968787, 2130968811, 2130968812, 2130968818,
        2130968819, 2130968821, 2130968920, 2130968976, 2130969164, 2130969165, 2130969278, 2130969368,
        2130969411, 2130969546, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560,
        2130969561, 2130969562, 2130969563, 2130969564, 2130969569, 2130969574, 2130969575, 2130969579};
    // Six entries. Five of them, all but 16843232, also occur in styleableLowerN1.
    styleableLowerM1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    // 23 entries: thirteen values below 2130000000, then ten larger ones.
    styleableLowerN1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968610, 2130968620, 2130968830, 2130969036, 2130969037, 2130969281, 2130969391, 2130969611};
    styleableLowerO1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969319, 2130969512};
    // Twelve entries, five of which are shared with styleableLowerX.
    styleableLowerP1 = new int[]{16842964, 16842973, 16843039, 2130968921, 2130969014, 2130969048, 2130969049, 2130969051, 2130969053, 2130969056, 2130969059, 2130969204};
    styleableC1 = new int[]{16843126, 16843465, 2130969288};
    styleableD1 = new int[]{2130969502};
    styleableE1 = new int[]{2130969291, 2130969294};
    // Twelve entries, including five consecutive values from 2130968963 to 2130968967.
    styleableF1 = new int[]{16842948, 16842987, 16842993, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969075, 2130969344, 2130969413, 2130969500};
    styleableG1 = new int[]{2130969044};
    styleableI1 = new int[]{2130968658};
    // 17 entries: four values below 2130000000, then thirteen larger ones.
    styleableK1 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968796, 2130968823, 2130968875, 2130969013, 2130969038, 2130969072, 2130969324, 2130969325, 2130969378, 2130969379, 2130969513, 2130969518, 2130969658};
    styleableL1 = new int[]{2130969411, 2130969412};
    styleableM1 = new int[]{16843039, 2130968921, 2130969167};
    styleableQ1 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969317};
    // 14 entries: three values below 2130000000, then eleven larger ones.
    styleableR1 = new int[]{16843044, 16843045, 16843074, 2130969395, 2130969440, 2130969520, 2130969521, 2130969523, 2130969584, 2130969585, 2130969586, 2130969616, 2130969617, 2130969618};
    styleableS1 = new int[]{16842754, 16842994, 16843087};
    // 25 entries that rise by one from 2130969524 to 2130969549, with 2130969546 absent. That
    // value does appear in styleableLowerL1.
    styleableW1 = new int[]{2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969547, 2130969548, 2130969549};
    // 16 entries. Its last four values all occur in styleableLowerU as well.
    styleableLowerW2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968997, 2130969006, 2130969554, 2130969580};
    // 28 entries, mostly in runs of consecutive values such as 2130968671 to 2130968679.
    styleableLowerX2 = new int[]{16842906, 16843088, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968848, 2130968849, 2130968850, 2130968851, 2130968925, 2130968926, 2130969016, 2130969017, 2130969018, 2130969024, 2130969025, 2130969026, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303};
    styleableZ2 = new int[]{16842804, 2130968923, 2130968924};
    // 30 entries. It shares 2130968831 to 2130968836 and several later values with
    // styleableLowerA.
    styleableLowerD3 = new int[]{16842927, 16843072, 2130968688, 2130968805, 2130968807, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130969159, 2130969160, 2130969168, 2130969204, 2130969275, 2130969276, 2130969317, 2130969514, 2130969515, 2130969516, 2130969595, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604};
    styleableLowerE3 = new int[]{16842752, 16842970, 2130969292, 2130969293, 2130969582};
    styleableLowerF3 = new int[]{16842964, 2130968646, 2130968647};
    // Three entries, all below 2130000000. The last two are consecutive.
    styleableLowerG3 = new int[]{16842960, 16842994, 16842995};
  }
}
